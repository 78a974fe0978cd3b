/*
 * Builds a home feed screen that merges a paged news list with advertisements fetched for a
 * province. Creating the view sets up a pull-to-refresh container and starts two requests. The
 * news list comes through the view model's RxJava stream, and the carousel ads (position "3") come
 * from a direct OkHttp form POST. When the news arrives it replaces mNewsList and triggers a
 * request for in-list ads (position "8"); those ads are spliced into the list by frame number, and
 * the combined list then goes to the adapter. Carousel ads fill advList and drive the auto-sliding
 * pager, whose clicks open an ad page.
 */
package com.example.my.car.fragment;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.my.car.R;
import com.example.my.car.activity.Gg1Activity;
import com.example.my.car.adapter.LieAdapter;
import com.example.my.car.bean.HomeAdvertisementBean;
import com.example.my.car.bean.ImageBean;
import com.example.my.car.bean.LieBean;
import com.example.my.car.net.NetServiceJava;
import com.example.my.car.repository.HomeRecommendModel;
import com.example.my.car.repository.QQLoginRemoteRepository;
import com.example.my.car.repository.QQLoginRepositoryFactory;
import com.example.my.car.repository.QQLoginViewModelFactory;
import com.example.my.car.util.SharePreUtil;
import com.example.my.car.util.StringUtil;
import com.example.my.car.util.ToastUtil;
import com.example.my.car.view.AutoSlippingViewPager;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 原生广告
 */
public class HomeShoppingFragment extends Fragment {
    private View view;
    private LieAdapter mNewsAdapter;
    /**
     * Replaced wholesale by each successful news response and then changed by ad insertion; it is
     * only touched on the main thread.
     */
    private List<LieBean.DataBean.NewsArrayBean> mNewsList = new ArrayList<>();
    /**
     * Reassigned by every ad response of either position, so it holds whichever response was
     * parsed last.
     */
    private List<HomeAdvertisementBean.DataBean.CycleArrayBean> mAdvertisementList = new ArrayList<>();
    /**
     * Passed as the third argument of getHomeData. It starts at 10, is reset to 10 on refresh and
     * grows by 10 on each load-more (10, 20, 30…).
     */
    private int page = 10;
    private QQLoginViewModelFactory viewModelFactory;
    private HomeRecommendModel viewModel;
    /**
     * Holds only the most recently enqueued ad request, because every getGangGaoData call
     * overwrites it; onDestroy cancels this one.
     */
    private Call guanggaoCall;
    private SpringView springView;
    private SharePreUtil sp;
    /**
     * Sent as the province form field in every ad request.
     */
    private String province;
    private AutoSlippingViewPager mAutoSlippingViewPager = null;

