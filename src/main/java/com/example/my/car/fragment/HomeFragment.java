/*
 * Hosts three home pages in a ViewPager linked to a TabLayout, opens the search screen from the
 * search text, and may show a popup advertisement. After the tabs are set up, getProjectileAdvert
 * posts device and province data with OkHttp. When the response has data.isData equal to 1, it
 * copies the advertisement fields into this fragment's fields and sends an empty message to
 * mHandler, which calls showDialog on the handler's looper thread. The dialog and its click
 * handler read those shared fields, so they are all written before the message is sent.
 */
package com.example.my.car.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.my.car.R;
import com.example.my.car.activity.Gg1Activity;
import com.example.my.car.activity.SouActivity;
import com.example.my.car.adapter.MyViewPagerAdapter;
import com.example.my.car.util.GlideRoundTransform;
import com.example.my.car.util.SharePreUtil;
import com.example.my.car.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 首页
 * */
public class HomeFragment extends Fragment implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab labels in the same order as the fragments added in init; the two lists must stay the
     * same length and order.
     */
    private String[] titles = {"推荐", "测评", "导购",};
    private MyViewPagerAdapter viewPagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private View view;
    private SharePreUtil sp;
    private Call call;
    /**
     * Filled from the popup advertisement response on OkHttp's thread and read later by showDialog
     * and its click listener.
     */
    private String img_url, title, link_url, call_code, call_android_code, advert_content;
    private int advertisement_type, is_call, advertisement_id;
    private String province;
    private TextView homeSearchTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_layout, container, false);
        sp = new SharePreUtil(getContext());
        province = sp.getValue("city", "");
        if (!StringUtil.isNotBlankAndEmpty(province)) {
            province = "北京市";
        }
        init(view);
        return view;
    }

    private void init(View view) {
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layou);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // A limit of 3 keeps every one of the three pages alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        //设置模式
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }
        tabLayout.setOnTabSelectedListener(this);

        // The list is a field that outlives a destroyed view, so clearing it stops repeated
        // onCreateView calls from piling up pages.
        fragments.clear();
        fragments.add(new HomeRecommendFragment());
        fragments.add(new HomeEvaluationFragment());
        fragments.add(new HomeShoppingFragment());

        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the titles passed to
        // MyViewPagerAdapter decide the labels shown.
        tabLayout.setupWithViewPager(viewPager);
        homeSearchTv = (TextView) view.findViewById(R.id.homeSearchTv);
        homeSearchTv.setOnClickListener(this);

        getProjectileAdvert();

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.homeSearchTv) {
            startActivity(new Intent(getActivity(), SouActivity.class));
        }
    }

    /**
     * Built without an explicit Looper, so it runs on the thread that created the fragment. It
     * lets the network callback hand the dialog work off its own thread, and skips the work once
     * the fragment is detached.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            showDialog(img_url, link_url);
        }
    };

    //获取弹窗广告
    private void getProjectileAdvert() {
        // Without READ_PHONE_STATE the method returns before any request is sent, so no popup is
        // shown.
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String deviceId = telephonyManager.getDeviceId();
        FormBody requestBody = new FormBody.Builder()
                .add("device_id", deviceId == null ? "" : deviceId)
                .add("phone_sel", "1")
                .add("province", province)
                .build();
        // The call is kept so onDestroy can cancel it if it is still pending.
        call = new OkHttpClient().newCall(new Request.Builder().url("http://www.ad-server.example:8080/CarHome/public/index.php/app/Home/getProjectileAdvert").post(requestBody).build());
        call.enqueue(new Callback() {
            private String string;

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("onFailure", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                string = response.body().string();
                try {
                    JSONObject object = new JSONObject(string);
                    JSONObject dataObject = object.getJSONObject("data");
                    // getInt and getJSONObject throw JSONException when a key is missing; the
                    // catch below then drops the popup.
                    int isData = dataObject.getInt("isData");

                    // Only isData equal to 1 leads to a dialog; any other value ends the callback
                    // silently.
                    if (isData == 1) {
                        //有广告，直接弹窗
                        JSONObject advertArr = dataObject.getJSONObject("advertArr");

                        // getString and getInt throw on a missing key, so one absent field stops
                        // the copy before the message is sent.
                        img_url = advertArr.getString("img_url");
                        title = advertArr.getString("title");
                        link_url = advertArr.getString("link_url");
                        advertisement_type = advertArr.getInt("advertisement_type");
                        is_call = advertArr.getInt("is_call");
                        call_code = advertArr.getString("call_code");
                        call_android_code = advertArr.getString("call_android_code");
                        advertisement_id = advertArr.getInt("advertisement_id");
                        advert_content = advertArr.getString("advert_content");
                        mHandler.sendEmptyMessage(0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds a cancelable dialog whose window and image are sized from the screen width. It loads
     * the image with center crop and a rounded transform, and the close icon dismisses it. Tapping
     * the image opens Gg1Activity using the fields copied from the response.
     */
    private void showDialog(final String imageUrl, final String link_url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
        View inflate = View.inflate(getContext(), R.layout.dialog_home_advertisement_layout, null);
        builder.setView(inflate);
        builder.setCancelable(true);
        final ImageView advertIv = (ImageView) inflate.findViewById(R.id.advertIv);
        ImageView closeIv = (ImageView) inflate.findViewById(R.id.closeIv);
        final AlertDialog dialog = builder.create();
        // The window attributes are changed after show() so they apply to the created dialog
        // window.
        dialog.show();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // 屏幕宽度
        int screenWidth = dm.widthPixels;

        ViewGroup.LayoutParams params = advertIv.getLayoutParams();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // On a 1080-pixel-wide screen the dialog and image are 864 pixels wide, and the image is
        // 864 × 1.23 = 1062 pixels high after truncation.
        p.width = (int) (screenWidth * 0.8);
        dialog.getWindow().setAttributes(p);
        params.width = (int) (screenWidth * 0.8);
        params.height = (int) (params.width * 1.23);
        advertIv.setLayoutParams(params);
        // The response gives a path that is appended to the server's address prefix.
        Glide.with(getContext()).load("http://www.ad-server.example:8080" + imageUrl).asBitmap()
                .transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext(), 20))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        advertIv.setImageBitmap(resource);
                    }
                });

        advertIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A link opens Gg1Activity with myType 1. Otherwise non-empty advert content opens
                // it by advertisement id. With neither, the tap does nothing.
                if (StringUtil.isNotBlankAndEmpty(link_url)) {
                    Intent intent = new Intent(getContext(), Gg1Activity.class);
                    intent.putExtra("advertTitle", title);
                    intent.putExtra("guanggaoUrl", link_url);
                    intent.putExtra("myType", 1);
                    startActivity(intent);
                } else if (StringUtil.isNotBlankAndEmpty(advert_content)) {
                    Intent intent = new Intent(getContext(), Gg1Activity.class);
                    intent.putExtra("advertTitle", title);
                    intent.putExtra("advertId", advertisement_id);
                    startActivity(intent);
                }
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the popup request if it was started; callbacks of a cancelled call do not reach
        // the handler.
        if (call != null) {
            call.cancel();
        }
    }
}
