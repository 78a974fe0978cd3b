/*
 * Splash screen that waits one second, then routes on a stored flag. On the first launch
 * "firststart" is blank, so the flag is set and BootPageActivity opens; on every later launch
 * WelcomeActivity opens. The handler carries the delayed step, and onDestroy clears it so no
 * navigation fires after the screen is gone.
 */
package com.example.my.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.example.my.car.R;
import com.example.my.car.util.SharePreUtil;
import com.example.my.car.util.StringUtil;

public class StartPageActivity extends AppCompatActivity {

    private Activity mContext = this;
    /**
     * Runs on the main thread once the delay ends. Any non-blank stored value counts as a
     * returning launch, and the flag is written before navigating so the guide page appears only
     * once.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (StringUtil.isNotBlankAndEmpty(sp.getValue("firststart", "")) ) {
                //sp不为空表示不是第一次启动
                intent = new Intent(mContext, WelcomeActivity.class);
                startActivity(intent);
                finish();
            } else {
                sp.setValue("firststart", "firstStart"); //修改标记
                //只有在第一次启动的时候跳转导航页面,启动之后的每次都直接跳转到登录之前的欢迎界面
                intent = new Intent(mContext, BootPageActivity.class);  // 进入应用引导页面
                startActivity(intent);
                finish();
            }
            finish(); //关闭当前activity开屏页
        }
    };
    private Intent intent;
    private SharePreUtil sp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page_layout);
        sp = new SharePreUtil(mContext);
        launcherMain();
    }

    private void launcherMain() {
        // 1秒后发送消息进行跳转
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message on this handler, including the
        // delayed runnable posted by launcherMain.
        mHandler.removeCallbacksAndMessages(null);
    }
}
