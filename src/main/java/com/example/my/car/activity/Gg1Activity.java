package com.example.my.car.activity;

import android.app.Activity;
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
 * 广告详情: shows the advert titled "advertTitle" in a WebView. The page is "guanggaoUrl" when
 * it is given, else the advert detail page of "advertId". The back button closes the screen,
 * which a caller waiting with startActivityForResult (WelcomeActivity) sees as its result.
 */
public class Gg1Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("guanggaoUrl");
        if (!StringUtil.isNotBlankAndEmpty(url)) {
            url = "http://www.ad-server.example:8080/carHome/public/index.php/app/AdvertDetail/getAdevertDetail/id/"
                    + getIntent().getIntExtra("advertId", 0);
        }
        showPage(this, getIntent().getStringExtra("advertTitle"), url);
    }

    /**
     * Shows the page in the activity under its title, with a back button that closes the screen.
     */
    static void showPage(final Activity activity, String title, String url) {
        activity.setContentView(R.layout.activity_gg1);
        TextView titleTv = (TextView) activity.findViewById(R.id.gg_title);
        if (title != null) {
            titleTv.setText(title);
        }
        activity.findViewById(R.id.gg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        WebView webView = (WebView) activity.findViewById(R.id.gg_webview);
        // Links open inside this WebView rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.loadUrl(url);
    }
}
