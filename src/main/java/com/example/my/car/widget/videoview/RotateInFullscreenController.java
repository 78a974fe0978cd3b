package com.example.my.car.widget.videoview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * Video controller showing the video's thumbnail. A tap calls the OnVideoClick listener; when the
 * controller is fullable, a tap also turns its activity between landscape (full screen) and
 * portrait.
 */
public class RotateInFullscreenController extends BaseVideoController implements View.OnClickListener {

    private ImageView thumb;
    private boolean fullable = true;
    private OnVideoClick onVideoClick;

    public RotateInFullscreenController(Context context) {
        super(context);
        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
    }

    public ImageView getThumb() {
        return thumb;
    }

    public void setFullable(boolean fullable) {
        this.fullable = fullable;
    }

    public void setOnVideoClick(OnVideoClick onVideoClick) {
        this.onVideoClick = onVideoClick;
    }

    @Override
    public void onClick(View v) {
        if (fullable && getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.setRequestedOrientation(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (onVideoClick != null) {
            onVideoClick.onClick(v);
        }
    }

    /**
     * Called when the controller is tapped.
     */
    public interface OnVideoClick {
        void onClick(View v);
    }
}
