/*
 * Lists the comments of the saved issue. The view creates the adapter, fetches once, then
 * registers for events, so that a sticky "true" string triggers another fetch into the same list.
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
import com.example.my.car.adapter.Zsadapter;
import com.example.my.car.bean.FenBean;
import com.example.my.car.okhttp.AbstractUiCallBack;
import com.example.my.car.okhttp.OkhttpUtils;
import com.example.my.car.util.SharePreUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论: the comments of the issue saved under "newsD"/"news" (magazine/introduce) through
 * Zsadapter, fetched again when ZzxiangActivity posts "true" after a comment.
 */
public class Fragment_new extends Fragment {
    /**
     * Shared with Zsadapter by reference, so a successful response refreshes it in place.
     */
    private List<FenBean.DataBean.CommentArrayBean> list = new ArrayList<>();
    private Zsadapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_comments, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.new_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new Zsadapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
        getData();
        // Registration comes after the first fetch. If a sticky "true" is already waiting,
        // EventBus delivers it here at once and the comments are fetched a second time.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Sticky, so a "true" posted while this view did not exist is still received when it
     * registers; MAIN runs the handler on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if ("true".equals(event)) {
            // Removing the sticky event stops it from firing again on the next registration, such
            // as when the view is rebuilt; any other string is ignored and left in place.
            EventBus.getDefault().removeStickyEvent(event);
            getData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so each new view registers once and a
        // destroyed view no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    //获取本期杂志的评论
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharePreUtil(getContext(), "tokenDate").getValue("token", ""));
        // Sends the saved issue id as a string, or 0 when none is saved.
        map.put("issue_id", "" + new SharePreUtil(getContext(), "newsD").getValue("news", 0));
        OkhttpUtils.getInstance().asy(map, "http://www.car-server.example:8080/CarHome/public/index.php/app/magazine/introduce", new AbstractUiCallBack<FenBean>() {
            @Override
            public void success(FenBean fenBean) {
                if (fenBean.getData() != null && fenBean.getData().getComment_array() != null) {
                    list.clear();
                    list.addAll(fenBean.getData().getComment_array());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(Exception e) {
                Log.i("onFailure", "" + e.getMessage());
            }
        });
    }
}
