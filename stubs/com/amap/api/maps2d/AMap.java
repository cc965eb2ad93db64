// Stand-in for the AMap 2D SDK: the map model; keeps camera (centre, zoom) and markers, no tiles.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    /** 瓦片边长（dp），用于把屏幕点换算成经纬度 */
    private static final int TILE_SIZE = 256;

    private LatLng target = new LatLng(0, 0);
    private float zoom = 10;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private OnMapClickListener onMapClickListener;

    AMap() {
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
    }

    /** 没有动画，直接移到目标 */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Markers are only kept in a list in this stub and nothing is drawn, unlike the AMap SDK,
     * which shows each added marker on the map.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /**
     * 地图视图上的一次点击：按墨卡托投影把点击点（相对视图中心的像素偏移）换算成经纬度后通知监听者。
     */
    void onClick(float dx, float dy, float density) {
        if (onMapClickListener == null) {
            return;
        }
        double world = TILE_SIZE * density * Math.pow(2, zoom);
        double latRad = Math.toRadians(target.latitude);
        double x = (target.longitude + 180) / 360 * world + dx;
        double y = (1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2 * world + dy;
        double lng = x / world * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        onMapClickListener.onMapClick(new LatLng(lat, lng));
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }
}
