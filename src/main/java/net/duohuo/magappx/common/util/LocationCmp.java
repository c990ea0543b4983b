/*
 * Asks the Baidu location client for a position and delivers the first one it receives.
 * getLocation registers a listener and then starts the client. On its first callback that listener
 * removes itself, stops the client, stores the fix in last and passes it on.
 */
package net.duohuo.magappx.common.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/** One location fix from the location service, handed to the listener once. */
public class LocationCmp {
    final LocationClient client;
    BDLocation last;

    public LocationCmp(Context context) {
        client = new LocationClient(context);
    }

    /**
     * Null until a getLocation call has received its fix.
     */
    public BDLocation getLastLocation() {
        return last;
    }

    public void getLocation(final BDLocationListener listener) {
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Unregistering and stopping first means later fixes do not reach this listener.
                client.unRegisterLocationListener(this);
                client.stop();
                last = location;
                listener.onReceiveLocation(location);
            }

            @Override
            public void onReceivePoi(BDLocation poiLocation) {
            }
        });
        client.start();
    }
}
