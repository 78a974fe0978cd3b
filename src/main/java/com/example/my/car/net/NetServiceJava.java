/*
 * Builds the Retrofit proxy for LoginApi and publishes it in the static loginService field, which
 * other code reads after a NetServiceJava has been constructed. Each construction replaces that
 * field with a new proxy bound to a freshly built OkHttpClient.
 */
package com.example.my.car.net;

import com.example.my.car.gson.ArpuziGsonConverterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class NetServiceJava {

    @NotNull
    public  static LoginApi loginService;

    /**
     * The constructor replaces this client before initService reads the field, so this first
     * client never carries a request.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

    public NetServiceJava(){

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // With both interceptors installed, each exchange is logged twice: once at BASIC level and
        // again with headers and bodies.
        HttpLoggingInterceptor logging2 = new HttpLoggingInterceptor();

        logging2.setLevel(HttpLoggingInterceptor.Level.BODY);

        okHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(logging)
                    .addNetworkInterceptor(logging2)
                    .build();

        // Must run after the client is rebuilt, because initService captures the current
        // okHttpClient value.
        initService();
    }

    private void initService(){
        loginService = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ArpuziGsonConverterFactory.create())
                .client(okHttpClient)
                .baseUrl("http://www.carnews.example:8080")
                .build()
                .create(LoginApi.class);
    }


}
