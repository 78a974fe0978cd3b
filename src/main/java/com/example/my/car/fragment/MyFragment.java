/*
 * Shows a three-row menu and opens an activity for the tapped row, looking it up by row position.
 */
package com.example.my.car.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.my.car.R;
import com.example.my.car.activity.CustomsUpdateActivity;
import com.example.my.car.activity.LoginActivity;
import com.example.my.car.activity.YijianActivity;
import com.example.my.car.adapter.Fruit;
import com.example.my.car.adapter.FruitAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The 我的 tab: login, feedback and update check, one row each.
 */
public class MyFragment extends Fragment {

    /**
     * Indexed by row position, so its order must match the rows added in onCreateView: row 0 opens
     * LoginActivity, row 1 YijianActivity and row 2 CustomsUpdateActivity.
     */
    private static final Class<?>[] TARGETS = {LoginActivity.class, YijianActivity.class, CustomsUpdateActivity.class};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        List<Fruit> list = new ArrayList<>();
        list.add(new Fruit("登录", R.drawable.login_my_login));
        list.add(new Fruit("意见反馈", R.drawable.login_my_feedback));
        // Adding a row here without a matching class in TARGETS makes a tap on that row fail with
        // ArrayIndexOutOfBoundsException.
        list.add(new Fruit("检查更新", R.drawable.login_my_update));
        ListView listView = (ListView) view.findViewById(R.id.myList);
        listView.setAdapter(new FruitAdapter(getContext(), R.layout.fragment_my_item, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping 检查更新 gives position 2 and so starts CustomsUpdateActivity.
                startActivity(new Intent(getContext(), TARGETS[position]));
            }
        });
        return view;
    }
}
