/*
 * Verifies a phone number through SMSSDK and, once the code is accepted, binds that number to the
 * account from the earlier login, then stores the returned token and opens the main screen. The
 * launching intent's extras (loginType, registerId, name, sex, headUrl) are read in onCreate and
 * passed unchanged into the bind request. SMS results come in through an EventHandler that
 * forwards them to myHandler as what 0. A countdown thread posts what 1 and what 2 to the same
 * handler to drive the resend button. The handler stays registered with SMSSDK from onCreate until
 * onDestroy unregisters it.
 */
package com.example.my.car.activity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.my.car.R;
import com.example.my.car.bean.BindingPhoneNumberBean;
import com.example.my.car.net.NetServiceJava;
import com.example.my.car.repository.BindingPhoneNumberModel;
import com.example.my.car.repository.QQLoginRemoteRepository;
import com.example.my.car.repository.QQLoginRepositoryFactory;
import com.example.my.car.repository.QQLoginViewModelFactory;
import com.example.my.car.util.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

//绑定手机号界面
public class BindingPhoneNumberActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backIv;
    private EditText et_phone;
    private EditText et_register_code;
    private TextView btn_get_code;
    private Button btn_bingding;
    private String phoneNumber;
    /**
     * Defaults to 0 when the intent carries no "loginType" extra.
     */
    private int loginType;
    private String registerId;
    /**
     * 如果需要覆盖，传1
     */
    private int is_cover=1;
    private String name;
    private String sex;
    /**
     * Created in onCreate through QQLoginViewModelFactory; both the bind request and the
     * disposable it returns go through it.
     */
    private BindingPhoneNumberModel viewModel;
    private QQLoginViewModelFactory viewModelFactory;
    private String headUrl;
    private CheckBox changeCb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bingding_phone);
        loginType = getIntent().getIntExtra("loginType",0);
        registerId = getIntent().getStringExtra("registerId");
        name = getIntent().getStringExtra("name");
        sex = getIntent().getStringExtra("sex");
        headUrl = getIntent().getStringExtra("headUrl");


        Application mApplication = getApplication();
        new NetServiceJava();
        // Builds the chain from the inside out: the remote repository wraps
        // NetServiceJava.loginService, the repository factory wraps that, and the view-model
        // factory takes it together with the Application.
        viewModelFactory = QQLoginViewModelFactory.getInstance(mApplication, QQLoginRepositoryFactory.getInstance(QQLoginRemoteRepository.getInstance(NetServiceJava.loginService)));
        //获取ViewModel实例
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(BindingPhoneNumberModel.class);


        backIv = findViewById(R.id.backIv);
        backIv.setOnClickListener(this);
        btn_get_code = findViewById(R.id.btn_get_code);
        btn_get_code.setOnClickListener(this);
        btn_bingding = findViewById(R.id.btn_bingding);
        btn_bingding.setOnClickListener(this);
        et_phone = findViewById(R.id.et_phone);
        et_register_code = findViewById(R.id.et_register_code);
        changeCb = findViewById(R.id.changeCb);

        // Packs each SDK callback into a what 0 message, so all result handling runs in myHandler
        // on the main thread, where the toasts and bindingPhone are called.
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = myHandler.obtainMessage();
                msg.what = 0;
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                myHandler.sendMessage(msg);
            }
        };

        // Must be paired with unregisterEventHandler in onDestroy.
        SMSSDK.registerEventHandler(eventHandler);//注册短信回调
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.backIv:
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.btn_get_code:
                // On a bad format the number is not stored and no code is requested.
                if (!StringUtil.isMobilephone(et_phone.getText().toString())){
                    Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The stored value is the number later submitted and bound, so editing the
                    // field after requesting a code does not change which number is verified.
                    phoneNumber = et_phone.getText().toString();
                    // "86" is sent as the country code both here and on submission.
                    SMSSDK.getVerificationCode("86", phoneNumber);//获取验证码
                    //进行倒计时
                    btn_get_code.setClickable(false);
                    new Thread() {
                        public void run() {
                            // Posts 60, 59, … 1 at one-second intervals; for example, the message
                            // sent at i = 3 carries 57.
                            for (int i = 0; i < 60; i++) {
                                Message msg = myHandler.obtainMessage();
                                msg.what = 1;
                                msg.arg1 = 60 - i;
                                myHandler.sendMessage(msg);
                                try {
                                    sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Sent after the loop, about 60 seconds later, to restore the label
                            // and make the button clickable again.
                            myHandler.sendEmptyMessage(2);
                        }
                    }.start();
                }
                break;
            case R.id.btn_bingding:
                String str=et_register_code.getText().toString();

                // Only the length is checked locally: anything other than exactly 4 characters
                // shows a toast and never reaches SMSSDK.
                if (str==null||str.length()!=4) {
                    Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
                } else {
                    // The outcome returns through eventHandler as EVENT_SUBMIT_VERIFICATION_CODE,
                    // and binding starts only there.
                    SMSSDK.submitVerificationCode("86", phoneNumber, str);//提交验证码
                }
                break;
        }
    }
    EventHandler eventHandler;
    /**
     * Main-thread dispatcher: what 0 carries SMS results (arg1 event, arg2 result, obj data), what
     * 1 carries the remaining seconds in arg1, and what 2 ends the countdown.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0://短信回调

                    int event = msg.arg1;
                    int result = msg.arg2;
                    Object data = msg.obj;

                    // Any result other than RESULT_COMPLETE falls to the else branch, which treats
                    // data as a Throwable.
                    if (result == SMSSDK.RESULT_COMPLETE) {//回调完成
                        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE){
                            //发送验证码成功
                            Toast.makeText(BindingPhoneNumberActivity.this, "发送验证码成功", Toast.LENGTH_SHORT).show();
                        }else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE){
                            //验证码验证成功
                            Toast.makeText(BindingPhoneNumberActivity.this, "提交验证码成功", Toast.LENGTH_SHORT).show();
                            // headUrl is sent as {"img_url": headUrl}; if headUrl is null,
                            // JSONObject.put removes the key and an empty object is sent.
                            JSONObject jsonObject=new JSONObject();
                            try {
                                jsonObject.put("img_url",headUrl);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            is_cover = changeCb.isChecked() ? 1 : 0;
                            bindingPhone(phoneNumber, loginType, registerId, is_cover, name, sex,jsonObject);
                        }
                    } else {//请求失败

                        try {
                            // The throwable's message is parsed as JSON with "detail" and "status"
                            // fields; a failed cast or parse is only printed, and nothing is
                            // shown.
                            Throwable throwable= (Throwable) data;
                            throwable.printStackTrace();
                            JSONObject obj = new JSONObject(throwable.getMessage());
                            String des = obj.optString("detail");//错误描述
                            int status = obj.optInt("status");//错误代码
                            // A toast appears only when status is positive and detail is
                            // non-empty; otherwise the failure passes silently.
                            if (status > 0 && !TextUtils.isEmpty(des)) {
                                Toast.makeText(BindingPhoneNumberActivity.this, des, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 1:
                    // For example, arg1 57 shows "重新发送(57)".
                    btn_get_code.setText("重新发送(" + msg.arg1 + ")");
                    break;
                case 2:
                    btn_get_code.setText("获取验证码");
                    btn_get_code.setClickable(true);
                    break;


            }
        }
    };

    /**
     * Runs the request on the io scheduler and handles the result on the main thread. On success
     * it sets "islogin" in the "config" preferences, saves the token in the "tokenDate"
     * preferences and the user name as "yhm", then opens MainActivity with flg true and closes
     * this screen.
     */
    private void bindingPhone(String phone, int loginType, String registerId, int is_cover, String name, String sex, JSONObject jsonObject) {
        Disposable disposable=viewModel.bindingPhone(phone,loginType,registerId,is_cover,name,sex,jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BindingPhoneNumberBean>() {
             @Override
             public void accept(BindingPhoneNumberBean loginBean) throws Exception {
                 SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
                 SharedPreferences.Editor edit_config = config.edit();
                 edit_config.putBoolean("islogin", true).commit();
                 SharedPreferences sharedPreferences = getSharedPreferences("tokenDate", MODE_PRIVATE);
                 SharedPreferences.Editor tokenDate = sharedPreferences.edit();
                 tokenDate.putString("token",loginBean.getData().getToken()).commit();
                 // Reuses the "config" editor from above; this second commit writes "yhm" after
                 // "islogin" is already stored.
                 edit_config.putString("yhm", loginBean.getData().getName()).commit();
                 Intent intent=new Intent(BindingPhoneNumberActivity.this,MainActivity.class);
                 intent.putExtra("flg",true);
                 startActivity(intent);
                 finish();
             }
         }, new Consumer<Throwable>() {
             @Override
             public void accept(Throwable throwable) throws Exception {
                 Toast.makeText(BindingPhoneNumberActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
             }
         });
        // Hands the subscription to the view model, so it is tracked there rather than in this
        // activity.
        viewModel.addDisposable(disposable);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always leads explicitly to LoginActivity, the same as the back icon.
        Intent intent = new Intent(this,LoginActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        SMSSDK.unregisterEventHandler(eventHandler);//销毁回调监听接口
    }
}
