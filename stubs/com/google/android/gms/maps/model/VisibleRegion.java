// Stand-in for Google Maps (a map renderer that cannot run here): what the map view shows.
package com.google.android.gms.maps.model;

/**
 * Only the bounds are kept; Google Maps also gives the four corner points.
 */
public class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
