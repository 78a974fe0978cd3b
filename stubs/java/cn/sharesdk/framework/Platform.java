// Stand-in for the ShareSDK library: a share target. No other app is reached: a share is recorded
// in ShareSDK and reported to the listener as complete on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private PlatformActionListener listener;
    private boolean authValid;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    /** No client app is reached, so single sign-on changes nothing here. */
    public void SSOSetting(boolean disable) {
    }

    /**
     * Authorizing succeeds at once with an empty result here, while the real ShareSDK goes through
     * the platform's login page or client app.
     */
    public void authorize() {
        authValid = true;
        report(ACTION_AUTHORIZING, new HashMap<String, Object>());
    }

    public void share(ShareParams params) {
        HashMap<String, Object> share = new HashMap<>(params.values);
        share.put("platform", name);
        ShareSDK.record(share);
        report(ACTION_SHARE, share);
    }

    private void report(final int action, final HashMap<String, Object> result) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(Platform.this, action, result);
            }
        });
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }
    }
}
