/*
 * Keeps the application context in a static field that any class can reach through
 * getContextObject, and builds a SharePreUtil over it. The inner listener writes latitude,
 * longitude, city and address from a location fix into that SharePreUtil, then stops the
 * LocationClient.
 */
package com.example.my.car.activity;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.example.my.car.util.SharePreUtil;
import com.example.my.car.util.StringUtil;

public class CarApplication extends MultiDexApplication {

    private LocationClient mLocClient;
    private SharePreUtil sp;

    /**
     * Set in onCreate; before that, getContextObject returns null.
     */
    private static Context context;


    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        sp = new SharePreUtil(getApplicationContext());
        startLocation();
    }

    public static Context getContextObject(){
        return context;
    }


    private void startLocation() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new MyLocationListenner());
        mLocClient.start();
    }
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored, and location updates continue.
            if (location == null) {
                return;
            }
            // Concatenation turns the doubles into strings that are never null, so the check below
            // tests only their text.
            String latitude = "" + location.getLatitude();
            String longitude = "" + location.getLongitude();
            String city = location.getCity();
            String address = location.getAddrStr();
            if (StringUtil.isNotBlankAndEmpty(latitude) && StringUtil.isNotBlankAndEmpty(longitude)) {
                sp.setValue("latitude", latitude);
                sp.setValue("longitude", longitude);
                sp.setValue("city",city);
                sp.setValue("address", address);

                //停止定位
                mLocClient.unRegisterLocationListener(this);
                mLocClient.stop();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }


}
