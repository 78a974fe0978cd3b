// Stand-in for the SpringView library: the strip a SpringView shows at its bottom while loading more.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultFooter extends TextView {

    public DefaultFooter(Context context) {
        super(context);
        setText("正在加载...");
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setBackgroundColor(0xFFEEEEEE);
    }
}
