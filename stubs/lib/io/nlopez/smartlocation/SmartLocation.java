// Stand-in for io.nlopez.smartlocation:library (SmartLocation), which no registry serves. It hands
// location requests on to Android's LocationManager: continuous updates from the best provider
// for medium accuracy (every 2.5 s or 150 m), delivered on the main thread. Only the members the
// app calls.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

public class SmartLocation {
    private final Context context;

    private SmartLocation(Context context) {
        this.context = context;
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context.getApplicationContext());
    }

    public LocationControl location() {
        return new LocationControl(context);
    }

    public static class LocationControl {
        private static final long INTERVAL_MS = 2500;
        private static final float DISTANCE_M = 150;
        private final LocationManager locationManager;
        private LocationListener locationListener;

        LocationControl(Context context) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        public void start(final OnLocationUpdatedListener listener) {
            stop();
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationUpdated(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            try {
                locationManager.requestLocationUpdates(INTERVAL_MS, DISTANCE_M, criteria,
                        locationListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // No location permission or no provider: no fix will come.
                Log.w("SmartLocation", "location updates not started", e);
                locationListener = null;
            }
        }

        public void stop() {
            if (locationListener != null) {
                locationManager.removeUpdates(locationListener);
                locationListener = null;
            }
        }
    }
}
