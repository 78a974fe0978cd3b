package com.example.my.car.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts.
 */
public class ToastUtil {

    public static void showShortToast(Context context, String text) {
        showToast(context, text, false);
    }

    /**
     * Shows the text for a long time when isLong is true, else for a short time.
     */
    public static void showToast(Context context, String text, boolean isLong) {
        Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
