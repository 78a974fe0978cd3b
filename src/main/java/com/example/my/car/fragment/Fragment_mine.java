/*
 * Shows the pages of the saved issue. The view sets up an empty list and its adapter, and one
 * request with the token and issue id refills that shared list.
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
import com.example.my.car.adapter.Bookadapter;
import com.example.my.car.bean.PhotoBean;
import com.example.my.car.okhttp.AbstractUiCallBack;
import com.example.my.car.okhttp.OkhttpUtils;
import com.example.my.car.util.SharePreUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内容简介: the pages of the issue saved under "newsD"/"news" (magazine/getMagazinePage) through
 * Bookadapter.
 */
public class Fragment_mine extends Fragment {
    /**
     * Shared with Bookadapter by reference; a successful response replaces its contents in place.
     */
    private List<PhotoBean.DataBean> list = new ArrayList<>();
    private Bookadapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_pages, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.mine_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new Bookadapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
        getData();
        return view;
    }

    //获取本期杂志的页
    private void getData() {
        Map<String, String> map = new HashMap<>();
        // The token falls back to an empty string when none is saved.
        map.put("token", new SharePreUtil(getContext(), "tokenDate").getValue("token", ""));
        // The saved issue id is an int that defaults to 0 and is sent as a string, so a saved 7
        // goes out as "7" and nothing saved sends "0".
        map.put("issue_id", "" + new SharePreUtil(getContext(), "newsD").getValue("news", 0));
        OkhttpUtils.getInstance().asy(map, "http://www.car-server.example:8080/CarHome/public/index.php/app/magazine/getMagazinePage", new AbstractUiCallBack<PhotoBean>() {
            @Override
            public void success(PhotoBean photoBean) {
                // Only a null data list is skipped; an empty one still clears the pages shown
                // before.
                if (photoBean.getData() != null) {
                    list.clear();
                    list.addAll(photoBean.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(Exception e) {
                // On failure the page list keeps whatever it held, and only a log line is written.
                Log.i("onFailure", "" + e.getMessage());
            }
        });
    }
}
