// Stand-in for the Baidu location SDK: no device is asked. start() delivers the fix set in
// stubs/location.properties (working directory) to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
    public static final String LOCATION_FILE = "stubs/location.properties";

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation();
            try (Reader reader = new InputStreamReader(new FileInputStream(LOCATION_FILE), "UTF-8")) {
                Properties fix = new Properties();
                fix.load(reader);
                location.setLatitude(Double.parseDouble(fix.getProperty("latitude")));
                location.setLongitude(Double.parseDouble(fix.getProperty("longitude")));
                location.setCity(fix.getProperty("city"));
                location.setAddrStr(fix.getProperty("address"));
            } catch (IOException | RuntimeException e) {
                Log.w("LocationClient", "no location fix in " + LOCATION_FILE, e);
                return;
            }
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    /**
     * The context is ignored here, unlike the SDK, which uses it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }
}
