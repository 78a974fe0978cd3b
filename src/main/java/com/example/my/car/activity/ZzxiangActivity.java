/*
 * Detail screen for one magazine issue, with a cover image, two tabs (introduction and comments),
 * a comment box and a button that opens the issue. onCreate reads the issue data from the intent,
 * builds the pager and tabs, loads the cover with Glide and calls getData. getData asks the server
 * for the issue's lock flag and stores it in is_lock. onClick re-checks the saved login flag on
 * each tap. If the user is not logged in, it sends them to LoginActivity. Otherwise the comment
 * button posts through comment, and the other button opens one of two viewer activities chosen by
 * is_lock. Both network calls are kept in fields so onDestroy can cancel them.
 */
package com.example.my.car.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.my.car.R;
import com.example.my.car.bean.FenBean;
import com.example.my.car.bean.PlBean;
import com.example.my.car.fragment.Fragment_mine;
import com.example.my.car.fragment.Fragment_new;
import com.example.my.car.util.CenterImage;
import com.example.my.car.util.StringUtil;
import com.example.my.car.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ZzxiangActivity extends AppCompatActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout linearLayout;
    private EditText editText;
    private CenterImage centerImage;
    private Button commentButton;
    private Button actionButton;
    private PlBean commentBean;
    private RelativeLayout relativeLayout;
    private Call commentCall;
    private Call dataCall;
    private ImageView fan;
    private String token;
    /**
     * Lock flag from the introduce response; it stays 0 until getData's reply is parsed, so a tap
     * before then takes the not-locked branch.
     */
    private int is_lock;
    /**
     * Issue id read from the "newsD" preferences at comment time, which need not equal id_news
     * taken from the intent.
     */
    private int savedNewsId;
    private String commentToken;
    private int issue_id;
    /**
     * Issue id from the intent's "id_news" extra, defaulting to 0; sent to the introduce request
     * and passed as the "book" extra to whichever viewer opens.
     */
    private int id_news;
    private SharedPreferences sharedPreferences;
    /**
     * Login state cached from the "config" preferences; onClick refreshes it before every
     * decision.
     */
    private boolean islogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zzxiang);
        sharedPreferences = getSharedPreferences("config",MODE_PRIVATE);
        islogin = sharedPreferences.getBoolean("islogin",false);
        TextView title = (TextView) findViewById(R.id.text_zz);
        TextView time = (TextView) findViewById(R.id.text_zzz);
        centerImage = (CenterImage) findViewById(R.id.image_zz);
        Intent intent = getIntent();
        String time1 = intent.getStringExtra("time");
        String image = intent.getStringExtra("image");
        id_news = intent.getIntExtra("id_news", 0);
        Log.i("id_news",""+ id_news);
        issue_id = intent.getIntExtra("issue_id", 0);
        title.setText("汽车画报");
        if (time1 != null) {
            // Turns a hyphenated value into year and issue text: for "AAAA-BB-CC", indexOf("") is
            // 0 and the first hyphen is at 4, giving "AAAA"; the tail "-BB-CC" splits into "",
            // "BB", "CC", and element 1 gives "BB", so the label is "AAAA年BB期". The value must
            // contain at least two hyphens for this to work.
            time.setText(time1.substring(time1.indexOf(""), time1.indexOf("-")) + "年" + (time1.substring(time1.indexOf("-"))).split("-")[1] + "期");
        }
        viewPager = (ViewPager) findViewById(R.id.pager);
        //关闭按钮
        fan = (ImageView) findViewById(R.id.fan);
        fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        commentButton = (Button) findViewById(R.id.pinglun);
        actionButton = (Button) findViewById(R.id.btn_z);
        editText = (EditText) findViewById(R.id.edit_news);
        relativeLayout = (RelativeLayout) findViewById(R.id.tanchu);
        linearLayout = (LinearLayout) findViewById(R.id.ping);
        commentButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout1);
        final List<String> list = new ArrayList<>();
        list.add("内容简介");
        list.add("评论");

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // With the limit equal to the page count, both pages stay alive off screen, so switching
        // tabs does not rebuild either fragment.
        viewPager.setOffscreenPageLimit(list.size());
        //设置联动
        viewPager.addOnPageChangeListener(new PagerCHangeListener());
        // Position 0 gets Fragment_mine and every other position Fragment_new; titles and the page
        // count both come from list, so adding a title adds a page.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return list.get(position);
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new Fragment_mine();
                } else {
                    return new Fragment_new();
                }

            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
        String in = "http://www.car-server.example:8080";

        //glide读取网络图片
        Glide.with(this).load(in + image).thumbnail(1.0f).into(centerImage);
        // Builds the tabs from the adapter's page titles, which is why it follows setAdapter.
        tabLayout.setupWithViewPager(viewPager);


        Glide.with(this).load(in + image).thumbnail(1.0f).into(centerImage);

        getData();
    }

    private void comment() {
        // Empty or blank input sends nothing and only shows a prompt toast.
        if (StringUtil.isNotBlankAndEmpty(editText.getText().toString())) {
            commentToken = getSharedPreferences("tokenDate", MODE_PRIVATE).getString("token", null);
            // The comment targets the issue id saved in preferences, with 0 when none was stored.
            savedNewsId = getSharedPreferences("newsD", MODE_PRIVATE).getInt("news", 0);
            // A missing token is concatenated into the text "null" rather than omitted.
            FormBody body = new FormBody.Builder()
                    .add("token", "" + commentToken)
                    .add("issue_id", "" + savedNewsId)
                    .add("comment_content", editText.getText().toString())
                    .build();
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url("http://www.car-server.example:8080/CarHome/public/index.php/app/magazine/comment")
                    .post(body)
                    .build();
            commentCall = client.newCall(request);
            commentCall.enqueue(new Callback() {
                private String responseBody;

                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("onFailure", e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ZzxiangActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on OkHttp's background thread because string() blocks and
                    // can be consumed only once; the views are touched only inside runOnUiThread.
                    responseBody = response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            // Malformed JSON is handled like a reply without a message: both lead
                            // to the failure toast.
                            try {
                                commentBean = gson.fromJson(responseBody, PlBean.class);
                            } catch (JsonSyntaxException e) {
                                commentBean = null;
                            }
                            if (commentBean != null && commentBean.getMsg() != null) {
                                editText.getText().clear();
                                Toast.makeText(ZzxiangActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                // A sticky post is kept by EventBus, so a subscriber that
                                // registers after this point still receives the latest "true" or
                                // "false".
                                EventBus.getDefault().postSticky("true");
                            } else {
                                Toast.makeText(ZzxiangActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().postSticky("false");
                            }
                        }
                    });
                }
            });
        } else {
            ToastUtil.showShortToast(this, "请输入评论内容");
        }
    }

    private void getData() {
        // The token comes from the same "tokenDate" preferences as in comment; when absent it is
        // sent as "null".
        token = getSharedPreferences("tokenDate", MODE_PRIVATE).getString("token", null);

        FormBody body = new FormBody.Builder()
                .add("token", "" + token)
                .add("issue_id", "" + id_news)
                .build();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://www.car-server.example:8080/CarHome/public/index.php/app/magazine/introduce")
                .post(body)
                .build();

        dataCall = client.newCall(request);
        dataCall.enqueue(new Callback() {
            private String responseBody;

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("onFailure", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // As in comment, the body is read off the main thread and parsed inside
                // runOnUiThread so is_lock is only written on the UI thread.
                responseBody = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        FenBean fenBean = gson.fromJson(responseBody, FenBean.class);
                        // The lock flag sits under the response's data object; onClick's btn_z
                        // branch reads it afterwards.
                        is_lock = fenBean.getData().getIs_lock();
                        Log.i("is_locj",""+ is_lock);
                    }
                });
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover calls never made: commentCall exists only after a comment was
        // sent, and dataCall is set during onCreate.
        if (commentCall != null) {
            commentCall.cancel();
        }
        if (dataCall != null) {
            dataCall.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // Re-read on every tap because the user may have logged in through LoginActivity since
        // onCreate.
        islogin = sharedPreferences.getBoolean("islogin",false);
        switch (view.getId()) {
            case R.id.pinglun:
                if (islogin) {
                    comment();
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    // commit writes the flag synchronously, so it is stored before LoginActivity
                    // starts.
                    getSharedPreferences("feng",MODE_PRIVATE).edit().putBoolean("isfen",true).commit();
                    startActivity(intent);
                }

                break;
            case R.id.btn_z:
                if (islogin) {
                    // Any value other than 1, including the default 0, opens PhotoActivity; only 1
                    // opens ZazhiActivity, and both get id_news as "book".
                    if (is_lock != 1) {
                        Intent intent1 = new Intent(this, PhotoActivity.class);
                        intent1.putExtra("book", id_news);
                        startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(this, ZazhiActivity.class);
                        intent1.putExtra("book", id_news);
                        startActivity(intent1);
                    }
                } else {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    getSharedPreferences("feng",MODE_PRIVATE).edit().putBoolean("isfen",true).commit();
                    startActivity(intent1);
                }
                    break;
                }
            }

    /**
     * Keeps the comment bar's visibility in step with the selected tab.
     */
    private class PagerCHangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The comment bar is hidden on the introduction tab; with two pages, position 1
            // (comments) is the only other case and shows it.
            if (position == 0) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
