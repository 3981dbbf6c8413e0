/*
 * Makes sure one LocationFragment fills the activity's content area, asks for location permission
 * on its behalf and passes it a place chosen on the load screen. onCreate first reuses a fragment
 * the manager has restored, else adds one synchronously, and only then sends the permission
 * request through the fragment. onActivityResult turns the returned string extras into a LatLng
 * and calls showPlace.
 */
package com.meltavik.gpslocation;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;

/**
 * Map screen: hosts LocationFragment, asks for location permission through it, and hands it the
 * place picked in the load screen.
 */
public class Gps_MapActivity extends FragmentActivity {
    private LocationFragment locationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change the manager restores the old fragment into
        // android.R.id.content, so it is looked up first; adding one unconditionally would stack a
        // second fragment.
        locationFragment = (LocationFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (locationFragment == null) {
            locationFragment = new LocationFragment();
            // commitNow attaches the fragment before the permission request below, which a
            // fragment can only make while attached to its host.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, locationFragment).commitNow();
        }
        // The answer goes to LocationFragment.onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationFragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The load screen answers request 3 with result 1 and the place as strings.
        if (requestCode == 3 && resultCode == 1) {
            // The keys must match the ones the load screen puts, and each coordinate string goes
            // through Double.parseDouble.
            locationFragment.showPlace(data.getStringExtra("Address"), new LatLng(
                    Double.parseDouble(data.getStringExtra("Gps_Latitude")),
                    Double.parseDouble(data.getStringExtra("Longitude"))));
        }
    }
}
