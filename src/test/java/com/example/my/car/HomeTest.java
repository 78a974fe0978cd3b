/*
 * Robolectric tests that drive the app from StartPageActivity through the guide pager, the welcome
 * advert countdown, MainActivity's home tabs, news and advert rows, and search. HTTP is answered
 * by CarHomeServer, or by a local HttpServer that serve() starts in its place. Each test launches
 * screens through Driver, follows every Intent a screen starts, and asserts on views, toasts,
 * dialogs and WebView URLs. The replacement server `fake` and the `hold` gate are static state
 * shared by all tests, and stopFake resets both after every test. Helpers read list rows as the
 * concatenated text of their visible views, and move the SpringView and pagers with slow synthetic
 * drags.
 */
package com.example.my.car;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.example.my.car.activity.BootPageActivity;
import com.example.my.car.activity.Gg1Activity;
import com.example.my.car.activity.HomeViedoActivity;
import com.example.my.car.activity.MainActivity;
import com.example.my.car.activity.NewsxiangActivity;
import com.example.my.car.activity.SouActivity;
import com.example.my.car.activity.StartPageActivity;
import com.example.my.car.activity.WelcomeActivity;
import com.example.my.car.adapter.Canadapter;
import com.example.my.car.adapter.LieAdapter;
import com.example.my.car.adapter.MutiAdapter;
import com.example.my.car.adapter.SerchAdaper;
import com.example.my.car.bean.HomeAdvertisementBean;
import com.example.my.car.bean.LieBean;
import com.example.my.car.bean.ScangBean;
import com.example.my.car.fragment.BookFragment;
import com.example.my.car.fragment.HomeEvaluationFragment;
import com.example.my.car.fragment.HomeFragment;
import com.example.my.car.fragment.HomeRecommendFragment;
import com.example.my.car.fragment.HomeShoppingFragment;
import com.example.my.car.fragment.MyFragment;
import com.example.my.car.util.SharePreUtil;
import com.example.stub.CarHomeServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start through the home screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /**
     * Prefix of the URL loaded when an advert page opens by its link; the advert id is appended,
     * as in LINK + 1. It differs from BY_ID only in the case of one path segment, so assertAdvert
     * can tell which way a page was opened.
     */
    private static final String LINK = "http://www.ad-server.example:8080/CarHome/public/index.php/app/AdvertDetail/getAdevertDetail/id/";
    /**
     * Prefix of the URL loaded when an advert page opens by its advertId extra, as with the list
     * row whose Intent carries advertId 12 and loads BY_ID + 12.
     */
    private static final String BY_ID = "http://www.ad-server.example:8080/carHome/public/index.php/app/AdvertDetail/getAdevertDetail/id/";

    /**
     * Runs before every test, so each test begins with Driver.startServer and Driver.freshPicasso
     * called. Tests that need other answers take over afterwards with serve().
     */
    @Before
    public void setUp() {
        Driver.startServer();
        Driver.freshPicasso();
    }

    // ---- start ----

    @Test
    public void firstStartGoesThroughTheGuideToMainAndLaterStartsToTheWelcome() throws Exception {
        // No "firststart" value has been written yet, so after the splash delay StartPageActivity
        // must start BootPageActivity rather than the welcome screen.
        Driver.start(StartPageActivity.class, null);
        Driver.pass(1100);
        // follow fails unless the next started Intent names this class; it then launches that
        // Intent.
        Activity guide = follow(BootPageActivity.class);
        ViewPager pages = guide.findViewById(R.id.viewpager);
        LinearLayout dots = guide.findViewById(R.id.in_ll);
        // Five guide pages, with one dot view per page.
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals(5, dots.getChildCount());
        Driver.pass(500);
        // Four leftward drags from x=300 to x=20 move the pager from page 0 to page 4, one page at
        // a time; each drag is followed by a pause and a drawn frame before the next one.
        for (int i = 1; i < 5; i++) {
            drag(pages, 300, 200, 20, 200);
            Driver.pass(500);
            Driver.screenshot(guide, "home-guide-" + i); // drawing a frame lets the pager settle
        }
        assertEquals(4, pages.getCurrentItem());
        View light = guide.findViewById(R.id.iv_light_dots);
        // The light dot follows the pager. On the last page its left margin equals the distance
        // between the left edges of the fifth and first dots.
        assertEquals(dots.getChildAt(4).getLeft() - dots.getChildAt(0).getLeft(),
                ((RelativeLayout.LayoutParams) light.getLayoutParams()).leftMargin);
        // The jump label finishes the guide and opens MainActivity with the home tab checked.
        guide.findViewById(R.id.jumpTv).performClick();
        assertTrue(guide.isFinishing());
        MainActivity main = (MainActivity) follow(MainActivity.class);
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_home)).isChecked());

        // Started again with the same app state, StartPageActivity now goes to WelcomeActivity
        // instead of the guide.
        Driver.start(StartPageActivity.class, null);
        Driver.pass(1100);
        follow(WelcomeActivity.class);
    }

    // ---- welcome advert ----

    @Test
    public void welcomeShowsTheAdvertCountsDownAndGoesToMain() throws Exception {
        WelcomeActivity welcome = welcome();
        TextView skip = welcome.findViewById(R.id.text_welcome);
        Driver.pass(1000);
        // The label drops by one each second: it reads 5 at one second and 2 at four seconds, and
        // nothing has been started yet.
        assertEquals("5 跳过", skip.getText().toString());
        Driver.pass(3000);
        assertEquals("2 跳过", skip.getText().toString());
        assertNull(Driver.nextIntent());
        // About 3.1 s more, a little over seven seconds in all, takes the count past zero and
        // starts MainActivity.
        Driver.pass(3100);
        follow(MainActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void welcomeSkipGoesToMainAtOnceAndStopsTheCount() throws Exception {
        WelcomeActivity welcome = welcome();
        welcome.findViewById(R.id.text_welcome).performClick();
        follow(MainActivity.class);
        assertTrue(welcome.isFinishing());
        // Seven more seconds is longer than the whole countdown, so any second start of
        // MainActivity would have been captured here.
        Driver.pass(7000);
        assertNull(Driver.nextIntent());
    }

    @Test
    public void welcomeAdvertTapOpensItsLinkAndComingBackGoesToMain() throws Exception {
        WelcomeActivity welcome = welcome();
        // Tapping the advert image opens Gg1Activity for the first advert, which loads by its
        // link.
        welcome.findViewById(R.id.image_welcome).performClick();
        Intent open = Driver.nextIntent();
        Gg1Activity advert = (Gg1Activity) Driver.follow(open);
        assertAdvert(advert, "春季购车节", LINK + 1);
        // While the advert page is open the countdown starts nothing, even after seven seconds.
        Driver.pass(7000);
        assertNull(Driver.nextIntent());
        advert.findViewById(R.id.gg_back).performClick();
        assertTrue(advert.isFinishing());
        // Delivers the advert page's cancelled result back to the welcome screen, and only then is
        // MainActivity started.
        shadowOf(welcome).receiveResult(open, Activity.RESULT_CANCELED, null);
        follow(MainActivity.class);
    }

    @Test
    public void welcomeShowsTheNextAdvertOnTheNextStartAndOpensItById() throws Exception {
        // The first start shows advert 1 and is skipped. The MainActivity Intent is drained so
        // that the second start's Intents are read fresh.
        welcome().findViewById(R.id.text_welcome).performClick();
        Driver.nextIntent();
        WelcomeActivity second = welcome();
        second.findViewById(R.id.image_welcome).performClick();
        Intent open = Driver.nextIntent();
        // The second advert has no "guanggaoUrl" extra, so its page loads by id: BY_ID + 2.
        assertNull(open.getStringExtra("guanggaoUrl"));
        assertAdvert((Activity) Driver.follow(open), "北京车展门票免费领", BY_ID + 2);
    }

    @Test
    public void welcomeStartsTheRoundAgainWhenFewerAdvertsAreLeftThanTheCount() throws Exception {
        SharePreUtil sp = new SharePreUtil(RuntimeEnvironment.getApplication());
        // Even with advertCounter at 3, the tap still opens advert 1 by its link, so the rotation
        // starts again from the first advert.
        sp.setValue("advertCounter", 3);
        welcome().findViewById(R.id.image_welcome).performClick();
        assertAdvert((Activity) Driver.follow(Driver.nextIntent()), "春季购车节", LINK + 1);
        sp.setValue("city", "广东省"); // one advert there
        // A counter of 2 over a city list of one advert also wraps, back to advert 1.
        sp.setValue("advertCounter", 2);
        welcome().findViewById(R.id.image_welcome).performClick();
        assertAdvert((Activity) Driver.follow(Driver.nextIntent()), "春季购车节", LINK + 1);
    }

    @Test
    public void startScreensOpenNothingOnceLeftAndTheCountWaitsInTheBackground() throws Exception {
        // StartPageActivity is destroyed before its 1.1 s delay runs out. Afterwards nothing is
        // started, so the pending start goes with the activity.
        Robolectric.buildActivity(StartPageActivity.class).setup().pause().stop().destroy();
        Driver.pass(1100);
        assertNull(Driver.nextIntent());

        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        TextView skip = welcome.get().findViewById(R.id.text_welcome);
        Driver.pass(1000);
        // A pause and resume at one second keeps the count on schedule. At one second the label
        // reads 5, so at 2.5 s it reads 4.
        welcome.pause().resume();
        Driver.pass(1500);
        assertEquals("4 跳过", skip.getText().toString());
        // After destruction, seven seconds pass with no Intent, so the countdown never reaches its
        // start of MainActivity.
        welcome.pause().stop().destroy();
        Driver.pass(7000);
        assertNull(Driver.nextIntent());
    }

    // ---- home ----

    @Test
    public void homeHasItsTabsSearchAndAPopUpAdvertThatCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the phone-state permission and sets a random device id. The pop-up advert appears
        // only with them, as the next test shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(UUID.randomUUID().toString());
        MainActivity main = Driver.start(MainActivity.class, null);
        Driver.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog pop = ShadowDialog.getLatestDialog();
        ImageView picture = pop.findViewById(R.id.advertIv);
        // The click is made only once the advert picture has loaded into the dialog.
        Driver.waitFor(() -> picture.getDrawable() != null);
        picture.performClick();
        // Advert 18 in the pop-up opens by id.
        assertAdvert((Activity) Driver.follow(Driver.nextIntent()), "新用户注册送保养券", BY_ID + 18);
        pop.findViewById(R.id.closeIv).performClick();
        assertFalse(pop.isShowing());

        TabLayout tabs = main.findViewById(R.id.tab_layou);
        // The three tab titles, concatenated in order.
        assertEquals("推荐测评导购", "" + tabs.getTabAt(0).getText() + tabs.getTabAt(1).getText() + tabs.getTabAt(2).getText());
        // Tapping the third tab moves the view pager to page index 2.
        Driver.tapTab(tabs, 2);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        main.findViewById(R.id.homeSearchTv).performClick();
        assertEquals(SouActivity.class.getName(), Driver.nextIntent().getComponent().getClassName());

        // Each bottom tab swaps fragments. Every waitFor needs the new fragment visible and the
        // previous one no longer visible.
        main.findViewById(R.id.main_tab_book).performClick();
        Driver.waitFor(() -> shown(main, BookFragment.class) && !shown(main, HomeFragment.class));
        main.findViewById(R.id.main_tab_my).performClick();
        Driver.waitFor(() -> shown(main, MyFragment.class) && !shown(main, BookFragment.class));
        main.findViewById(R.id.main_tab_home).performClick();
        Driver.waitFor(() -> shown(main, HomeFragment.class) && !shown(main, MyFragment.class));
    }

    @Test
    public void noPopUpAdvertWithoutThePhoneStatePermission() throws Exception {
        MainActivity main = Driver.start(MainActivity.class, null);
        // Waiting for the recommend list's 12 rows, plus half a second, gives any pop-up request
        // time to finish; still no dialog appears.
        rows(page(main, HomeRecommendFragment.class), 12);
        Driver.pass(500);
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---- the three tabs ----

    @Test
    public void recommendShowsNewsWithAdvertsAndCarouselAndRefreshesAndLoadsMore() throws Exception {
        MainActivity main = Driver.start(MainActivity.class, null);
        View page = page(main, HomeRecommendFragment.class);
        // Twelve rows of news and adverts. assertRow checks the title prefix, and whether the
        // row's visible text holds the advert mark "广告".
        List<String> rows = rows(page, 12);
        Driver.screenshot(main, "home-recommend");
        assertRow(rows.get(0), "全新一代轩逸上市 售价10.98万起", false);
        assertRow(rows.get(2), "贷款购车 零利率", true);
        assertRow(rows.get(6), "夏季空调免费检测", true);
        assertRow(rows.get(11), "视频：比亚迪唐DM冰雪测试", false);
        // Three carousel adverts. The first shown slide opens advert 4 by id.
        tapCarousel(page, 3, "汽车画报新刊上线", BY_ID + 4);

        // A long upward drag to y=-5000 scrolls the list to its end, so the following pull from
        // 250 up to 100 loads more and the list grows from 12 to 15 rows.
        drag(page.findViewById(R.id.spring_view), 160, 250, 160, -5000);
        rows = pull(page, 250, 100);
        assertEquals(15, rows.size());
        assertRow(rows.get(14), "丰田卡罗拉双擎降价促销", false);
        // A long downward drag returns to the top, and a pull from 200 down to 350 refreshes. The
        // list is back to 12 rows, so a refresh replaces the rows instead of appending to them.
        drag(page.findViewById(R.id.spring_view), 160, 200, 160, 5000);
        assertEquals(12, pull(page, 200, 350).size());
    }

    @Test
    public void evaluationShowsItsNewsAdvertsAndCarouselAndRefreshes() throws Exception {
        MainActivity main = Driver.start(MainActivity.class, null);
        // Tab index 1 shows HomeEvaluationFragment.
        Driver.tapTab(main.findViewById(R.id.tab_layou), 1);
        View page = page(main, HomeEvaluationFragment.class);
        List<String> rows = rows(page, 8);
        Driver.pass(1000);
        Driver.screenshot(main, "home-evaluation");
        assertRow(rows.get(0), "评测：新款思域操控表现", false);
        assertRow(rows.get(1), "轮胎买三送一", true);
        assertRow(rows.get(3), "车险续保送洗车", false);
        assertRow(rows.get(7), "评测：荣威RX5 MAX智能座舱", false);
        // Row 5 is a video row. Its player opens HomeViedoActivity on its own video URL.
        playVideo(page, 5, "新车碰撞测试视频", "http://www.carnews.example:8080/CarHome/public/uploads/video/advert20.mp4");
        tapCarousel(page, 2, "专业评测团招募", LINK + 7);
        // A refresh gives the same eight rows back.
        assertEquals(rows, pull(page, 200, 350));
    }

    @Test
    public void shoppingShowsItsNewsAdvertsAndCarouselAndLoadsMore() throws Exception {
        MainActivity main = Driver.start(MainActivity.class, null);
        // Tab index 2 shows HomeShoppingFragment, whose rows 0 and 2 carry the advert mark.
        Driver.tapTab(main.findViewById(R.id.tab_layou), 2);
        View page = page(main, HomeShoppingFragment.class);
        List<String> rows = rows(page, 7);
        Driver.pass(1000);
        Driver.screenshot(main, "home-shopping");
        assertRow(rows.get(0), "二手车免费估价", true);
        assertRow(rows.get(1), "十万元家用SUV怎么选", false);
        assertRow(rows.get(2), "北京摇号政策解读", true);
        tapCarousel(page, 2, "限时团购 直降两万", BY_ID + 9);
        drag(page.findViewById(R.id.spring_view), 160, 250, 160, -5000);
        // Loading more at the end leaves the same seven rows.
        assertEquals(rows, pull(page, 250, 100));
    }

    @Test
    public void recommendEndsItsPullsWhenTheServerFailsAndShowsTheNewsWithoutAdverts() throws Exception {
        MainActivity main = Driver.start(MainActivity.class, null);
        View page = page(main, HomeRecommendFragment.class);
        rows(page, 12);
        // With the stub server stopped, the refresh pull still ends, and a failure toast is shown.
        CarHomeServer.stop();
        pullEnds(page, 200, 350);
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        // With a null path, every request gets status 500 with an HTML body. The pull must still
        // end.
        serve(null, null, 500, "<html>服务器错误</html>");
        pullEnds(page, 200, 350);
        Driver.pass(500);
        // serve does not stop an earlier fake, so it is stopped here to free its port. The new
        // server answers paths ending in "/news" with NEWS, and drops every other connection.
        fake.stop(0);
        serve("/news", NEWS, 500, null);
        // The recommend list then holds the single news row with no advert mark, so news still
        // show when the advert requests fail.
        assertRow(pull(page, 200, 350).get(0), "一条新闻", false);
    }

    @Test
    public void evaluationEndsItsPullWhenTheServerFailsOrAnswersWithoutData() throws Exception {
        MainActivity main = Driver.start(MainActivity.class, null);
        View page = page(main, HomeEvaluationFragment.class);
        rows(page, 8);
        CarHomeServer.stop();
        pullEnds(page, 200, 350);
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        // A 200 reply whose JSON carries status 500 and null data must also end the pull.
        serve(null, null, 200, "{\"status\":500,\"msg\":\"服务器错误\",\"data\":null}");
        pullEnds(page, 200, 350);
        Driver.pass(500);
    }

    @Test
    public void shoppingEndsItsLoadWhenTheServerFailsOrAnswersAnError() throws Exception {
        MainActivity main = Driver.start(MainActivity.class, null);
        View page = page(main, HomeShoppingFragment.class);
        rows(page, 7);
        // The list is first scrolled to its end, so the upward pulls below load more instead of
        // refreshing.
        drag(page.findViewById(R.id.spring_view), 160, 250, 160, -5000);
        CarHomeServer.stop();
        pullEnds(page, 250, 100);
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        // HTTP 500 with a JSON error body, for the load-more request.
        serve(null, null, 500, "{\"status\":500,\"msg\":\"服务器错误\",\"data\":null}");
        pullEnds(page, 250, 100);
        Driver.pass(500);
    }

    @Test
    public void homeShowsItsPagesAgainWhenItsViewIsMadeAgain() throws Exception {
        MainActivity main = Driver.start(MainActivity.class, null);
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        // Detaching and then attaching the "home" fragment makes its view again. The new view
        // pager must still hold three pages and the recommend list's 12 rows.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        // rows looks up R.id.recycler_view under the pager, so it reads the first list found
        // there.
        rows(main.findViewById(R.id.view_pager), 12);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void noPopUpAdvertOnceHomeIsGone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(UUID.randomUUID().toString());
        // A fresh, incomplete hold makes every request to the fake block until it is completed,
        // the pop-up advert request included.
        hold = new CompletableFuture<>();
        // Only paths ending in "/getProjectileAdvert" get POPUP; every other request is dropped.
        serve("/getProjectileAdvert", POPUP, 500, null);
        MainActivity main = Driver.start(MainActivity.class, null);
        hold.complete(null);
        Thread.sleep(1000); // the advert comes while home is shown and is handled once home is gone
        // Removes the "home" fragment before the main looper handles the advert answer. Half a
        // second later there is still no dialog.
        main.getSupportFragmentManager().beginTransaction().remove(main.getSupportFragmentManager().findFragmentByTag("home")).commitNow();
        Driver.pass(500);
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ---- news rows ----

    @Test
    public void newsRowsShowTheirFourKindsAndOpenTheVideoAndTheNews() throws Exception {
        MainActivity main = Driver.start(MainActivity.class, null);
        View page = page(main, HomeRecommendFragment.class);
        rows(page, 12);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Rows 0, 1 and 3 each hold a view that only their own layout has: a text-only row, a
        // three-image row and a large-image row. With the video row, these are the four kinds.
        assertNotNull(list.getChildAt(0).findViewById(R.id.item3_text));
        assertNotNull(list.getChildAt(1).findViewById(R.id.image_view2_3));
        assertNotNull(list.getChildAt(3).findViewById(R.id.image_view3));
        playVideo(page, 4, "视频：试驾广汽传祺GS4", "http://www.carnews.example:8080/CarHome/public/uploads/video/104.mp4");

        // Tapping the news row opens NewsxiangActivity. It shows the row's title and loads the
        // detail URL ending in the news id 101.
        list.getChildAt(0).performClick();
        NewsxiangActivity news = (NewsxiangActivity) follow(NewsxiangActivity.class);
        assertEquals("全新一代轩逸上市 售价10.98万起", ((TextView) news.findViewById(R.id.gg_title)).getText().toString());
        assertEquals("http://www.carnews.example:8080/CarHome/public/index.php/app/home/newsDetail/id/101",
                shadowOf((WebView) news.findViewById(R.id.gg_webview)).getLastLoadedUrl());
    }

    @Test
    public void advertRowsOpenTheAdvertByItsLinkOrElseByItsId() throws Exception {
        MainActivity main = Driver.start(MainActivity.class, null);
        View page = page(main, HomeRecommendFragment.class);
        rows(page, 12);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Row 2 opens Gg1Activity on its link, LINK + 11.
        list.getChildAt(2).performClick();
        assertAdvert(follow(Gg1Activity.class), "贷款购车 零利率", LINK + 11);
        list.getChildAt(6).performClick();
        // Row 6 instead carries advertId 12 and loads BY_ID + 12.
        Intent open = Driver.nextIntent();
        assertEquals(12, open.getIntExtra("advertId", 0));
        assertAdvert((Activity) Driver.follow(open), "夏季空调免费检测", BY_ID + 12);
    }

    @Test
    public void newsListsBindAnyNewsTypeAndTheThreeImageRowsShowTheirOwnImages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The adapters are bound directly, with a plain LinearLayout as parent, and no list is
        // involved.
        ViewGroup parent = new LinearLayout(app);
        String img = "<img src=\"http://images.example:8080/CarHome/public/uploads/news/";
        // News type 5, with only an image path set, must bind without Canadapter throwing.
        ScangBean.DataBean.ListArrayBean odd = new ScangBean.DataBean.ListArrayBean();
        odd.setNews_type(5);
        odd.setImg_array("/CarHome/public/uploads/news/101.png");
        ScangBean.DataBean.ListArrayBean three = new ScangBean.DataBean.ListArrayBean();
        three.setNews_type(2);
        // Type 2 content holding two img tags. The row's second and third image views must each
        // load a picture from these tags.
        three.setNews_content(img + "102-1.png\"/>" + img + "102-2.png\"/>");
        Canadapter latest = new Canadapter(app, Arrays.asList(odd, three));
        latest.bindViewHolder(latest.createViewHolder(parent, latest.getItemViewType(0)), 0);
        RecyclerView.ViewHolder row = latest.createViewHolder(parent, latest.getItemViewType(1));
        // Measuring and laying out the row at 480 px wide gives its ImageViews a size before they
        // are bound.
        row.itemView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.itemView.layout(0, 0, 480, row.itemView.getMeasuredHeight());
        latest.bindViewHolder(row, 1);
        ImageView second = row.itemView.findViewById(R.id.image_view2_2);
        ImageView third = row.itemView.findViewById(R.id.image_view2_3);
        Driver.waitFor(() -> second.getDrawable() != null && third.getDrawable() != null);

        SouActivity search = Driver.start(SouActivity.class, null);
        // SerchAdaper must bind news type 7 with empty content.
        SerchAdaper found = new SerchAdaper(search, Arrays.asList(news(7, "")));
        found.bindViewHolder(found.createViewHolder(parent, found.getItemViewType(0)), 0);

        // One holder is bound first to a three-image row, then to a row with one image. Its second
        // and third image views must end up with no drawable, so the earlier row's pictures are
        // not left showing.
        LieAdapter lie = new LieAdapter(app, Arrays.asList(news(2, img + "1.png\"/>" + img + "2.png\"/>" + img + "3.png\"/>"),
                news(2, img + "4.png\"/>")), null);
        RecyclerView.ViewHolder reused = lie.createViewHolder(parent, lie.getItemViewType(0));
        lie.bindViewHolder(reused, 0);
        lie.bindViewHolder(reused, 1);
        assertNull(((ImageView) reused.itemView.findViewById(R.id.image_view2_2)).getDrawable());
        assertNull(((ImageView) reused.itemView.findViewById(R.id.image_view2_3)).getDrawable());
    }

    @Test
    public void listAdvertsFramedPastTheEndOrAtZeroGoLastOrFirst() {
        // Two news items, with adverts at framenum 9 and at framenum left at zero. setData inserts
        // the adverts into this list: 9 is past the end, so "far" becomes item 3, and zero puts
        // "zero" at item 0.
        List<LieBean.DataBean.NewsArrayBean> list = new ArrayList<>(Arrays.asList(news(1, ""), news(1, "")));
        HomeAdvertisementBean.DataBean.CycleArrayBean far = new HomeAdvertisementBean.DataBean.CycleArrayBean();
        far.setFramenum(9);
        far.setTitle("far");
        HomeAdvertisementBean.DataBean.CycleArrayBean zero = new HomeAdvertisementBean.DataBean.CycleArrayBean();
        zero.setTitle("zero");
        new MutiAdapter(RuntimeEnvironment.getApplication()).setData(list, Arrays.asList(far, zero));
        assertEquals("zero", list.get(0).getNews_title());
        assertEquals("far", list.get(3).getNews_title());
    }

    // ---- search ----

    @Test
    public void searchShowsTheNewsHoldingTheTextAndCancelCloses() throws Exception {
        MainActivity main = Driver.start(MainActivity.class, null);
        main.findViewById(R.id.homeSearchTv).performClick();
        SouActivity search = (SouActivity) follow(SouActivity.class);
        ((SearchView) search.findViewById(R.id.searchEdit)).setQuery("评测", true);
        RecyclerView list = search.findViewById(R.id.recyclerviewid);
        Driver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0);
        Driver.pass(200);
        Driver.screenshot(search, "home-search");
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(text(list.getChildAt(i)).contains("评测"));
        }
        // The cancel label finishes the search screen.
        search.findViewById(R.id.text_Sou).performClick();
        assertTrue(search.isFinishing());
    }

    // ---- helpers ----

    private static final String NEWS = "{\"status\":200,\"msg\":\"获取成功\",\"data\":{\"total\":1,\"news_array\":[{\"news_id\":1,\"news_type\":1,\"news_title\":\"一条新闻\"}]}}";
    /**
     * A reply with status 200, isData 1 and empty advert fields, used only by the test that delays
     * answers with hold.
     */
    private static final String POPUP = "{\"status\":200,\"msg\":\"有弹窗广告\",\"data\":{\"isData\":1,\"advertArr\":{\"img_url\":\"\",\"title\":\"\",\"link_url\":\"\","
            + "\"advertisement_type\":0,\"is_call\":0,\"call_code\":\"\",\"call_android_code\":\"\",\"advertisement_id\":1,\"advert_content\":\"\"}}}";
    /**
     * The replacement server, or null. serve starts it, and stopFake or a test stops it.
     */
    private static HttpServer fake;
    /** The fake server answers once this is complete. */
    private static CompletableFuture<Void> hold = CompletableFuture.completedFuture(null);

    /** Stops the server stand-in and answers in its place: a path ending so with reply, the rest with status and body (none: the connection is dropped). */
    private static void serve(final String path, final String reply, final int status, final String body) throws Exception {
        // From here on, the fake answers in CarHomeServer's place for the rest of the test.
        CarHomeServer.stop();
        fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        fake.createContext("/", ex -> {
            // Runs on the server's own thread. Each exchange waits here until hold completes,
            // while the app keeps running.
            hold.join();
            // With path "/news", a request for a path ending in "/news" gets reply with status
            // 200. Any other request gets status and body.
            boolean asked = path != null && ex.getRequestURI().getPath().endsWith(path);
            String answer = asked ? reply : body;
            // A null answer sends no headers at all, and the exchange is only closed.
            if (answer != null) {
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                // The length is counted in UTF-8 bytes, not characters, since each Chinese
                // character here takes three bytes.
                ex.sendResponseHeaders(asked ? 200 : status, bytes.length);
                ex.getResponseBody().write(bytes);
            }
            ex.close();
        });
        fake.start();
    }

    @After
    public void stopFake() {
        // Completes hold first, so any handler still blocked in join can return. The fake is then
        // stopped at once and cleared for the next test.
        hold.complete(null);
        if (fake != null) {
            fake.stop(0);
            fake = null;
        }
    }

    /** A later start: StartPageActivity goes on to the welcome screen, which shows its advert. */
    private static WelcomeActivity welcome() throws Exception {
        // Writing "firststart" makes StartPageActivity take the later-start path to the welcome
        // screen instead of the guide.
        new SharePreUtil(RuntimeEnvironment.getApplication()).setValue("firststart", "firstStart");
        Driver.start(StartPageActivity.class, null);
        Driver.pass(1100);
        WelcomeActivity welcome = (WelcomeActivity) follow(WelcomeActivity.class);
        ImageView image = welcome.findViewById(R.id.image_welcome);
        // Returns only once the advert image has loaded, so taps and count checks begin on a shown
        // advert.
        Driver.waitFor(() -> image.getDrawable() != null);
        return welcome;
    }

    /**
     * Builds a news bean with only its type and content set; every other field keeps its default.
     */
    private static LieBean.DataBean.NewsArrayBean news(int type, String content) {
        LieBean.DataBean.NewsArrayBean news = new LieBean.DataBean.NewsArrayBean();
        news.setNews_type(type);
        news.setNews_content(content);
        return news;
    }

    /**
     * If nothing was started, fails with a message naming the screen that was expected.
     */
    private static Activity follow(Class<?> expected) throws Exception {
        Intent intent = Driver.nextIntent();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Driver.follow(intent);
    }

    /**
     * Checks the page's title view, and the last URL its WebView loaded.
     */
    private static void assertAdvert(Activity advert, String title, String url) {
        assertEquals(title, ((TextView) advert.findViewById(R.id.gg_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) advert.findViewById(R.id.gg_webview)).getLastLoadedUrl());
    }

    private static void assertRow(String row, String title, boolean advert) {
        // Each assert message is the row text itself, so a failure shows the whole row.
        assertTrue(row, row.startsWith(title));
        assertEquals(row, advert, row.contains("广告"));
    }

    /**
     * True if any fragment of that class in the activity's manager is visible.
     */
    private static boolean shown(MainActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    private static View page(MainActivity main, Class<?> cls) {
        // Idles the main looper, so the home fragment's child fragments and their views exist
        // before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("home").getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /** The text of each row of the page's news list, once it shows count rows. */
    private static List<String> rows(View page, int count) {
        // Waits for the adapter to hold count items, then 100 ms for layout. All count rows must
        // be laid out as children, so count must fit on screen.
        RecyclerView list = page.findViewById(R.id.recycler_view);
        Driver.waitFor(() -> list.getAdapter().getItemCount() == count);
        Driver.pass(100);
        assertEquals(count, list.getChildCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    /** Taps the player of the page's video row, which opens HomeViedoActivity playing the row's video. */
    private static void playVideo(View page, int row, String title, String url) throws Exception {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        IjkVideoView player = list.getChildAt(row).findViewById(R.id.videoPlayer);
        // The click goes to the player's first child view.
        player.getChildAt(0).performClick();
        HomeViedoActivity video = (HomeViedoActivity) follow(HomeViedoActivity.class);
        IjkVideoView full = video.findViewById(R.id.home_video_player);
        assertEquals(url, full.getUrl());
        assertTrue(full.isPlaying());
        assertEquals(title, ((TextView) video.findViewById(R.id.home_video_title)).getText().toString());
    }

    /** Pulls the page's list (down to refresh, up to load more) and answers its rows once they are given again. */
    private static List<String> pull(View page, float fromY, float toY) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Counts whole-data change notices. The observer is added before the pull, so a notice
        // made during the pull is counted.
        final int[] given = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                given[0]++;
            }
        });
        pullEnds(page, fromY, toY);
        Driver.waitFor(() -> given[0] > 0);
        // Reads every row at the adapter's new item count.
        return rows(page, list.getAdapter().getItemCount());
    }

    /** Pulls the page's list (down at the top or up at the end) and waits until the pull has ended. */
    private static void pullEnds(View page, float fromY, float toY) {
        ViewGroup spring = page.findViewById(R.id.spring_view);
        drag(spring, 160, fromY, 160, toY);
        // Child 1 is taken for a downward pull and child 2 for an upward one. For example, 200 to
        // 350 waits until child 1 is GONE.
        View strip = spring.getChildAt(fromY < toY ? 1 : 2);
        Driver.waitFor(() -> strip.getVisibility() == View.GONE);
    }

    /** Taps the carousel's shown slide: it holds count adverts, and the first opens its advert page. */
    private static void tapCarousel(View page, int count, String title, String url) throws Exception {
        ViewPager slides = page.findViewById(R.id.my_view_pager);
        Driver.waitFor(() -> slides.getAdapter() != null);
        // The carousel pager holds two pages beyond its adverts, and item 1 is the first advert.
        // For example, three adverts give five pages.
        assertEquals(count + 2, slides.getAdapter().getCount());
        assertEquals(1, slides.getCurrentItem());
        // A drag that does not move acts as a tap on the shown slide.
        drag(slides, 160, 90, 160, 90);
        assertAdvert(follow(Gg1Activity.class), title, url);
    }

    /** A finger put down on the view, moved to (toX, toY) and lifted, slowly enough not to fling. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // All four events share down time t and are 1000 ms apart. For example, 300 to 20 moves
        // 140 px per second, through its midpoint at 160.
        long t = SystemClock.uptimeMillis();
        float[] xs = {fromX, (fromX + toX) / 2, toX, toX};
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 1000L, actions[i], xs[i], ys[i], 0);
            view.dispatchTouchEvent(e);
            // Each event is recycled once it has been dispatched.
            e.recycle();
        }
        // Runs the work the gesture posted, such as scrolls, clicks and new screens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        // Views that are not VISIBLE add nothing, so a hidden advert mark does not count. A
        // TextView gives its own text, and a group gives its children's text in order, depth
        // first.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
