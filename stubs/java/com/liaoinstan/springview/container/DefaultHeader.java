// Stand-in for the SpringView library: the strip a SpringView shows at its top while refreshing.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultHeader extends TextView {

    public DefaultHeader(Context context) {
        super(context);
        setText("正在刷新...");
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setBackgroundColor(0xFFEEEEEE);
    }
}
