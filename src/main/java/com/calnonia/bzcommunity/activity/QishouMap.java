/*
 * Shows where a rider is on an AMap 2D map. The rider id comes from the launching Intent, and one
 * Volley request fetches the coordinates, which become a marker and the camera target. The MapView
 * lives in this Activity's layout and only works if the Activity forwards its lifecycle callbacks
 * to it, which the overrides here do.
 */
package com.calnonia.bzcommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calnonia.bzcommunity.R;
import com.calnonia.bzcommunity.global.BZApplication;
import com.calnonia.bzcommunity.util.XingZhengURl;

import org.json.JSONObject;

public class QishouMap extends Activity {
    private MapView qishoumap;
    private ImageView fanhuiguanbi;
    private String qsid;
    /**
     * Obtained once in onCreate and used by the request callback, so requestData must run after
     * the map is created.
     */
    AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qishouweizhimap);
        try {
            Intent intent = getIntent();
            // If the Intent has no "qsid" extra, qsid stays null and that value is still used in
            // the request.
            qsid=intent.getStringExtra("qsid");
        }catch (Exception e){

        }
        qishoumap=findViewById(R.id.qishoumap);
        fanhuiguanbi=findViewById(R.id.fanhuiguanbi);
        fanhuiguanbi.setOnClickListener(v -> finish());

        // The MapView must receive onCreate with the saved state before getMap is used; onResume,
        // onPause, onSaveInstanceState and onDestroy are forwarded below for the same reason.
        qishoumap.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = qishoumap.getMap();
        }
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        qishoumap.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        qishoumap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        qishoumap.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        qishoumap.onSaveInstanceState(outState);
    }
    private void requestData(){
        String str_url="http://rider.example/member-general/membergeneral/RiderWeiZhiController/RiderXxYy?&id="+qsid+ XingZhengURl.xzurl();
        Log.e("aaa","=====我的订单页面骑手位置=="+str_url);
        JsonObjectRequest jsonObjectRequest =new JsonObjectRequest(Request.Method.GET, str_url, null, response -> {
            try {
                    // Any code other than "10000" leaves the map without a marker and shows no
                    // message.
                    if ("10000".equals(response.getString("code"))){
                        // "resultCode" holds a JSON text rather than an object, so it is parsed a
                        // second time to reach "xx" and "yy".
                        JSONObject js1=new JSONObject(response.getString("resultCode"));
                        // LatLng takes latitude then longitude, so "xx" is used as latitude and
                        // "yy" as longitude.
                        LatLng colomboMap = new LatLng(Double.parseDouble(js1.getString("xx")), Double.parseDouble(js1.getString("yy")));
                        MarkerOptions markerOption = new MarkerOptions();
                        markerOption.position(colomboMap);
                        markerOption.draggable(true);//设置Marker可拖动
                        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.position_rider_icon)));
                        aMap.addMarker(markerOption);
                        // Centres the camera on the same point with zoom 17, tilt 30 degrees and
                        // bearing 0 (north up).
                        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(Double.parseDouble(js1.getString("xx")), Double.parseDouble(js1.getString("yy"))), 17, 30, 0)));
                    }
            }catch (Exception e){
                // Catches JSON errors as well as NumberFormatException from parseDouble on bad
                // coordinates, and reports both with the same toast as a failed request.
                Log.e("aaa","骑手位置解析失败",e);
                Toast.makeText(QishouMap.this,"获取骑手位置失败",Toast.LENGTH_SHORT).show();
            }

        }, error -> {
            Log.e("aaa","骑手位置请求失败",error);
            Toast.makeText(QishouMap.this,"获取骑手位置失败",Toast.LENGTH_SHORT).show();
        });
        // Volley delivers both listeners on the main thread, which is why they can show Toasts and
        // change the map directly.
        BZApplication.getRequestQueue().add(jsonObjectRequest);
    }
}
