/*
 * Builds a home feed screen that shows a news list with inline ads and an auto-sliding ad banner
 * above it. onCreateView wires the views and starts two loads: the news fetch through the view
 * model (RxJava), and the banner ad fetch with OkHttp. When news arrives, a second ad request of
 * type "6" runs, and its ads are inserted into the news list before the adapter gets the combined
 * list. Both ad paths parse into the shared mAdvertisementList on the main thread. Pull-to-refresh
 * and load-more repeat the news and banner requests.
 */
package com.example.my.car.fragment;

import android.app.Activity;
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

public class HomeRecommendFragment extends Fragment {
    /**
     * Replaced wholesale by each news response, then grown in place by inserted inline ads before
     * being passed to the adapter.
     */
    private List<LieBean.DataBean.NewsArrayBean> mNewsList = new ArrayList<>();
    private LieAdapter mNewsAdapter;
    private View view;
    private Banner banner;
    private Intent intent;
    private HomeRecommendModel viewModel;
    private QQLoginViewModelFactory viewModelFactory;
    /**
     * Overwritten with the parsed result of every ad response, whichever type it was for.
     */
    private List<HomeAdvertisementBean.DataBean.CycleArrayBean> mAdvertisementList = new ArrayList<>();
    /**
     * Passed as the third argument of getHomeData; it starts at 10, is reset to 10 on refresh and
     * grows by 10 per load-more (10, 20, 30, …).
     */
    private int page = 10;
    private SpringView springView;
    private RecyclerView recyclerView;


    /**
     * Holds only the most recently enqueued ad request, because each getGangGaoData call replaces
     * it; onDestroy cancels this one.
     */
    private Call guanggaoCall;

    private SharePreUtil sp;

