/*
 * Renders the latest-news list with three row layouts chosen by each item's news_type.
 * getItemViewType maps types 1, 2 and 3 to view types 0, 1 and 2, and any other type to 0.
 * onCreateViewHolder inflates muti_item3, muti_item4 or muti_item5 with the matching holder, and
 * onBindViewHolder fills each holder according to its class. A tap on any row, whatever its
 * layout, opens NewsxiangActivity with the item's news_id.
 */
package com.example.my.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.my.car.R;
import com.example.my.car.activity.NewsxiangActivity;
import com.example.my.car.bean.ScangBean;
import com.example.my.car.util.StringUtil;

import java.util.List;

/**
 * 最新资讯列表适配器
 */
public class Canadapter extends RecyclerView.Adapter {
    /**
     * View-type ids; each is one less than the news_type it stands for.
     */
    private int Num1 = 0;
    private int Num2 = 1;
    private int Num3 = 2;


    Context context;
    List<ScangBean.DataBean.ListArrayBean> news_array;

    public Canadapter(Context context, List<ScangBean.DataBean.ListArrayBean> news_array) {
        this.context = context;
        this.news_array = news_array;


    }

    @Override
    public int getItemViewType(int position) {

        // Example: news_type 2 gives 1, which equals Num2, so the row uses muti_item4 and
        // QViewHolder1. news_type 7 gives 6, which matches none, so it falls back to Num1.
        int news_type = news_array.get(position).getNews_type();


        if (news_type - 1 == Num1) {
            return Num1;
        } else if (news_type - 1 == Num2) {
            return Num2;
        } else if ((news_type - 1 == Num3)) {
            return Num3;
        } else {
            return Num1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        if (viewType == Num1) {
            View inflate1 = View.inflate(context, R.layout.muti_item3, null);
            return new WViewHolder1(inflate1);
        } else if (viewType == Num2) {
            View inflate2 = View.inflate(context, R.layout.muti_item4, null);
            return new QViewHolder1(inflate2);
        } else if (viewType == Num3) {
            View inflate3 = View.inflate(context, R.layout.muti_item5, null);
            return new GViewHolder1(inflate3);
        } else {
            // getItemViewType returns only Num1, Num2 or Num3, so this branch is not reached
            // through it.
            return null;
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof WViewHolder1) {
            WViewHolder1 holder1 = (WViewHolder1) holder;
            //设置标题
            holder1.item3.setText(news_array.get(position).getNews_title() + "");
            // An img_array that already starts with "http" is loaded as given; anything else is
            // treated as a path on the server host.
            if (news_array.get(position).getImg_array().startsWith("http")) {
                Glide.with(context).load(news_array.get(position).getImg_array()).into(holder1.imageView);
            } else {
                Glide.with(context).load("http://www.magazine.example:8080" + news_array.get(position).getImg_array()).into(holder1.imageView);
            }
//            设置出处
            holder1.item3_text.setText(news_array.get(position).getNews_address() + "");
        } else if (holder instanceof QViewHolder1) {
            QViewHolder1 holder1 = (QViewHolder1) holder;
//            设置标题
            holder1.item4.setText(news_array.get(position).getNews_title());
//            设置出处
            holder1.item41.setText(news_array.get(position).getNews_address());
            String news_content = news_array.get(position).getNews_content();
//            设置不同图片
            List<String> imgStr = StringUtil.getImgStr(news_content);
            // When there are too few images, null is loaded. Glide then clears the view, so it
            // does not keep a recycled row's picture.
            Glide.with(context).load(imgStr.size() > 0 ? imgStr.get(0) : null).into(holder1.image_view2_2);
            Glide.with(context).load(imgStr.size() > 1 ? imgStr.get(1) : null).into(holder1.image_view2_3);
            // The large image always gets the host prefix; unlike the first layout, there is no
            // "http" check here.
            Glide.with(context).load("http://www.magazine.example:8080" + news_array.get(position).getImg_array()).into(holder1.image_view2_1);
        } else {
            String substring = news_array.get(position).getImg_array();
            Log.i("substring+1", substring);
        }


        // The listener is attached for every holder type and uses the final position captured at
        // bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转 带值

                Intent intent = new Intent(context, NewsxiangActivity.class);

                // The news_id is passed under the "id" key, which NewsxiangActivity reads to load
                // the article.
                intent.putExtra("id", news_array.get(position).getNews_id());
                Log.i("1111aaa", news_array.get(position).getNews_id() + "");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return news_array.size();
    }

    /**
     * Holder for view type Num3, inflated from muti_item5.
     */
    class GViewHolder1 extends RecyclerView.ViewHolder {
        private final ImageView imageView3;
        TextView item5_text;


        public GViewHolder1(View inflate3) {
            super(inflate3);
            imageView3 = ((ImageView) inflate3.findViewById(R.id.image_view3));
            item5_text = ((TextView) inflate3.findViewById(R.id.item5_text));
        }
    }

    /**
     * Holder for view type Num2: one large image and two small ones, filled from img_array and
     * from the images in the content.
     */
    class QViewHolder1 extends RecyclerView.ViewHolder {
        private final TextView item4;
        private final TextView item41;
        private final ImageView image_view2_1;
        private final ImageView image_view2_2;
        private final ImageView image_view2_3;

        public QViewHolder1(View inflate2) {
            super(inflate2);
            item4 = ((TextView) inflate2.findViewById(R.id.item4_text));
            item41 = ((TextView) inflate2.findViewById(R.id.item4_text1));
            image_view2_1 = ((ImageView) inflate2.findViewById(R.id.image_view2_1));
            image_view2_2 = ((ImageView) inflate2.findViewById(R.id.image_view2_2));
            image_view2_3 = ((ImageView) inflate2.findViewById(R.id.image_view2_3));

        }
    }

    /**
     * Holder for view type Num1, the default used for unknown news types.
     */
    class WViewHolder1 extends RecyclerView.ViewHolder {
        private TextView item3;
        private final ImageView imageView;
        private final TextView item3_text;


        public WViewHolder1(View inflate1) {
            super(inflate1);
            item3 = ((TextView) inflate1.findViewById(R.id.item3_text));
            imageView = ((ImageView) inflate1.findViewById(R.id.image_view));
            item3_text = ((TextView) inflate1.findViewById(R.id.text__dizi));
        }
    }
}
