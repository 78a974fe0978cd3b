/*
 * Shows a web page whose address arrives as the url extra, with a back button that closes the
 * screen. A share button opens a one-key share panel filled with a fixed title, text, image and
 * link.
 */
package com.example.my.car.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.my.car.R;

public class GZActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gz);
        String url = getIntent().getStringExtra("url");
        ImageView fanhui = (ImageView)findViewById(R.id.fanhui_gz);
        ImageView fenxiang = (ImageView)findViewById(R.id.gz_fenxiang);
        WebView webView = (WebView)findViewById(R.id.gz_webview);
        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnekeyShare oks = new OnekeyShare();
                // The share content is fixed and does not follow the page loaded from the url
                // extra.
                oks.disableSSOWhenAuthorize();//关闭sso授权
                oks.disableSSOWhenAuthorize();
                // 标题
                oks.setTitle("众车上演诸神之战 2018进口SUV了解一下");
                // 分享文本
                oks.setText("点击查看详情");
                // 分享网络图片
                oks.setImageUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1522736384336&di=6dbe3909726ff3505bca0f622a9c969e&imgtype=jpg&src=http%3A%2F%2Fimg2.imgtn.bdimg.com%2Fit%2Fu%3D3444853347%2C909523690%26fm%3D214%26gp%3D0.jpg");
                // 分享链接
                oks.setUrl("http://www.ad-server.example:8080/carHome/public/index.php/app/AdvertDetail/getAdevertDetail/id/6");
                // 标题的网络链接
                oks.setTitleUrl("http://www.ad-server.example:8080/carHome/public/index.php/app/AdvertDetail/getAdevertDetail/id/6");
                // show takes this activity as the context in which to present the share panel.
                oks.show(GZActivity.this);
            }
        });
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load tapped links itself instead of handing
                // them to another app.
                return false;
            }

        });
        WebSettings webSettings = webView.getSettings();
        // 支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缓存
        webSettings.setAppCacheEnabled(true);
        // Cached content is used whenever present, even if expired, and the network is used only
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //显示缩放控件
        webSettings.setDisplayZoomControls(true);
        //设置默认字体大小
        webSettings.setDefaultFontSize(12);
        webView.getSettings().setJavaScriptEnabled(true);
        // All settings are applied before loadUrl, so the first page load already uses them.
        webView.loadUrl(url);
    }
}
