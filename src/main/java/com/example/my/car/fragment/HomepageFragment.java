/*
 * Builds the home screen: a pull-to-refresh list of news items combined with a carousel of
 * adverts, plus a one-off pop-up advert dialog. onCreateView sets up the list and the refresh
 * control, then starts two independent requests. getdata fetches news through ApiMethod, and its
 * success callback chains into getGangGaoData. That method posts to the advert endpoint with
 * OkHttp and gives both the news list and the parsed carousel list to the shared MutiAdapter on
 * the UI thread. getProjectileAdvert runs only when phone-state permission is already granted; it
 * stores the advert fields in members and signals mHandler, which opens the dialog built by
 * showDialog.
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.example.my.car.R;
import com.example.my.car.activity.Gg1Activity;
import com.example.my.car.activity.SouActivity;
import com.example.my.car.adapter.MutiAdapter;
import com.example.my.car.bean.HomeAdvertisementBean;
import com.example.my.car.bean.LieBean;
import com.example.my.car.net.ApiMethod;
import com.example.my.car.net.MyObserver;
import com.example.my.car.net.ObserverOnNextListener;
import com.example.my.car.util.GlideRoundTransform;
import com.example.my.car.util.SharePreUtil;
import com.example.my.car.util.StringUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HomepageFragment extends Fragment {

    private View view;
    private TextView edit_homepage;
    private RecyclerViewHeader header;
    private RecyclerView recyclerView;
    /**
     * Replaced as a whole by each news response rather than appended to, so loading more works by
     * asking the server for a larger number of items.
     */
    private List<LieBean.DataBean.NewsArrayBean> list = new ArrayList<>();
    private SharePreUtil sp;
    private String province;
    private SpringView springView;
    private MutiAdapter mutiAdapter;
    /**
     * A count of items to request, not a page index: it starts at 10, grows by 10 on each
     * load-more and returns to 10 on refresh. For example, after two load-mores the request asks
     * for 30 items while "page" stays "1".
     */
    int page=10;
    /**
     * Starts empty so the adapter has a non-null carousel list before any advert response arrives.
     */
    private List<HomeAdvertisementBean.DataBean.CycleArrayBean> mAdvertisementList;
    /**
     * Pop-up advert fields. The getProjectileAdvert response writes them on OkHttp's background
     * thread before it messages mHandler, which passes img_url and link_url to showDialog on the
     * handler's thread. title is read only later, when the advert image is tapped.
     */
    private String img_url;
    private String title;
    private String link_url;
    private int advertisement_type;
    private String call_code;
    private int is_call;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_homepage, container, false);
        mAdvertisementList = new ArrayList<>();
        sp = new SharePreUtil(getContext());
        // The province comes from the "city" preference; a blank or empty value falls back to a
        // fixed default, so the carousel request always sends a province.
        province = sp.getValue("city", "");
        if (!StringUtil.isNotBlankAndEmpty(province)) {
            province = "北京市";
        }
        edit_homepage = (TextView) view.findViewById(R.id.edit_homepage);
        edit_homepage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SouActivity.class);
                startActivity(intent);
            }
        });
        header = RecyclerViewHeader.fromXml(getActivity(), R.layout.header);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        springView = (SpringView) view.findViewById(R.id.spring_view);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Stops a row's video player whenever that row is attached or detached, so recycled rows
        // do not keep playing. A player in full screen is skipped, so it keeps running while its
        // row scrolls away.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                IjkVideoView ijkVideoView = (IjkVideoView) view.findViewById(R.id.videoPlayer);

                if (ijkVideoView != null && !ijkVideoView.isFullScreen()) {
                    ijkVideoView.stopPlayback();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                IjkVideoView ijkVideoView = (IjkVideoView) view.findViewById(R.id.videoPlayer);
                if (ijkVideoView != null && !ijkVideoView.isFullScreen()) {
                    ijkVideoView.stopPlayback();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int firstVisibleItem, lastVisibleItem, visibleCount;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Looks up the first videoPlayer in the fragment's whole view tree, not in a
                // particular row. Each scroll-state change and each scroll step therefore stops
                // that player unless it is in full screen.
                IjkVideoView ijkVideoView = (IjkVideoView) HomepageFragment.this.view.findViewById(R.id.videoPlayer);
                if (ijkVideoView != null && !ijkVideoView.isFullScreen()) {
                    ijkVideoView.stopPlayback();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                IjkVideoView ijkVideoView = (IjkVideoView) HomepageFragment.this.view.findViewById(R.id.videoPlayer);
                if (ijkVideoView != null && !ijkVideoView.isFullScreen()) {
                    ijkVideoView.stopPlayback();
                }

            }

            private void autoPlayVideo(RecyclerView view) {
            }
        });
        // The adapter gets both lists before any request is made; each later setData call hands it
        // the current list references, followed by a full notify.
        mutiAdapter = new MutiAdapter(getActivity());
        mutiAdapter.setData(list, mAdvertisementList);
        recyclerView.setAdapter(mutiAdapter);
        // The news and pop-up requests run at the same time, and their responses can arrive in
        // either order.
        getdata();
        getProjectileAdvert();
        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                page=10;
                getdata();
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onLoadmore() {
                // Load-more fetches the whole list again at the larger size, for example going
                // from 10 to 20 items.
                page = page + 10;
                getdata();
                springView.onFinishFreshAndLoad();
            }
        });
        return view;
    }


    /**
     * Sends position 1, page 1 and the current count. On success it swaps in the new news list and
     * then requests the carousel, so the adapter shows the news only after the carousel call
     * succeeds or fails.
     */
    private void getdata() {
        ObserverOnNextListener<LieBean> listListener = new ObserverOnNextListener<LieBean>() {
            @Override
            public void onNext(LieBean lieBeans) {
                list = lieBeans.getData().getNews_array();
                getGangGaoData();
            }
        };

        Map<String, String> map = new HashMap<>();
        map.put("position", "1");
        map.put("page", "1");
        map.put("number", page + "");
        ApiMethod.getHomeData(new MyObserver<LieBean>(getActivity(), listListener), map);

    }

    //轮播广告
    private void getGangGaoData() {
        // Carousel request form: position 6, phone_sel 1, and the province chosen in onCreateView.
        RequestBody requestBody = new FormBody.Builder()
                .add("position", "6")
                .add("phone_sel", "1")
                .add("province", province)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://api.carportal.example:8080/CarHome/public/index.php/app/home/advertisement")
                .post(requestBody)
                .build();
        // OkHttp runs these callbacks on a background thread, so each adapter update goes through
        // runOnUiThread. A null getActivity means the fragment is detached, and the update is
        // dropped.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            private String string;

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("onFailure", String.valueOf(e.getMessage()));
                // A failed carousel call still pushes the freshly loaded news list with the
                // previous carousel list, so the news appears even when adverts fail.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mutiAdapter.setData(list, mAdvertisementList);
                        mutiAdapter.notifyDataSetChanged();
                    }
                });
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the background thread before switching threads, because
                // reading it does network I/O and can be done only once.
                string = response.body().string();
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing into carousel items happens on the UI thread, just before the
                        // adapter receives the new list.
                        mAdvertisementList = HomeAdvertisementBean.cycleArrayOf(string);
                        mutiAdapter.setData(list, mAdvertisementList);
                        mutiAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Sizes the dialog to 80% of the screen width, with an image 1.23 times as tall as it is wide.
     * On a 1080 px wide screen the dialog is 864 px wide and the image is 864 by 1062 px, since
     * 1062.72 is truncated.
     */
    private void showDialog(String imgPath, final String link_url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
        View dialogView = View.inflate(getContext(), R.layout.dialog_home_advertisement_layout, null);
        builder.setView(dialogView);
        builder.setCancelable(true);

        final ImageView advertIv = (ImageView) dialogView.findViewById(R.id.advertIv);
        ImageView closeIv = (ImageView) dialogView.findViewById(R.id.closeIv);

        final AlertDialog dialog = builder.create();
        dialog.show();

        //屏幕宽度
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;

        ViewGroup.LayoutParams ivLayoutParams = advertIv.getLayoutParams();
        // The width is applied to the dialog window after show() and then copied into the image's
        // layout params, so both use the same pixel width.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (screenWidth * 0.8);
        dialog.getWindow().setAttributes(params);
        ivLayoutParams.width = params.width;
        ivLayoutParams.height = (int) (ivLayoutParams.width * 1.23);
        advertIv.setLayoutParams(ivLayoutParams);

        // Loads the image path relative to the server root as a bitmap, center-crops it, rounds
        // the corners with radius 20 and then sets it directly on the sized ImageView.
        Glide.with(getContext())
                .load("http://api.carportal.example:8080" + imgPath)
                .asBitmap()
                .transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext(), 20))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        advertIv.setImageBitmap(resource);
                    }
                });

        advertIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the final link_url parameter, which shadows the field; a blank link makes
                // the tap do nothing. The title comes from the field at tap time.
                if (StringUtil.isNotBlankAndEmpty(link_url)) {
                    Intent guangGaoIntent = new Intent(getContext(), Gg1Activity.class);
                    guangGaoIntent.putExtra("advertTitle", title);
                    guangGaoIntent.putExtra("guanggaoUrl", link_url);
                    guangGaoIntent.putExtra("myType", 1);
                    startActivity(guangGaoIntent);
                }
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void getProjectileAdvert() {
        // Returns without sending any request when READ_PHONE_STATE is not granted; this method
        // never asks the user for that permission.
        final TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String deviceId = tm.getDeviceId();
        RequestBody requestBody = new FormBody.Builder()
                .add("device_id", deviceId == null ? "" : deviceId)
                .add("phone_sel", "1")
                .build();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://api.carportal.example:8080/CarHome/public/index.php/app/Home/getProjectileAdvert")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            private String string;

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("onFailure", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                string = response.body().string();
                try {
                    // Parses on the background thread. A missing key or malformed JSON throws
                    // JSONException, which is only printed, and no dialog appears. An isData value
                    // other than 1 also shows nothing.
                    JSONObject jsonObject = new JSONObject(string);
                    JSONObject data = jsonObject.getJSONObject("data");
                    int isData = data.getInt("isData");
                    if (isData == 1) {
                        JSONObject advertArr = data.getJSONObject("advertArr");
                        img_url = advertArr.getString("img_url");
                        title = advertArr.getString("title");
                        link_url = advertArr.getString("link_url");
                        advertisement_type = advertArr.getInt("advertisement_type");
                        is_call = advertArr.getInt("is_call");
                        call_code = advertArr.getString("call_code");
                        // The stored fields are read in handleMessage, which runs on the looper of
                        // the thread that created mHandler along with the fragment, so showDialog
                        // does its UI work off the network thread.
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Shows the pop-up advert on the main thread once it has been loaded
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message may arrive after the fragment is detached; skipping it avoids building a
            // dialog without a context.
            if (getActivity() == null) return;
            showDialog(img_url, link_url);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Releases the player held by the VideoViewManager singleton, so playback stops whenever
        // the fragment leaves the foreground.
        VideoViewManager.instance().releaseVideoPlayer();
    }
}