    private Banner banner;//轮播图Banner
    private RecyclerView recyclerView;
    /**
     * Carousel entries, rebuilt from each position "3" response; controlPage maps click positions
     * into this list.
     */
    private List<ImageBean> advList = new ArrayList<>();
    private Intent intent;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_shopping_layout, container, false);
        Application application = getActivity().getApplication();
        new NetServiceJava();
        viewModelFactory = QQLoginViewModelFactory.getInstance(application, QQLoginRepositoryFactory.getInstance(QQLoginRemoteRepository.getInstance(NetServiceJava.loginService)));
        // The model is scoped to this fragment, and getHonmeData registers its subscriptions with
        // it.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeRecommendModel.class);
        springView = (SpringView) view.findViewById(R.id.spring_view);
        sp = new SharePreUtil(getContext());
        // Reads the saved "city" preference; a blank or missing value falls back to the fixed city
        // below, so the province field is never empty.
        province = sp.getValue("city","");
        if (!StringUtil.isNotBlankAndEmpty(province)) {
            province = "北京市";
        }
        mAutoSlippingViewPager = view.findViewById(R.id.viewpager);
        mAutoSlippingViewPager.setFocusable(true);
        mAutoSlippingViewPager.setFocusableInTouchMode(true);
        mAutoSlippingViewPager.requestFocus();
        mAutoSlippingViewPager.requestFocusFromTouch();
        banner = view.findViewById(R.id.banner);
        recyclerView = view.findViewById(R.id.recycler_view);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);

        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to the starting value of 10 and reloads both the news list,
                // which in turn reloads the in-list ads, and the carousel.
                page = 10;
                getHonmeData();
                getGangGaoData("3");
            }

            @Override
            public void onLoadmore() {
                // Load-more asks for 10 more than before; the response replaces the whole list, so
                // earlier items are fetched again rather than kept.
                page = page + 10 ;
                getHonmeData();
                getGangGaoData("3");
            }
        });
        getHonmeData();
        getGangGaoData("3");
        // Creating the adapter after the requests start still works, because both result paths
        // post to the main thread and so run only after onCreateView returns.
        mNewsAdapter = new LieAdapter(getContext(), mNewsList, mAdvertisementList);
        recyclerView.setAdapter(mNewsAdapter);
        return view;
    }



    //获取汽车数据
    private void getHonmeData() {
        // Runs the request on the io scheduler and delivers the result on the main thread; the
        // disposable is handed to the view model so it is disposed with it.
        Disposable disposable = viewModel.getHomeData(3,1,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LieBean>() {
                               @Override
                               public void accept(LieBean bean) throws Exception {
                                   // Stops the header or footer animation on both success and
                                   // failure.
                                   springView.onFinishFreshAndLoad();
                                   mNewsList = bean.getData().getNews_array();

                                   // In-list ads are requested only after news arrives, because
                                   // they are inserted into this freshly assigned list; that ad
                                   // callback is what finally pushes the list to the adapter.
                                   getGangGaoData("8");
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                springView.onFinishFreshAndLoad();
                                // On failure the adapter is not updated, so the previous list
                                // stays on screen.
                                ToastUtil.showShortToast(getContext(), "网络请求失败");
                            }
                        });
        viewModel.addDisposable(disposable);
    }

    //按广告位获取广告数据
    private void getGangGaoData(final String type) {
        // Each call creates a new client and posts position, phone_sel=1 and province as form
        // fields. Type selects the ad slot: "3" for the carousel and "8" for ads inside the list.
        OkHttpClient client = new OkHttpClient();

        FormBody body = new FormBody.Builder()

                .add("position", "" + type)
                .add("phone_sel", "1")
                .add("province",province)
                .build();
        Request request = new Request.Builder()
                .url("http://www.carhome-api.example:8080/CarHome/public/index.php/app/home/advertisement")
                .post(body)
                .build();

        guanggaoCall = client.newCall(request);

        guanggaoCall.enqueue(new Callback() {
            private String string;

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("onFailure", String.valueOf(e.getMessage()));
                // A failed in-list ad request still shows the news, posted to the main thread
                // because OkHttp calls back on a background thread; a failed carousel request
                // changes nothing.
                if (type.equals("8") && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mNewsAdapter.addData(mNewsList);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the callback thread before switching to the main
                // thread. A null Activity means the fragment is detached, so the result is
                // dropped.
                string = response.body().string();
                Log.i("daogou-string", string);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty parse result leaves the news list without ads for
                        // position "8" and hides the pager for position "3".
                        mAdvertisementList = HomeAdvertisementBean.cycleArrayOf(string);
                        if (type.equals("8")) {
                            if (mAdvertisementList != null && mAdvertisementList.size() > 0) {
                                for (int i = 0; i < mAdvertisementList.size(); i++) {
                                    // Each ad is converted into a news item so the adapter can
                                    // render it in the same list as the news.
                                    LieBean.DataBean.NewsArrayBean newsArrayBean = new LieBean.DataBean.NewsArrayBean();



                                    int framenum = mAdvertisementList.get(i).getFramenum();
                                    newsArrayBean.setNews_type(mAdvertisementList.get(i).getShow_type());
                                    newsArrayBean.setNews_title(mAdvertisementList.get(i).getTitle());
                                    newsArrayBean.setImg_array(mAdvertisementList.get(i).getImg_url());
                                    newsArrayBean.setNews_address("");
                                    newsArrayBean.setNews_id(mAdvertisementList.get(i).getAdvertisement_id());
                                    newsArrayBean.setVideo_url(mAdvertisementList.get(i).getVideo_url());


                                    // advertisement_type 0 becomes myType 2 and any other value
                                    // becomes myType 1; platformId is fixed at 1.
                                    if (mAdvertisementList.get(i).getAdvertisement_type() == 0) {
                                        newsArrayBean.setMyType(2);
                                    } else {
                                        newsArrayBean.setMyType(1);
                                    }
                                    newsArrayBean.setIs_call(mAdvertisementList.get(i).getIs_call());
                                    newsArrayBean.setPlatformId(1);
                                    newsArrayBean.setSubtitle(mAdvertisementList.get(i).getSubtitle());
                                    newsArrayBean.setNews_content(mAdvertisementList.get(i).getAdvert_content());
                                    newsArrayBean.setLink_url(mAdvertisementList.get(i).getLink_url());

                                    // 按广告的帧号（从1开始）插入到列表中
                                    int index = framenum - 1;
                                    // The 1-based framenum is clamped into 0..size. With ten news
                                    // items, framenum 3 lands at index 2, framenum 0 at the front
                                    // and framenum 15 at the end (index 10). Ads are inserted in
                                    // order, so later indexes count the ads inserted before them.
                                    if (index < 0) {
                                        index = 0;
                                    } else if (index > mNewsList.size()) {
                                        index = mNewsList.size();
                                    }
                                    mNewsList.add(index, newsArrayBean);

                                }
                            }
                            // addData receives the whole merged list on each call, with or without
                            // ads.
                            mNewsAdapter.addData(mNewsList);

                        } else if (type.equals("3")) {
                            if (mAdvertisementList != null && mAdvertisementList.size() > 0) {
                                mAutoSlippingViewPager.setVisibility(View.VISIBLE);
                                // Cleared before refilling so that repeated refreshes do not pile
                                // up carousel entries.
                                if (advList != null && advList.size() > 0) {
                                    advList.clear();
                                }
                                for (int i = 0; i < mAdvertisementList.size(); i++) {
                                    final ImageBean imageBean = new ImageBean();
                                    imageBean.setAdvertisement_id(mAdvertisementList.get(i).getAdvertisement_id());
                                    imageBean.setImg_url(mAdvertisementList.get(i).getImg_url());
                                    imageBean.setTitle(mAdvertisementList.get(i).getTitle());
                                    imageBean.setLink_url(mAdvertisementList.get(i).getLink_url());
                                    imageBean.setAdvertisement_type(mAdvertisementList.get(i).getAdvertisement_type());
                                    imageBean.setFramenum(mAdvertisementList.get(i).getFramenum());
                                    imageBean.setIs_call(mAdvertisementList.get(i).getIs_call());
                                    imageBean.setCall_code(mAdvertisementList.get(i).getCall_code());
                                    imageBean.setShow_type(mAdvertisementList.get(i).getShow_type());
                                    imageBean.setCall_android_code(mAdvertisementList.get(i).getCall_android_code());
                                    imageBean.setAdvert_content(mAdvertisementList.get(i).getAdvert_content());
                                    advList.add(imageBean);
                                }
                                if (advList != null) {
                                    // Reconfigures the pager on every carousel response, including
                                    // registering the click listener again.
                                    initImageContent();
                                }


                            }else {
                                mAutoSlippingViewPager.setVisibility(View.GONE);
                            }

                        }


                    }
                });

            }



        });


    }

    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            if (HomeShoppingFragment.this == null) {
                return;
            }
            // Loads nothing once the fragment has lost its Activity, so Glide is not started for a
            // detached fragment.
            if (getActivity() == null) {
                return;
            }
            Glide.with(context).load(path).into(imageView);
        }
    }

    private void initImageContent() {
        if (advList != null && advList.size() > 0) {


        // The pager restarts at page 0 and auto-advances every 3 seconds, looping back after the
        // last page.
        mAutoSlippingViewPager.setViews(advList);
        mAutoSlippingViewPager.setCurrentPage(0);
        // 开启轮询
        mAutoSlippingViewPager.setAutoLooper(true);
        // 继续下一页滑动
        mAutoSlippingViewPager.setAutoSlipping(true);
        // 设置滑动时间
        mAutoSlippingViewPager.setLooperTime(3 * 1000);
        mAutoSlippingViewPager.setIndicatorPadding(6);
        mAutoSlippingViewPager.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                controlPage(position);
            }
        });
        }
    }

    private void controlPage(int position) {
        if (advList != null && advList.size() > 0) {
        // Click positions are 1-based, and values above the list size are clamped. With three
        // entries, position 5 becomes 3 and then index 2, while position 0 becomes -1 and is
        // ignored.
        if (position > advList.size()) {
            position = advList.size();
        }
        // 点击位置从1开始，转换为列表下标
        position--;
        if (position >= 0) {
        ImageBean lunbo = advList.get(position);
        if (lunbo != null) {
            // A link URL takes priority and opens Gg1Activity with the URL, myType 2 and the
            // title. Otherwise ad content opens it with the title and the ad id. An entry with
            // neither does nothing.
            if (StringUtil.isNotBlankAndEmpty(lunbo.getLink_url())) {
                Intent intent = new Intent(getContext(), Gg1Activity.class);
                intent.putExtra("guanggaoUrl", lunbo.getLink_url());
                intent.putExtra("myType", 2);
                intent.putExtra("advertTitle", lunbo.getTitle());
                startActivity(intent);

            } else if (StringUtil.isNotBlankAndEmpty(lunbo.getAdvert_content())) {
                Intent intent = new Intent(getContext(), Gg1Activity.class);
                intent.putExtra("advertTitle", lunbo.getTitle());
                intent.putExtra("advertId", lunbo.getAdvertisement_id());
                startActivity(intent);
            }


        }

        }
        }
}
@Override
public void onDestroy() {
        super.onDestroy();
        // Cancels only the ad request held in guanggaoCall; the news subscription is registered
        // with the view model instead.
        if (guanggaoCall != null) {
        guanggaoCall.cancel();
        }
        }


}
