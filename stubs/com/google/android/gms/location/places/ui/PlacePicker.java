// Stand-in for Google Places (a server that cannot be reached here): builds the Intent that asks a
// place picker for a place. The picker answers with the extras that PlaceAutocomplete reads.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;

public class PlacePicker {
    public static class IntentBuilder {
        /**
         * Nothing is thrown here; the library's build can throw when Play services are missing or
         * need repair.
         */
        public Intent build(Activity activity) {
            return new Intent(PlacePicker.class.getName() + ".PICK");
        }
    }
}
