/*
 * Drives a two-row outer list. Row 0 is an image banner built from fixed pictures and titles, and
 * row 1 holds a nested RecyclerView whose LieAdapter shows the news. setData merges the advert
 * list into the news list at the place each advert asks for. That merged list object is then
 * passed to the nested adapter when row 1 is bound, so setData has to run before that bind.
 */
package com.example.my.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.example.my.car.R;
import com.example.my.car.activity.Gg1Activity;
import com.example.my.car.activity.Gg2Activity;
import com.example.my.car.bean.HomeAdvertisementBean;
import com.example.my.car.bean.LieBean;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MutiAdapter extends RecyclerView.Adapter {
    /**
     * Position 0 gets Num1 (banner) and every other position gets Num2 (nested list).
     */
    private int Num1=0,Num2=1;

    private  List<LieBean.DataBean.NewsArrayBean> list=new ArrayList<>();
    private List<HomeAdvertisementBean.DataBean.CycleArrayBean> mAdvertisementList=new ArrayList<>();
    private Context context;
    /**
     * This static field is shared by every instance and is rebuilt each time the banner row is
     * bound.
     */
    private static ArrayList<String> list_path;

    public MutiAdapter(Context context) {
        this.context=context;
    }

    /**
     * Turns each advert into a news item and inserts it into the passed data list itself, so the
     * caller's list gains the adverts too. show_type becomes news_type, which picks the advert's
     * row layout in LieAdapter, and the advert's link_url is stored as video_url.
     */
    public void setData(List<LieBean.DataBean.NewsArrayBean> data, List<HomeAdvertisementBean.DataBean.CycleArrayBean> mAdvertisementList) {
        this.list = data;
        this.mAdvertisementList = mAdvertisementList;

        if (mAdvertisementList!=null ) {
            if (mAdvertisementList.size()>0) {
                // framenum is 1-based and counts positions after the earlier inserts. A framenum
                // below 1 puts the advert first, and one above the current size plus one puts it
                // last.
                // Calling this twice with the same list inserts the adverts again.
                for (int i=0;i<mAdvertisementList.size();i++) {
                    LieBean.DataBean.NewsArrayBean advertBean = new LieBean.DataBean.NewsArrayBean();
                    int framenum = mAdvertisementList.get(i).getFramenum();
                    advertBean.setNews_type(mAdvertisementList.get(i).getShow_type());
                    advertBean.setNews_title(mAdvertisementList.get(i).getTitle());
                    advertBean.setImg_array(mAdvertisementList.get(i).getImg_url());
                    advertBean.setNews_address("");
                    advertBean.setNews_id(mAdvertisementList.get(i).getAdvertisement_id());
                    advertBean.setVideo_url(mAdvertisementList.get(i).getLink_url());
                    advertBean.setAdvertisement_type(mAdvertisementList.get(i).getAdvertisement_type());
                    advertBean.setIs_call(mAdvertisementList.get(i).getIs_call());
                    advertBean.setPlatformId(1);//接口广告的标记
                    // For example, with 5 items and framenum 3 the index is min(2, 5) = 2, so the
                    // advert becomes the third item. Later adverts count positions including this
                    // insert.
                    list.add(Math.max(0, Math.min(framenum - 1, list.size())),advertBean);
                }
            }
        }

    }

    /**
     * Type Num1 inflates the banner layout and any other type inflates the nested-list layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Num1) {
            View layout = LinearLayout.inflate(context, R.layout.muti_item1, null);
            return new WViewHolder(layout);
        }else {
            View layout = LinearLayout.inflate(context, R.layout.muti_item2, null);
            return new QViewHolder(layout);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WViewHolder) {
            WViewHolder wholder=(WViewHolder)holder;
            // The banner's images and titles are fixed and rebuilt on each bind. Titles pair with
            // images by index.
            list_path= new ArrayList<>();
            list_path.add("http://www.carnews.example:8080/CarHome/public/uploads/advert/20180227/79753c40548ffacaa9741321620126d3.jpeg");
            list_path.add("http://www.carnews.example:8080/CarHome/public/uploads/advert/20180227/0c783e5bed6f756d66a9ec0d4fc42934.jpeg");
            final ArrayList<String> list_title= new ArrayList<>();
            list_title.add("冷笑对刀锋 测试2017款雷克萨斯NX300h");
            list_title.add("众车企上演诸神之战 2018进口SUV了解一下");

            wholder.banner.setImageLoader(new GlideImageLoader());
            wholder.banner.setImages(list_path);
            wholder.banner.setIndicatorGravity(6);
            wholder.banner.setBannerTitles(list_title);
            wholder.banner.setBannerStyle(5);
            wholder.banner.setDelayTime(4000);
            // Page 1 opens Gg1Activity and any other page opens Gg2Activity, so with two images
            // page 0 leads to Gg2Activity.
            wholder.banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (position==1) {
                        context.startActivity(new Intent(context, Gg1Activity.class));
                    }else {
                        context.startActivity(new Intent(context, Gg2Activity.class));
                    }
                }
            });

            wholder.banner.start();

        }else {
            QViewHolder qholder= (QViewHolder)holder;
            // Each bind of this row makes a new layout manager and a new LieAdapter over the
            // current merged list.
            qholder.recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
            LieAdapter lieAdapter=new LieAdapter(context,list,mAdvertisementList);
            qholder.recyclerView.setAdapter(lieAdapter);

        }
    }

    @Override
    public int getItemViewType(int position) {
       if (position==Num1){
           return Num1;
       }
       return Num2;
    }

    @Override
    public int getItemCount() {
        // Always two rows, whatever the list size, because the news rows live inside the nested
        // list.
        return 2;
    }
    class WViewHolder extends RecyclerView.ViewHolder {
        private final Banner banner;

        public WViewHolder(View view) {
            super(view);
            banner = (Banner) view.findViewById(R.id.banner);
        }

    }
    class QViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerView;

        public QViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.liebiao_recycler);
        }
    }
    /**
     * Loads each banner path through Glide. The class is static, so it holds no reference to the
     * adapter.
     */
    public  static class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }

    }

}
