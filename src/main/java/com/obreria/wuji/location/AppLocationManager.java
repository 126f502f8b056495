/*
 * Finds the device location on demand and shows a readable address through a DiaryMessageView.
 * startLocation starts SmartLocation updates and posts a 2000 ms timeout on the main-thread
 * handler. A fix is reverse-geocoded, and a non-empty address goes to showMessage. An empty result
 * or the timeout stops SmartLocation and hands over to LocationUtil, whose callback ends in
 * showMessage or showLoading. Shared flags tie these paths: locating blocks overlapping starts,
 * resolved turns the timeout into a no-op, and ignoreResult drops a SmartLocation result arriving
 * after a timeout.
 */
package com.obreria.wuji.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.diary.ui.DiaryMessageView;

import io.nlopez.smartlocation.SmartLocation;

import java.util.List;
import java.util.Locale;

public final class AppLocationManager {

    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());
    private DiaryMessageView callback;
    private SmartLocation.LocationControl locationControl;
    private boolean resolved;
    private LocationUtil locationUtil;
    private boolean locating;
    private boolean ignoreResult;

    public AppLocationManager(Context context) {
        this.context = context;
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
        // Returns the first address line as it is unless it equals the country-only string below;
        // then the joined province, city, district and street replace it. Missing province or city
        // returns null before the line is read.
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

    private List<Address> geocode(Location location) {
        List<Address> addresses = null;
        if (location != null) {
            try {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return addresses;
    }

    private String resolveAddress(Location location) {
        String address = "";
        if (location == null) {
            return address;
        }
        List<Address> addressList = geocode(location);
        // Returns "" for a null location or no geocoder result, and null when formatAddress
        // rejects the first result; callers use TextUtils.isEmpty, which covers both.
        if (addressList != null && addressList.size() > 0) {
            address = formatAddress(addressList.get(0));
        }

        return address;
    }

    private void onLocationChanged(Location location) {
        locating = false;
        // After a timeout has switched to the fallback, the next SmartLocation result is discarded
        // once and the flag is cleared.
        if (ignoreResult) {
            ignoreResult = false;
            return;
        }

        // No fix and no usable address both stop SmartLocation and fall through to the
        // LocationUtil fallback.
        if (location == null) {
            stopSmartLocation();
            startFallbackLocation();
            return;
        }
        String address = resolveAddress(location);
        if (TextUtils.isEmpty(address)) {
            stopSmartLocation();
            startFallbackLocation();
            return;
        }
        locating = false;
        resolved = true;
        if (callback != null) {
            callback.showMessage(resolveAddress(location));
        }
    }

    private void onTimeout() {
        // Runs 2000 ms after startLocating on the main looper, and does nothing once an address
        // has been shown.
        if (resolved) {
            return;
        }
        ignoreResult = true;
        stopSmartLocation();
        startFallbackLocation();
    }

    private void startFallbackLocation() {
        // LocationUtil is created once and reused, and its callback is replaced on each fallback
        // so that results update this instance's flags.
        if (locationUtil == null) {
            locationUtil = new LocationUtil(context);
        }
        locating = true;
        // Stops any listener left from an earlier fallback; on the first call LocationUtil has no
        // manager or listener yet, so this does nothing.
        locationUtil.stopUpdates();
        locationUtil.setCallback(new LocationUtil.LocationCallback() {
            @Override
            public void onLocationFailed() {
                locating = false;
                if (callback != null) {
                    callback.showLoading();
                }
                locationUtil.stopUpdates();
            }

            @Override
            public void onAddressResolved(double latitude, double longitude, final String province,
                                          final String city,
                                          final String district, String address) {
                locating = false;
                if (!TextUtils.isEmpty(address)) {
                    resolved = true;
                    locating = false;
                    if (callback != null) {
                        callback.showMessage(address);
                    }
                } else if (!resolved && callback != null) {
                    callback.showLoading();
                }
            }
        });

        locationUtil.requestLocation();
    }

    private void startLocating() {
        if (locating) {
            return;
        }
        ignoreResult = false;
        resolved = false;
        locating = true;
        locationControl = SmartLocation.with(context).location();
        locationControl.start(location -> onLocationChanged(location));

        // Clears any pending timeout from an earlier run before posting a new one, so only the
        // latest start can trigger the fallback.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> onTimeout(), 2000);
    }

    private void stopSmartLocation() {
        if (locationControl == null) {
            return;
        }
        try {
            locationControl.stop();
            locationControl = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startLocation() {
        if (locating) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        resolved = false;
        startLocating();
    }

    public void stop() {
        // ignoreResult is left as it is here and is cleared by the next startLocating.
        locating = false;
        resolved = false;
        handler.removeCallbacksAndMessages(null);
        if (locationUtil != null) {
            locationUtil.stopUpdates();
        }
        stopSmartLocation();
    }

    public void setCallback(DiaryMessageView callback) {
        this.callback = callback;
    }


}
