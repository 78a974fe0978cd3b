// Stand-in for the SpringView library: holds one scrolling child; a pull down when the child is at
// its top calls onRefresh(), a pull up when it is at its end calls onLoadmore().
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SpringView extends FrameLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private OnFreshListener listener;
    private View header, footer;
    /** A move past slop (the children's own drag threshold, so this view sees it first) is a pull; one past 4 slop on release fires. */
    private final int slop;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pull;
    private boolean busy;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(View header) {
        this.header = replace(this.header, header, Gravity.TOP);
    }

    public void setFooter(View footer) {
        this.footer = replace(this.footer, footer, Gravity.BOTTOM);
    }

    /** Ends a refresh or a load started by a pull. */
    public void onFinishFreshAndLoad() {
        busy = false;
        if (header != null) header.setVisibility(GONE);
        if (footer != null) footer.setVisibility(GONE);
    }

    private View replace(View old, View view, int gravity) {
        if (old != null) removeView(old);
        if (view != null) {
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        }
        return view;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private boolean track(MotionEvent ev) {
        View content = content();
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0 && content != null && !busy) {
                    if (dy > slop && !content.canScrollVertically(-1)) pull = 1;
                    else if (dy < -slop && !content.canScrollVertically(1)) pull = -1;
                }
                if (pull != 0) content.setTranslationY(pull * Math.max(0, dy * pull) / 3);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull != 0) {
                    content.setTranslationY(0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy * pull > slop * 4) fire(pull);
                }
                pull = 0;
                return false;
        }
        return pull != 0;
    }

    private void fire(int direction) {
        if (listener == null) return;
        busy = true;
        View strip = direction > 0 ? header : footer;
        if (strip != null) strip.setVisibility(VISIBLE);
        if (direction > 0) listener.onRefresh();
        else listener.onLoadmore();
    }
}
