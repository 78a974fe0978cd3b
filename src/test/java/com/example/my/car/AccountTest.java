/*
 * Drives the account flows end to end under Robolectric against a CarHomeServer restarted before
 * each test: the stored location fix and the adverts it selects, QQ login through phone binding
 * with SMS codes, profile completion, feedback and the update dialog. Screens are reached by
 * tapping rows of the 我的 list through mine and clickRow. Each intent the app sends is taken with
 * Driver.nextIntent or awaitIntent and started with Driver.follow, so the test walks the same
 * activity chain a user would. Network answers land on other threads, so those steps wait with
 * Driver.waitFor, while idle only runs work already queued. Screen content is checked by searching
 * the view tree for a shown TextView with exactly the expected text.
 */
package com.example.my.car;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.my.car.activity.BindingPhoneNumberActivity;
import com.example.my.car.activity.ChangeCarActivity;
import com.example.my.car.activity.MainActivity;
import com.example.my.car.activity.PerfectPersionDataActivity;
import com.example.my.car.bean.VersionBean;
import com.example.my.car.fragment.CustomsUpdateFragment;
import com.example.stub.CarHomeServer;
import com.google.gson.Gson;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens from MainActivity's 我的 tab: QQ login and phone binding, the profile, feedback,
 * the update check; and the location fix that CarApplication turns into the adverts' province.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the other screen tests' sandbox, so one server stand-in holds the port
public class AccountTest {

    /**
     * Base of the app's API, used by boundUserCompletesProfile to bind a phone directly, without
     * going through the screens.
     */
    private static final String API = "http://www.carnews.example:8080/CarHome/public/index.php/app/";

    @Before
    public void freshServer() {
        // the stand-in QQ user must start out unbound
        CarHomeServer.stop();
        CarHomeServer.start();
        // Resetting Picasso keeps an image load left over from an earlier test from breaking this
        // test's loads.
        Driver.freshPicasso();
    }

    @Test
    public void locationFixIsTheAdvertProvince() throws Exception {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        sp.edit().putString("city", "上海市").commit(); // left from an earlier fix
        idle(); // the fix that CarApplication asked for at start lands
        // Because the city was set to 上海市 first, this check shows the fix was written afterwards,
        // not just left over.
        assertEquals("北京市", sp.getString("city", null));
        assertEquals("39.915119", sp.getString("latitude", null));
        assertEquals("116.403963", sp.getString("longitude", null));
        assertEquals("北京市东城区东长安街", sp.getString("address", null));
        final MainActivity main = Driver.start(MainActivity.class, new Intent());
        final View root = main.getWindow().getDecorView();
        // the shopping list's adverts are those of 北京市, the recommend list has none of 上海市
        Driver.waitFor(() -> shows(root, "北京摇号政策解读") && shows(root, "贷款购车 零利率"));
        // This check runs only after the wait has seen the Beijing adverts, so the missing
        // Shanghai advert means it was left out, not that it has not loaded yet.
        assertFalse(shows(root, "上海新车发布会直播"));
    }

    @Test
    public void qqLoginBindsPhoneIntoMain() throws Exception {
        // Row 0 of the 我的 list opens the login screen.
        Activity login = mine(0);
        login.findViewById(R.id.qqLoginBt).performClick();
        Intent next = awaitIntent();
        assertEquals(BindingPhoneNumberActivity.class.getName(), next.getComponent().getClassName());
        // The QQ user's openid is carried over as registerId, together with the display name.
        assertEquals(Tencent.readUser().getProperty("openid"), next.getStringExtra("registerId"));
        assertEquals("车友小王", next.getStringExtra("name"));
        assertTrue(login.isFinishing());
        Activity bind = Driver.follow(next);
        EditText phone = bind.findViewById(R.id.et_phone);
        EditText code = bind.findViewById(R.id.et_register_code);
        final TextView getCode = bind.findViewById(R.id.btn_get_code);
        // Ten digits are refused with a toast, and the button stays clickable for another try.
        phone.setText("1381234567");
        getCode.performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(getCode.isClickable());

        phone.setText("13812345678");
        getCode.performClick();
        idle();
        assertEquals("发送验证码成功", ShadowToast.getTextOfLatestToast());
        assertFalse(getCode.isClickable());
        // After a successful send, the button is disabled and its label turns into a resend
        // countdown.
        Driver.waitFor(() -> getCode.getText().toString().equals("重新发送(59)"));
        // The latest SMSSDK log entry must name the number; its last four characters are taken as
        // the code that was sent.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String msg = logs.get(logs.size() - 1).msg;
        assertTrue(msg, msg.contains("13812345678"));
        String sent = msg.substring(msg.length() - 4);

        // This makes a code that is surely wrong: one more than the sent code, kept to four
        // digits, so 4821 becomes 4822 and 9999 wraps to 0000.
        code.setText(String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        bind.findViewById(R.id.btn_bingding).performClick();
        idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code gives a toast and starts no next activity.
        assertNull(Driver.nextIntent());

        code.setText(sent);
        bind.findViewById(R.id.btn_bingding).performClick();
        next = awaitIntent();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("flg", false));
        assertTrue(bind.isFinishing());
        SharedPreferences config = bind.getSharedPreferences("config", Context.MODE_PRIVATE);
        assertTrue(config.getBoolean("islogin", false));
        assertEquals("车友小王", config.getString("yhm", null));
        String token = bind.getSharedPreferences("tokenDate", Context.MODE_PRIVATE).getString("token", "");
        // Binding stores the login flag, the user name and a 32-character token.
        assertEquals(32, token.length());

        // the server keeps the binding: the next login asks for the profile
        Activity main = Driver.follow(next);
        // Taps row 0 on the MainActivity that the binding started.
        Activity again = Driver.follow(clickRow(main, 0));
        again.findViewById(R.id.qqLoginBt).performClick();
        assertEquals(PerfectPersionDataActivity.class.getName(), awaitIntent().getComponent().getClassName());
        // The second login stores a new token in place of the first.
        assertFalse(token.equals(bind.getSharedPreferences("tokenDate", Context.MODE_PRIVATE).getString("token", "")));
    }

