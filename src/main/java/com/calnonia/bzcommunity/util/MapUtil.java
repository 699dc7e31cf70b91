/*
 * Requests a single high-accuracy location fix from the AMap SDK and passes the outcome to a
 * Result callback as a HashMap. On success the map holds the fix's coordinates as Doubles, the
 * city and, when present, the district, and the coordinates are saved through SpUtil. On an error
 * code it substitutes values read back from SpUtil, or placeholders, all as Strings. For any
 * non-null location the callback runs and the client is then stopped and destroyed. The two
 * sub-interfaces let callers implement a differently named method that the default onSuceece
 * forwards to.
 */
package com.calnonia.bzcommunity.util;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MapUtil {

    /**
     * Holds the most recently created client; each getAddress call overwrites it.
     */
    public static AMapLocationClient mLocationClient = null;

    public static AMapLocationClientOption mLocationOption = null;

    /**
     * Set only on a successful fix, then copied into the result map and SpUtil.
     */
    private static  double mCurrentLantitude;
    private static  double mCurrentLongitude;


    public static void getAddress(Context context,Result result) {
        // A fresh map per call, shared by both branches of this call's listener, so results from
        // separate calls don't mix.
        final HashMap<String, Object> jwd = new HashMap<>();
        final AMapLocationClient client;
        // If the client cannot be created, the method returns without ever calling result, so the
        // caller gets no callback in that case.
        try {
            client = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The lambda below uses the local client rather than this static field, so a later call
        // replacing the field does not change which client this listener shuts down.
        mLocationClient = client;
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
//设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Requests address fields, which the listener reads for city and district.
        mLocationOption.setNeedAddress(true);
//只定位一次
        mLocationOption.setOnceLocation(true);
//不主动扫描WIFI
        mLocationOption.setWifiScan(false);
//不允许模拟位置
        mLocationOption.setMockEnable(false);
//只定位一次时取最新的定位结果
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setInterval(1000);

//给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.disableBackgroundLocation(true); //关闭后台定位
        mLocationOption.setHttpTimeOut(30000);
//开启定位缓存
        mLocationOption.setLocationCacheEnable(true);
        mLocationClient.startLocation();//启动定位
        //设置定位回调监听器
        mLocationClient.setLocationListener(location -> {
            // A null location is ignored, leaving result uncalled.
            if (location != null) {
                // Error code 0 means a valid fix; any other code takes the fallback branch.
                if (location.getErrorCode() == 0) {
                    int locationType = location.getLocationType();
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    float accuracy = location.getAccuracy();
                    String address = location.getAddress();
                    String country = location.getCountry();
                    String province = location.getProvince();
                    String city = location.getCity();
                    String district = location.getDistrict();
                    String street = location.getStreet();
                    String streetNumber = location.getStreetNum();
                    String cityCode = location.getCityCode();
                    String adCode = location.getAdCode();
                    String poiName = location.getAoiName();
                    String buildingId = location.getBuildingId();
                    String checkfloor = location.getFloor();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    df.format(new Date(location.getTime()));
                    mCurrentLantitude = latitude;
                    mCurrentLongitude = longitude;
                    // These are boxed Doubles, whereas the failure branch stores Strings under the
                    // same keys, so consumers must handle both types.
                    jwd.put("mCurrentLantitude", mCurrentLantitude);
                    jwd.put("mCurrentLongitude", mCurrentLongitude);
                    jwd.put("mcity", location.getCity());
                    // mDistrict is added only when the district is non-null and non-empty;
                    // otherwise the key is absent from the map.
                    if (location.getDistrict() != null) {
                        if (!location.getDistrict().equals("")) {
                            jwd.put("mDistrict", location.getDistrict());
                        }
                    }

                    // Saved as text through string concatenation, e.g. 31.23 is stored as "31.23"
                    // under key xx.
                    SpUtil.put("xx", mCurrentLantitude + "");
                    SpUtil.put("yy", mCurrentLongitude + "");
                    Log.e("aaa","定位的经纬度xx:" + mCurrentLantitude + "  yy:" + mCurrentLongitude + " 城市："+location.getDistrict()+"===city==="+jwd.get("mcity"));
                    // The callback runs before the client is shut down and receives the map filled
                    // above.
                    result.onSuceece(jwd);
                    client.stopLocation();
                    client.onDestroy();
                    Log.e("aaa","---------定位成功------------");
                } else {
                    Log.e("aaa","---------定位失败------------");
                    //之前没有进行过定位
                    String xx = "0.0";
                    String yy = "0.0";
                    String mDistrict = "定位中";
                    String mcity = "定位中";

                    // Stored coordinates replace the defaults only when the mCurrentLantitude
                    // entry is non-empty; the longitude is then read without its own check,
                    // falling back to "0.0".
                    if (!"".equals(SpUtil.get("mCurrentLantitude", ""))) {
                        if (SpUtil.get("mCurrentLantitude", "") != null) {
                            xx = SpUtil.get("mCurrentLantitude", "0.0");
                            yy = SpUtil.get("mCurrentLongitude", "0.0");
                        }
                    }

                    // City and district come from storage only when mDistrict is non-empty; mcity
                    // may then be an empty string.
                    if (!"".equals(SpUtil.get("mDistrict", ""))) {
                        if (SpUtil.get("mDistrict", "") != null) {
                            mDistrict = SpUtil.get("mDistrict", "");
                            mcity = SpUtil.get("mcity", "");
                        }
                    }

                    jwd.put("mCurrentLantitude", xx);
                    jwd.put("mCurrentLongitude", yy);
                    // The chosen coordinates, stored or "0.0", are written back under xx and yy,
                    // as in the success branch.
                    SpUtil.put("xx", xx);
                    SpUtil.put("yy", yy);
                    jwd.put("mcity", mcity);
                    // Unlike the success branch, this branch always supplies mDistrict.
                    jwd.put("mDistrict", mDistrict);
                    Log.e("aaa","没定位的经纬度xx:" + xx + "  yy:" + yy + " 城市："+mDistrict+"===city==="+jwd.get("mcity"));

                    result.onSuceece(jwd);
                    client.stopLocation();
                    client.onDestroy();
                }

            }
        });
    }

    /**
     * Single-method callback, so callers may pass a lambda.
     */
    public interface Result {
        void onSuceece(HashMap<String, Object> map);
    }

    public interface CallBack_ObjectMap extends Result {
        void Object(HashMap<String, Object> map);

        default void onSuceece(HashMap<String, Object> map) { Object(map); }
    }

    public interface LocationStrategy extends Result {
        void getLocationInfo(HashMap<String, Object> map);

        default void onSuceece(HashMap<String, Object> map) { getLocationInfo(map); }
    }
}
