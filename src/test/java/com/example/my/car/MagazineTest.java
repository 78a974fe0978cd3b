/*
 * Drives the magazine screens of the app, from the list in MainActivity through an issue's pages
 * and comments, the reader, the unlock screen and the advert pages, against the data the running
 * server returns. Each test starts from setUp, opens screens with Driver.start or by clicking and
 * then following the intent the app started, and waits on network answers by polling with
 * Driver.waitFor. The login helper creates a user over HTTP and writes the same preferences the
 * app reads, so screens opened afterwards behave as logged in. Shares are checked in ShareSDK's
 * list, which is static and never cleared, so checks look at the newest entries or at growth in
 * size.
 */
package com.example.my.car;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterViewFlipper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.my.car.activity.GZActivity;
import com.example.my.car.activity.LoginActivity;
import com.example.my.car.activity.MainActivity;
import com.example.my.car.activity.PhotoActivity;
import com.example.my.car.activity.ZazhiActivity;
import com.example.my.car.activity.ZazhiguangActivity;
import com.example.my.car.activity.Zazi1Activity;
import com.example.my.car.activity.ZaziActivity;
import com.example.my.car.activity.ZzxiangActivity;
import com.example.my.car.adapter.Bookadapter1;
import com.example.my.car.adapter.ImageFlipAdapter;
import com.example.my.car.bean.GzBean;
import com.example.my.car.bean.PhotoBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The magazine, from MainActivity's 杂志 tab, against the server stand-in's data
 * (stubs/server/carhome-data.json). Each test that needs a user binds a new one, so the unlocks
 * of one test are not seen by another.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagazineTest {

    /**
     * Base of the app API that login posts to; the advert test expects a different host in its
     * link.
     */
    private static final String API = "http://www.car-server.example:8080/CarHome/public/index.php/app/";

    @Before
    public void setUp() {
        Driver.startServer();
        Driver.freshPicasso();
    }

    /**
     * Issue ids follow the list's order: first 2018 cover is issue 4, second is 3, first 2017
     * cover is 2, second is 1.
     */
    @Test
    public void listShowsYearsIssuesAndLocksAndOpensTheIssueWithItsTabs() throws Exception {
        MainActivity main = Driver.start(MainActivity.class, new Intent());
        main.findViewById(R.id.main_tab_book).performClick();
        // Waits for both year rows; getChildAt only reaches rows already laid out, so reading
        // before the wait could see none.
        RecyclerView years = list(main, R.id.book_fragment_recycler, 2);
        Driver.screenshot(main, "magazine-list");
        assertEquals("2018", text(years.getChildAt(0), R.id.wen));
        assertEquals("2017", text(years.getChildAt(1), R.id.wen));
        RecyclerView y2018 = years.getChildAt(0).findViewById(R.id.book_recyclerview);
        RecyclerView y2017 = years.getChildAt(1).findViewById(R.id.book_recyclerview);
        // The dates carry two leading spaces as bound, and the match is exact.
        assertEquals("  2018-02", text(y2018.getChildAt(0), R.id.sj));
        assertEquals("  2017-11", text(y2017.getChildAt(1), R.id.sj));
        // issues 4 and 1 are open, 3 and 2 locked
        assertEquals(View.GONE, y2018.getChildAt(0).findViewById(R.id.lockIv).getVisibility());
        assertEquals(View.VISIBLE, y2018.getChildAt(1).findViewById(R.id.lockIv).getVisibility());
        assertEquals(View.VISIBLE, y2017.getChildAt(0).findViewById(R.id.lockIv).getVisibility());
        assertEquals(View.GONE, y2017.getChildAt(1).findViewById(R.id.lockIv).getVisibility());

        // The cover view R.id.zan is what opens an issue, and id_news carries its id, 4 for the
        // first 2018 cover.
        y2018.getChildAt(0).findViewById(R.id.zan).performClick();
        Intent open = started();
        assertEquals(4, open.getIntExtra("id_news", 0));
        ZzxiangActivity issue = (ZzxiangActivity) Driver.follow(open);
        assertEquals("2018年02期", text(issue.getWindow().getDecorView(), R.id.text_zzz));
        TabLayout tabs = issue.findViewById(R.id.tab_layout1);
        assertEquals("内容简介", tabs.getTabAt(0).getText());
        assertEquals("评论", tabs.getTabAt(1).getText());
        // Three page rows are needed; the first has one article, so its second text view is
        // hidden, while the second row shows its second article there.
        RecyclerView pages = list(issue, R.id.mine_recycler, 3);
        assertEquals("· 卷首语：驶向春天", text(pages.getChildAt(0), R.id.text_book));
        assertEquals(View.GONE, pages.getChildAt(0).findViewById(R.id.text_book1).getVisibility());
        assertEquals("· 对话设计师", text(pages.getChildAt(1), R.id.text_book1));
        Driver.screenshot(issue, "magazine-issue");

        // The comment bar is hidden on the first tab and shown only after switching to the
        // comments tab.
        assertEquals(View.GONE, issue.findViewById(R.id.ping).getVisibility());
        tab(issue, 1);
        assertEquals(View.VISIBLE, issue.findViewById(R.id.ping).getVisibility());
        RecyclerView comments = list(issue, R.id.new_recycler, 2);
        List<String> contents = texts(comments, R.id.item3_text3);
        // Found by content, not position, since comments posted to this same issue by other tests
        // come first in the list.
        int at = contents.indexOf("封面故事写得很好！");
        // The list is the failure message, so a miss shows what was there.
        assertTrue(contents.toString(), at >= 0);
        assertEquals("车友小王", text(comments.getChildAt(at), R.id.item3_text));
        assertEquals("2018-02-10 09:30:00", text(comments.getChildAt(at), R.id.item3_text2));
        Driver.screenshot(issue, "magazine-comments");
    }

    @Test
    public void commentIsCheckedThenPostedUnderTheUserAndTheListRefreshed() throws Exception {
        // The user's name ends the comment so that row 0 can be matched to this run alone.
        final String name = login();
        ZzxiangActivity issue = openIssue(0, 0);
        tab(issue, 1);
        // Waiting for the first load here means the later wait sees the refreshed list, not the
        // initial one.
        final RecyclerView comments = list(issue, R.id.new_recycler, 1);
        issue.findViewById(R.id.pinglun).performClick();
        // With an empty box, a logged-in user gets only the toast, no request.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        final String text = "川藏线值得一去 " + name;
        EditText box = issue.findViewById(R.id.edit_news);
        box.setText(text);
        issue.findViewById(R.id.pinglun).performClick();
        // Row 0 because the refreshed list puts the newest comment first.
        Driver.waitFor(() -> text.equals(text(comments.getChildAt(0), R.id.item3_text3)));
        assertEquals(name, text(comments.getChildAt(0), R.id.item3_text));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The box is cleared only on success; the refused comment test checks it is kept.
        assertEquals("", box.getText().toString());
        Driver.screenshot(issue, "magazine-commented");
    }

    @Test
    public void notLoggedIn_commentAndReadingLeadToLoginThenWorkOnceLoggedIn() throws Exception {
        // Robolectric gives each test a fresh application, so no login preferences exist here.
        ZzxiangActivity issue = openIssue(0, 0);
        RecyclerView pages = list(issue, R.id.mine_recycler, 3);
        tab(issue, 1);
        ((EditText) issue.findViewById(R.id.edit_news)).setText("好文章");
        issue.findViewById(R.id.pinglun).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        issue.findViewById(R.id.btn_z).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        pages.getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // Login only writes preferences, yet the same open issue then lets the read button
        // through, so login is read at click time.
        login();
        issue.findViewById(R.id.btn_z).performClick();
        assertEquals(PhotoActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void refusedCommentIsReportedAndKept() throws Exception {
        // logged in once, but the session's token is gone
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("islogin", true).commit();
        ZzxiangActivity issue = openIssue(0, 0);
        tab(issue, 1);
        EditText box = issue.findViewById(R.id.edit_news);
        box.setText("好文章");
        issue.findViewById(R.id.pinglun).performClick();
        // The failure toast comes after the network answer, hence the wait.
        Driver.waitFor(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("好文章", box.getText().toString());
    }

    @Test
    public void unlockedIssueIsReadFromItsStartOrAtTheChosenPage() throws Exception {
        login();
        ZzxiangActivity issue = openIssue(0, 0);
        RecyclerView pages = list(issue, R.id.mine_recycler, 3);
        // Both the pages and the comments are awaited before the read button is used.
        list(issue, R.id.new_recycler, 1);
        issue.findViewById(R.id.btn_z).performClick();
        Intent read = started();
        // The read button passes the issue id as an int extra "book"; a page row instead passes
        // its page number as a String.
        assertEquals(4, read.getIntExtra("book", 0));
        PhotoActivity photo = (PhotoActivity) Driver.follow(read);
        assertEquals("卷首语：驶向春天", text(page(photo), R.id.text_tv));

        // Row index 2 is page "3".
        pages.getChildAt(2).performClick();
        Intent at = started();
        assertEquals("3", at.getStringExtra("page"));
        photo = (PhotoActivity) Driver.follow(at);
        View shown = page(photo);
        assertEquals("自驾游：川藏线", text(shown, R.id.text_tv));
        // Page 3 has one article, so the second article's list is hidden.
        assertEquals(View.GONE, shown.findViewById(R.id.recycler_zhaz).getVisibility());
        Driver.screenshot(photo, "magazine-page3");
    }

    @Test
    public void coversOpenTheirArticlesWhichShare() throws Exception {
        login();
        // The second 2017 cover is issue 1, open without any unlock.
        ZzxiangActivity issue = openIssue(1, 1);
        list(issue, R.id.new_recycler, 1);
        issue.findViewById(R.id.btn_z).performClick();
        PhotoActivity photo = (PhotoActivity) Driver.follow(started());
        View shown = page(photo);
        // Cover titles are shown with three leading spaces.
        assertEquals("   创刊号：我们的汽车生活", text(shown, R.id.text_tv));
        assertEquals("   老爷车收藏", text(shown, R.id.text1_tv));
        Driver.screenshot(photo, "magazine-covers");

        shown.findViewById(R.id.tv_number).performClick();
        ZaziActivity article = (ZaziActivity) Driver.follow(started());
        // Article 11 loads its content page; its share link uses the share endpoint for the same
        // id.
        assertTrue(loaded(article, R.id.zazi_webview).endsWith("/Magazine/getMagazineList/id/11"));
        article.findViewById(R.id.image1_zazhi).performClick();
        // Item 1 of the share list is WechatMoments, item 2 QZone, as OnekeyShare orders them.
        HashMap<String, Object> share = share(1);
        assertEquals(WechatMoments.NAME, share.get("platform"));
        assertTrue(share.get("url").toString().endsWith("/Magazine/getShareMagazineList/id/11"));

        shown.findViewById(R.id.tv_number1).performClick();
        Zazi1Activity second = (Zazi1Activity) Driver.follow(started());
        assertTrue(loaded(second, R.id.zazi1_webview).endsWith("/Magazine/getMagazineList/id/12"));
        second.findViewById(R.id.image3_zazhi).performClick();
        assertTrue(share(2).get("url").toString().endsWith("/Magazine/getShareMagazineList/id/12"));
    }

    @Test
    public void lockedIssueIsUnlockedByAMomentsShare() throws Exception {
        login();
        // The second 2018 cover is issue 3, locked for a new user.
        ZzxiangActivity issue = openIssue(0, 1);
        RecyclerView pages = list(issue, R.id.mine_recycler, 2);
        list(issue, R.id.new_recycler, 1);
        issue.findViewById(R.id.btn_z).performClick();
        Intent locked = started();
        assertEquals(ZazhiActivity.class.getName(), locked.getComponent().getClassName());
        // A locked issue sends both the read button and page rows to ZazhiActivity, with the issue
        // id as "book".
        assertEquals(3, locked.getIntExtra("book", 0));
        pages.getChildAt(0).performClick();
        assertEquals(ZazhiActivity.class.getName(), started().getComponent().getClassName());

        ZazhiActivity unlock = (ZazhiActivity) Driver.follow(locked);
        unlock.findViewById(R.id.ima1_zhazhi).performClick();
        // This sheet is the app's own dialog, not OnekeyShare's list, so share() does not apply
        // and the newest recorded share is read with last().
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.weixinFriTv).performClick();
        Driver.waitFor(() -> "解锁成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(WechatMoments.NAME, last().get("platform"));

        // The same page row now opens the reader, so the lock is checked again at click time.
        pages.getChildAt(0).performClick();
        assertEquals(PhotoActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void qqZoneShareUnlocksOnlyThatIssueForThatUser() throws Exception {
        login();
        // ZazhiActivity started directly takes the issue id under "book1"; 2 is the first 2017
        // cover.
        ZazhiActivity unlock = Driver.start(ZazhiActivity.class, new Intent().putExtra("book1", 2));
        unlock.findViewById(R.id.ima1_zhazhi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.qqZoneTv).performClick();
        Driver.waitFor(() -> "解锁成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(QZone.NAME, last().get("platform"));

        MainActivity main = Driver.start(MainActivity.class, new Intent());
        main.findViewById(R.id.main_tab_book).performClick();
        RecyclerView years = list(main, R.id.book_fragment_recycler, 2);
        RecyclerView y2018 = years.getChildAt(0).findViewById(R.id.book_recyclerview);
        RecyclerView y2017 = years.getChildAt(1).findViewById(R.id.book_recyclerview);
        // Issue 3 stays locked and issue 2 is open, so the share unlocked only the issue it was
        // made for; the user is new, so unlocks from other tests don't show.
        assertEquals(View.VISIBLE, y2018.getChildAt(1).findViewById(R.id.lockIv).getVisibility());
        assertEquals(View.GONE, y2017.getChildAt(0).findViewById(R.id.lockIv).getVisibility());
    }

    @Test
    public void pageAdvertLeadsToTheAdvertPageWhichShares() throws Exception {
        login();
        ZzxiangActivity issue = openIssue(0, 0);
        list(issue, R.id.new_recycler, 1);
        // Row 1 is page 2, whose page shows an advert dialog on its own.
        list(issue, R.id.mine_recycler, 3).getChildAt(1).performClick();
        PhotoActivity photo = (PhotoActivity) Driver.follow(started());
        assertEquals("   封面故事：电动时代", text(page(photo), R.id.text_tv));
        Dialog advert = ShadowDialog.getLatestDialog();
        assertTrue(advert.isShowing());
        assertEquals("画报读者专享试驾", text(advert.getWindow().getDecorView(), R.id.photo_advert_title));

        advert.findViewById(R.id.photo_advert_image).performClick();
        Intent open = started();
        // The advert link sits on its own host, unlike API, and is passed on and loaded as given.
        String link = "http://www.ad-server.example:8080/CarHome/public/index.php/app/AdvertDetail/getAdevertDetail/id/6";
        assertEquals("/CarHome/public/uploads/magazine/ad4.png", open.getStringExtra("image"));
        assertEquals(link, open.getStringExtra("url"));
        ZazhiguangActivity page = (ZazhiguangActivity) Driver.follow(open);
        assertEquals("画报读者专享试驾", text(page.getWindow().getDecorView(), R.id.text__g));
        Driver.screenshot(page, "magazine-advert-page");

        page.findViewById(R.id.image_g).performClick();
        GZActivity detail = (GZActivity) Driver.follow(started());
        assertEquals(link, loaded(detail, R.id.gz_webview));
        detail.findViewById(R.id.gz_fenxiang).performClick();
        // Item 2 of the share list is QZone.
        HashMap<String, Object> share = share(2);
        assertEquals(QZone.NAME, share.get("platform"));
        assertTrue(share.get("url").toString().endsWith("/AdvertDetail/getAdevertDetail/id/6"));
    }

    /**
     * No server here: the adapters get pages built by the helpers below and are bound directly.
     */
    @Test
    public void pageListsBindAPageOfOneArticleAndShowTheSecondCoverOnAReusedView() {
        Context app = RuntimeEnvironment.getApplication();
        ViewGroup parent = new LinearLayout(app);
        // Pages 1 and 3 have one article, pages 2 and 4 two.
        List<PhotoBean.DataBean> pages = Arrays.asList(page(1, 1, 0), page(2, 2, 2), page(3, 2, 0), page(4, 1, 2));
        RecyclerView.Adapter titles = new Bookadapter1(app, pages);
        RecyclerView.ViewHolder row = titles.createViewHolder(parent, 0);
        titles.bindViewHolder(row, 1);
        // The holder that showed page 2's second article is rebound to page 3, which has none, so
        // that view must be hidden again.
        titles.bindViewHolder(row, 2);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.text_book21).getVisibility());

        ImageFlipAdapter flip = new ImageFlipAdapter(app);
        flip.setData(pages, new ArrayList<GzBean.DataBean>());
        View view = flip.getView(0, null, parent);
        assertEquals(View.GONE, view.findViewById(R.id.recycler_zhaz).getVisibility());
        // getView reuses the view it is given, so the visibility set for page 1 must be undone for
        // page 2.
        assertEquals(view, flip.getView(1, view, parent));
        assertEquals(View.VISIBLE, view.findViewById(R.id.recycler_zhaz).getVisibility());
        // Page 2's second article title "2.2" shows with three leading spaces, while page 3's
        // first, "3.1", shows without.
        assertEquals("   2.2", text(view, R.id.text1_tv));
        view = flip.getView(2, null, parent);
        assertEquals("3.1", text(view, R.id.text_tv));
        assertEquals(View.GONE, view.findViewById(R.id.recycler_zhaz).getVisibility());
        assertEquals(View.VISIBLE, flip.getView(3, null, parent).findViewById(R.id.recycler_zhaz).getVisibility());
    }

    /** A page of the reader: its first article of that type and, unless type2 is 0, a second one. */
    private static PhotoBean.DataBean page(int number, int type1, int type2) {
        PhotoBean.DataBean page = new PhotoBean.DataBean();
        page.setPage(number);
        // Titles are "page.slot", so page(2, 2, 2) gives "2.1" and "2.2".
        page.setArticle1(article(number + ".1", type1));
        page.setArticle2(type2 == 0 ? null : article(number + ".2", type2));
        return page;
    }

    private static PhotoBean.DataBean.ArticleBean article(String title, int type) {
        PhotoBean.DataBean.ArticleBean article = new PhotoBean.DataBean.ArticleBean();
        article.setMagazine_title(title);
        article.setArticle_type(type);
        // The image path comes from the title, e.g. ".../magazine/2.2.png".
        article.setContent_img("/CarHome/public/uploads/magazine/" + title + ".png");
        return article;
    }

    /** A new user bound through user/otherPhoneLogin, saved where BindingPhoneNumberActivity saves it. */
    private static String login() throws Exception {
        // A random id makes each call a new user, so unlocks and comments of one test are not seen
        // by another.
        String id = UUID.randomUUID().toString();
        // Eight digits from the id's hash, zero-padded after 139; hash 123 gives "13900000123".
        String phone = String.format("139%08d", Math.abs(id.hashCode()) % 100000000);
        // substring(7) of the 11-digit phone keeps its last four digits, e.g. "读者0123".
        String name = "读者" + phone.substring(7);
        FormBody form = new FormBody.Builder().add("phone_num", phone).add("type", "1").add("register_id", id)
                .add("is_cover", "0").add("name", name).add("sex", "男").add("imgStr", "").build();
        // Synchronous call on the test thread; the answer must carry data.token, else the JSON
        // lookup throws and the test fails.
        String body = new OkHttpClient().newCall(new Request.Builder().url(API + "user/otherPhoneLogin").post(form).build())
                .execute().body().string();
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes at once, so activities started next read islogin, yhm and the token.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("islogin", true).putString("yhm", name).commit();
        app.getSharedPreferences("tokenDate", Context.MODE_PRIVATE).edit()
                .putString("token", new JSONObject(body).getJSONObject("data").getString("token")).commit();
        return name;
    }

    /** Opens the issue at that place of the 杂志 tab's list (year row, issue in the row) by its cover. */
    private static ZzxiangActivity openIssue(int year, int issue) throws Exception {
        // A new MainActivity each call; openIssue(0, 1) opens the second 2018 cover, issue 3.
        MainActivity main = Driver.start(MainActivity.class, new Intent());
        main.findViewById(R.id.main_tab_book).performClick();
        RecyclerView issues = list(main, R.id.book_fragment_recycler, 2).getChildAt(year).findViewById(R.id.book_recyclerview);
        issues.getChildAt(issue).findViewById(R.id.zan).performClick();
        return (ZzxiangActivity) Driver.follow(started());
    }

    /** The list once the server's answer has been laid out in at least that many rows. */
    private static RecyclerView list(final android.app.Activity activity, final int id, final int rows) {
        // Each try runs Driver.pass(100), then looks the list up again, since it may not exist yet
        // while the screen is being built.
        Driver.waitFor(() -> {
            Driver.pass(100);
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getChildCount() >= rows;
        });
        // Looked up again after the wait rather than kept from the last try.
        return activity.findViewById(id);
    }

    private static void tab(ZzxiangActivity issue, int index) {
        Driver.tapTab(issue.findViewById(R.id.tab_layout1), index);
        // Gives the tab's content time to show before its views are read.
        Driver.pass(500);
    }

    /** The page that the reader shows, once the pages have arrived. */
    private static View page(PhotoActivity photo) {
        final AdapterViewFlipper flipper = photo.findViewById(R.id.photo_flipper);
        Driver.waitFor(() -> flipper.getCurrentView() != null);
        // Once the flipper has a current view, a further pass lets its content be bound before it
        // is read.
        Driver.pass(200);
        return flipper.getCurrentView();
    }

    /** The activity that the app started (from the main thread or from a network thread). */
    private static Intent started() {
        // A one-slot array, because the lambda can only capture effectively final locals; the
        // first non-null intent is kept.
        final Intent[] next = new Intent[1];
        Driver.waitFor(() -> (next[0] = Driver.nextIntent()) != null);
        return next[0];
    }

    /** Picks that platform in the one-key share sheet just shown; the share it made. */
    private static HashMap<String, Object> share(int item) {
        // getShares returns a copy, so the size is taken before and after the click; the exact
        // increase of one proves this click made the share.
        int before = ShareSDK.getShares().size();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        assertEquals(before + 1, ShareSDK.getShares().size());
        return last();
    }

    private static HashMap<String, Object> last() {
        List<HashMap<String, Object>> shares = ShareSDK.getShares();
        // Throws if no share has been recorded yet.
        return shares.get(shares.size() - 1);
    }

    private static String loaded(android.app.Activity activity, int id) {
        // The last URL the WebView was told to load, from Robolectric's shadow.
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
    }

    private static String text(View root, int id) {
        // A null root gives null, so a missing row fails the assertion; a missing child view still
        // throws.
        return root == null ? null : ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> all = new ArrayList<>();
        // Only rows already laid out are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            all.add(text(list.getChildAt(i), id));
        }
        return all;
    }
}
