/*
 * Robolectric tests that drive the map screen through the real launch path and check what a user
 * sees: clock, coordinate labels, scale distance, address text, compass rotation, permission and
 * first fix, buttons, share and search. Each test calls open(), which launches the app and pulls
 * the fragment and its map out by reflection. The moveTo and click helpers follow every camera
 * move and click with a main-looper idle, so the fragment's callbacks have run before anything is
 * asserted. The @Before executor override makes address lookups finish inline.
 */
package com.meltavik.gpslocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.meltavik.gpslocation.utilities.Gps_GridView;

import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {
    /**
     * Set by open(), or directly in tests that build the activity themselves; JUnit makes a new
     * instance per test, so each test starts fresh.
     */
    private Gps_MapActivity activity;
    private LocationFragment fragment;
    private GoogleMap map;

    @Before
    public void runAddressLookupsInline() {
        // AsyncTasks then run on the thread that executes them, so an address lookup started by a
        // camera move has updated the label by the time the looper idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void open() throws Exception {
        // Goes through the launcher intent, so the splash activity and its static interstitial are
        // created too.
        activity = Start.launch();
        fragment = (LocationFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The field name must match the fragment's own; ReflectionHelpers reads it whatever its
        // visibility.
        map = ReflectionHelpers.getField(fragment, "map");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper, such as camera updates, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void moveTo(double latitude, double longitude, float zoom) {
        // The fragment only sees the camera move once its posted callbacks run, which the idle
        // does.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Address address(String line) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, line);
        return address;
    }

    @Test
    public void startLoadsTheInterstitialAndOpensTheMapScreen() throws Exception {
        // Cleared first so the check below proves that this launch created a new ad.
        Gps_Splash.interstitialAd = null;
        open();
        assertNotNull(Gps_Splash.interstitialAd);
        assertNotNull(fragment);
        assertNotNull(map);
    }

    @Test
    public void clockShowsLocalAndGmtTimeAndDateEverySecond() throws Exception {
        DateTimeZone zone = DateTimeZone.getDefault();
        // Kolkata has a fixed +5:30 offset with no daylight saving, so local minus GMT is known
        // exactly. The default is changed only around open() and restored in finally, so later
        // tests see the usual zone.
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Kolkata"));
        try {
            open();
        } finally {
            DateTimeZone.setDefault(zone);
        }
        int local = LocalTime.parse(text(R.id.localTimeTextView)).toSecondOfDay();
        int gmt = LocalTime.parse(text(R.id.gmtTimeTextView)).toSecondOfDay();
        // floorMod copes with the two clocks falling on different days: local 00:10 (600) and GMT
        // 18:40 (67200) give -66600, which mod 86400 is 19800, the expected 5 h 30 min.
        assertEquals(5 * 3600 + 30 * 60, Math.floorMod(local - gmt, 86400));
        assertTrue(text(R.id.dateTextView).matches("\\d\\d\\.\\d\\d\\.\\d{4}"));
        ((TextView) activity.findViewById(R.id.localTimeTextView)).setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(R.id.localTimeTextView).matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void coordinatesShowTheCameraTargetOnceTheCameraRests() {
        // The activity is not made visible yet, so the map has neither laid out nor come to rest,
        // and the latitude label still shows its placeholder.
        ActivityController<Gps_MapActivity> controller = Robolectric.buildActivity(Gps_MapActivity.class).create().start().resume();
        activity = controller.get();
        assertEquals("--:--", text(R.id.latDmsTextView));
        // Attaching the window lets the map become ready, and the idle runs its first callbacks.
        controller.visible();
        shadowOf(Looper.getMainLooper()).idle();
        map = ReflectionHelpers.getField(activity.getSupportFragmentManager().findFragmentById(android.R.id.content), "map");
        // The expected texts trace through Gps_Coordinate. -2.2945 is 82602 tenths of a second,
        // that is 2°, 17' and 40.2", and 1376700 ten-thousandths of a minute, that is 2° and
        // 17.6700'. Decimal degrees are shown to six places.
        moveTo(48.858222, -2.2945, 16);
        assertEquals("48°51'29.6\" -2°17'40.2\" 48.858222° -2.294500° 48°51.4933' -2°17.6700'",
                String.join(" ", text(R.id.latDmsTextView), text(R.id.lonDmsTextView), text(R.id.latDTextView),
                        text(R.id.lonDTextView), text(R.id.latDmTextView), text(R.id.lonDmTextView)));
    }

    @Test
    public void scaleDistanceIsAFifthOfTheVisibleWidthInMetersOrFeet() throws Exception {
        open();
        moveTo(0, 0, 16);
        String meters = text(R.id.txtDistance);
        assertTrue(meters, meters.matches("\\d+ m"));
        // Meters per pixel at the equator is the equatorial circumference, 40075016.686 m, over
        // the world's width in pixels at zoom 16, 256 << 16 = 16777216, which is about 2.3887. A
        // 1000-pixel map would give 1000 × 2.3887 / 5 ≈ 478 m. The 2 m tolerance allows for the
        // label's whole-number rounding.
        double expected = activity.findViewById(R.id.map).getWidth() * 40075016.686 / (256 << 16) / 5;
        int value = Integer.parseInt(meters.split(" ")[0]);
        assertEquals(expected, value, 2);
        // btnMetric switches units. The feet value is compared with the meters as already rounded,
        // hence the wider 5 ft tolerance.
        click(R.id.btnMetric);
        String feet = text(R.id.txtDistance);
        assertTrue(feet, feet.matches("\\d+ feet"));
        assertEquals(value / 0.3048, Integer.parseInt(feet.split(" ")[0]), 5);
        // Zoom 12 shows 16 times the distance, which the label gives in miles with two decimals;
        // switching units back then shows kilometers in the same form.
        moveTo(0, 0, 12);
        assertTrue(text(R.id.txtDistance), text(R.id.txtDistance).matches("\\d+\\.\\d\\d miles"));
        click(R.id.btnMetric);
        assertTrue(text(R.id.txtDistance), text(R.id.txtDistance).matches("\\d+\\.\\d\\d km"));
    }

    @Test
    public void addressFollowsTheNetworkAndGeocoderRules() throws Exception {
        open();
        Geocoder geocoder = ReflectionHelpers.getField(fragment, "geocoder");
        // The shadow geocoder returns this list for every later lookup until it is replaced.
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address("5 Avenue Anatole France")));
        moveTo(48.858222, 2.2945, 16);
        assertEquals("5 Avenue Anatole France", text(R.id.lblAddress));
        // An address whose line is Unnamed Road is shown instead as admin area, country and postal
        // code joined by commas.
        Address unnamed = address("Unnamed Road");
        unnamed.setAdminArea("Ile-de-France");
        unnamed.setCountryName("France");
        unnamed.setPostalCode("75007");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(unnamed));
        moveTo(48.8, 2.2, 16);
        assertEquals("Ile-de-France, France, 75007", text(R.id.lblAddress));
        // An empty result list is shown as a fixed no-results message.
        shadowOf(geocoder).setFromLocation(Collections.emptyList());
        moveTo(48.7, 2.1, 16);
        assertEquals("Sorry no results found", text(R.id.lblAddress));
        // With no active network the label reports no connection. The geocoder still holds an
        // empty list here, so the connection check is what decides the text.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        moveTo(48.6, 2.0, 16);
        assertEquals("No Internet Connection", text(R.id.lblAddress));
    }

    /**
     * Replaces Geocoder.getFromLocation for one test so that it returns null; the screen must then
     * show the same text as for an empty list.
     */
    @Implements(Geocoder.class)
    public static class GeocoderWithoutBackend {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return null;
        }
    }

    @Test
    @Config(shadows = GeocoderWithoutBackend.class)
    public void addressWithoutAGeocoderBackendIsNoResults() throws Exception {
        open();
        moveTo(48.7, 2.1, 16);
        assertEquals("Sorry no results found", text(R.id.lblAddress));
    }

    @Test
    public void compassUsesTheRotationVectorElseAccelerometerAndMagnetometer() throws Exception {
        // Sensors are added to the shadow manager before open(), because the fragment picks its
        // sensors when it registers.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        shadowOf(sensors).addSensor(rotation);
        open();
        // When a rotation-vector sensor is present it is the only one used, and the accelerometer
        // is left alone.
        assertTrue(shadowOf(sensors).hasListener(fragment, rotation));
        assertFalse(shadowOf(sensors).hasListener(fragment, accelerometer));
        // Turned 90 degrees clockwise about the z axis: the device faces east.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, new float[]{0, 0, -0.70710677f, 0.70710677f}).build());
        // The compass view is rotated by minus the azimuth, which is 90 for a device facing east.
        assertEquals(-90, fragment.compassView.getRotation(), 1);

        // Without the rotation vector, a freshly opened screen falls back to the accelerometer and
        // magnetometer pair.
        shadowOf(sensors).removeSensor(rotation);
        open();
        assertTrue(shadowOf(sensors).hasListener(fragment, accelerometer) && shadowOf(sensors).hasListener(fragment, magnetometer));
        // Gravity straight along z means the device lies flat and face up; with no magnetometer
        // reading yet, the rotation stays at 0.
        fragment.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        assertEquals(0, fragment.compassView.getRotation(), 0);
        // With gravity on z, a field of (-20, 0, -40) puts east, the cross product of field and
        // gravity, along the device's y axis. The top therefore faces east, giving azimuth 90 and
        // rotation -90.
        fragment.onSensorChanged(SensorEventBuilder.newBuilder(magnetometer, new float[]{-20, 0, -40}).build());
        assertEquals(-90, fragment.compassView.getRotation(), 0.5);

        // setup() brings the activity through create, start and resume and makes it visible.
        // Pausing must drop every listener, and resuming must register the pair again.
        ActivityController<Gps_MapActivity> controller = Robolectric.buildActivity(Gps_MapActivity.class).setup();
        fragment = (LocationFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        controller.pause();
        assertFalse(shadowOf(sensors).hasListener(fragment));
        controller.resume();
        assertTrue(shadowOf(sensors).hasListener(fragment, accelerometer) && shadowOf(sensors).hasListener(fragment, magnetometer));
    }

    @Test
    public void locationPermissionFirstFixAndMyLocationButtonMoveTheCamera() throws Exception {
        open();
        // The fragment made the request in onCreate, and the shadow records it on the host
        // activity.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(request.requestedPermissions));
        // The permissions are granted on the shadow application before the result is delivered, so
        // any check made while handling it sees them granted. The result goes through the
        // activity, which passes it to the fragment that asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.858222);
        fix.setLongitude(2.2945);
        // The shadow location manager delivers the fix to registered listeners, and the first fix
        // moves the camera there at zoom 16.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("48.858222° 2.294500°", text(R.id.latDTextView) + " " + text(R.id.lonDTextView));
        assertEquals(16, map.getCameraPosition().zoom, 0);
        // After the camera moves away, the my-location button brings it back to the last fix.
        moveTo(10, 10, 10);
        click(R.id.myLocationButton);
        assertEquals("48.858222°", text(R.id.latDTextView));
    }

    @Test
    public void controlsZoomCycleTheMapTypeToggleTheGridAndSlideTheAddress() throws Exception {
        open();
        moveTo(0, 0, 10);
        // Each zoom button changes the zoom by one level.
        click(R.id.btnZoomIn);
        assertEquals(11, map.getCameraPosition().zoom, 0);
        click(R.id.btnZoomOut);
        assertEquals(10, map.getCameraPosition().zoom, 0);
        // Starting from the normal type, four presses go to hybrid, satellite, terrain and back to
        // normal.
        for (int type : new int[]{GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_NORMAL}) {
            click(R.id.mapModeButton);
            assertEquals(type, map.getMapType());
        }
        Gps_GridView grid = activity.findViewById(R.id.gridView);
        assertFalse(grid.getShowOnlyTarget());
        // The grid button flips the grid view's showOnlyTarget flag.
        click(R.id.gridButton);
        assertTrue(grid.getShowOnlyTarget());
        // The address panel starts off the left edge. A tap on the arrow slides it to x 0 and
        // selects the arrow, and one second of looper time lets the slide finish.
        assertTrue(activity.findViewById(R.id.layAddress).getX() < 0);
        click(R.id.btnArrow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.findViewById(R.id.btnArrow).isSelected());
        assertEquals(0, activity.findViewById(R.id.layAddress).getX(), 0);
    }

    @Test
    public void shareSendsAMapLinkOfTheCameraTarget() throws Exception {
        open();
        moveTo(48.858222, -2.2945, 16);
        click(R.id.shareButton);
        // Share starts a chooser that wraps an ACTION_SEND intent; its text is a map link to the
        // camera target, with six decimals.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://www.google.com/maps/place/48.858222,-2.294500", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchShowsThePickedPlaceAndMovesTheCameraThere() throws Exception {
        open();
        Geocoder geocoder = ReflectionHelpers.getField(fragment, "geocoder");
        // The geocoder would give a different address, so the label can only read the picked one
        // if the picked address wins over the lookup that the camera move starts.
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address("Somewhere else")));
        moveTo(10, 10, 12);
        click(R.id.btnSearch);
        // The search result uses its own contract: RESULT_OK with address text and double
        // coordinates, unlike the load screen's result 1 with string extras.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent place = new Intent().putExtra("address", "Champ de Mars, Paris")
                .putExtra("latitude", 48.8556).putExtra("longitude", 2.2986);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, place);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Champ de Mars, Paris", text(R.id.lblAddress));
        assertEquals("48.855600° 2.298600°", text(R.id.latDTextView) + " " + text(R.id.lonDTextView));
        // The camera moves to the picked place and keeps the zoom it had.
        assertEquals(12, map.getCameraPosition().zoom, 0);
    }
}
