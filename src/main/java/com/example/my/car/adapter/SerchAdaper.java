/*
 * Shows a list of LieBean news items in a RecyclerView, using one of three row layouts per item.
 * getItemViewType maps the item's news_type to view type 0, 1 or 2. onCreateViewHolder inflates
 * the matching layout and holder for that type. onBindViewHolder then fills the holder, chosen by
 * its class, and loads images with Glide. The list is kept by reference from the constructor, so
 * the caller's later changes to it show here once the caller notifies the adapter.
 */
package com.example.my.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.my.car.R;
import com.example.my.car.activity.NewsxiangActivity;
import com.example.my.car.activity.SouActivity;
import com.example.my.car.bean.LieBean;
import com.example.my.car.util.StringUtil;

import java.util.List;

public class SerchAdaper extends RecyclerView.Adapter {
    Context context;
    List<LieBean.DataBean.NewsArrayBean>news_array;
    /**
     * View type constants. Each one equals the matching news_type minus one, so news_type 1, 2 and
     * 3 give view types 0, 1 and 2.
     */
    private int Num1=0;
    private int Num2=1;
    private int Num3=2;
    /**
     * The SouActivity is kept as a plain Context. It is used for inflating rows, for Glide
     * requests and for starting the detail activity.
     */
    public SerchAdaper(SouActivity context, List<LieBean.DataBean.NewsArrayBean> news_array) {
        this.context=context;
        this.news_array=news_array;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: news_type 2 gives 2 - 1 = 1, which equals Num2. That item is shown in the
        // muti_item4 layout with three images.
        if (news_array.get(position).getNews_type()-1==Num1){
            return Num1;
        }else if (news_array.get(position).getNews_type()-1==Num2){
            return Num2;
        }else if (news_array.get(position).getNews_type()-1==Num3){
            return Num3;
        }
        // Any other news_type falls through to view type 0, so it gets the text-and-image row.
        return Num1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==Num1){
            // The row is inflated without a parent, so the root's layout_width and layout_height
            // attributes are not applied and RecyclerView gives the row its default layout params.
            View view = LinearLayout.inflate(context, R.layout.muti_item3, null);
            return new WViewHolder1(view);

        }else if (viewType==Num2){
            View view = LinearLayout.inflate(context, R.layout.muti_item4, null);
            return new QViewHolder1(view);
        }
        else if (viewType==Num3){
            View view = LinearLayout.inflate(context, R.layout.muti_item5, null);
            return new GViewHolder1(view);
        }
        // Not reached from this adapter's own view types, which are only 0, 1 and 2.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The branch is chosen by the holder's class, not by the view type. The final else takes
        // any other holder and casts it to GViewHolder1.
        if(holder instanceof WViewHolder1){
            WViewHolder1 holder1= (WViewHolder1) holder;
            // Of the three branches, only this one checks the list for null.
            if (news_array!=null){
                // The empty-string prefix makes the value a String; a null field shows as the text
                // null.
                holder1.item3.setText(""+news_array.get(position).getNews_title());
                // The image URL is a fixed server address followed by img_array, so img_array is
                // expected to be a path on that server.
                Glide.with(context).load("http://www.carnews.example:8080"+news_array.get(position).getImg_array()).into(holder1.imageView);
                holder1.item3_text.setText(""+news_array.get(position).getNews_address());
            }
        }else if (holder instanceof QViewHolder1){
            QViewHolder1 holder1= (QViewHolder1) holder;

            // Layout 1 shows title and address, the item's own image first, then up to two images
            // taken from its content.
            holder1.item4.setText(news_array.get(position).getNews_title());
            holder1.item41.setText(news_array.get(position).getNews_address());
            String news_content = news_array.get(position).getNews_content();
            // The two extra images are the first two images of the item's content; a missing one
            // leaves its view empty.
            List<String> imgStr = StringUtil.getImgStr(news_content);
            // The size checks mean content with no image, or with only one, reads no missing
            // index. With one image, url is set and url2 stays null.
            String url=imgStr.size() > 0 ? imgStr.get(0) : null;
            String url2=imgStr.size() > 1 ? imgStr.get(1) : null;
            Glide.with(context).load(url).into(holder1.image_view2_2);
            Glide.with(context).load(url2).into(holder1.image_view2_3);
            Glide.with(context).load("http://www.carnews.example:8080"+news_array.get(position).getImg_array()).into(holder1.image_view2_1);
        }else {
            // Reached for view type 2, whose holder is a GViewHolder1. Only the title and one
            // image are shown.
            GViewHolder1 holder1= (GViewHolder1) holder;
            holder1.item5_text.setText(news_array.get(position).getNews_title());
            Glide.with(context).load("http://www.carnews.example:8080"+news_array.get(position).getImg_array()).into(holder1.imageView3);

        }
        //设置条目的单击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //条目的单机事件
                Intent intent=new Intent(context, NewsxiangActivity.class);
                // position is the value captured when the row was bound. The news_id at that index
                // goes to NewsxiangActivity under the extra key "id".
                intent.putExtra("id",news_array.get(position).getNews_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the shared list.
        return news_array.size();
    }

    /**
     * Holder for view type 0 (muti_item3): title, one image and address.
     */
    class WViewHolder1 extends RecyclerView.ViewHolder{

        private  TextView item3;
        private final ImageView imageView;
        private final TextView item3_text;
        public WViewHolder1(View view) {
            super(view);

            // Field names don't follow the ids. item3 holds R.id.item3_text, while item3_text
            // holds R.id.text__dizi, which shows the address.
            item3 = view.findViewById(R.id.item3_text);
            imageView =  view.findViewById(R.id.image_view);
            item3_text = view.findViewById(R.id.text__dizi);
        }
    }
    /**
     * Holder for view type 1 (muti_item4): title, address text and three image views.
     */
    class QViewHolder1 extends RecyclerView.ViewHolder{

        private final TextView item4;
        private final TextView item41;
        private final ImageView image_view2_1;
        private final ImageView image_view2_2;
        private final ImageView image_view2_3;

        public QViewHolder1(View view) {
            super(view);

            item4 = view.findViewById(R.id.item4_text);
            item41 = view.findViewById(R.id.item4_text1);
            image_view2_1 = view.findViewById(R.id.image_view2_1);
            image_view2_2 = view.findViewById(R.id.image_view2_2);
            image_view2_3 = view.findViewById(R.id.image_view2_3);
        }
    }
    /**
     * Holder for view type 2 (muti_item5): one title and one image.
     */
    class GViewHolder1 extends RecyclerView.ViewHolder{
        TextView item5_text;
        private final ImageView imageView3;
        public GViewHolder1(View view) {
            super(view);
            imageView3 = view.findViewById(R.id.image_view3);
            item5_text = view.findViewById(R.id.item5_text);
        }
    }
}
