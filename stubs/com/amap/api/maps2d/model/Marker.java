// Stand-in for the AMap 2D SDK: a marker the map keeps.
package com.amap.api.maps2d.model;

public class Marker {

    private final LatLng position;

    public Marker(MarkerOptions options) {
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }
}
