package com.example.my.car.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.example.my.car.bean.VersionBean;
import com.example.my.car.okhttp.AbstractUiCallBack;
import com.example.my.car.okhttp.OkhttpUtils;
import com.example.my.car.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks the server for the newest version of the app, keeps it in mModel and shows the dialog
 * fragment that the subclass supplies.
 */
public abstract class UpdateActivity extends AppCompatActivity {

    protected VersionBean mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> map = new HashMap<>();
        map.put("phone_sel", "1");
        OkhttpUtils.getInstance().asy(map, "http://www.carnews.example:8080/CarHome/public/index.php/app/home/getVersion", new AbstractUiCallBack<VersionBean>() {
            @Override
            public void success(VersionBean versionBean) {
                mModel = versionBean;
                if (isFinishing()) {
                    return;
                }
                ((DialogFragment) getUpdateDialogFragment()).show(getSupportFragmentManager(), "update");
            }

            @Override
            public void failure(Exception e) {
                ToastUtil.showShortToast(UpdateActivity.this, "检查更新失败");
                finish();
            }
        });
    }

    /**
     * The dialog shown once mModel holds the server's answer.
     */
    protected abstract Fragment getUpdateDialogFragment();
}
