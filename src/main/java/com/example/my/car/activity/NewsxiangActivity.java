package com.example.my.car.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.my.car.util.StringUtil;

/**
 * 新闻详情: shows a news item the way Gg1Activity shows an advert. The page is the "url" extra
 * when it is given, else the news detail page of the "id" extra; "title" fills the title bar.
 */
public class NewsxiangActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (!StringUtil.isNotBlankAndEmpty(url)) {
            url = "http://www.carnews.example:8080/CarHome/public/index.php/app/home/newsDetail/id/"
                    + getIntent().getIntExtra("id", 0);
        }
        Gg1Activity.showPage(this, getIntent().getStringExtra("title"), url);
    }
}
