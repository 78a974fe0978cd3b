package com.example.my.car;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.example.my.car.activity.*;
import com.example.my.car.fragment.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TmpLoginSmokeCheck {
    @Test
    public void run() throws Exception {
        Driver.startServer();
        ShadowLog.stream = null;
        LoginActivity l = Driver.start(LoginActivity.class, new Intent());
        Driver.screenshot(l, "tmp_login");
        l.findViewById(R.id.qqLoginBt).performClick();
        Intent i = null;
        for (int k = 0; k < 100 && i == null; k++) { Driver.pass(100); i = Driver.nextIntent(); }
        System.out.println("NEXT1 " + i.getComponent().getShortClassName() + " " + i.getExtras() + " finished=" + l.isFinishing());
        final BindingPhoneNumberActivity b = (BindingPhoneNumberActivity) Driver.follow(i);
        ((EditText) b.findViewById(R.id.et_phone)).setText("13912345678");
        b.findViewById(R.id.btn_get_code).performClick();
        Driver.pass(300);
        String code = null;
        for (ShadowLog.LogItem it : ShadowLog.getLogsForTag("SMSSDK")) code = it.msg.substring(it.msg.length() - 4);
        ((EditText) b.findViewById(R.id.et_register_code)).setText(code);
        b.findViewById(R.id.btn_bingding).performClick();
        i = null;
        for (int k = 0; k < 100 && i == null; k++) { Driver.pass(100); i = Driver.nextIntent(); }
        System.out.println("NEXT2 " + i.getComponent().getShortClassName() + " token=" + RuntimeEnvironment.getApplication().getSharedPreferences("tokenDate", 0).getString("token", null));

        l = Driver.start(LoginActivity.class, new Intent());
        l.findViewById(R.id.qqLoginBt).performClick();
        i = null;
        for (int k = 0; k < 100 && i == null; k++) { Driver.pass(100); i = Driver.nextIntent(); }
        System.out.println("NEXT3 " + i.getComponent().getShortClassName() + " yhm=" + RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("yhm", null));
        PerfectPersionDataActivity p = (PerfectPersionDataActivity) Driver.follow(i);
        p.findViewById(R.id.nextBt).performClick();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.womanTv).performClick();
        p.findViewById(R.id.headIv).performClick();
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        System.out.println("PICK " + pick);
        Uri img = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(img, new ByteArrayInputStream(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3}));
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(img));
        Driver.pass(300);
        Driver.screenshot(p, "tmp_perfect");
        p.findViewById(R.id.nextBt).performClick();
        i = Driver.nextIntent();
        System.out.println("NEXT4 " + i.getComponent().getShortClassName() + " " + i.getExtras());
        ChangeCarActivity c = (ChangeCarActivity) Driver.follow(i);
        c.findViewById(R.id.suvTv).performClick();
        c.findViewById(R.id.tenTv).performClick();
        c.findViewById(R.id.dexiTv).performClick();
        c.findViewById(R.id.commentBt).performClick();
        i = null;
        for (int k = 0; k < 100 && i == null; k++) { Driver.pass(100); i = Driver.nextIntent(); }
        System.out.println("NEXT5 " + i.getComponent().getShortClassName() + " p=" + p.isFinishing() + " l=" + l.isFinishing());

        l = Driver.start(LoginActivity.class, new Intent());
        l.findViewById(R.id.qqLoginBt).performClick();
        i = null;
        for (int k = 0; k < 100 && i == null; k++) { Driver.pass(100); i = Driver.nextIntent(); }
        System.out.println("NEXT6 " + i.getComponent().getShortClassName());

        FragmentActivity host = Driver.start(FragmentActivity.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commitNow();
        Driver.pass(200);
        Driver.screenshot(host, "tmp_my");
        ListView lv = (ListView) host.findViewById(R.id.myList);
        for (int k = 0; k < 3; k++) {
            lv.performItemClick(lv.getChildAt(k), k, k);
            System.out.println("MY " + k + " " + Driver.nextIntent().getComponent().getShortClassName());
        }
        CustomsUpdateActivity u = Driver.start(CustomsUpdateActivity.class, new Intent());
        Driver.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Driver.pass(200);
        Driver.screenshot(u, "tmp_update");
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + ((android.widget.TextView) d.findViewById(android.R.id.message)).getText());
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Driver.pass(200);
        System.out.println("VIEW " + Driver.nextIntent() + " finishing=" + u.isFinishing());
    }
}
