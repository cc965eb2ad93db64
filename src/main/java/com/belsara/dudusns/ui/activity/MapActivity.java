/*
 * Shows one AMap 2D location, passed in the Intent extra "LatLng", with a marker on it. init
 * builds the MapView in code and sets it as the content view. initData then reads the extra and
 * moves the camera, so it depends on init having run first. The lifecycle overrides pass resume,
 * pause, state saving and destroy on to the MapView, which the map SDK needs to keep its rendering
 * in step with the activity.
 */
package com.belsara.dudusns.ui.activity;

import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.belsara.dudusns.dudu_library.base.BaseActivity;

/**
 * 地图界面：显示 Intent 中 "LatLng" 指定的位置（学校卡片的地图被点击时打开）
 */
public class MapActivity extends BaseActivity {

    private MapView mapView;

    @Override
    protected int getLayoutId() {
        // 地图视图在 init 中创建，不用布局文件
        return 0;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mapView = new MapView(this);
        setContentView(mapView);
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setActionBarTitle("地图");
    }

    @Override
    public void initData() {
        // Without the extra, the map stays at its default view with no marker.
        LatLng latLng = getIntent().getParcelableExtra("LatLng");
        if (latLng == null) {
            return;
        }
        AMap aMap = mapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.addMarker(new MarkerOptions().position(latLng));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
