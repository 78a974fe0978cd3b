package com.example.my.car.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.my.car.R;
import com.example.my.car.util.StringUtil;

/**
 * 新闻详情: shows a news item in a WebView. The page is the "url" extra when it is given, else
 * the news detail page of the "id" extra; "title" fills the title bar.
 */
public class NewsxiangActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsxiang);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        if (!StringUtil.isNotBlankAndEmpty(url)) {
            url = "http://www.carnews.example:8080/CarHome/public/index.php/app/home/newsDetail/id/"
                    + getIntent().getIntExtra("id", 0);
        }
        if (title != null) {
            ((TextView) findViewById(R.id.news_title)).setText(title);
        }
        findViewById(R.id.news_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.news_webview);
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.loadUrl(url);
    }
}
