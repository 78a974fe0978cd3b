/*
 * Shows the magazine list. The view builds an empty list and its adapter, then one request fills
 * that shared list and refreshes the adapter when the answer arrives.
 */
package com.example.my.car.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.my.car.R;
import com.example.my.car.adapter.Bookfragmentadapter;
import com.example.my.car.bean.BookBean;
import com.example.my.car.okhttp.AbstractUiCallBack;
import com.example.my.car.okhttp.OkhttpUtils;
import com.example.my.car.util.SharePreUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 杂志列表: the issues of each year (magazine/getMagazine) through Bookfragmentadapter.
 */
public class BookFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter, so clearing and refilling it here changes
     * what the adapter shows without creating a new adapter.
     */
    private List<BookBean.DataBean.MagazineArrayBean> list = new ArrayList<>();
    private Bookfragmentadapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.book_fragment_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is set before getData runs, so the RecyclerView starts empty and fills in
        // once the request answers.
        adapter = new Bookfragmentadapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
        getData();
        return view;
    }

    //获取杂志列表
    private void getData() {
        Map<String, String> map = new HashMap<>();
        // Reads the saved token from the tokenDate preferences; when none is saved it sends an
        // empty string.
        map.put("token", new SharePreUtil(getContext(), "tokenDate").getValue("token", ""));
        OkhttpUtils.getInstance().asy(map, "http://www.car-server.example:8080/CarHome/public/index.php/app/magazine/getMagazine", new AbstractUiCallBack<BookBean>() {
            @Override
            public void success(BookBean bookBean) {
                // A response without data or without magazine_array leaves the previous list
                // untouched rather than clearing it.
                if (bookBean.getData() != null && bookBean.getData().getMagazine_array() != null) {
                    list.clear();
                    list.addAll(bookBean.getData().getMagazine_array());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(Exception e) {
                // Failures are only logged; the empty-string prefix turns a null message into the
                // text null.
                Log.i("onFailure", "" + e.getMessage());
            }
        });
    }
}
