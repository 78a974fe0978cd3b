/*
 * Loads one magazine issue and shows its pages in an AdapterViewFlipper. onCreate picks the issue
 * id and the start page. getPages fetches the pages, and only when that succeeds does getAdverts
 * fetch the adverts; showPages then gives both to ImageFlipAdapter and moves to the start page.
 * Swipes are read by a GestureDetector fed from dispatchTouchEvent. showDialog and endAdvertScroll
 * are public for outside callers, and advertShowing blocks swipes while the advert is up.
 */
package com.example.my.car.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.my.car.R;
import com.example.my.car.adapter.ImageFlipAdapter;
import com.example.my.car.bean.GzBean;
import com.example.my.car.bean.PhotoBean;
import com.example.my.car.okhttp.AbstractUiCallBack;
import com.example.my.car.okhttp.OkhttpUtils;
import com.example.my.car.util.SharePreUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 杂志阅读: the pages of an issue (extra "book", else the one saved under "newsD"/"news") with their
 * adverts, flipped by a swipe and opened at the page in the extra "page".
 */
public class PhotoActivity extends AppCompatActivity {
    private static final String URL = "http://www.car-server.example:8080/CarHome/public/index.php/app/magazine/";
    private AdapterViewFlipper flipper;
    private ImageFlipAdapter adapter;
    private GestureDetector detector;
    private Dialog advertDialog;
    /**
     * Swipes are ignored while this is true. endAdvertScroll sets it from the dialog's state, and
     * dismissing the dialog clears it.
     */
    private boolean advertShowing;
    private int issue_id;
    /**
     * Page number to open, held as a string and compared with each page's number; null unless the
     * intent sets "ha".
     */
    private String page;
    /**
     * Index to open when no page number matches; 0 by default.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        Intent intent = getIntent();
        issue_id = intent.getIntExtra("book", 0);
        // getIntExtra returns 0 when "book" is absent, so 0 means no issue was passed and the id
        // saved under "news" is used instead.
        if (issue_id == 0) {
            issue_id = new SharePreUtil(this, "newsD").getValue("news", 0);
        }
        //列表点进来的: 打开到所点的页 (page, 没有时按下标 id)
        if (intent.getBooleanExtra("ha", false)) {
            page = intent.getStringExtra("page");
            position = intent.getIntExtra("id", 0);
        }
        flipper = (AdapterViewFlipper) findViewById(R.id.photo_flipper);
        adapter = new ImageFlipAdapter(this);
        flipper.setAdapter(adapter);
        detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Mostly vertical flings are left alone: a velocityX of 300 with a velocityY of
                // -900 returns false and the page stays.
                if (advertShowing || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                // A leftward fling (negative velocityX) goes forward and a rightward one goes
                // back, within bounds. With 5 pages, a left fling on index 4 moves nothing but
                // still returns true.
                if (velocityX < 0 && flipper.getDisplayedChild() < adapter.getCount() - 1) {
                    flipper.showNext();
                } else if (velocityX > 0 && flipper.getDisplayedChild() > 0) {
                    flipper.showPrevious();
                }
                return true;
            }
        });
        getPages();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before the children do. Only a handled fling returns true,
        // and the event then still reaches the children.
        if (detector.onTouchEvent(ev)) {
            //翻页的手势不再当作点击
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    //获取本期杂志的页, 再获取其中的广告
    private void getPages() {
        Map<String, String> map = new HashMap<>();
        // The token LoginActivity saved under "tokenDate", or an empty string when none was saved.
        map.put("token", new SharePreUtil(this, "tokenDate").getValue("token", ""));
        map.put("issue_id", "" + issue_id);
        OkhttpUtils.getInstance().asy(map, URL + "getMagazinePage", new AbstractUiCallBack<PhotoBean>() {
            @Override
            public void success(PhotoBean photoBean) {
                // Missing page data becomes an empty list, so showPages still runs and simply
                // finds no page to match.
                getAdverts(photoBean.getData() != null ? photoBean.getData() : new ArrayList<PhotoBean.DataBean>());
            }

            @Override
            public void failure(Exception e) {
                // When the page request fails, the adverts are never requested and the flipper
                // stays empty.
                Log.i("onFailure", "" + e.getMessage());
            }
        });
    }

    private void getAdverts(final List<PhotoBean.DataBean> pages) {
        Map<String, String> map = new HashMap<>();
        map.put("issue_id", "" + issue_id);
        OkhttpUtils.getInstance().asy(map, URL + "getMagazineAdvert", new AbstractUiCallBack<GzBean>() {
            @Override
            public void success(GzBean gzBean) {
                showPages(pages, gzBean.getData());
            }

            @Override
            public void failure(Exception e) {
                Log.i("onFailure", "" + e.getMessage());
                // A failed advert request still shows the pages, with null passed for the adverts.
                showPages(pages, null);
            }
        });
    }

    private void showPages(List<PhotoBean.DataBean> pages, List<GzBean.DataBean> adverts) {
        // The last page whose number equals page wins: pages numbered 1, 2, 3, 4 with page "3"
        // give index 2. A null page never matches, so position is used.
        int index = position;
        for (int i = 0; i < pages.size(); i++) {
            if (String.valueOf(pages.get(i).getPage()).equals(page)) {
                index = i;
            }
        }
        adapter.setData(pages, adverts);
        flipper.setDisplayedChild(index);
    }

    /**
     * 广告弹框: the page's advert; a tap opens ZazhiguangActivity.
     */
    public void showDialog(final String img_url, final String title, final String link_url) {
        // Only one advert dialog shows at a time; a call made while one is showing does nothing.
        if (advertDialog != null && advertDialog.isShowing()) {
            return;
        }
        View view = View.inflate(this, R.layout.dialog_photo_advert, null);
        ImageView image = (ImageView) view.findViewById(R.id.photo_advert_image);
        ((TextView) view.findViewById(R.id.photo_advert_title)).setText(title);
        // img_url is a path joined to the host here; the unjoined path is what goes on as the
        // "image" extra.
        Glide.with(this).load("http://www.magazine-server.example:8080" + img_url).into(image);
        advertDialog = new Dialog(this);
        advertDialog.setContentView(view);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first also runs the dismiss listener, so swipes work again when the
                // user returns.
                advertDialog.dismiss();
                Intent intent = new Intent(PhotoActivity.this, ZazhiguangActivity.class);
                intent.putExtra("image", img_url);
                intent.putExtra("url", link_url);
                intent.putExtra("type", title);
                startActivity(intent);
            }
        });
        advertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                advertShowing = false;
            }
        });
        advertDialog.show();
    }

    /**
     * Holds the pages still while the advert shows.
     */
    public void endAdvertScroll() {
        advertShowing = advertDialog != null && advertDialog.isShowing();
        flipper.stopFlipping();
    }
}