    @Test
    public void bindingTheNumberOfAnotherAccountNeedsTheOverwriteBox() throws Exception {
        // The server was restarted for this test, so login leads to binding again.
        mine(0).findViewById(R.id.qqLoginBt).performClick();
        Activity bind = Driver.follow(awaitIntent());
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13900000001");
        bind.findViewById(R.id.btn_get_code).performClick();
        idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String msg = logs.get(logs.size() - 1).msg;
        ((EditText) bind.findViewById(R.id.et_register_code)).setText(msg.substring(msg.length() - 4));
        ((CheckBox) bind.findViewById(R.id.changeCb)).setChecked(false);
        // With changeCb unchecked, the bind is refused; the toast follows a server answer, so it
        // is awaited rather than read right away.
        bind.findViewById(R.id.btn_bingding).performClick();
        Driver.waitFor(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Driver.nextIntent());
        // A failed bind leaves the user on the binding screen with no next activity.
        assertFalse(bind.isFinishing());
    }

    @Test
    public void boundUserCompletesProfile() throws Exception {
        // a QQ user bound to a phone earlier, with no profile yet
        String openid = Tencent.readUser().getProperty("openid");
        // Binds a phone to the same openid with an empty POST straight to the API, so the coming
        // login finds a bound user who has no profile; close releases the response.
        new OkHttpClient().newCall(new Request.Builder().url(API + "user/otherPhoneLogin?type=1&phone_num=13912340000&register_id=" + openid)
                .post(RequestBody.create(null, new byte[0])).build()).execute().close();
        Activity login = mine(0);
        login.findViewById(R.id.qqLoginBt).performClick();
        Intent next = awaitIntent();
        assertEquals(PerfectPersionDataActivity.class.getName(), next.getComponent().getClassName());
        // The login is recorded and a token is stored before the profile is finished, and the
        // login screen stays open underneath.
        assertTrue(login.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("islogin", false));
        assertEquals(32, login.getSharedPreferences("tokenDate", Context.MODE_PRIVATE).getString("token", "").length());
        assertFalse(login.isFinishing());

        Activity perfect = Driver.follow(next);
        View nextBt = perfect.findViewById(R.id.nextBt);
        // The profile screen checks sex first and then the head image, with one toast for each
        // missing choice.
        nextBt.performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        perfect.findViewById(R.id.manTv).performClick();
        assertTrue(perfect.findViewById(R.id.manTv).isSelected());
        nextBt.performClick();
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
        perfect.findViewById(R.id.headIv).performClick();
        // Tapping the head asks for ACTION_PICK, and the test answers it by hand with a file URI.
        Intent pick = Driver.nextIntent();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A temporary copy of the server's image file serves as the gallery pick, so its length
        // can be compared later.
        File image = File.createTempFile("gallery", ".png");
        Files.copy(Paths.get(CarHomeServer.IMAGE_FILE), image.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(perfect).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        nextBt.performClick();
        next = awaitIntent();
        assertEquals(ChangeCarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("男", next.getStringExtra("sex"));
        // The head image is passed on as a File with the same length as the picked one.
        assertEquals(image.length(), ((File) next.getSerializableExtra("headFile")).length());

        Activity car = Driver.follow(next);
        View save = car.findViewById(R.id.commentBt);
        // Save checks car type, then price, then category, with one toast for each missing choice.
        save.performClick();
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        car.findViewById(R.id.suvTv).performClick();
        save.performClick();
        assertEquals("请选择价格", ShadowToast.getTextOfLatestToast());
        car.findViewById(R.id.tenTv).performClick();
        save.performClick();
        assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());
        car.findViewById(R.id.rixiTv).performClick();
        save.performClick();
        // the picked picture is gone: the update fails and the screen stays
        File head = (File) next.getSerializableExtra("headFile");
        // The bytes are kept so the file can be written back for the second try.
        byte[] picked = Files.readAllBytes(head.toPath());
        assertTrue(head.delete());
        save.performClick();
        // The failure is awaited because it comes back from the update attempt, not from a local
        // check.
        Driver.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(car.isFinishing());
        // Writing the file back lets the same save succeed without making the choices again.
        Files.write(head.toPath(), picked);
        save.performClick();
        next = awaitIntent();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Reaching the main screen finishes all three screens of the chain.
        assertTrue(car.isFinishing() && perfect.isFinishing() && login.isFinishing());

        // the server has the profile: the next login goes straight to the main screen
        Activity again = Driver.follow(clickRow(Driver.follow(next), 0));
        again.findViewById(R.id.qqLoginBt).performClick();
        // A user who is bound and has a profile skips both binding and the profile screens.
        assertEquals(MainActivity.class.getName(), awaitIntent().getComponent().getClassName());
    }

    @Test
    public void feedbackNeedsText() throws Exception {
        // Row 1 opens feedback.
        Activity feedback = mine(1);
        // Empty text is refused with a toast, and the screen stays open.
        feedback.findViewById(R.id.tijiao).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.help_feedback)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.tijiao).performClick();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void updateCheckOffersNewerVersion() throws Exception {
        // Row 2 starts the update check; the dialog appears only after the server answers, hence
        // the wait.
        Activity update = mine(2);
        Driver.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "发现新版本 1.1.0"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent download = Driver.nextIntent();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The positive button turns the offered download_url into an ACTION_VIEW intent and closes
        // the update screen.
        assertEquals("http://www.server.example:8080/CarHome/public/download/car-1.1.0.apk", download.getDataString());
        assertTrue(update.isFinishing());
    }

