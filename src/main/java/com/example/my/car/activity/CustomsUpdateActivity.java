/*
 * Supplies the inherited update flow with a CustomsUpdateFragment built from mModel and a fixed
 * already-latest-version message.
 */
package com.example.my.car.activity;

import android.support.v4.app.Fragment;

import com.example.my.car.dialog.UpdateActivity;
import com.example.my.car.fragment.CustomsUpdateFragment;

/**
 * Description    应用版本更新
 */
public class CustomsUpdateActivity extends UpdateActivity {

    @Override
    protected Fragment getUpdateDialogFragment()
    {
        // 这里创建自己的弹窗样式
        return CustomsUpdateFragment.newInstance(mModel,"当前已经是最新版本");
    }
}
