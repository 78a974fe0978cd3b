/*
 * Shows a looping banner of ImageBean pages in a ViewPager, with a title and a row of dots.
 * setViews pads the list with a copy of the last item in front and a copy of the first item at the
 * end. When a scroll settles on either copy, the page-change listener jumps without animation to
 * the matching real page, so swiping never hits an edge. Auto-play runs through AutoPlayHandler,
 * which reposts message 0 every LOOPER_TIME ms; touch-down removes it and touch-up reschedules it
 * through startAutoSlipping. A scroller set by reflection lets the page animation length switch
 * between SCROLL_TIME and VIEWPAGER_TIME.
 */
package com.example.my.car.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.my.car.R;
import com.example.my.car.bean.ImageBean;
import com.example.my.car.util.DeviceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 横向无限自动轮播viewPager,页面数不能少于三个
 */
public class AutoSlippingViewPager extends LinearLayout {
    /**
     * Holds one dot per real page, which is the padded count minus two; its dot index is the pager
     * position minus one.
     */
    private AutoSlippingViewPagerIndicator viewPagerIndicator;
    /**
     * Created lazily by startAutoSlipping, so it is null until the first touch-up or
     * setAutoSlipping call.
     */
    private AutoPlayHandler autoPlayHandler;
    /**
     * Stays null if the reflection in init fails, which is why every setmDuration call is guarded.
     */
    private FixedSpeedScroller mScroller;
    /**
     * Built by setViews; setCurrentPage throws while it is still null, and the touch handler
     * checks for null.
     */
    private AdsPageAdapter adapter;
    private OnPageItemClickListener onPageItemClickListener;
    private RelativeLayout rlRootView;
    private ViewPager viewPager;
    //滑动速度
    private static int SCROLL_TIME = 100;
    //页面轮播的间隔时间
    private static int LOOPER_TIME = 5000;
    //页面轮播滚动的时间
    private static int VIEWPAGER_TIME = 1000;
    //是否采用自动无限轮播,默认不采用自动无限轮播（从last完成回到first）
    private boolean autoLooper = false;
    //是否开启自动轮播,默认关闭
    private boolean autoPlay = false;

    //用来标记item的滚动
    private boolean canScroll = true;

    /**
     * The most recently queued auto-play message, reassigned on each schedule.
     */
    private Message message;
    /**
     * The touch-down position, compared with the ACTION_UP and ACTION_MOVE positions to tell a tap
     * from a drag.
     */
    private float DOWN_X = 0;//按下时的x坐标
    private float DOWN_Y = 0;//按下时的y坐标
    /**
     * Used in pixels for both axes of the tap test on ACTION_UP, and for the horizontal test on
     * ACTION_MOVE.
     */
    private static final int HORIZONTAL_DISTANCE = 30;//轮播图控件水平方向的最小移动距离
    private static final int VERTICAL_DISTANCE = 50;//轮播图垂直方向的最小移动距离
    /**
     * The padded list: real pages A,B,C become C,A,B,C,A, a size of 5.
     */
    private List<ImageBean> headerViews;
    private TextView tvTitle;

    public AutoSlippingViewPager(Context context) {
        super(context);
        init(context);
    }

