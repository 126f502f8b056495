/*
 * Provides a one-shot location fallback through the platform LocationManager. requestLocation
 * creates a listener, fetches the manager and calls locate. locate takes the first last-known fix
 * from the enabled providers and reverse-geocodes it with Geocoder. The outcome reaches the
 * LocationCallback as onAddressResolved with a formatted address, or as onLocationFailed. With no
 * callback set, results are dropped. stopUpdates removes the listener from the manager when both
 * exist.
 */
package com.obreria.wuji.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LocationUtil {

    private LocationManager locationManager;
    private LocationChangeListener listener;
    private Context context;
    private LocationCallback callback;

    public LocationUtil(Context context) {
        this.context = context;
    }

    public interface LocationCallback {
        /**
         * locate success
         *
         * @param latitude  纬度
         * @param longitude 经度
         * @param address   address msg
         */
        void onAddressResolved(double latitude, double longitude, String province, String city,
                               String district, String address);

        void onLocationFailed();
    }

    /**
     * Sends each fix it receives through the same reverse-geocoding path as a last-known location.
     */
    class LocationChangeListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            reverseGeocode(location);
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
    }

    /**
     * 省+市+区+街道（地址行只有“中国”时使用）
     */
    private String formatAddress(Address baseAddress) {
        if (baseAddress == null) {
            return null;
        }
        String province = baseAddress.getAdminArea();
        if (TextUtils.isEmpty(province)) {
            return null;
        }
        String city = baseAddress.getLocality();
        if (TextUtils.isEmpty(city)) {
            return null;
        }
        String district = baseAddress.getSubLocality();
        //街道
        String street = baseAddress.getFeatureName();
        String mAddress = null;
        try {
            mAddress = baseAddress.getAddressLine(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same rule as in AppLocationManager: the first address line is returned unless it equals
        // the country-only string. In that case province and city, then district and street when
        // present, are joined with no separator.
        StringBuilder addressBuilder = new StringBuilder();
        addressBuilder.append(province).append(city);
        if (!TextUtils.isEmpty(district)) {
            addressBuilder.append(district);
        }
        if (!TextUtils.isEmpty(street)) {
            addressBuilder.append(street);
        }
        if ("中国".equalsIgnoreCase(mAddress)) {
            mAddress = addressBuilder.toString();
        }
        return mAddress;
    }

    @SuppressLint("MissingPermission")
    private Location findLastKnownLocation(LocationManager manager) {
        // Only enabled providers are listed, and fused is removed. The rest are sorted by name, so
        // with gps, network and passive enabled, gps is asked first, then network, then passive,
        // and the first non-null fix wins.
        List<String> matchingProviders = manager.getProviders(true);
        if (matchingProviders.contains("fused")) {
            matchingProviders.remove("fused");
        }
        Collections.sort(matchingProviders);
        for (final String provider : matchingProviders) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    private void reverseGeocode(Location location) {
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                if (address != null) {
                    if (callback != null) {
                        // Province, city and district are always passed as empty strings; only the
                        // formatted address carries content, and it is null when the first result
                        // lacks province or city.
                        callback.onAddressResolved(location.getLatitude(), location.getLongitude(), "", "",
                                "", formatAddress(address));
                    }
                }
            } else {
                if (callback != null) {
                    callback.onLocationFailed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from Geocoder or from formatting is reported as onLocationFailed
            // instead of being thrown.
            if (callback != null) {
                callback.onLocationFailed();
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void locate() {
        // Only the cached last-known fix is used; when there is none, the callback gets
        // onLocationFailed at once.
        Location location = findLastKnownLocation(locationManager);
        if (location != null) {
            reverseGeocode(location);
        } else if (callback != null) {
            callback.onLocationFailed();
        }
    }

    public void stopUpdates() {
        try {
            // Does nothing until requestLocation has set both the manager and the listener.
            if (locationManager != null && listener != null) {
                locationManager.removeUpdates(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestLocation() {
        // Each call replaces the listener, so a later stopUpdates removes only the newest one.
        listener = new LocationChangeListener();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            locate();
        } catch (final Exception ex) {
            // An exception escaping locate, such as a SecurityException from getLastKnownLocation
            // without permission, is turned into onLocationFailed.
            if (callback != null) {
                callback.onLocationFailed();
            }
        }
    }


    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }
}
