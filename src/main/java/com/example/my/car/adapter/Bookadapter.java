/*
 * Binds magazine page entries to rows that show one or two article titles, and decides where a row
 * tap leads. A user who is not logged in, judged by the "islogin" flag in the "config"
 * preferences, goes to LoginActivity. A logged-in user's tap sends an asynchronous POST to the
 * server with the stored token and the issue id saved under "newsD"/"news". The JSON reply is
 * parsed as FenBean, and its lock flag picks PhotoActivity, opened at the row's page, or
 * ZazhiActivity for the issue. Bookmyadapter writes that issue id when a cover is tapped; until
 * then the default 0 is sent.
 */
package com.example.my.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.my.car.R;
import com.example.my.car.activity.LoginActivity;
import com.example.my.car.activity.PhotoActivity;
import com.example.my.car.activity.ZazhiActivity;
import com.example.my.car.bean.FenBean;
import com.example.my.car.bean.PhotoBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 杂志子栏目列表适配器
 */
public class Bookadapter extends RecyclerView.Adapter<Bookadapter.ViewHolder> {
    Context context;
    List<PhotoBean.DataBean> list;
    /**
     * token and issue_id are refreshed from preferences on every tap and then read by the response
     * callback, so they hold the values of the most recent tap.
     */
    private String token;
    private int issue_id;

    public Bookadapter(Context context, List<PhotoBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_book1, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The first title is set without a check, so each entry needs a non-null article1;
        // article2 is optional.
        holder.textView.setText("· " + list.get(position).getArticle1().getMagazine_title());

        if (list.get(position).getArticle2() != null) {
            holder.textView1.setVisibility(View.VISIBLE);
            holder.textView1.setText("· " + list.get(position).getArticle2().getMagazine_title());
        } else {
            // The second line is hidden rather than left alone, because a recycled holder could
            // still show the previous row's second title.
            holder.textView1.setVisibility(View.GONE);
        }
        //根据页数点击相应的杂志进入该杂志模块
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                SharedPreferences config = context.getSharedPreferences("config", Context.MODE_PRIVATE);
                //Login-status
                boolean ha = config.getBoolean("islogin", false);
                if (ha) {
                    //判断用户是否购买过
                    SharedPreferences pref = context.getSharedPreferences("tokenDate", Context.MODE_PRIVATE);
                    token = pref.getString("token", null);
                    SharedPreferences pref1 = context.getSharedPreferences("newsD", Context.MODE_PRIVATE);
                    // Falls back to 0 when no issue id has been saved yet.
                    issue_id = pref1.getInt("news", 0);
                    final FormBody.Builder builder = new FormBody.Builder()
                            .add("token", token)
                            .add("issue_id", issue_id + "");
                    //post的请求体传出
                    final OkHttpClient httpBuilder = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url("http://www.magazine.example:8080/CarHome/public/index.php/app/magazine/introduce")
                            .post(builder.build()).build();
                    // enqueue runs the request off the calling thread and reports through the
                    // callback, so onClick returns at once and the navigation happens later.
                    httpBuilder.newCall(request).enqueue(new Callback() {


                        private String responseBody;


                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.i("onFailure", e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The response body can be consumed only once, so it is read into a
                            // string before parsing.
                            responseBody = response.body().string();

                            Gson gson = new Gson();
                            FenBean fenBean = gson.fromJson(responseBody, FenBean.class);

                            //判断是否锁住
                            // 0是没上锁 1是上锁 page是修改为跳转到指定页
                            if (fenBean.getData().getIs_lock() != 1) {
                                Intent intent = new Intent(context, PhotoActivity.class);
                                //点击加载指定显示图片
                                intent.putExtra("id", position);
                                intent.putExtra("page", list.get(position).getPage() + "");
                                intent.putExtra("ha", true);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, ZazhiActivity.class);
                                intent.putExtra("book1", issue_id);
                                context.startActivity(intent);
                            }
                            Log.i("hahha", fenBean.toString());

                        }
                    });
                } else {
                    // Not logged in: no request is made, and the login screen opens instead.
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
            textView = ((TextView) view.findViewById(R.id.text_book));
            textView1 = ((TextView) view.findViewById(R.id.text_book1));
        }
    }
}