    public AutoSlippingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressWarnings({ "unchecked" })
    private void init(Context context) {
        // Inflated with no parent, then added as the only child of this LinearLayout.
        rlRootView = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_auto_slipping_view_pager, null);
        this.addView(rlRootView);
        tvTitle = (TextView) rlRootView.findViewById(R.id.tvTitle);
        viewPager = (ViewPager) rlRootView.findViewById(R.id.my_view_pager);
        /*
		 * 自定义类，让轮播速度更慢
		 */
        Field field;
        try {
            // Replaces ViewPager's private scroller so the animation length can be changed; if
            // this throws, mScroller stays null and the default timing applies.
            field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            mScroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            field.set(viewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPagerIndicator = (AutoSlippingViewPagerIndicator) rlRootView.findViewById(R.id.view_pager_indicator);
        /*
		 * 轮播传感器
		 */
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Maps the pager position to a dot. Position 0 is the copy of the last page, so it
            // lights the last dot; the final position copies the first page, so it lights dot 0.
            // With 3 real pages (count 5), position 3 lights dot 2 and position 4 lights dot 0.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    viewPagerIndicator.setCurrentPageIndicator(viewPagerIndicator.getIndicatorCount() - 1);
                } else if (position == viewPager.getAdapter().getCount() - 1) {
                    viewPagerIndicator.setCurrentPageIndicator(0);
                } else {
                    viewPagerIndicator.setCurrentPageIndicator(position - 1);
                }
                tvTitle.setText(adapter.getPageTitle(position));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // 单滑回弹
            @Override
            public void onPageScrollStateChanged(int state) {
                // Acts only once a scroll has settled, so the swap off a copy page happens after
                // the animation and not mid-swipe.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int count = adapter.getCount();
                    int currentItem = viewPager.getCurrentItem();
                    // With count 5, settling on 0 jumps to 3 (the real last page) and settling on
                    // 4 jumps to 1; passing false makes the swap invisible.
                    if (currentItem == 0) {//第一张跳转最后一张（最后一张为第一张的复制）
                        if (mScroller != null) {
                            mScroller.setmDuration(VIEWPAGER_TIME);
                        }
                        viewPager.setCurrentItem(count - 2, false);//倒数第二张切换
                    } else if (currentItem == count - 1) {//最后一张跳转第一张（第一张为最后一张的复制）
                        if (mScroller != null) {
                            mScroller.setmDuration(VIEWPAGER_TIME);
                        }
                        viewPager.setCurrentItem(1, false);//第二张切换
                    }
                    adapter.notifyDataSetChanged();//需要刷新界面
                    // Sets canScroll back to true; the touch listener clears it while a banner
                    // with more than one real page is being touched.
                    canScroll = true;
                }
            }
        });
		/*
		 * 点击事件
		 */
        viewPager.setOnTouchListener(new OnTouchListener() {

            // Returns false on down and up so the ViewPager still handles the gesture; only a move
            // handed to the parent returns true, which keeps the pager from dragging.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DOWN_X = event.getX();
                        DOWN_Y = event.getY();
                        if (autoPlayHandler != null) {
                            // Removes the pending auto-advance while the finger is down, and
                            // shortens the animation for manual swipes.
                            autoPlayHandler.removeMessages(0);
                            if (mScroller != null) {
                                mScroller.setmDuration(SCROLL_TIME);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Runs on every lift, tap or swipe; it has no effect while autoPlay is
                        // false.
                        startAutoSlipping();
                        if (onPageItemClickListener != null) {

                            // Counts a lift within 30 px of the down point on both axes as a tap.
                            // The reported index is the raw pager position, so real page n arrives
                            // as n+1.
                            if (Math.abs(event.getX() - DOWN_X) < HORIZONTAL_DISTANCE && Math.abs(event.getY() - DOWN_Y) < HORIZONTAL_DISTANCE) {
                                onPageItemClickListener.onItemClicked(viewPager.getCurrentItem());
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //处理滑动冲突, 使其可以在ScrollView中正常滑动;
                        float MoveX = event.getX();
                        float MoveY = event.getY();
                        // && binds tighter than ||, so the parent takes over in two cases: more
                        // than 50 px of vertical movement with under 30 px horizontal, or a padded
                        // list of exactly three items, which means one real page.
                        if (Math.abs(DOWN_Y - MoveY) > VERTICAL_DISTANCE &&//垂直移动距离超过规定的最小移动距离
                                Math.abs(DOWN_X - MoveX) < HORIZONTAL_DISTANCE ||//或者水平移动距离不符合要求,则允许父布局拦截事件
                                (adapter != null && adapter.getCount() == 3)//或者3张图片的情况下也需要依赖父布局滚动,取消轮播
                                ) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                        }
                        break;
                }
                // canScroll is false while a banner with more than one real page is touched;
                // canScrollBack exposes the flag.
                if (adapter != null && adapter.getCount() > 3) {
                    canScroll = false;
                } else {
                    canScroll = true;
                }
                //当在子控件搞事情的时候,必须告诉父布局不要拦截事件;否则无法处理控件的事
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    // 标签是否能滑动
    public boolean canScrollBack() {
        // False from a touch on a multi-page banner until the next settled scroll; true otherwise.
        return canScroll;
    }

    public void hideRootView() {
        rlRootView.setVisibility(View.GONE);
    }

    public void showRootView() {
        rlRootView.setVisibility(View.VISIBLE);
    }

    /*
     * 以下是接口方法
     */

    /**
     * 传进来的view集合
     *
     * @param views
     */
    public void setViews(List<ImageBean> views) {
        // A single real page yields three items, so [A] becomes [A,A,A]. An empty list makes
        // views.get(-1) throw.
        List<ImageBean> headerTmpViews = new ArrayList<ImageBean>();
        headerTmpViews.add(views.get(views.size() - 1));
        headerTmpViews.addAll(views);
        headerTmpViews.add(views.get(0));
        headerViews = headerTmpViews;
        adapter = new AdsPageAdapter(headerViews);
        viewPager.setAdapter(adapter);//此处adapter已经注册好了viewpager的改变监听
        // The indicator gets the real page count, not the padded size.
        viewPagerIndicator.setIndacatorCount(headerViews.size() - 2);
    }


    /**
     * Clears the padded list in place; the adapter holds the same list, so the pager sees zero
     * items after notifyDataSetChanged. Does nothing before setViews has run.
     */
    public void removeViews() {
        if (headerViews != null) {
            headerViews.clear();
            adapter.notifyDataSetChanged();
            viewPagerIndicator.setIndacatorCount(0);
        }
    }

    /**
     * 设置触发的事件
     *
     * @param onPageItemClickListener
     */
    public void setOnPageItemClickListener(AutoSlippingViewPager.OnPageItemClickListener onPageItemClickListener) {
        this.onPageItemClickListener = onPageItemClickListener;
    }

    /**
     * 当前页面（注意：index从0算起）
     *
     * @param pageIndex
     */
    public void setCurrentPage(int pageIndex) {
        if (adapter == null) {
            throw new IllegalStateException("you should call setViews(List<View> views) method first");
        }
        // pageIndex is a real-page index, so the bound leaves out both copy pages; it is shifted by
        // one below.
        if (pageIndex < adapter.getCount() - 2 && pageIndex >= 0) {
            viewPager.setCurrentItem(pageIndex + 1);
            if (mScroller != null) {// 直接跳页面操作
                mScroller.setmDuration(VIEWPAGER_TIME);
            }
            // pageIndex is used directly as the dot index; for example, pageIndex 2 selects pager
            // item 3 and dot 2.
            viewPagerIndicator.setCurrentPageIndicator(pageIndex);
            tvTitle.setText(adapter.getPageTitle(pageIndex + 1));
        } else {
            throw new IllegalArgumentException("the argument pageIndex was out of bound");
        }
    }

    /**
     * 设置是否采用自动无限轮播
     * 默认采用非无限轮播（从last完成回到first）
     *
     * @param autoLooper
     */
    public void setAutoLooper(boolean autoLooper) {
        // Read by AutoPlayHandler: true advances with a modulo wrap, while false stops auto-play
        // once the last position is reached.
        this.autoLooper = autoLooper;
    }

    /**
     * 开启&关闭无限自动轮播
     */
    public void setAutoSlipping(boolean autoSlipping) {
        // Passing false only clears the flag; a message already queued still reaches
        // handleMessage, which checks autoPlay and stops there.
        autoPlay = autoSlipping;
        startAutoSlipping();
    }

    /**
     * 停止无限自动轮播
     */
    public void stopAutoSlipping() {
        autoPlay = false;
        if (autoPlayHandler != null) {
            autoPlayHandler.removeMessages(0);
        }
    }

    /**
     * 设置自动轮播时间
     *
     * @param looperTime
     */
    public void setLooperTime(int looperTime) {
        // LOOPER_TIME is static, so the change applies to every instance, starting from the next
        // scheduled message.
        LOOPER_TIME = looperTime;
    }

    /*
     * 以下是私有方法
     */

    /**
     * 无限自动轮播
     */
    private void startAutoSlipping() {
        // The no-argument Handler binds to the calling thread's looper. Removing before sending
        // keeps at most one auto-play message pending.
        if (autoPlayHandler == null) {
            autoPlayHandler = new AutoPlayHandler();
        }
        if (autoPlay) {
            autoPlayHandler.removeMessages(0);// 清空未处理消息
            message = new Message();
            message.what = 0;
            autoPlayHandler.sendMessageDelayed(message, LOOPER_TIME);
        }
    }

    /**
     * Each message advances one page and reposts itself. This goes on until autoPlay is false, the
     * padded list has three or fewer items, or the messages are removed.
     */
    @SuppressLint("HandlerLeak")
    private class AutoPlayHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            if (autoPlay && viewPager != null && adapter != null && adapter.getCount() > 3) {
                if (autoLooper) {
                    if (mScroller != null) {
                        mScroller.setmDuration(VIEWPAGER_TIME);
                    }
                    // Normally the idle handler has already moved the pager off a copy page, so it
                    // goes 1→2→3→4, swaps back to 1, and the modulo only wraps if the pager is
                    // still sitting on the last position.
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
                } else {
                    // In non-looping mode, reaching the last position scrolls back to 0 and clears
                    // autoPlay, so the message posted below no longer advances pages.
                    if (viewPager.getCurrentItem() == adapter.getCount() - 1) {//已经到最后一页
                        if (mScroller != null) {
                            mScroller.setmDuration(VIEWPAGER_TIME);
                        }
                        viewPager.setCurrentItem(0);
                        autoPlay = false;
                    } else {
                        if (mScroller != null) {
                            mScroller.setmDuration(VIEWPAGER_TIME);
                        }
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                }
                // obtainMessage takes a message from the shared pool instead of allocating one.
                message = autoPlayHandler.obtainMessage(0);
                this.sendMessageDelayed(message, LOOPER_TIME);
            }
        }
    }


    /**
     * Renders each ImageBean as an inflated item with an image, a title and an advert label; the
     * count is the padded list size.
     */
    private class AdsPageAdapter extends PagerAdapter {
        List<ImageBean> views;
        private Integer width = 0;

        public AdsPageAdapter(List<ImageBean> views) {
            if (null == views) {
                throw new IllegalArgumentException("the argument of views can not be null");
            }
            this.views = views;
            if (width != 0) {
                int equipmentWidth = DeviceUtil.getEquipmentWidth(getContext());
                int width2 = equipmentWidth - 20;
                float f = DeviceUtil.getDensity(getContext());
                width = DeviceUtil.getNeighbourWidth(width2 / f, false);
            }
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Inflates a new item on every call and inserts it at child index 0. With a padded size of
         * three or fewer, positions 0 and 2 return the item without adding it or binding data.
         */
        @SuppressWarnings("deprecation")
        @Override
        public Object instantiateItem(View container, final int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.muti_item5, null);
            ImageView image_view3 = (ImageView) view.findViewById(R.id.image_view3);
            TextView item5_text = (TextView) view.findViewById(R.id.item5_text);
            TextView advertTv = (TextView) view.findViewById(R.id.advertTv);
            if (views.size() <= 3) {//只有三张轮播图的情况下第一张和第三张不要
                if (position == 0 || position == 2) {
                    return view;
                }
            }
            image_view3.setScaleType(ImageView.ScaleType.FIT_XY);
            ((ViewPager) container).addView(view, 0);
            ImageBean imageBean = views.get(position);
            // The bean's image path is appended to a fixed host prefix, and Glide loads it
            // asynchronously into the item's image view.
            Glide.with(getContext()).load("http://images.example:8080" + imageBean.getImg_url()).fitCenter().into(image_view3);
            item5_text.setText(imageBean.getTitle());
            // Advertisement type 0 shows the advert label; any other value hides it.
            if (imageBean.getAdvertisement_type() == 0) {
                advertTv.setVisibility(View.VISIBLE);
            } else {
                advertTv.setVisibility(View.GONE);
            }
            return view;
        }


        @Override
        public int getItemPosition(Object object) {
            // The PagerAdapter default is POSITION_UNCHANGED, so notifyDataSetChanged keeps
            // existing items instead of rebuilding them.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }


    /**
     * Receives the pager position, which for real pages is one more than the index setCurrentPage
     * takes.
     */
    public static interface OnPageItemClickListener {
        public void onItemClicked(int pageIndex);
    }

    /**
     * Replaces the indicator's layout params with WRAP_CONTENT ones and adds each int as an
     * anchorless RelativeLayout rule, then sets the padding.
     */
    public void setIndicatorLocation(int[] layout_below, int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (null != layout_below) {
            for (int i : layout_below) {
                para.addRule(i);
            }
        }
        viewPagerIndicator.setLayoutParams(para);
        viewPagerIndicator.setPadding(left, top, right, bottom);
    }

    public void setIndicatorPadding(int px) {
        viewPagerIndicator.setIndicatorPaddings(px);
    }

    /**
     * Drawables passed here only show up at the next page selection, since the indicator just
     * stores them.
     */
    public void setIndicatorDrawable(int nor_res, int sel_res) {
        viewPagerIndicator.setIndicatorIcon(nor_res, sel_res);
    }

    public void setIndicatorDrawable(Drawable nor, Drawable sel) {
        viewPagerIndicator.setIndicatorIcon(nor, sel);
    }

    public void setIndicatorVisiability(int visiable) {
        viewPagerIndicator.setVisibility(visiable);
    }
}
