// Stand-in for the ShareSDK library: hands out the platforms and records every share made on them.
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareSDK {

    private static final List<HashMap<String, Object>> shares = new ArrayList<>();

    /** A new platform of that name (Wechat.NAME, WechatMoments.NAME, QZone.NAME), else null. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) return new Wechat();
        if (WechatMoments.NAME.equals(name)) return new WechatMoments();
        if (QZone.NAME.equals(name)) return new QZone();
        return null;
    }

    /** The shares made so far, oldest first: the share params plus "platform", the platform name. */
    public static synchronized List<HashMap<String, Object>> getShares() {
        return new ArrayList<>(shares);
    }

    static synchronized void record(HashMap<String, Object> share) {
        shares.add(share);
    }
}
