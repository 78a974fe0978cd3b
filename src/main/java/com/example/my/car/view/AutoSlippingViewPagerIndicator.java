/*
 * Draws one dot per real banner page in a horizontal row and highlights one of them.
 * setIndacatorCount rebuilds the dots and hides the row when there is exactly one.
 * setCurrentPageIndicator ignores indices outside 0..count-1 and otherwise redraws every dot with
 * the selected or normal drawable.
 */
package com.example.my.car.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.my.car.R;

/**
 * 轮播的指示器
 */
public class AutoSlippingViewPagerIndicator extends LinearLayout {
	private Context mContext;
	/**
	 * Stays -1 until setIndacatorCount is first called; setCurrentPageIndicator does nothing while
	 * it is -1.
	 */
	private int indicatorsCount;

	private Drawable indicatorNor;
	private Drawable indicatorSel;
	
	public AutoSlippingViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		indicatorsCount = -1;
		init(context);
	}

	public AutoSlippingViewPagerIndicator(Context context) {
		super(context);
		indicatorsCount = -1;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		this.setOrientation(LinearLayout.HORIZONTAL);
		indicatorNor = context.getResources().getDrawable(
				R.drawable.icon_homefragment_banner_normal);
		indicatorSel = context.getResources().getDrawable(
				R.drawable.icon_homefragment_banner_press);
	}

	/**
	 * Negative counts are ignored; zero removes every dot and leaves the row visible.
	 */
	protected void setIndacatorCount(int count) {
		if (count < 0)
			return;
		indicatorsCount = count;

		iniIndicators(count);
	}
	public int getIndicatorCount() {
		return indicatorsCount;
	}

	private void iniIndicators(int count) {
		if(this.getChildCount() > 0) {
			this.removeAllViews();
		}
		// Every dot starts with the normal resource icon, and the equal weight of 1.0 makes the
		// dots share the row's width.
		for (int i = 0; i < count; i++) {
			ImageView icon = new ImageView(mContext);
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
			icon.setLayoutParams(lParams);
			icon.setImageResource(R.drawable.icon_homefragment_banner_normal);
			addView(icon);
		}
		if (count == 1) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}

	protected void setCurrentPageIndicator(int index) {
		if (indicatorsCount == -1)
			return;
		if (index < 0 || index > (indicatorsCount - 1))
			return;

		refreshIndicator(index);
	}

	private void refreshIndicator(int selected) {
		int count = this.getChildCount();
		// Casts every child to ImageView, so this row should hold only the dots added by
		// iniIndicators.
		for (int i = 0; i < count; i++) {
			ImageView view = (ImageView) this.getChildAt(i);
			if (i == selected) {
				view.setImageDrawable(indicatorSel);
			} else {
				view.setImageDrawable(indicatorNor);
			}
		}
	}

	/**
	 * The drawables are only stored; the dots pick them up at the next refreshIndicator call.
	 */
	protected void setIndicatorIcon(int nor_res, int sel_res) {
		indicatorNor = mContext.getResources().getDrawable(nor_res);
		indicatorSel = mContext.getResources().getDrawable(sel_res);
	}

	protected void setIndicatorIcon(Drawable nor_res, Drawable sel_res) {
		indicatorNor = nor_res;
		indicatorSel = sel_res;
	}

	protected void setIndicatorPaddings(int px) {
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = this.getChildAt(i);
			view.setPadding(3, 13, 3, 0);
		}
	}
}
