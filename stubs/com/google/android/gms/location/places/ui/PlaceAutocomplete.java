// Stand-in for Google Places (a server that cannot be reached here): reads the picked place back
// from the picker's result: "address", "latitude" and "longitude".
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {
    public static Place getPlace(Context context, Intent data) {
        return new Place(data.getCharSequenceExtra("address"), new LatLng(
                data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0)));
    }
}
