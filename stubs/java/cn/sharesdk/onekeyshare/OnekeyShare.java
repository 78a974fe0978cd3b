// Stand-in for the ShareSDK library: the one-key share sheet; show() lists the platforms and shares
// the set content on the one picked.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    private static final String[] NAMES = {Wechat.NAME, WechatMoments.NAME, QZone.NAME};
    private static final String[] LABELS = {"微信好友", "微信朋友圈", "QQ空间"};

    private final Platform.ShareParams params = new Platform.ShareParams();
    private PlatformActionListener callback;
    private boolean disableSSO;

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    /** The stand-in has no edit screen to skip, so this changes nothing. */
    public void setSilent(boolean silent) {
    }

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only three platforms are offered, in a plain AlertDialog list, where the
                        // real OnekeyShare shows its own sheet.
                        Platform platform = ShareSDK.getPlatform(NAMES[which]);
                        platform.SSOSetting(disableSSO);
                        platform.setPlatformActionListener(callback);
                        platform.share(params);
                    }
                })
                .show();
    }
}
