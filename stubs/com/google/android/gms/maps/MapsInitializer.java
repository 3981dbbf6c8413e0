// Stand-in for Google Maps (a map renderer that cannot run here): there is nothing to initialise.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {
    public static void initialize(Context context) {
    }
}
