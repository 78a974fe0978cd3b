/*
 * Shows a news list with server-supplied advertisement rows merged into it, above an auto-slipping
 * advertisement image pager, and supports pull-to-refresh and load-more. onCreateView wires the
 * views and starts two requests. The first is a news request through the view model, whose success
 * handler starts a second advertisement request of type "7" that merges ads into the list and
 * hands it to the adapter. The second is a type "2" advertisement request that fills the pager.
 * Advertisement requests go through OkHttp and switch to the UI thread before touching the shared
 * lists or any view. The field page carries the paging value between refresh, load-more and the
 * news request.
 */
package com.example.my.car.fragment;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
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
import android.widget.TextView;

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

/*
 * 首页测评界面
 * */
public class HomeEvaluationFragment extends Fragment {

    private View view;
    /**
     * Rebuilt on every onCreateView; the view model it produces is scoped to this fragment and
     * also collects the Rx disposables of the news request.
     */
    private QQLoginViewModelFactory viewModelFactory;
    private HomeRecommendModel viewModel;
    private SpringView springView;
    /**
     * Rows shown by the list; each news response replaces this reference, and type "7"
     * advertisement rows are then inserted into it.
     */
    private List<LieBean.DataBean.NewsArrayBean> mNewsList = new ArrayList<>();
    private LieAdapter mNewsAdapter;
    private RecyclerView recyclerView;
    private Banner banner;

    private SharePreUtil sp;
    /**
     * Sent with every advertisement request; read from the "city" preference and set to a fixed
     * default name when blank.
     */
    private String province;
    /**
     * Holds only the most recently started advertisement call, because each getGangGaoData
     * overwrites it; onDestroy cancels that one.
     */
    private Call guanggaoCall;
    private TextView advertTv;
    /**
     * Replaced by the parsed cycle array on every advertisement response, whichever position type
     * was requested.
     */
    private List<HomeAdvertisementBean.DataBean.CycleArrayBean> mAdvertisementList = new ArrayList<>();