    /**
     * Sent as the province form field with every ad request.
     */
    private String province;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_recommend_layout, container, false);
        Application application = getActivity().getApplication();

        new NetServiceJava();
        // The view model is scoped to this fragment, so it lives as long as the fragment does and
        // is shared by getHonmeData's calls.
        viewModelFactory = QQLoginViewModelFactory.getInstance(application,
                QQLoginRepositoryFactory.getInstance(QQLoginRemoteRepository.getInstance(NetServiceJava.loginService)));
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeRecommendModel.class);


        sp = new SharePreUtil(getContext());
        // A blank or empty stored city falls back to the fixed city name below, so the ad request
        // always carries a province value.
        province = sp.getValue("city", "");
        if (!StringUtil.isNotBlankAndEmpty(province)) {
            province = "北京市";
        }

        mAutoSlippingViewPager = view.findViewById(R.id.viewpager);
        mAutoSlippingViewPager.setFocusable(true);
        mAutoSlippingViewPager.setFocusableInTouchMode(true);
        mAutoSlippingViewPager.requestFocus();
        mAutoSlippingViewPager.requestFocusFromTouch();

        springView = view.findViewById(R.id.spring_view);
        banner = view.findViewById(R.id.banner);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off, so the list does not dispatch nested scroll events to
        // its parent.
        recyclerView.setNestedScrollingEnabled(false);

        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));
        // Refresh and load-more both stop the header/footer animation only when the news request
        // finishes, in either of its callbacks.
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts the count again from 10 and reloads the banner as well.
                page = 10;
                getHonmeData();
                getGangGaoData("1");

            }

            @Override
            public void onLoadmore() {
                // Load-more raises the count, e.g. 10 becomes 20, and refetches the whole news
                // response rather than a next slice.
                page = page + 10;
                getHonmeData();
                getGangGaoData("1");
            }
        });


        getHonmeData();
        getGangGaoData(1 + "");

        // The adapter is created after both requests start; their results are delivered later on
        // the main thread, so it exists by the time they arrive.
        mNewsAdapter = new LieAdapter(getContext(), mNewsList, mAdvertisementList);

        recyclerView.setAdapter(mNewsAdapter);
        return view;
    }

    private void getHonmeData() {
        // Fetches on the io scheduler and delivers on the main thread; the disposable is handed to
        // the view model through addDisposable.
        Disposable disposable = viewModel.getHomeData(1, 1, page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LieBean>() {
                    @Override
                    public void accept(LieBean lieBean) throws Exception {
                        springView.onFinishFreshAndLoad();
                        // The adapter is not updated here; the news only reaches the screen after
                        // the type "6" ad request below completes or fails.
                        mNewsList = lieBean.getData().getNews_array();
                        getGangGaoData("6");

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the spinner is stopped and a toast is shown; the list keeps
                        // its previous contents.
                        springView.onFinishFreshAndLoad();
                        ToastUtil.showShortToast(getContext(), "网络请求失败");
                    }
                });
        viewModel.addDisposable(disposable);
    }

    //获取轮播和插播广告图接口
    private void getGangGaoData(final String type) {

        // The position field carries the ad type: "1" for the banner, "6" for ads inserted into
        // the news list.
        FormBody body = new FormBody.Builder()
                .add("position", "" + type)
                .add("phone_sel", "1")
                .add("province", province)
                .build();
        // A new OkHttpClient is built for every request.
        OkHttpClient okhttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://www.adserver.example:8080/CarHome/public/index.php/app/Home/advertisement")
                .post(body)
                .build();
        guanggaoCall = okhttpClient.newCall(request);
        guanggaoCall.enqueue(new Callback() {

            // Holds the response body so the main-thread Runnable can read it after the background
            // callback returns.
            private String string;

            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null".
                Log.i("onFailure", String.valueOf(e.getMessage()));
                // If inline ads fail to load, the news list is still shown without them; a failed
                // banner request changes nothing on screen.
                if (type.equals("6") && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mNewsAdapter.addData(mNewsList);
                        }
                    });
                }
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // The body is read in full here on OkHttp's background thread; a response body can
                // be read only once.
                string = response.body().string();
                if (type.equals("6")) {
                    Log.e("type.equals", string);
                }

                // A detached fragment has no activity, so the result is dropped and no UI work is
                // attempted.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdvertisementList = HomeAdvertisementBean.cycleArrayOf(string);
                        if (type.equals("6")) {//插播广告
                            if (mAdvertisementList != null && mAdvertisementList.size() > 0) {
                                for (int i = 0; i < mAdvertisementList.size(); i++) {
                                    LieBean.DataBean.NewsArrayBean newsArrayBean = new LieBean.DataBean.NewsArrayBean();
                                    // framenum is the 1-based slot at which this ad goes into the
                                    // news list.
                                    int framenum = mAdvertisementList.get(i).getFramenum();
                                    newsArrayBean.setNews_type(mAdvertisementList.get(i).getShow_type());//新闻样式
                                    newsArrayBean.setNews_title(mAdvertisementList.get(i).getTitle());   // 新闻标题
                                    newsArrayBean.setImg_array(mAdvertisementList.get(i).getImg_url()); // 新闻广告的图片
                                    newsArrayBean.setNews_address("");//新闻的来源
                                    newsArrayBean.setNews_id(mAdvertisementList.get(i).getAdvertisement_id());//广告id
                                    newsArrayBean.setVideo_url(mAdvertisementList.get(i).getVideo_url());//视频地址
                                    newsArrayBean.setLink_url(mAdvertisementList.get(i).getLink_url());//跳转链接
                                    // advertisement_type 0 maps to myType 2, and any other value
                                    // maps to myType 1.
                                    if (mAdvertisementList.get(i).getAdvertisement_type() == 0) {
                                        newsArrayBean.setMyType(2);//新增类型
                                    } else {
                                        newsArrayBean.setMyType(1);//新增类型
                                    }
                                    newsArrayBean.setIs_call(mAdvertisementList.get(i).getIs_call());//是否是直拨电话号码
                                    newsArrayBean.setPlatformId(1);//平台类型
                                    newsArrayBean.setCall_android_code(mAdvertisementList.get(i).getCall_android_code()); //安卓广告代码id
                                    newsArrayBean.setStrnote(mAdvertisementList.get(i).getStrnote()); //广告平台
                                    newsArrayBean.setSubtitle(mAdvertisementList.get(i).getSubtitle()); //广告副标题
                                    newsArrayBean.setNews_content(mAdvertisementList.get(i).getAdvert_content());
                                    newsArrayBean.setLink_url(mAdvertisementList.get(i).getLink_url());//跳转链接
                                    // framenum 从 1 开始，表示插入列表的位置
                                    int insertIndex = Math.max(0, Math.min(framenum - 1, mNewsList.size()));
                                    mNewsList.add(insertIndex, newsArrayBean);
                                }
                            }
                            // Runs even when no ads came back, so the plain news list is still
                            // delivered.
                            mNewsAdapter.addData(mNewsList);

                        } else if (type.equals("1")) {//banner轮播广告


                            if (mAdvertisementList != null && mAdvertisementList.size() > 0) {
                                // The pager is shown only when the banner response has at least
                                // one item; otherwise it is hidden.
                                mAutoSlippingViewPager.setVisibility(View.VISIBLE);
                                // Clearing first keeps a refresh from appending a second copy of
                                // the banner items.
                                if (advList != null && advList.size() > 0) {
                                    advList.clear();
                                }
                                for (int i = 0; i < mAdvertisementList.size(); i++) {
                                    ImageBean imageBean = new ImageBean();
                                    imageBean.setAdvertisement_id(mAdvertisementList.get(i).getAdvertisement_id());
                                    imageBean.setImg_url(mAdvertisementList.get(i).getImg_url());//表示图片地址
                                    imageBean.setTitle(mAdvertisementList.get(i).getTitle()); //表示标题
                                    imageBean.setLink_url(mAdvertisementList.get(i).getLink_url());//表示广告链接

                                    imageBean.setAdvertisement_type(mAdvertisementList.get(i).getAdvertisement_type());//广告类型
                                    imageBean.setFramenum(mAdvertisementList.get(i).getFramenum());//轮播图第几个
                                    imageBean.setIs_call(mAdvertisementList.get(i).getIs_call());//是否是直拨电话号码
                                    imageBean.setCall_code(mAdvertisementList.get(i).getCall_code());//直拨电话
                                    imageBean.setShow_type(mAdvertisementList.get(i).getShow_type());//展示类型
                                    imageBean.setCall_android_code(mAdvertisementList.get(i).getCall_android_code());//安卓广告代码id
                                    imageBean.setAdvert_content(mAdvertisementList.get(i).getAdvert_content());//广告正文内容

                                    advList.add(imageBean);

                                }
                                if (advList != null) {
                                    initImageContent();

                                }
                            } else {
                                mAutoSlippingViewPager.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });
    }

    private AutoSlippingViewPager mAutoSlippingViewPager = null;
    private List<ImageBean> advList = new ArrayList<>();

    /**
     * Configures the pager only for a non-empty advList: it starts on page 0, loops automatically
     * every 3000 ms, and routes item clicks to controlPage.
     */
    private void initImageContent() {
        if (advList != null && advList.size() > 0) {
            mAutoSlippingViewPager.setViews(advList);
            mAutoSlippingViewPager.setCurrentPage(0);
            mAutoSlippingViewPager.setAutoLooper(true);
            mAutoSlippingViewPager.setAutoSlipping(true);//设置自动轮播
            mAutoSlippingViewPager.setLooperTime(3000);//设置轮播时间
            mAutoSlippingViewPager.setIndicatorPadding(6);
            mAutoSlippingViewPager.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {
                @Override
                public void onItemClicked(int itemPostion) {
                    controlPage(itemPostion);
                }

            });

        }
    }

    /**
     * Treats the pager's position as 1-based. It caps the position at the list size, then
     * subtracts one. With 3 items, position 5 becomes 3 and then index 2, and position 0 becomes
     * -1, which returns without action. A link URL takes priority and opens Gg1Activity with the
     * URL, myType 2 and the title. Otherwise, ad content opens it with the title and ad id. With
     * neither, the click does nothing.
     */
    private void controlPage(int position) {
        if (advList != null && advList.size() > 0) {
            if (position > advList.size()) {
                position = advList.size();
            }
            position = position - 1;//选中第几个点击事件，索引从0开始，所以需要减1
            if (position < 0) {
                return;
            }
            ImageBean imageBean = advList.get(position);
            if (imageBean != null) {


                if (StringUtil.isNotBlankAndEmpty(imageBean.getLink_url())) {
                    Intent intent = new Intent(getContext(), Gg1Activity.class);
                    intent.putExtra("guanggaoUrl", imageBean.getLink_url());
                    intent.putExtra("myType", 2);
                    intent.putExtra("advertTitle", imageBean.getTitle());
                    startActivity(intent);
                } else if (StringUtil.isNotBlankAndEmpty(imageBean.getAdvert_content())) {
                    Intent intent = new Intent(getContext(), Gg1Activity.class);
                    intent.putExtra("advertTitle", imageBean.getTitle());
                    intent.putExtra("advertId", imageBean.getAdvertisement_id());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 轮播图加载ImageLoader
     */
    public class GlideImageLoader extends ImageLoader {

        /**
         * Loads the image with Glide only while the fragment is attached to an activity; otherwise
         * the ImageView is left as is.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            if (this != null) {
                Activity activity = getActivity();
                if (activity != null) {
                    Glide.with(context).load(path).into(imageView);
                }
            }
        }
    }

    /**
     * Cancelling makes OkHttp report the call through onFailure, where the getActivity() check
     * keeps it from touching the UI after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (guanggaoCall != null) {
            guanggaoCall.cancel();
        }
    }
}
