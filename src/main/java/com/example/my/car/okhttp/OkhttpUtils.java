package com.example.my.car.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared OkHttp client that posts forms and hands the parsed JSON answer to a callback on
 * the main thread.
 */
public class OkhttpUtils {

    private static volatile OkhttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static OkhttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkhttpUtils.class) {
                if (instance == null) {
                    instance = new OkhttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Posts the map as a form to the url. The callback's type argument (from its anonymous
     * subclass) says what the JSON body is parsed to.
     */
    public <T> void asy(Map<String, String> map, String url, final AbstractUiCallBack<T> callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        final Type type = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        client.newCall(new Request.Builder().url(url).post(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(callBack, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    T t = gson.fromJson(response.body().string(), type);
                    post(callBack, t, null);
                } catch (Exception e) {
                    post(callBack, null, e);
                }
            }
        });
    }

    /**
     * Hands the result, or the failure when e is not null, to the callback on the main thread.
     */
    private <T> void post(final AbstractUiCallBack<T> callBack, final T t, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    callBack.failure(e);
                } else {
                    callBack.success(t);
                }
            }
        });
    }
}
