/*
 * Checks the helpers beneath the screens against a CarHomeServer started once for the class: the
 * mobile-number pattern, img src extraction, OkhttpUtils form posts and the way they deliver
 * results and failures, and the Retrofit service in NetServiceJava. The OkhttpUtils tests wait
 * with Driver.waitFor, which idles the main looper between sleeps. That lets the callbacks
 * OkhttpUtils posts through its main-thread Handler run before the assertions.
 */
package com.example.my.car;

import android.os.Looper;

import com.example.my.car.bean.LieBean;
import com.example.my.car.net.NetServiceJava;
import com.example.my.car.okhttp.AbstractUiCallBack;
import com.example.my.car.okhttp.OkhttpUtils;
import com.example.my.car.util.StringUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules under the screens: the phone check, image sources, form requests and the Retrofit converter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreRulesTest {

    @BeforeClass
    public static void server() {
        // Started once for the whole class; the request tests need it to answer their URLs.
        Driver.startServer();
    }

    @Test
    public void phoneCheckTakesOnlyMainlandMobileNumbers() {
        assertTrue(StringUtil.isMobilephone("13812345678"));
        assertTrue(StringUtil.isMobilephone("19912345678"));
        // A second digit of 2 is outside 3 to 9; the next two numbers miss eleven digits by one
        // either way, and the last one contains a letter.
        assertFalse(StringUtil.isMobilephone("12812345678"));
        assertFalse(StringUtil.isMobilephone("1381234567"));
        assertFalse(StringUtil.isMobilephone("138123456789"));
        assertFalse(StringUtil.isMobilephone("1381234567a"));
    }

    @Test
    public void imageSourcesComeInOrderFromEachImgTag() {
        // Matching ignores case (IMG), takes double or single quotes, and ends the value at a
        // quote, space or '>', so '/2.jpg' comes out without its quote.
        assertEquals(Arrays.asList("http://a.example/1.png", "/2.jpg"),
                StringUtil.getImgStr("<p>x</p><IMG class=\"c\" src=\"http://a.example/1.png\"/><img src='/2.jpg'>"));
        assertEquals(Collections.emptyList(), StringUtil.getImgStr("<p>no image</p>"));
    }

    @Test
    public void formRequestHandsTheParsedAnswerOnTheMainThread() {
        // got[0] holds the bean or the exception, and got[1] the looper the callback ran on; the
        // array lets the anonymous callback write back to the test.
        final Object[] got = new Object[2];
        Map<String, String> map = new HashMap<>();
        map.put("search_title", "轩逸");
        map.put("page", "1");
        map.put("number", "10");
        OkhttpUtils.getInstance().asy(map, "http://www.carnews.example:8080/CarHome/public/index.php/app/home/newsSearch",
                new AbstractUiCallBack<LieBean>() {
                    @Override
                    public void success(LieBean bean) {
                        got[0] = bean;
                        got[1] = Looper.myLooper();
                    }

                    @Override
                    public void failure(Exception e) {
                        got[0] = e;
                    }
                });
        // A failure also sets got[0], and the cast below would then throw.
        Driver.waitFor(() -> got[0] != null);
        LieBean bean = (LieBean) got[0];
        // success ran on the main looper through the Handler, not on OkHttp's thread.
        assertSame(Looper.getMainLooper(), got[1]);
        assertEquals(1, bean.getData().getNews_array().size());
        assertEquals("全新一代轩逸上市 售价10.98万起", bean.getData().getNews_array().get(0).getNews_title());
    }

    @Test
    public void unreachableOrUnreadableAnswersComeBackAsFailures() {
        final Object[] got = new Object[4];
        // The test expects nothing to answer on port 9 of the loopback address, so onFailure posts
        // the IOException.
        OkhttpUtils.getInstance().asy(new HashMap<String, String>(), "http://127.0.0.1:9/none", new AbstractUiCallBack<LieBean>() {
            @Override
            public void success(LieBean bean) {
                got[0] = "success";
            }

            @Override
            public void failure(Exception e) {
                got[0] = e;
                got[1] = Looper.myLooper();
            }
        });
        // an HTML page is no JSON answer
        OkhttpUtils.getInstance().asy(new HashMap<String, String>(),
                "http://www.server.example:8080/carHome/public/index.php/app/Magazine/getMagazineList/id/41",
                new AbstractUiCallBack<LieBean>() {
                    @Override
                    public void success(LieBean bean) {
                        got[2] = "success";
                    }

                    @Override
                    public void failure(Exception e) {
                        got[2] = e;
                    }
                });
        // Both requests run at once; the wait ends only when each has reported back.
        Driver.waitFor(() -> got[0] != null && got[2] != null);
        assertTrue(got[0] instanceof Exception);
        assertSame(Looper.getMainLooper(), got[1]);
        // This request gets an answer, but parsing the HTML throws, and the catch in onResponse
        // turns that into a failure.
        assertTrue(got[2] instanceof Exception);
    }

    @Test
    public void retrofitConverterReadsTheHomeNewsIntoItsBean() {
        // NetServiceJava is constructed before its static loginService is read.
        new NetServiceJava();
        // blockingFirst waits on the test thread for the first value, so no looper idling is
        // needed.
        LieBean bean = NetServiceJava.loginService.getHomeData(1, 2, 10).blockingFirst();
        // The total and the array size differ, 13 against 3, so the list holds only the page that
        // was asked for.
        assertEquals(13, bean.getData().getTotal());
        assertEquals(3, bean.getData().getNews_array().size());
        assertNotNull(bean.getData().getNews_array().get(0).getNews_title());
    }
}
