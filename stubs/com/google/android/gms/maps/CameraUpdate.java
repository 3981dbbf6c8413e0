// Stand-in for Google Maps (a map renderer that cannot run here): a camera move, made by
// CameraUpdateFactory and applied by GoogleMap.animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final float zoomBy;

    CameraUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    /**
     * A target update takes its zoom unclamped, while zoomIn and zoomOut are held between 2 and
     * 21; Google Maps keeps both within the map's zoom range.
     */
    CameraPosition applyTo(CameraPosition camera) {
        if (target != null) {
            return new CameraPosition(target, zoom);
        }
        return new CameraPosition(camera.target, Math.max(2f, Math.min(21f, camera.zoom + zoomBy)));
    }
}
