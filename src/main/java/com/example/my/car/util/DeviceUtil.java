package com.example.my.car.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes of the device's screen.
 */
public class DeviceUtil {

    /**
     * The display metrics of the app's window: widthPixels, heightPixels and density.
     */
    public static DisplayMetrics getAppWidthAndHeight(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The screen width in pixels.
     */
    public static int getEquipmentWidth(Context context) {
        return getAppWidthAndHeight(context).widthPixels;
    }

    /**
     * The screen density: pixels per dp.
     */
    public static float getDensity(Context context) {
        return getAppWidthAndHeight(context).density;
    }

    /**
     * The whole width next to the given one: rounded up when up is true, else down.
     */
    public static int getNeighbourWidth(float width, boolean up) {
        return (int) (up ? Math.ceil(width) : Math.floor(width));
    }
}
