/*
 * Magazine reader. The "getid2" extra selects an issue whose page loads in a WebView, with link
 * navigation kept inside the view, JavaScript enabled and cache-first loading. The share image
 * opens ShareSDK's OnekeyShare with a link built from the same id and reports completion, error or
 * cancellation through toasts. The back image closes the screen.
 */
package com.example.my.car.activity;

import android.content.Intent;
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
import com.example.my.car.util.ToastUtil;

import java.util.HashMap;

public class Zazi1Activity extends AppCompatActivity {

    private Object title_book2;
    private int getid2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zazi1);
        // getid2 defaults to 0 when absent; the same id goes into the page URL and both share
        // URLs.
        Intent intent = getIntent();

        //下标
        getid2 = intent.getIntExtra("getid2", 0);
        title_book2 = intent.getExtras().get("title_book2");
        WebView viewById = (WebView) findViewById(R.id.zazi1_webview);
        ImageView viewById1 = (ImageView) findViewById(R.id.image2_zazhi);
        ImageView viewById2 = (ImageView) findViewById(R.id.image3_zazhi);
        viewById1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewById2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnekeyShare oks = new OnekeyShare();
                oks.setImageUrl("http://images.example/share/cover.png");
                oks.setSilent(true);
                oks.setText("查看详情");
                oks.setTitle("汽车画报");
                // The title link and the target link point to the same share page for this issue
                // id.
                oks.setTitleUrl("http://www.server.example:8080/CarHome/public/index.php/app/Magazine/getShareMagazineList/id/" + getid2);
                oks.setUrl("http://www.server.example:8080/CarHome/public/index.php/app/Magazine/getShareMagazineList/id/" + getid2);
                // Each outcome shows a toast using the application context; errors are also logged
                // and their stack trace printed.
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtil.showShortToast(getApplicationContext(), "分享成功");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Log.i("ssss", "onError" + throwable);
                        ToastUtil.showShortToast(getApplicationContext(), "分享失败");
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Log.i("ssss", "oncancel");
                        ToastUtil.showShortToast(getApplicationContext(), "取消分享");
                    }
                });
                oks.show(Zazi1Activity.this);


            }
        });

        //设置在WebView内部可以处理跳转,不会跳到系统自带的浏览器
        viewById.setWebViewClient(new WebViewClient() {
            // Returning false lets the WebView load the clicked URL itself rather than handing it
            // to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //点击的时候设置在 WebView 内部可以处理跳转,不用再跳转之系统自带的浏览器
                return false;
            }
        });

        //支持javascript
        WebSettings settings = viewById.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setAppCacheEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and goes to the
        // network only on a cache miss, so a reopened issue can show older content.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        settings.setSupportZoom(true); // 支持缩放
        // A wide viewport honours the page's viewport width, and the SINGLE_COLUMN layout below
        // reflows content to fit the screen width.
        settings.setUseWideViewPort(true);
//设置自适应屏幕，两者合用
        /*支持内容重新布局,一共有四种方式
        默认的是NARROW_COLUMNS*/
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
//显示缩放按钮
        settings.setDisplayZoomControls(true);

        // Font size used when the page sets none.
        settings.setDefaultFontSize(12);

        // The page is loaded last, after the client and settings are in place, so even the first
        // load uses them.
        viewById.loadUrl("http://www.server.example:8080/carHome/public/index.php/app/Magazine/getMagazineList/id/" + getid2);


    }
}
