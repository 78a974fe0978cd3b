// Stand-in for the Tencent QQ SDK: no QQ app is reached. login() signs in the user set in
// stubs/qq-user.properties (working directory) and answers on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;
import java.util.UUID;

public class Tencent {
    /** The stand-in's QQ user: openid, nickname, gender, figureurl_qq_2. */
    public static final String USER_FILE = "stubs/qq-user.properties";
    private static final String EXPIRES_IN = "7776000";

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** Answers onComplete(JSONObject{openid, access_token, expires_in}), or onError if there is no user file. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Properties user = readUser();
                    token.setOpenId(user.getProperty("openid"));
                    token.setAccessToken(UUID.randomUUID().toString().replace("-", ""), EXPIRES_IN);
                    JSONObject answer = new JSONObject();
                    answer.put("openid", token.getOpenId());
                    answer.put("access_token", token.getAccessToken());
                    answer.put("expires_in", EXPIRES_IN);
                    listener.onComplete(answer);
                } catch (IOException | JSONException e) {
                    listener.onError(new UiError(-1, "login failed", e.getMessage()));
                }
            }
        });
        return 0;
    }

    /** Reads the stand-in's QQ user from USER_FILE. */
    public static Properties readUser() throws IOException {
        Properties user = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(USER_FILE)), "UTF-8")) {
            user.load(reader);
        }
        return user;
    }
}
