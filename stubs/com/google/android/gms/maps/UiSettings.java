// Stand-in for Google Maps (a map renderer that cannot run here): the map's gesture and control
// switches, kept as they are set.
package com.google.android.gms.maps;

public class UiSettings {
    /**
     * These flags start false here; in Google Maps all three start enabled.
     */
    boolean compassEnabled;
    boolean rotateGesturesEnabled;
    boolean myLocationButtonEnabled;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