    /**
     * Starts at 10, is reset to 10 on refresh and grows by 10 on each load-more, for example 30
     * after two load-mores; it is passed as the third argument of getHomeData.
     */
    private int page = 10;
    private AutoSlippingViewPager mAutoSlippingViewPager = null;
    /**
     * Pager entries rebuilt from each non-empty type "2" response; controlPage indexes into it
     * when a page is tapped.
     */
    private List<ImageBean> advList = new ArrayList<>();
    private Intent intent;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_evaluation_layout, container, false);
        Application application = getActivity().getApplication();
        // An instance is created before NetServiceJava.loginService is read on the next line; the
        // instance itself is not kept.
        new NetServiceJava();
        viewModelFactory = QQLoginViewModelFactory.getInstance(application, QQLoginRepositoryFactory.getInstance(QQLoginRemoteRepository.getInstance(NetServiceJava.loginService)));
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeRecommendModel.class);

        sp = new SharePreUtil(getContext());
        province = sp.getValue("city", "");
        if (!StringUtil.isNotBlankAndEmpty(province)) {
            province = "北京市";
        }

        mAutoSlippingViewPager = (AutoSlippingViewPager) view.findViewById(R.id.viewpager);
        mAutoSlippingViewPager.setFocusable(true);
        mAutoSlippingViewPager.setFocusableInTouchMode(true);
        mAutoSlippingViewPager.requestFocus();
        mAutoSlippingViewPager.requestFocusFromTouch();

        springView = (SpringView) view.findViewById(R.id.spring_view);
        banner = (Banner) view.findViewById(R.id.banner);
        advertTv = (TextView) view.findViewById(R.id.advertTv);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // The list does not take part in nested scrolling, so its scroll events are not shared
        // with the enclosing containers.
        recyclerView.setNestedScrollingEnabled(false);

        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));
        // Refresh and load-more both re-run both requests; the spring indicator is stopped only in
        // the news request callbacks.
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                page = 10;
                getHonmeData();
                getGangGaoData("2");
            }

            @Override
            public void onLoadmore() {
                page = page + 10;
                getHonmeData();
                getGangGaoData("2");
            }
        });


        // The adapter is assigned after the requests start, but every callback that uses it is
        // posted to the main thread, so it runs after this method returns and mNewsAdapter is
        // already set.
        getHonmeData();
        getGangGaoData("2");
        mNewsAdapter = new LieAdapter(getContext(), mNewsList, mAdvertisementList);
        recyclerView.setAdapter(mNewsAdapter);


        return view;
    }

    /**
     * Requests news on the IO scheduler and handles the result on the main thread. On success
     * mNewsList is replaced and the type "7" request decides when the rows reach the adapter. On
     * failure the indicator stops and a toast is shown.
     */
    private void getHonmeData() {
        Disposable disposable = viewModel.getHomeData(5, 1, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LieBean>() {
                    @Override
                    public void accept(LieBean bean) throws Exception {
                        springView.onFinishFreshAndLoad();
                        // Replaces rather than appends; the adapter does not get these rows until
                        // the type "7" advertisement callback calls addData.
                        mNewsList = bean.getData().getNews_array();
                        // Both the failure and the response path of this request call addData, so
                        // news rows reach the adapter even when no ads come back.
                        getGangGaoData("7");

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        springView.onFinishFreshAndLoad();
                        ToastUtil.showShortToast(getContext(), "网络请求失败");
                    }
                });
        // Registered with the view model so the subscription's lifetime follows the view model's
        // handling of disposables.
        viewModel.addDisposable(disposable);
    }

    /**
     * Posts position=type, phone_sel and province. A type "7" response is merged into mNewsList, a
     * type "2" response fills the image pager, and any other type is only parsed into
     * mAdvertisementList.
     */
    private void getGangGaoData(final String type) {
        FormBody body = new FormBody.Builder()
                .add("position", "" + type)
                .add("phone_sel", "1")
                .add("province", province)
                .build();

        // A new OkHttpClient is built for each call.
        guanggaoCall = new OkHttpClient().newCall(new Request.Builder().url("http://www.ad-server.example:8080/CarHome/public/index.php/app/home/advertisement").post(body).build());
        guanggaoCall.enqueue(new Callback() {
            private String string;

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("onFailure", String.valueOf(e.getMessage()));
                // For type "7" the news rows are still handed over without ads; a failed type "2"
                // request leaves the pager as it was. The activity check skips the UI step once
                // the fragment is detached.
                if (type.equals("7") && getActivity() != null) {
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
                // The body is read here on OkHttp's background thread, because the main thread
                // must not do network IO.
                string = response.body().string();
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // May yield null, which the size checks below allow for.
                        mAdvertisementList = HomeAdvertisementBean.cycleArrayOf(string);

                        if (type.equals("7")) {
                            if (mAdvertisementList != null && mAdvertisementList.size() > 0) {
                                for (int i = 0; i < mAdvertisementList.size(); i++) {
                                    LieBean.DataBean.NewsArrayBean bean1 = new LieBean.DataBean.NewsArrayBean();
                                    // For example, framenum 3 with ten news rows inserts at index
                                    // 2; framenum 0 or less goes to the front; framenum 20 clamps
                                    // to 10 and appends.
                                    int framenum = mAdvertisementList.get(i).getFramenum(); //广告插入的位置，从1开始
                                    bean1.setNews_type(mAdvertisementList.get(i).getShow_type());
                                    bean1.setNews_title(mAdvertisementList.get(i).getTitle());
                                    bean1.setImg_array(mAdvertisementList.get(i).getImg_url());
                                    bean1.setNews_address("");
                                    bean1.setNews_id(mAdvertisementList.get(i).getAdvertisement_id());
                                    bean1.setVideo_url(mAdvertisementList.get(i).getVideo_url());
                                    // advertisement_type 0 marks the row with myType 2; any other
                                    // value gives myType 1.
                                    if (mAdvertisementList.get(i).getAdvertisement_type() == 0) {
                                        bean1.setMyType(2);
                                    } else {
                                        bean1.setMyType(1);
                                    }
                                    bean1.setIs_call(mAdvertisementList.get(i).getIs_call());
                                    bean1.setPlatformId(1);
                                    bean1.setSubtitle(mAdvertisementList.get(i).getSubtitle());
                                    bean1.setNews_content(mAdvertisementList.get(i).getAdvert_content());
                                    bean1.setLink_url(mAdvertisementList.get(i).getLink_url());
                                    int insertIndex = Math.max(0, Math.min(framenum - 1, mNewsList.size()));
                                    // Each insert shifts later rows, so later ads' framenum values
                                    // count positions in the list that already holds the earlier
                                    // ads.
                                    mNewsList.add(insertIndex, bean1);

                                }

                            }
                            mNewsAdapter.addData(mNewsList);
                        } else if (type.equals("2")) {
                            if (mAdvertisementList != null && mAdvertisementList.size() > 0) {
                                // The pager is shown only when the response has ads and is hidden
                                // when it is null or empty.
                                mAutoSlippingViewPager.setVisibility(View.VISIBLE);
                                if (advList != null && advList.size() > 0) {
                                    // Cleared so each response rebuilds the pager entries instead
                                    // of adding to the previous ones.
                                    advList.clear();
                                }
                                for (int i = 0; i < mAdvertisementList.size(); i++) {
                                    ImageBean bean1 = new ImageBean();
                                    bean1.setAdvertisement_id(mAdvertisementList.get(i).getAdvertisement_id());
                                    bean1.setImg_url(mAdvertisementList.get(i).getImg_url());
                                    bean1.setTitle(mAdvertisementList.get(i).getTitle());
                                    bean1.setLink_url(mAdvertisementList.get(i).getLink_url());
                                    bean1.setAdvertisement_type(mAdvertisementList.get(i).getAdvertisement_type());
                                    bean1.setFramenum(mAdvertisementList.get(i).getFramenum());
                                    bean1.setIs_call(mAdvertisementList.get(i).getIs_call());
                                    bean1.setCall_code(mAdvertisementList.get(i).getCall_code());
                                    bean1.setShow_type(mAdvertisementList.get(i).getShow_type());
                                    bean1.setCall_android_code(mAdvertisementList.get(i).getCall_android_code());
                                    bean1.setAdvert_content(mAdvertisementList.get(i).getAdvert_content());
                                    advList.add(bean1);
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

    /**
     * Loads advList into the pager from page 0 with auto looping and slipping, a looper time of
     * 3000 and indicator padding 6. The click listener is replaced on each call and routes taps to
     * controlPage.
     */
    private void initImageContent() {
        if (advList != null && advList.size() > 0) {
            mAutoSlippingViewPager.setViews(advList);
            mAutoSlippingViewPager.setCurrentPage(0);
            mAutoSlippingViewPager.setAutoLooper(true);
            mAutoSlippingViewPager.setAutoSlipping(true);
            mAutoSlippingViewPager.setLooperTime(3000);
            mAutoSlippingViewPager.setIndicatorPadding(6);
            mAutoSlippingViewPager.setOnPageItemClickListener(new AutoSlippingViewPager.OnPageItemClickListener() {
                @Override
                public void onItemClicked(int position) {
                    controlPage(position);
                }
            });
        }
    }


    /**
     * Treats the pager position as 1-based and clamps it to the entry count. With three entries,
     * position 3 opens index 2, position 5 clamps to 3 and also opens index 2, and position 0
     * gives -1 and does nothing.
     */
    private void controlPage(int position) {
        if (advList != null && advList.size() > 0) {
            if (position > advList.size()) {
                position = advList.size();
            }
            int pos = position - 1;
            if (pos >= 0) {
                ImageBean bean = advList.get(pos);
                if (bean != null) {
                    // A link takes precedence and is opened with myType 2. Otherwise the
                    // advertisement content opens the same screen by id. Neither present means the
                    // tap does nothing.
                    if (StringUtil.isNotBlankAndEmpty(bean.getLink_url())) {
                        Intent intent = new Intent(getContext(), Gg1Activity.class);
                        intent.putExtra("guanggaoUrl", bean.getLink_url());
                        intent.putExtra("myType", 2);
                        intent.putExtra("advertTitle", bean.getTitle());
                        startActivity(intent);
                    } else if (StringUtil.isNotBlankAndEmpty(bean.getAdvert_content())) {
                        Intent intent = new Intent(getContext(), Gg1Activity.class);
                        intent.putExtra("advertTitle", bean.getTitle());
                        intent.putExtra("advertId", bean.getAdvertisement_id());
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (guanggaoCall != null) {
            guanggaoCall.cancel();
        }
    }
}
