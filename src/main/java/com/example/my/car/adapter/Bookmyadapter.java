/*
 * Shows the issues of one year as cover tiles. Each tile has a lock badge, a cover that Glide
 * loads from the server host plus the relative img_url, and the issue time. Tapping a cover first
 * commits the issue id to "newsD"/"news", then opens ZzxiangActivity with the image path, time and
 * id. Bookadapter later sends that saved id to check whether the issue is locked.
 */
package com.example.my.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.my.car.R;
import com.example.my.car.activity.ZzxiangActivity;
import com.example.my.car.bean.BookBean;
import com.example.my.car.util.CenterImage;

import java.util.List;

/**
 * 杂志月份列表适配器
 */
public class Bookmyadapter extends RecyclerView.Adapter<Bookmyadapter.ViewHolder> {
    Context context;
    List<BookBean.DataBean.MagazineArrayBean.IssueArrayBean> list;

    public Bookmyadapter(Context context, List<BookBean.DataBean.MagazineArrayBean.IssueArrayBean> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = View.inflate(context, R.layout.book_item3, null);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only the value 1 shows the lock; any other value hides it. Setting it back to GONE also
        // clears a badge left on a recycled tile.
        if (list.get(position).getIs_lock() == 1) {
            //显示锁
            holder.lockIv.setVisibility(View.VISIBLE);
        } else {
            //隐藏锁
            holder.lockIv.setVisibility(View.GONE);
        }
        // img_url is treated as a path on the server host; thumbnail(1.0f) requests a thumbnail at
        // the full size of the image.
        Glide.with(context).load("http://www.magazine.example:8080" + list.get(position).getImg_url()).thumbnail(1.0f).into(holder.zan);
        // The leading spaces indent the time text inside the tile.
        holder.textView2.setText("  " + list.get(position).getIssue_time());
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZzxiangActivity.class);
                intent.putExtra("image", list.get(position).getImg_url());
                intent.putExtra("time", list.get(position).getIssue_time());
                // The same issue id is sent under both "id_news" and "issue_id", so the receiving
                // activity can read either key.
                intent.putExtra("id_news", list.get(position).getIssue_id());
                intent.putExtra("issue_id", list.get(position).getIssue_id());
                SharedPreferences pref = context.getSharedPreferences("newsD", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                // commit writes synchronously before the activity starts, so screens opened
                // afterwards read this issue id and not an older one.
                edit.putInt("news", list.get(position).getIssue_id()).commit();
                context.startActivity(intent);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final CenterImage zan;
        private final TextView textView1;
        private final TextView textView2;
        private ImageView lockIv;

        public ViewHolder(View view) {
            super(view);
            zan = ((CenterImage) view.findViewById(R.id.zan));
            textView1 = ((TextView) view.findViewById(R.id.qi));
            textView2 = ((TextView) view.findViewById(R.id.sj));
            lockIv = ((ImageView) view.findViewById(R.id.lockIv));
        }
    }
}
