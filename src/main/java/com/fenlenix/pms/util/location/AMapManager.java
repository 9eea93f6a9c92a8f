/*
 * Wraps the AMap location client. requestLocation tears down any previous client, checks location
 * permission and that GPS is on, then builds a new client with high-accuracy, address-returning
 * options and starts it, reporting results to the given listener. The client and options are
 * public fields shared with stopLocation, which stops and destroys the current client, so callers
 * should call it when done.
 */
package com.fenlenix.pms.util.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fenlenix.pms.util.TLog;

public class AMapManager {
    private final static String TAG = "AMapManager";
    public Context context;

    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption;

    public AMapManager(Context context) {
        this.context = context;
    }

    /**
     * 请求定位信息
     *
     * @param isOneSite  是否请求一次
     * @param millis     定时请求时间间隔，单位毫秒
     * @param myListener 回调接口
     */
    public void requestLocation(boolean isOneSite, int millis, AMapLocationListener myListener) {
        // Runs before the permission check, so even a failed check leaves no earlier client
        // running.
        stopLocation();//先关掉之前的定位客户端
        if (!checkPermission(this.context)) return;
        try {
            //初始化定位
            mLocationClient = new AMapLocationClient(context.getApplicationContext());
        } catch (Exception e) {
            // If construction throws, the listener and options are never applied and nothing
            // starts.
            TLog.e(TAG, "高德地图初始化失败！");
            return;
        }
        //设置定位回调监听
        mLocationClient.setLocationListener(myListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位请求超时时间，单位是毫秒
        mLocationOption.setHttpTimeOut(20000);
        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        if (isOneSite) {
            //定位一次
            mLocationOption.setOnceLocation(true).setOnceLocationLatest(true);
        } else {
            // millis is read only in continuous mode, e.g. false with 5000 requests a fix every
            // 5000 ms; in one-shot mode it is ignored.
            mLocationOption.setInterval(millis);
        }
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Null until requestLocation has created a client.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            // 销毁定位客户端
            mLocationClient.onDestroy();
        }
    }

    /**
     * Either fine or coarse permission suffices, but the GPS provider must also be enabled; when
     * it is off the system location settings are opened and false is returned, so the caller must
     * request again after the user returns.
     */
    private boolean checkPermission(Context context) {
        LocationManager locationManager; //获得位置服务
        //判断是否开启了位置权限,需在AndroidManifest.xml中添加权限
        boolean hasPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            Toast.makeText(context, "请开启APP定位权限", Toast.LENGTH_SHORT).show();
            return false;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //判断是否开启定位
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsProvider) {
            Toast.makeText(context, "请开启GPS定位", Toast.LENGTH_SHORT).show();
            //进入设置界面
            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            return false;
        }
        return true;
    }
}
