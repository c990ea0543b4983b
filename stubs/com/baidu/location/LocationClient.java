// Stand-in for Baidu location (com.baidu.location): reports the position of the system property
// "baidu.location" ("latitude,longitude,city") to its listeners on the main thread; unset or malformed = failed fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    public static final String SETTING = "baidu.location";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private boolean started;

    /**
     * The context is ignored in this stub; the real Baidu client uses it to reach the device's
     * location services.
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
        requestLocation();
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public int requestLocation() {
        if (!started) return 1;
        handler.post(() -> {
            if (!started) return;
            BDLocation location = read(System.getProperty(SETTING));
            for (BDLocationListener l : listeners) l.onReceiveLocation(location);
        });
        return 0;
    }

    static BDLocation read(String setting) {
        if (setting != null) {
            String[] p = setting.split(",", 3);
            try {
                if (p.length == 3 && !p[2].trim().isEmpty()) {
                    return new BDLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()), p[2].trim());
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return new BDLocation(0, 0, null);
    }
}
