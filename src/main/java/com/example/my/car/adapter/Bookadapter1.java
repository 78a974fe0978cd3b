/*
 * Shows the same two-title rows as Bookadapter, using the item_book2 layout, but decides on a tap
 * from local preferences without any network call. A logged-out user goes to LoginActivity. A
 * logged-in user goes to PhotoActivity when the "isfen" flag in the "feng" preferences is set, and
 * to ZazhiActivity otherwise. PhotoActivity receives only the row position and the "ha" flag, with
 * no page extra.
 */
package com.example.my.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.my.car.R;
import com.example.my.car.activity.LoginActivity;
import com.example.my.car.activity.PhotoActivity;
import com.example.my.car.activity.ZazhiActivity;
import com.example.my.car.bean.PhotoBean;

import java.util.List;

/**
 * 杂志子栏目列表适配器
 */
public class Bookadapter1 extends RecyclerView.Adapter<Bookadapter1.ViewHolder> {
    private int page;
    Context context;
    List<PhotoBean.DataBean> list;

    public Bookadapter1(Context context, List<PhotoBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_book2, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.textView.setText("· " + list.get(position).getArticle1().getMagazine_title());
        // The second title line appears only when article2 exists. It is set to GONE otherwise, so
        // recycled rows do not keep an old title.
        if (list.get(position).getArticle2() != null) {
            holder.textView1.setVisibility(View.VISIBLE);
            holder.textView1.setText("· " + list.get(position).getArticle2().getMagazine_title());
        } else {
            holder.textView1.setVisibility(View.GONE);
        }

        // This single field is overwritten on each bind, so it holds the page of the row bound
        // last, not of any one row.
        page = list.get(position).getPage();
        //根据页数点击相应的杂志进入该杂志模块
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                SharedPreferences config = context.getSharedPreferences("config", Context.MODE_PRIVATE);
                //Login-status
                boolean ha = config.getBoolean("islogin", false);
                String yhm = config.getString("yhm", null);

                if (ha) {

                    SharedPreferences pref1 = context.getSharedPreferences("feng", Context.MODE_PRIVATE);
                    // The default false means that a user for whom the flag was never written is
                    // sent to ZazhiActivity.
                    boolean isfen = pref1.getBoolean("isfen", false);
                    if (isfen) {
                        intent = new Intent(context, PhotoActivity.class);
                        //点击加载指定显示图片
                        intent.putExtra("id", position);
                        intent.putExtra("ha", true);
                        context.startActivity(intent);
                    } else {
                        // ZazhiActivity is started with no extras in this adapter.
                        intent = new Intent(context, ZazhiActivity.class);
                        context.startActivity(intent);
                    }

                } else {

                    intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;
        private final TextView textView1;

        public ViewHolder(View view) {
            super(view);
            textView = ((TextView) view.findViewById(R.id.text_book2));
            textView1 = ((TextView) view.findViewById(R.id.text_book21));
        }
    }
}
