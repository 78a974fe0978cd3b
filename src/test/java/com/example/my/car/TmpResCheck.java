package com.example.my.car;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TmpResCheck {
    String[][] spec = {
        {"activity_bingding_phone", "backIv:ImageView", "et_phone:EditText", "et_register_code:EditText", "btn_get_code:TextView", "btn_bingding:Button", "changeCb:CheckBox"},
        {"activity_boot_page_layout", "viewpager:android.support.v4.view.ViewPager", "in_ll:LinearLayout", "iv_light_dots:ImageView"},
        {"vp_boorpage5_layout", "jumpTv:TextView"},
        {"activity_change_car", "backIv:ImageView", "commentBt:Button", "twoCarTv:TextView", "xinnengyuanTv:TextView", "twentyTv:TextView"},
        {"activity_gz", "fanhui_gz:ImageView", "gz_fenxiang:ImageView", "gz_webview:android.webkit.WebView"},
        {"activity_sou", "text_Sou:TextView", "recyclerviewid:android.support.v7.widget.RecyclerView", "searchEdit:SearchView"},
        {"activity_welcome", "image_welcome:ImageView", "text_welcome:Button"},
        {"activity_yijian", "image_yijian:ImageView", "help_feedback:EditText", "tijiao:Button"},
        {"activity_zazhi", "ima_zhazhi:ImageView", "ima1_zhazhi:ImageView"},
        {"activity_zazhiguang", "fan_g:ImageView", "image_g:ImageView", "text__g:TextView"},
        {"activity_zazi", "zazi_webview:android.webkit.WebView", "image_zazhi:ImageView", "image1_zazhi:ImageView"},
        {"activity_zazi1", "zazi1_webview:android.webkit.WebView", "image2_zazhi:ImageView", "image3_zazhi:ImageView"},
        {"activity_zzxiang", "text_zz:TextView", "text_zzz:TextView", "image_zz:com.example.my.car.util.CenterImage", "pager:android.support.v4.view.ViewPager", "fan:ImageView", "pinglun:Button", "btn_z:Button", "edit_news:EditText", "tanchu:RelativeLayout", "ping:LinearLayout", "tab_layout1:android.support.design.widget.TabLayout"},
        {"book_item", "wen:TextView", "book_recyclerview:android.support.v7.widget.RecyclerView"},
        {"book_item3", "zan:com.example.my.car.util.CenterImage", "qi:TextView", "sj:TextView", "lockIv:ImageView"},
        {"item_book", "item3_text:TextView", "item3_text2:TextView", "item3_text3:TextView", "image_news:ImageView"},
        {"item_book1", "text_book:TextView", "text_book1:TextView"},
        {"item_book2", "text_book2:TextView", "text_book21:TextView"},
        {"muti_item1", "banner:com.youth.banner.Banner"},
        {"muti_item2", "liebiao_recycler:android.support.v7.widget.RecyclerView"},
        {"muti_item3", "item3_text:TextView", "image_view:ImageView", "text__dizi:TextView", "advertTv:TextView", "item3_content_text:TextView"},
        {"muti_item4", "item4_text:TextView", "item4_text1:TextView", "image_view2_1:ImageView", "image_view2_2:ImageView", "image_view2_3:ImageView", "advertTv:TextView"},
        {"muti_item5", "image_view3:ImageView", "item5_text:TextView", "advertTv:TextView"},
        {"item_home_video_layout", "videoPlayer:com.dueeeke.videoplayer.player.IjkVideoView", "titleTv:TextView"},
        {"layout_auto_slipping_view_pager", "tvTitle:TextView", "my_view_pager:android.support.v4.view.ViewPager", "view_pager_indicator:com.example.my.car.view.AutoSlippingViewPagerIndicator"},
        {"dialog_home_advertisement_layout", "advertIv:ImageView", "closeIv:ImageView"},
        {"ppw_share_layout", "shareLl:LinearLayout", "weixinFriTv:TextView", "qqZoneTv:TextView"},
        {"text_number_view", "tv_number:ImageView", "tv_number1:ImageView", "text_tv:TextView", "text1_tv:TextView", "fan_t:ImageView", "btn_ce:Button", "ce_recycler:android.support.v7.widget.RecyclerView", "recycler_zhaz:RelativeLayout"},
        {"fragment_home_layout", "homeSearchTv:TextView", "tab_layou:android.support.design.widget.TabLayout", "view_pager:android.support.v4.view.ViewPager"},
        {"fragment_home_recommend_layout", "viewpager:com.example.my.car.view.AutoSlippingViewPager", "spring_view:com.liaoinstan.springview.widget.SpringView", "banner:com.youth.banner.Banner", "recycler_view:android.support.v7.widget.RecyclerView"},
        {"fragment_home_shopping_layout", "viewpager:com.example.my.car.view.AutoSlippingViewPager", "spring_view:com.liaoinstan.springview.widget.SpringView", "banner:com.youth.banner.Banner", "recycler_view:android.support.v7.widget.RecyclerView"},
        {"fragment_home_evaluation_layout", "viewpager:com.example.my.car.view.AutoSlippingViewPager", "spring_view:com.liaoinstan.springview.widget.SpringView", "banner:com.youth.banner.Banner", "recycler_view:android.support.v7.widget.RecyclerView", "advertTv:TextView"},
        {"fragment_homepage", "edit_homepage:TextView", "spring_view:com.liaoinstan.springview.widget.SpringView", "recycler_view:android.support.v7.widget.RecyclerView"},
        {"header"}, {"activity_start_page_layout"}, {"vp_boorpage1_layout"}, {"vp_boorpage2_layout"}, {"vp_boorpage3_layout"}, {"vp_boorpage4_layout"},
    };

    @Test
    public void inflateAll() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Context ctx = new ContextThemeWrapper(app, R.style.AppTheme);
        for (String[] s : spec) {
            System.err.println("LAYOUT " + s[0]); int layout = R.layout.class.getField(s[0]).getInt(null);
            View v = LayoutInflater.from(ctx).inflate(layout, new FrameLayout(ctx), false);
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            for (int i = 1; i < s.length; i++) {
                String[] p = s[i].split(":");
                String cn = p[1].contains(".") ? p[1] : "android.widget." + p[1];
                View c = v.findViewById(R.id.class.getField(p[0]).getInt(null));
                assertNotNull(s[0] + " " + p[0], c);
                assertTrue(s[0] + " " + p[0] + " is " + c.getClass(), Class.forName(cn).isInstance(c));
            }
        }
        for (String d : new String[]{"ic_launcher", "datou", "icon_boot_circleed", "icon_homefragment_banner_normal", "icon_homefragment_banner_press", "ic_back", "ic_share", "ic_close", "ic_lock", "boot_dot_light", "option_bg"}) {
            assertNotNull(d, ctx.getResources().getDrawable(R.drawable.class.getField(d).getInt(null)));
        }
        new android.app.Dialog(app, R.style.ActionSheetDialogStyle);
        new android.support.v7.app.AlertDialog.Builder(ctx, R.style.AlertDialog).create();
    }
}
