// Stand-in for Google Maps (a map renderer that cannot run here): the visible region worked out
// from the camera and the map view's size in Web Mercator, with 256 px tiles.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public class Projection {
    private final VisibleRegion visibleRegion;

    Projection(CameraPosition camera, int width, int height) {
        double worldSize = 256 * Math.pow(2, camera.zoom);
        double centreX = (camera.target.longitude + 180) / 360 * worldSize;
        double sinLat = Math.sin(Math.toRadians(camera.target.latitude));
        double centreY = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;
        // With a view wider than the world, as at zoom 2, longitudes past ±180 stay unwrapped
        // here, whereas Google Maps wraps them.
        LatLng southwest = fromPixels(centreX - width / 2.0, centreY + height / 2.0, worldSize);
        LatLng northeast = fromPixels(centreX + width / 2.0, centreY - height / 2.0, worldSize);
        visibleRegion = new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    private static LatLng fromPixels(double x, double y, double worldSize) {
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, x / worldSize * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
