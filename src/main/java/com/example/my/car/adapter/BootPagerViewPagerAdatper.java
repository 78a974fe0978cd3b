/*
 * Pages through a fixed list of views built beforehand for the boot screen. The View itself serves
 * as each page's key object.
 */
package com.example.my.car.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 启动页图片适配器
 */
public class BootPagerViewPagerAdatper extends PagerAdapter {
    private List<View> mViewList;

    public BootPagerViewPagerAdatper(List<View> list) {
        this.mViewList = list;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Plain identity works because instantiateItem returns the page's own View as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is looked up by position both here and in destroyItem, so the list must not
        // change while the pager is showing it.
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }


}
