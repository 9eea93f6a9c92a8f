/*
 * Gets the device position from the platform LocationManager and reports it to a Callback as
 * "latitude,longitude". Both request methods first pass through initLocationManager, which checks
 * permission and GPS and caches the manager. Continuous updates use the GPS provider directly,
 * while single updates pick a provider from the criteria set in the constructor. One shared
 * listener serves both, and removeUpdates unregisters it.
 */
package com.fenlenix.pms.util.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

public class MyLocation {
    // LocationManager 获取location信息的类
    LocationManager locationManager;
    // 用户的一些需求
    Criteria criteria=new Criteria();
    // 回调结果
    Callback callback;
    /**
     * The criteria ask for fine accuracy, allow high power, require speed and bearing, skip
     * altitude and allow no cost; only requestSingleUpdate uses them.
     */
    public MyLocation(Callback callback){
        this.callback=callback;
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        criteria.setSpeedRequired(true);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(true);
        criteria.setCostAllowed(false);
    }

    // 首先获取位置服务，判断是否可以使用服务
    private boolean initLocationManager(Context context) {
        // Once a manager is cached, later calls skip the permission and GPS checks entirely.
        if (locationManager!=null) return true;

        // 权限判断
        boolean hasPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if(!hasPermission){
            Toast.makeText(context, "请开启APP定位权限", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 获得位置服务
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 判断gps服务是否打开
        boolean gpsProvider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(!gpsProvider){
            Toast.makeText(context,"请开启GPS定位",Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            return false;
        }
        // Cached only after both checks pass, so a failed check is retried on the next request.
        locationManager = manager;
        return true;
    }

    // 用GPS设备获取地理位置
    public void requestLocationUpdates(Context context){
        if(initLocationManager(context)) {
            // Sets a minimum of 1000 ms and 1 m between updates.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
        }
    }

    // 停止定位
    public void removeUpdates(){
        if(locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    // 获取单次位置信息
    public void requestSingleUpdate(Context context){
        // A null looper makes the callback run on the calling thread's looper, so the caller needs
        // one.
        if(initLocationManager(context))
            locationManager.requestSingleUpdate(criteria,locationListener,null);
    }

    // 位置监听
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // E.g. latitude 31.2 and longitude 121.5 become "31.2,121.5"; callback must be
            // non-null.
            String locationStr = location.getLatitude() + ","+ location.getLongitude() ;
            // 位置发生改变时回调
            callback.onResult(locationStr);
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

}
