/*
 * Shows one magazine in a WebView and lets the user share it. onCreate reads the magazine id from
 * the launching intent's extras. It wires a back button that closes the screen and a share button
 * that calls shareContent, configures the WebView, then loads a server page whose path ends in
 * that id. shareContent builds a ShareSDK one-key share dialog whose title link and page link use
 * the same id, so both depend on the field set in onCreate before any tap.
 */
package com.example.my.car.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.my.car.R;

import java.util.HashMap;

public class ZaziActivity extends AppCompatActivity{

    private Object magazineId;
    private Object title_book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zazi);
        // getExtras() must return a bundle, so the launcher has to pass extras; the id is kept as
        // an Object and turned into text only by the string concatenation that builds each URL.
        magazineId = getIntent().getExtras().get("getid");
        title_book = getIntent().getExtras().get("title_book");
        WebView webView = (WebView) findViewById(R.id.zazi_webview);
        ImageView back = (ImageView) findViewById(R.id.image_zazhi);
        ImageView share = (ImageView) findViewById(R.id.image1_zazhi);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareContent();

            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load every followed link itself rather than
                // passing it to another app.
                return false;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        // A cached copy is used whenever one exists, even if expired, and the network only when
        // nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        // Wide viewport plus single-column layout fits the page to the screen width while zoom
        // stays available.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(true);
        settings.setDefaultFontSize(12);
        webView.loadUrl("http://www.car-server.example:8080/carHome/public/index.php/app/Magazine/getMagazineList/id/"+magazineId);
    }

    private void shareContent() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setSilent(true);
        oks.setSilent(true);
        oks.setText("查看详情");
        oks.setTitle("汽车画报");
        oks.setImageUrl("http://img.share-cover.example/cover.jpg");
        // Title link and shared page link both point at the share endpoint for the same magazine
        // id the WebView shows.
        oks.setTitleUrl("http://www.car-server.example:8080/CarHome/public/index.php/app/Magazine/getShareMagazineList/id/"+magazineId);
        oks.setUrl("http://www.car-server.example:8080/CarHome/public/index.php/app/Magazine/getShareMagazineList/id/"+magazineId);
        // The callback only logs the outcome; nothing on screen changes on success, error or
        // cancel.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                //如果分享成功
                Log.i("ssss","onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                //分享错误的回调
                Log.i("ssss","onError"+throwable);
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                //分享取消的回调
                Log.i("ssss","oncancel");

            }
        });
        // 启动分享GUI
        oks.show(this);
    }
}
