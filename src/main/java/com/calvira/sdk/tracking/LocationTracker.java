/*
 * Keeps the device's last known coordinates and persists them through CertReader under "gps_lat"
 * and "gps_lon". The constructor picks a provider once from the granted permissions and restores
 * the stored values. requestLocation reads a last-known fix, or registers locationListener. The
 * listener saves the first fix it receives and then unregisters itself. The latitude and longitude
 * fields are shared by all three paths.
 */
package com.calvira.sdk.tracking;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * 位置追踪器
 */
public class LocationTracker {

    /**
     * The first caller's context is kept. Later calls return the same object and ignore their
     * argument.
     */
    public static LocationTracker instance;

    public Context context;
    public LocationManager locationManager;
    public String provider;//位置提供者
    public double latitude;//纬度
    public double longitude;//经度


    public static LocationTracker getInstance(Context context){
        if (instance == null){
            instance = new LocationTracker(context);
        }
        return instance;
    }

    public LocationTracker(Context context){
        this.context = context;
        //获取位置服务
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //选定优先GPS 权限check优先顺序 ACCESS_FINE_LOCATION > ACCESS_COARSE_LOCATION
        if (TrackUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)){
            // Fine permission outranks coarse. With neither permission, provider stays null and
            // requestLocation only logs.
            provider = LocationManager.GPS_PROVIDER;
        }else if(TrackUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)){
            provider = LocationManager.NETWORK_PROVIDER;
        }

        //读取上次位置
        String latStr = CertReader.load(context, "gps_lat");
        String lonStr = CertReader.load(context, "gps_lon");
        // The "_default_" value, or any text that isn't a number, leaves the coordinate at 0.
        if ("_default_".equals(latStr)) {
            latitude = 0;
        } else {
            try {
                latitude = Double.parseDouble(latStr);
            } catch (NumberFormatException e) {
                latitude = 0;
            }
        }
        if ("_default_".equals(lonStr)) {
            longitude = 0;
        } else {
            try {
                longitude = Double.parseDouble(lonStr);
            } catch (NumberFormatException e) {
                longitude = 0;
            }
        }
    }

    @Override
    public String toString() {
        // The pair 0,0 is treated as "no fix", so a real fix at exactly 0,0 also prints "unknown".
        // For example, 31.2 and 121.5 give "31.2|121.5".
        if (latitude == 0 && longitude == 0) {
            return "unknown";
        }
        return latitude + "|" + longitude;
    }

    /**
     * 记录下当前的位置
     */
    public void requestLocation(){

        if (provider == null){
            TrackUtil.log("b0", "Need gps permission!");
            return;
        }

        try {
            // Last-known fixes are tried from GPS first when GPS was chosen, then network.
            // A missing permission throws SecurityException, which is caught below.
            Location location = LocationManager.GPS_PROVIDER.equals(provider)
                    ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            // If GPS has no cached fix, the network provider's fix is used instead. With only
            // coarse permission, the network provider is queried directly.
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                CertReader.save(context, "gps_lat", String.valueOf(latitude));
                CertReader.save(context, "gps_lon", String.valueOf(longitude));

            }else{
                TrackUtil.log("b0", "Get deivce gps failed!");
                // Updates are requested with at least 100 ms between them and a minimum distance
                // of 0 metres. This overload needs a Looper on the calling thread, and any
                // exception it throws is caught below.
                locationManager.requestLocationUpdates(provider, 100, 0, locationListener);
            }
        } catch (Exception e) {
            TrackUtil.log("b0", "Get deivce gps failed!" + e.getMessage());
        }
    }

    //监听位置变化，若变化则更新；
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null){
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                CertReader.save(context, "gps_lat", String.valueOf(latitude));
                CertReader.save(context, "gps_lon", String.valueOf(longitude));
                TrackUtil.log("b0", "get gps location!"+ latitude+","+ longitude);
                if (locationManager != null){
                    // Unregistering after the first non-null fix turns the listener into a
                    // one-shot request.
                    locationManager.removeUpdates(this);//取消该监听;
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            //当位置打开时触发获取位置
            requestLocation();
        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };
}
