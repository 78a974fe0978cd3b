/*
 * Runs the QQ sign-in as a chain of callbacks. The login button starts the Tencent login, whose
 * result gives the openid kept in registerId; a second call fetches the QQ profile, and qqLogin
 * then sends the openid to the server through the QQLoginModel view model. The reply picks the
 * next screen: BindingPhoneNumberActivity when no phone is bound, PerfectPersionDataActivity when
 * the profile is incomplete, else MainActivity. Before either of the last two opens, the login
 * flag, token and name are written to shared preferences, and PhotoActivity later sends that token
 * with its requests.
 */
package com.example.my.car.activity;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.my.car.R;
import com.example.my.car.bean.ThirdLoginBean;
import com.example.my.car.net.NetServiceJava;
import com.example.my.car.repository.QQLoginModel;
import com.example.my.car.repository.QQLoginRemoteRepository;
import com.example.my.car.repository.QQLoginRepositoryFactory;
import com.example.my.car.repository.QQLoginViewModelFactory;
import com.example.my.car.util.ToastUtil;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * Signs in through QQ, then asks the server whether that QQ user has a bound phone: if not, the
 * phone is bound next; if so, the token is stored and the profile is completed when needed.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The latest login screen; ChangeCarActivity closes it once the profile is saved.
     */
    public static LoginActivity instance;
    private static final String QQ_APP_ID = "222222";
    /**
     * The login type sent with a QQ login and handed on to the phone binding.
     */
    private static final int QQ_TYPE = 1;
    private Tencent mTencent;
    private QQLoginModel viewModel;
    /**
     * The QQ openid. It is set in the first login callback, which runs before the profile callback
     * that calls qqLogin; qqLogin sends it and hands it to the binding screen.
     */
    private String registerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new login screen replaces the static reference, so only the latest one can be
        // closed from outside.
        instance = this;
        setContentView(R.layout.activity_login);
        Application application = getApplication();
        // Created before NetServiceJava.loginService is read for the repository chain on the next
        // line.
        new NetServiceJava();
        QQLoginViewModelFactory viewModelFactory = QQLoginViewModelFactory.getInstance(application, QQLoginRepositoryFactory.getInstance(QQLoginRemoteRepository.getInstance(NetServiceJava.loginService)));
        // Taken from ViewModelProviders, so the same QQLoginModel comes back for this activity
        // across configuration changes.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(QQLoginModel.class);
        mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
        findViewById(R.id.backIv).setOnClickListener(this);
        findViewById(R.id.qqLoginBt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.qqLoginBt:
                // Requests the "all" scope. Both callbacks below extend LoginListener, so an error
                // or a cancel at either step shows a toast and ends the chain there.
                mTencent.login(this, "all", new LoginListener() {
                    @Override
                    public void onComplete(Object o) {
                        // optString gives an empty string rather than null when a key is missing,
                        // and the same holds for the three profile fields read below.
                        registerId = ((JSONObject) o).optString("openid");
                        new UserInfo(LoginActivity.this, mTencent.getQQToken()).getUserInfo(new LoginListener() {
                            @Override
                            public void onComplete(Object o) {
                                JSONObject user = (JSONObject) o;
                                qqLogin(user.optString("nickname"), user.optString("gender"), user.optString("figureurl_qq_2"));
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Asks the server about the QQ user on the io scheduler and goes on on the main thread.
     */
    private void qqLogin(final String name, final String sex, final String headUrl) {
        Disposable disposable = viewModel.qqLogin(registerId, QQ_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ThirdLoginBean>() {
                    @Override
                    public void accept(ThirdLoginBean loginBean) throws Exception {
                        ThirdLoginBean.DataBean data = loginBean.getData();
                        // Any is_bind other than 1 counts as unbound. For example, 0 sends the
                        // user to bind a phone with the login type, openid and QQ profile, and
                        // nothing is stored yet.
                        if (data.getIs_bind() != 1) {
                            Intent intent = new Intent(LoginActivity.this, BindingPhoneNumberActivity.class);
                            intent.putExtra("loginType", QQ_TYPE);
                            intent.putExtra("registerId", registerId);
                            intent.putExtra("name", name);
                            intent.putExtra("sex", sex);
                            intent.putExtra("headUrl", headUrl);
                            startActivity(intent);
                            // The login screen closes in this branch, so leaving the binding
                            // screen does not come back here.
                            finish();
                            return;
                        }
                        // One editor serves both the islogin flag and the name, and each commit
                        // writes synchronously. The token goes to the separate "tokenDate" file.
                        SharedPreferences.Editor edit_config = getSharedPreferences("config", MODE_PRIVATE).edit();
                        edit_config.putBoolean("islogin", true).commit();
                        getSharedPreferences("tokenDate", MODE_PRIVATE).edit().putString("token", data.getToken()).commit();
                        edit_config.putString("yhm", data.getName()).commit();
                        // Any is_perfect other than 1 sends the user into the profile steps.
                        if (data.getIs_perfect() != 1) {
                            // Stays open under the profile screens; ChangeCarActivity closes it.
                            startActivity(new Intent(LoginActivity.this, PerfectPersionDataActivity.class));
                        } else {
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            // With flg true, MainActivity opens on its 我的 tab.
                            intent.putExtra("flg", true);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Shown for any error the request stream reports; the user stays on the
                        // login screen and can try again.
                        ToastUtil.showShortToast(LoginActivity.this, "登录失败");
                    }
                });
        // The subscription is handed to the view model instead of being kept in this activity.
        viewModel.addDisposable(disposable);
    }

    /**
     * Reports a failed or cancelled QQ step; each step supplies its own onComplete.
     */
    private abstract class LoginListener implements IUiListener {
        @Override
        public void onError(UiError uiError) {
            ToastUtil.showShortToast(LoginActivity.this, "登录失败");
        }

        @Override
        public void onCancel() {
            ToastUtil.showShortToast(LoginActivity.this, "取消登录");
        }
    }
}
