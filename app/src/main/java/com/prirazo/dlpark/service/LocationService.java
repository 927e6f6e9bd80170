/*
 * Reads the device's last known position, trying the GPS provider first and the network provider
 * second. It stores the fix as a LatLonPoint in the shared UserInfo singleton and then sends a
 * broadcast. The broadcast carries no extras, so receivers must read the new point from
 * UserInfo.usrpoint.
 */
package com.prirazo.dlpark.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import com.amap.api.services.core.LatLonPoint;
import com.prirazo.dlpark.bean.UserInfo;

public class LocationService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding yields no binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location loc = null;
        try {
            // getLastKnownLocation returns a cached fix without requesting a new one, and it can
            // be null when the provider has none.
            loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc == null) {
                loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // Without location permission the lookup throws SecurityException. It is only logged,
            // loc stays null, and no broadcast is sent.
            e.printStackTrace();
        }
        if (loc != null) {
            UserInfo.sharedUserInfo().usrpoint = new LatLonPoint(loc.getLatitude(), loc.getLongitude());
            // The point is stored before the broadcast so that listeners reacting to it see the
            // new value.
            sendBroadcast(new Intent("com.prirazo.botongpark.ACTION_LOCATED"));
        }
        // START_NOT_STICKY means the system does not restart the service after its process is
        // killed; each start performs one lookup.
        return START_NOT_STICKY;
    }
}
