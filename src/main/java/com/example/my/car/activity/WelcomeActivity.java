/*
 * Welcome screen that shows a server-chosen advertisement beside a skip countdown button. onCreate
 * reads the stored province, defaulting to 北京市, and posts it with OkHttp. The response is parsed
 * on the UI thread into WelcomeBean, and a persisted "advertCounter" picks which advert image to
 * load, then advances for the next launch. While the screen is resumed, the handler ticks once per
 * second and opens MainActivity after the count runs out. Tapping the skip button, or returning
 * from the advert detail page, also opens MainActivity and clears pending ticks.
 */
package com.example.my.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.my.car.R;
import com.example.my.car.bean.WelcomeBean;
import com.example.my.car.util.SharePreUtil;
import com.example.my.car.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends AppCompatActivity {
    /**
     * Seconds shown on the skip button. It is never reset in onResume, so a paused countdown
     * continues from where it stopped.
     */
    int count = 5;
    private ImageView viewById;
    private WelcomeBean plBean;
    private SharePreUtil sp;
    private String province;
    /**
     * 1-based position in the advert list of the advert being shown. It stays 0 until a usable
     * response arrives, which the image click listener checks before acting.
     */
    private int advertCounter;
    private int advertNumber;
    private Button text;
    private Call call;

    /**
     * Each tick shows count, decrements it and reschedules itself. Starting from 5, the button
     * shows 5 down to 0 on ticks one to six, count becomes -1, and the seventh tick, about seven
     * seconds after onResume, opens MainActivity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (count < 0) {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
            } else {
                text.setText(count + " 跳过");
                count--;
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        /**
         * 获取所在的省份
         */
        sp = new SharePreUtil(this);
        province = sp.getValue("city", "");
        if (!StringUtil.isNotBlankAndEmpty(province)) {
            province = "北京市";
        }
        text = (Button) findViewById(R.id.text_welcome);

        getdata();
        viewById = (ImageView) findViewById(R.id.image_welcome);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index advertCounter - 1 picks the same advert whose image was loaded. A
                // non-blank link URL takes precedence and is passed to Gg1Activity with the title;
                // otherwise a non-blank advert body sends the advert id instead. Pending ticks are
                // removed first so the countdown cannot open MainActivity while the detail page is
                // showing.
                if (plBean != null && advertCounter > 0) {
                    if (StringUtil.isNotBlankAndEmpty(plBean.getData().getCycle_array().get(advertCounter - 1).getLink_url())) {
                        //外链
                        Intent intent = new Intent(WelcomeActivity.this, Gg1Activity.class);
                        intent.putExtra("advertTitle", plBean.getData().getCycle_array().get(advertCounter - 1).getTitle());
                        intent.putExtra("guanggaoUrl", plBean.getData().getCycle_array().get(advertCounter - 1).getLink_url());
                        intent.putExtra("myType", 1);
                        handler.removeCallbacksAndMessages(null);
                        startActivityForResult(intent, 1);

                    } else if (StringUtil.isNotBlankAndEmpty(plBean.getData().getCycle_array().get(advertCounter - 1).getAdvert_content())) {
                        Intent intent = new Intent(WelcomeActivity.this, Gg1Activity.class);
                        intent.putExtra("advertTitle", plBean.getData().getCycle_array().get(advertCounter - 1).getTitle());
                        intent.putExtra("advertId", plBean.getData().getCycle_array().get(advertCounter - 1).getAdvertisement_id());
                        handler.removeCallbacksAndMessages(null);
                        startActivityForResult(intent, 1);

                    }
                }
            }
        });

        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * position and phone_sel are fixed values sent alongside the province. The call is kept in a
     * field so onDestroy can cancel it.
     */
    private void getdata() {
        FormBody body = new FormBody.Builder()
                .add("position", "0")
                .add("phone_sel", "1")
                .add("province", province)
                .build();
        call = new OkHttpClient().newCall(new Request.Builder()
                .url("http://www.server.example:8080/CarHome/public/index.php/app/home/advertisement")
                .post(body)
                .build());

        call.enqueue(new okhttp3.Callback() {
            private String string;

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("onFailure", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread. Parsing and view updates move to
                // the UI thread because they write activity fields and the ImageView.
                string = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        try {
                            plBean = gson.fromJson(string, WelcomeBean.class);
                        } catch (JsonSyntaxException e) {
                            // On malformed JSON plBean keeps its previous value, no advert is
                            // shown and the countdown carries on.
                            return;
                        }
                        if (plBean != null && plBean.getData() != null && plBean.getData().getCycle_array() != null && plBean.getData().getCycle_array().size() > 0) {
                            advertNumber = plBean.getData().getCycle_array().size();

                            // The stored counter defaults to 1 and is wrapped into 1..advertNumber
                            // so a shrinking list restarts the rotation; for example, a stored 5
                            // with 3 adverts gives (4 % 3) + 1 = 2. After the last advert the
                            // value saved for next launch is 1, otherwise counter + 1. With 3
                            // adverts, successive launches show 1, 2, 3, 1.
                            advertCounter = new SharePreUtil(WelcomeActivity.this).getValue("advertCounter", 1);
                            // 广告数量变少时从头轮播
                            advertCounter = (advertCounter - 1) % advertNumber + 1;
                            //对广告数量取余
                            if (advertCounter % advertNumber == 0) {
                                //重置为1
                                new SharePreUtil(WelcomeActivity.this).setValue("advertCounter", 1);
                            } else {
                                // Only the stored value moves ahead; advertCounter itself still
                                // names the advert loaded below and opened by the click listener.
                                new SharePreUtil(WelcomeActivity.this).setValue("advertCounter", advertCounter + 1);
                            }

                            // With one advert the counter always wraps to 1, so both branches load
                            // the same item. Image paths from the server are relative and get the
                            // host prefix here.
                            if (advertNumber == 1) {
                                String img_url = plBean.getData().getCycle_array().get(0).getImg_url();
                                Glide.with(WelcomeActivity.this)
                                        .load("http://www.server.example:8080" + img_url)
                                        .centerCrop()
                                        .thumbnail(1f)
                                        .into(viewById);
                            } else {
                                String img_url = plBean.getData().getCycle_array().get(advertCounter - 1).getImg_url();
                                Glide.with(WelcomeActivity.this)
                                        .load("http://www.server.example:8080" + img_url)
                                        .centerCrop()
                                        .thumbnail(1f)
                                        .into(viewById);
                            }

                        }


                    }
                });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 1, whether the detail page finished normally or was backed out
        // of, continues to MainActivity instead of resuming the countdown.
        if (requestCode == 1) {
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            finish();
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts one tick chain each time the screen becomes visible; onPause removes it, so only
        // one chain runs at a time.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling a request still in flight makes OkHttp report it through onFailure rather
        // than onResponse.
        if(call!=null){
            call.cancel();
        }
    }
}
