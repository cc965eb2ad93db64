// Stand-in for the AMap 2D SDK: what a marker is added with.
package com.amap.api.maps2d.model;

public class MarkerOptions {

    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
