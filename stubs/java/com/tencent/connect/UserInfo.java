// Stand-in for the Tencent QQ SDK: the profile of the signed-in QQ user, read from
// stubs/qq-user.properties, answered on the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Properties;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Answers onComplete(JSONObject{nickname, gender, figureurl_qq_2}) for the token's user. */
    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || !token.isSessionValid()) {
                    listener.onError(new UiError(-1, "not logged in", null));
                    return;
                }
                try {
                    Properties user = Tencent.readUser();
                    if (!token.getOpenId().equals(user.getProperty("openid"))) {
                        listener.onError(new UiError(-1, "unknown user", token.getOpenId()));
                        return;
                    }
                    // Only these three fields are answered, without the ret and msg fields that
                    // the QQ API also returns.
                    JSONObject answer = new JSONObject();
                    answer.put("nickname", user.getProperty("nickname"));
                    answer.put("gender", user.getProperty("gender"));
                    answer.put("figureurl_qq_2", user.getProperty("figureurl_qq_2"));
                    listener.onComplete(answer);
                } catch (IOException | JSONException e) {
                    listener.onError(new UiError(-1, "user info failed", e.getMessage()));
                }
            }
        });
    }
}
