/*
 * Inflates the same recommend layout as HomeRecommendFragment and returns it, with no data loading
 * or listeners attached.
 */
package com.example.my.car.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.my.car.R;

public class HomeNewEnergyFragment extends Fragment {

    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field as well as returned; attachToRoot is false because the
        // fragment manager adds the view to the container itself.
        view = inflater.inflate(R.layout.fragment_home_recommend_layout, container, false);

        return view;
    }

}
