package com.example.my.car.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for magazine covers: the image fills the view, cropped around its centre.
 */
public class CenterImage extends ImageView {

    public CenterImage(Context context) {
        this(context, null);
    }

    public CenterImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