    @Test
    public void installedVersionIsLatest() throws Exception {
        // the server's answer when its newest version is the installed one (BuildConfig 9)
        VersionBean model = new Gson().fromJson("{\"status\":200,\"data\":{\"version_code\":9,\"version_name\":\"1.0.9\","
                + "\"content\":\"修复已知问题\",\"download_url\":\"http://www.server.example:8080/x.apk\"}}", VersionBean.class);
        MainActivity host = Driver.start(MainActivity.class, new Intent());
        // The fragment is shown with the message for the case where nothing newer exists, so no
        // download button may appear.
        CustomsUpdateFragment.newInstance(model, "当前已经是最新版本").show(host.getSupportFragmentManager(), "update");
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "当前已经是最新版本"));
        assertFalse(shows(dialog.getWindow().getDecorView(), "立即下载"));
        // Here the positive button only closes: no download intent is sent, and the host activity
        // finishes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(Driver.nextIntent());
        assertTrue(host.isFinishing());
    }

    /** Opens MainActivity, chooses 我的 and taps the row; the screen it leads to. */
    private static Activity mine(int row) throws Exception {
        MainActivity main = Driver.start(MainActivity.class, new Intent());
        // Switches to the 我的 tab so that its list is the one clickRow finds.
        main.findViewById(R.id.main_tab_my).performClick();
        return Driver.follow(clickRow(main, row));
    }

    private static Intent clickRow(Activity main, int row) {
        // Lets 200 ms of app time and some real time pass, so the list is laid out; getChildAt
        // returns null for rows not built yet, which the assert catches.
        Driver.pass(200);
        ListView list = main.findViewById(R.id.myList);
        assertNotNull(list.getChildAt(row));
        // performItemClick calls the list's item listener as a tap would, with row passed as the
        // position and the id.
        list.performItemClick(list.getChildAt(row), row, row);
        // nextIntent idles first, so an activity started from the click is caught.
        return Driver.nextIntent();
    }

    private static Intent awaitIntent() {
        // A one-element array lets the lambda keep the intent it found, so the condition both
        // polls for it and stores it.
        final Intent[] got = new Intent[1];
        Driver.waitFor(() -> (got[0] = Driver.nextIntent()) != null);
        return got[0];
    }

    private static boolean shows(View view, String text) {
        // Only shown views match, and the text must be equal, not just contain the wanted text.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The loop searches depth first; its condition skips the children of any view that is not
        // a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void idle() {
        // Runs only the main-thread work already queued; it does not wait for network threads,
        // which is why network steps use Driver.waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
