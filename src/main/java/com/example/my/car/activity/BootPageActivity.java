/*
 * Shows a five-page introduction in a ViewPager, with a row of five identical dot images and one
 * separate indicator image that slides along the row as the pages scroll. The dots are added in
 * code. Their spacing is measured once, after layout, into mDistance. Each scroll event then sets
 * the indicator's left margin from that distance. Tapping jumpTv on the last page opens
 * MainActivity and closes this screen.
 */
package com.example.my.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.my.car.R;
import com.example.my.car.adapter.BootPagerViewPagerAdatper;

import java.util.ArrayList;
import java.util.List;

//启动界面
public class BootPageActivity extends AppCompatActivity implements View.OnClickListener{
    private ViewPager viewpager;
    private Activity mContext=this;
    private LinearLayout mIn_ll;
    private ImageView mLight_dots;
    private ImageView mOne_dot;
    private ImageView mTwo_dot;
    private ImageView mThree_dot;
    private ImageView mFoure_dot;
    private ImageView mFive_dot;
    /**  存放视图View的集合 **/
    private List<View> mViewList;
    private TextView jumpTv;
    /**
     * Pixel distance between the left edges of the first two dots. It stays 0 until the first
     * global layout, so the indicator does not move before then.
     */
    private int mDistance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot_page_layout);
        // 获取控件
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // 小圆点
        mIn_ll = (LinearLayout) findViewById(R.id.in_ll);
        mLight_dots = (ImageView) findViewById(R.id.iv_light_dots);
        // 实例化集合
        mViewList=new ArrayList<View>();
        //其一：实例化各种layout布局的View对象
        // 布局转换器
        LayoutInflater mLi = LayoutInflater.from(mContext);
        // The pages are inflated without a parent and added in order, so each list index equals
        // its page position.
        View view1 = mLi.inflate(R.layout.vp_boorpage1_layout, null);
        View view2 = mLi.inflate(R.layout.vp_boorpage2_layout, null);
        View view3 = mLi.inflate(R.layout.vp_boorpage3_layout, null);
        View view4 = mLi.inflate(R.layout.vp_boorpage4_layout, null);
        View view5 = mLi.inflate(R.layout.vp_boorpage5_layout, null);
        mViewList.add(view1);
        mViewList.add(view2);
        mViewList.add(view3);
        mViewList.add(view4);
        mViewList.add(view5);
        // Only the fifth page has the jump button, so the lookup runs on view5 and not on the
        // activity layout.
        jumpTv = (TextView) view5.findViewById(R.id.jumpTv);
        jumpTv.setOnClickListener(this);
        //适配器
        viewpager.setAdapter(new BootPagerViewPagerAdatper(mViewList));
        //从代码中动态添加点
        addDots();
        // Child positions exist only after layout, so the measurement waits for a global layout
        // pass and then removes its own listener, running once.
        mLight_dots.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 计算相邻圆点之间的距离，只计算一次
                        mDistance = mIn_ll.getChildAt(1).getLeft() - mIn_ll.getChildAt(0).getLeft();
                        mLight_dots.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             *
             * @param position               　当前页：position 从0开始
             * @param positionOffset         　偏移比例
             * @param positionOffsetPixels   　偏移像素
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the indicator continuously. For example, with mDistance 60, position 1 and
                // offset 0.5 give 90 px, halfway between the second and third dots.
                float leftMargin = mDistance * (position + positionOffset);
                // The cast requires the indicator's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLight_dots.getLayoutParams();
                params.leftMargin = (int) leftMargin;
                // 重新设置布局参数
                mLight_dots.setLayoutParams(params);
            }
            @Override
            public void onPageSelected(int position) {
                // Snaps to the exact dot; for example, page 4 with mDistance 60 gives 240.
                float leftMargin = mDistance * position;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLight_dots.getLayoutParams();
                params.leftMargin = (int) leftMargin;
                // 重新设置布局参数
                mLight_dots.setLayoutParams(params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewpager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.jumpTv:
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
                break;
        }
    }

    /**
     * Adds five ImageViews with the same drawable to mIn_ll. They share one LayoutParams with a
     * right margin of 40, so neighbouring dots have equal gaps, which is the spacing mDistance
     * later measures.
     */
    @SuppressWarnings("ResourceType")
    private void addDots() {
        // 一个圆点图像
        mOne_dot=new ImageView(this);
        mOne_dot.setImageResource(R.drawable.icon_boot_circleed);
        // 维护小圆点之间的距离
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 40, 0);
        mIn_ll.addView(mOne_dot,params);
        mTwo_dot=new ImageView(this);
        mTwo_dot.setImageResource(R.drawable.icon_boot_circleed);
        mIn_ll.addView(mTwo_dot,params);
        mThree_dot=new ImageView(this);
        mThree_dot.setImageResource(R.drawable.icon_boot_circleed);
        mIn_ll.addView(mThree_dot,params);

        mFoure_dot = new ImageView(this);
        mFoure_dot.setImageResource(R.drawable.icon_boot_circleed);
        mIn_ll.addView(mFoure_dot,params);

        mFive_dot = new ImageView(this);
        mFive_dot.setImageResource(R.drawable.icon_boot_circleed);
        mIn_ll.addView(mFive_dot,params);
    }
}
