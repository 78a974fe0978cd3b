/*
 * Lists magazines by year: each row shows a year above a nested three-column grid of that year's
 * issues. The outer list sets the row count, and each bind builds a new Bookmyadapter from the
 * row's issue_array to fill the inner grid.
 */
package com.example.my.car.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.my.car.R;
import com.example.my.car.bean.BookBean;

import java.util.List;

/**
 * 杂志列表适配器
 */
public class Bookfragmentadapter extends RecyclerView.Adapter<Bookfragmentadapter.ViewHolder> {
    Context context;
    List<BookBean.DataBean.MagazineArrayBean> list;

    public Bookfragmentadapter(Context context, List<BookBean.DataBean.MagazineArrayBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.book_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Appending "" turns the year into a String. A numeric year is then shown as text rather
        // than passed to the setText overload that takes a resource id.
        holder.textView_book.setText(list.get(position).getYear() + "");
        // The layout manager and inner adapter are created on every bind, so a recycled row never
        // keeps the previous year's issues.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        List<BookBean.DataBean.MagazineArrayBean.IssueArrayBean> issue_array = list.get(position).getIssue_array();
        // Bookmyadapter reads the list's size, so issue_array must not be null.
        Bookmyadapter bookmyadapter = new Bookmyadapter(context, issue_array);
        holder.recyclerView.setAdapter(bookmyadapter);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        private final TextView textView_book;
        private final RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);
            textView_book = ((TextView) view.findViewById(R.id.wen));
            recyclerView = ((RecyclerView) view.findViewById(R.id.book_recyclerview));
        }
    }
}
