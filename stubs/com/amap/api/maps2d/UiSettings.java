// Stand-in for the AMap 2D SDK: the map's control switches, kept only.
package com.amap.api.maps2d;

public class UiSettings {

    boolean zoomControlsEnabled = true;
    boolean zoomGesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
