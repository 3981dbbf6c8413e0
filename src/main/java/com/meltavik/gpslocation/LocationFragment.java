/*
 * Drives a map screen that shows live readouts for the point at the map's centre: latitude and
 * longitude in three formats, a scale distance, a street address looked up in the background, a
 * local and UTC clock, and a compass dial. onCreateView binds the views and click handlers and
 * asks for the map asynchronously; onMapReady stores the map and registers for camera-idle events,
 * and each idle captures the camera target and refreshes the coordinates, the distance and the
 * address. onResume starts the clock, location updates and sensors, and onPause stops them. Most
 * actions that need the map first check whether it has arrived: if not, they request it again and
 * drop the action.
 */
package com.meltavik.gpslocation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavik.gpslocation.utilities.Gps_Coordinate;
import com.meltavik.gpslocation.utilities.Gps_GridView;
import com.meltavik.gpslocation.utilities.Gps_LoadLatitudeActivity;
import com.meltavik.gpslocation.utilities.Gps_SaveLatitudeLongitudeActivity;
import com.facebook.ads.AdView;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class LocationFragment extends Fragment implements SensorEventListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveStartedListener, OnMapReadyCallback {
    /**
     * Request code for the place picker, matched in onActivityResult. The load and save screens
     * are started through the activity with codes 3 and 2, so their results go to the activity,
     * not here.
     */
    private final int placePickerRequestCode = 777;
    ImageView compassView;
    /**
     * Heading in whole degrees, 0 to 359, written by onSensorChanged and used to rotate
     * compassView.
     */
    int azimuth;
    private LocationManager locationManager;
    private TextView localTimeView;
    private TextView gmtTimeView;
    private TextView dateView;
    private TextView azimuthView;
    private TextView latDmsView;
    private TextView lonDmsView;
    private TextView latDecimalView;
    private TextView lonDecimalView;
    private TextView latDmView;
    private TextView lonDmView;
    private TextView distanceView;
    private ImageView metricButton;
    private ImageView arrowButton;
    private ImageView saveButton;
    private ImageView loadButton;
    private Gps_GridView gridView;
    private RelativeLayout addressLayout;
    private TextView addressView;
    private GoogleMap map;
    /**
     * Map centre captured on each camera idle. It is null until the first idle, and while it is
     * null the coordinate views show "--:--". reverseGeocode reads it, and it only runs after this
     * has been set.
     */
    private LatLng cameraTarget;
    /**
     * Most recent fix from either listener, or the last known GPS fix seeded in
     * startLocationUpdates; moveToLocation falls back to the map's own location when this is null.
     */
    private Location lastLocation;
    private SensorManager sensorManager;
    private Sensor accelSensor;
    private Sensor magnetSensor;
    private Sensor rotationSensor;
    /**
     * accelRegistered also receives the result of registering the rotation-vector sensor when that
     * sensor is used.
     */
    boolean accelRegistered = false;
    boolean magnetRegistered = false;
    /**
     * Both sensor paths share this 3x3 matrix; orientationAngles receives azimuth, pitch and roll
     * in radians from SensorManager.getOrientation.
     */
    float[] rotationMatrix = new float[9];
    float[] orientationAngles = new float[3];

    private float[] gravityValues = new float[3];
    private float[] magnetValues = new float[3];
    /**
     * These flags become true on the first reading of each sensor and are never cleared. Once both
     * have arrived, every later accelerometer or magnetic event recomputes the heading from the
     * newest pair.
     */
    private boolean hasAccelValues = false;
    private boolean hasMagnetValues = false;
    /**
     * These strings are filled by updateDecimalCoordinates and handed to the save screen. They
     * stay null until the first camera idle.
     */
    private String longitudeString;
    private String placeAddress;
    private String latitudeString;
    private Geocoder geocoder;
    private final DateTimeFormatter dateFormat = DateTimeFormat.forPattern("dd.MM.yyyy");
    private final DateTimeFormatter localTimeFormat = DateTimeFormat.forPattern("HH:mm:ss");
    /**
     * Same pattern as the local format but pinned to UTC, so one instant prints as both local and
     * UTC time.
     */
    private final DateTimeFormatter gmtTimeFormat = DateTimeFormat.forPattern("HH:mm:ss").withZone(DateTimeZone.UTC);
    private AdView adView;
    /**
     * Set by showPlace so that the idle after moving to a picked place keeps the picked address
     * instead of replacing it with a geocoded one.
     */
    private boolean ignoreNextIdle = false;
    private Handler handler;
    TextView localTextView;
    TextView headingTextView;
    private boolean permissionGranted = true;
    /**
     * Both listeners store every fix in lastLocation. Because locationFixed is shared, only the
     * first non-null fix from either provider moves the camera; later fixes just refresh
     * lastLocation for the my-location button.
     */
    private LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
            if (lastLocation != null && !locationFixed) {
                locationFixed = true;
                // Move map to current location
                moveToLocation();
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };
    private LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
            if (lastLocation != null && !locationFixed) {
                locationFixed = true;
                // Move map to current location
                moveToLocation();
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };
    /**
     * Not cleared anywhere in this class, so the automatic move to the user's position happens at
     * most once per fragment instance.
     */
    private boolean locationFixed = false;
    /**
     * Allows only one address lookup at a time. reverseGeocode clears it when a task starts and
     * showAddress sets it again, so camera idles during a lookup get no address of their own.
     */
    private boolean canGeocode = true;

    /**
     * Uses the default locale, at most two decimals, rounding away from zero and no grouping. For
     * example, 1.231 becomes "1.24" and 1234.5 becomes "1234.5"; in a comma-decimal locale the
     * separator is a comma.
     */
    private String formatDistance(double distanceMeters) {
        NumberFormat rounder = NumberFormat.getNumberInstance();
        rounder.setMaximumFractionDigits(2);
        rounder.setRoundingMode(RoundingMode.UP);
        rounder.setGroupingUsed(false);
        return rounder.format(distanceMeters);
    }

    private void moveToLocation() {
        if (map == null) {
            initMapFragment();
            return;
        }

        // Any exception in this block, such as having no location from either source, is printed
        // and the camera stays where it is. Zoom level 16 is applied with every move.
        try {
            if (lastLocation == null) {
                lastLocation = map.getMyLocation();
            }
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    lastLocation.getLatitude(),
                    lastLocation.getLongitude()), 16f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a denial in onRequestPermissionsResult, the next call only resets permissionGranted
     * and requests nothing, so updates start on the call after that.
     */
    private void startLocationUpdates() {
        if (!permissionGranted) {
            permissionGranted = true;
        } else {
            // If neither the fine nor the coarse permission is held, no updates are requested and
            // the map is left untouched.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            } else {
                try {

                    // Each provider is requested only if it is enabled at this moment. Network
                    // updates come at most every 1000 ms and 10 m of movement; GPS updates come at
                    // most every 1000 ms and 50 m.
                    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 10, networkListener);

                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 50, gpsListener);

                    // Seeds lastLocation with the last GPS fix, which may be null, replacing any
                    // earlier fix.
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }catch(Exception e){
                    e.printStackTrace();
                }
                // With the map present the blue location dot is switched on here; otherwise the
                // map is requested and onMapReady switches the dot on.
                if (map == null) {
                    initMapFragment();
                } else {
                    map.setMyLocationEnabled(true);
                }
            }
        }
    }

    private void stopLocationUpdates() {
        // Uses the same either-permission test as startLocationUpdates, so listeners are removed
        // only when they could have been added. It relies on locationManager having been set in
        // onResume.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager.removeUpdates(gpsListener);
        locationManager.removeUpdates(networkListener);
    }

    private void startClock() {
        // Creates a new Handler bound to the calling thread's looper on every resume. Its first
        // post runs clockTicker, which then reposts itself once a second.
        handler = new Handler();
        handler.post(clockTicker);
    }

    private void stopClock() {
        // Removes the pending tick. This relies on handler having been created by startClock in an
        // earlier onResume.
        handler.removeCallbacks(clockTicker);
    }

    private void updateClock() {
        // One timestamp feeds all three views, so the date and both times always describe the same
        // instant.
        DateTime timeStamp = new DateTime();
        localTimeView.setText(timeStamp.toString(localTimeFormat));
        gmtTimeView.setText(timeStamp.toString(gmtTimeFormat));
        dateView.setText(timeStamp.toString(dateFormat));
    }

    private void updateCoordinates() {
        updateDmsCoordinates();
        updateDecimalCoordinates();
        updateDmCoordinates();
    }

    private void updateDmsCoordinates() {
        if (cameraTarget == null) {
            latDmsView.setText("--:--");
            lonDmsView.setText("--:--");
        } else {
            latDmsView.setText(Gps_Coordinate.formatCoordinateDMS(cameraTarget.latitude));
            lonDmsView.setText(Gps_Coordinate.formatLongitudeDMS(cameraTarget.longitude));
        }
    }

    private void updateDecimalCoordinates() {
        if (cameraTarget == null) {
            latDecimalView.setText("--:--");
            lonDecimalView.setText("--:--");
        } else {
            // Default-locale %f gives six decimals, so 59.9139 becomes "59.913900°". These strings
            // feed the save screen, while the views get the same text formatted again.
            latitudeString = String.format("%f°", cameraTarget.latitude);
            longitudeString = String.format("%f°", cameraTarget.longitude);
            latDecimalView.setText(String.format("%f°", cameraTarget.latitude));
            lonDecimalView.setText(String.format("%f°", cameraTarget.longitude));
        }
    }

    private void updateDmCoordinates() {
        if (cameraTarget == null) {
            latDmView.setText("--:--");
            lonDmView.setText("--:--");
        } else {
            latDmView.setText(Gps_Coordinate.formatCoordinateDM(cameraTarget.latitude));
            lonDmView.setText(Gps_Coordinate.formatCoordinateDM(cameraTarget.longitude));
        }
    }

    // Initialize the google maps fragment
    private void initMapFragment() {
        // getActivity() is null once the fragment is detached, and then nothing is requested. The
        // map fragment is a child found by R.id.map, and it answers through onMapReady.
        if (getActivity() != null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
    }

    private void updateDistance() {
        if (map == null) {
            initMapFragment();
            return;
        }

        // Measures the east-west width of the visible bounds along the centre latitude and takes a
        // fifth of it. For example, a 5005 m wide view gives 1001 m, which shows as "1.01 km"
        // because formatDistance rounds up.
        VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
        LatLng farLeft = visibleRegion.latLngBounds.southwest;
        LatLng farRight = visibleRegion.latLngBounds.northeast;

        // The provider strings only label the two Location objects; distanceTo returns metres
        // between them.
        Location locationStart = new Location("left");
        locationStart.setLatitude(visibleRegion.latLngBounds.getCenter().latitude);
        locationStart.setLongitude(farLeft.longitude);

        Location locationEnd = new Location("right");
        locationEnd.setLatitude(visibleRegion.latLngBounds.getCenter().latitude);
        locationEnd.setLongitude(farRight.longitude);

        float mapWidth = locationStart.distanceTo(locationEnd) / 5;

        // The selected metric button means imperial units. Whole miles are shown when the width is
        // at least one mile, otherwise truncated feet.
        if (metricButton.isSelected()) {
            if ((int) Gps_Coordinate.metersToMiles(mapWidth) > 0) {
                distanceView.setText(String.format("%s miles", formatDistance(Gps_Coordinate.metersToMiles(mapWidth))));
            } else {
                distanceView.setText(String.format("%d feet", (int) Gps_Coordinate.metersToFeet(mapWidth)));
            }
        } else {
            // In metric, widths up to 1000 m show as truncated whole metres, so 1000 m prints as
            // "1000 m" rather than "1 km".
            if (mapWidth <= 1000) {
                distanceView.setText(String.format("%d m", (int) mapWidth));
            } else {
                distanceView.setText(String.format("%s km", formatDistance(Gps_Coordinate.metersToKilometers(mapWidth))));
            }
        }
    }

    private void toggleMapType() {
        if (map == null) {
            initMapFragment();
            return;
        }

        // Cycle through the map types
        switch (map.getMapType()) {
            case GoogleMap.MAP_TYPE_NORMAL:
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            case GoogleMap.MAP_TYPE_HYBRID:
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case GoogleMap.MAP_TYPE_SATELLITE:
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            case GoogleMap.MAP_TYPE_TERRAIN:
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
        }
    }

    private void reverseGeocode() {
        // Consumes the flag set by showPlace, so exactly one idle skips its lookup.
        if (ignoreNextIdle) {
            ignoreNextIdle = false;
            return;
        }
        if (canGeocode) {
            canGeocode = false;
            // Runs on the shared thread-pool executor with the target's latitude and longitude as
            // the two parameters.
            new AddressLookupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Double[]{cameraTarget.latitude, cameraTarget.longitude});
        }
    }

    // Launch the Google place picker
    public void openPlacePicker() {
        // The fragment's own startActivityForResult is used, so the picker result comes back to
        // this fragment's onActivityResult. Build failures are printed and nothing opens.
        try {
            PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
            Intent intent = builder.build(getActivity());
            startActivityForResult(intent, placePickerRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when an active network is connected or connecting. It is called from the lookup
     * task's background thread.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Prefers the rotation-vector sensor and falls back to the accelerometer plus magnetic field
     * only when both exist. On a device with none of these, no compass updates arrive.
     */
    public void registerSensors() {
        // Make sure the device supports TYPE_ROTATION_VECTOR
        if(sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)==null){
            // Make sure the device supports Accelerometer and Magnetic Field
            if(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)!=null &&
                    sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)!=null) {
                accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                magnetSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                // Register to the two required sensor types
                accelRegistered = sensorManager.registerListener(this, accelSensor, SensorManager.SENSOR_DELAY_UI);
                magnetRegistered = sensorManager.registerListener(this, magnetSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
        else {
            // Register to the TYPE_ROTATION_VECTOR sensor
            rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            accelRegistered = sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_UI);

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful place-picker result is read; any failure while reading the place is
        // printed and the screen is left as it was.
        if (requestCode == placePickerRequestCode && resultCode == Activity.RESULT_OK) {
            try {
                // Use Google places api to read the address
                Place place = PlaceAutocomplete.getPlace(getActivity(), data);
                showPlace(place.getAddress().toString(), place.getLatLng());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows a picked place's address and moves the camera there. The place picker's result and the
     * load screen's, which the activity hands on, both come here.
     */
    void showPlace(String address, LatLng latLng) {
        // The flag is set before the map check, so if the map is still missing it stays set until
        // the next idle consumes it. The current zoom is kept for the move.
        ignoreNextIdle = true;
        placeAddress = address;
        addressView.setText(placeAddress);
        // Animate the map move to the selected location
        if (map == null) {
            initMapFragment();
            return;
        }
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, map.getCameraPosition().zoom));
    }

    @Override
    public void onCameraIdle() {
        if (map == null) {
            initMapFragment();
            return;
        }

        // The target must be captured before reverseGeocode and updateCoordinates run, because
        // both read cameraTarget.
        cameraTarget = map.getCameraPosition().target;

        reverseGeocode();
        updateCoordinates();
        updateDistance();
    }

    @Override
    public void onCameraMove() {
        Log.d("MapCamera", "The camera is moving");
    }

    @Override
    public void onCameraMoveCanceled() {
        Log.d("MapCamera", "Camera movement canceled.");
    }

    @Override
    public void onCameraMoveStarted(int i) {
        // Only logs which kind of move began; no state changes here.
        if (i == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            Log.d("MapCamera", "The user gestured on the map.");
        } else if (i == GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION) {
            Log.d("MapCamera", "The user tapped something on the map.");
        } else if (i == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
            Log.d("MapCamera", "The app moved the camera.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.map_fragment, container, false);



        // Shows an interstitial held by the splash screen if it has finished loading.
        if (Gps_Splash.interstitialAd != null && Gps_Splash.interstitialAd.isAdLoaded()) {
            Gps_Splash.interstitialAd.show();
        }
        try {
            // Initialises the maps library before any CameraUpdateFactory call; a failure is
            // printed and setup continues.
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout adContainer = root.findViewById(R.id.fbbannerwork);
        adView = new AdView(getActivity(), getString(R.string.fb_banner), com.facebook.ads.AdSize.BANNER_320_50);
        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
        // Initialize screen items with references
        saveButton = (ImageView) root.findViewById(R.id.btnSave);
        localTimeView = (TextView) root.findViewById(R.id.localTimeTextView);
        gmtTimeView = (TextView) root.findViewById(R.id.gmtTimeTextView);
        dateView = (TextView) root.findViewById(R.id.dateTextView);
        azimuthView = (TextView) root.findViewById(R.id.azimuthTextView);
        latDmsView = (TextView) root.findViewById(R.id.latDmsTextView);
        lonDmsView = (TextView) root.findViewById(R.id.lonDmsTextView);
        latDecimalView = (TextView) root.findViewById(R.id.latDTextView);
        lonDecimalView = (TextView) root.findViewById(R.id.lonDTextView);
        latDmView = (TextView) root.findViewById(R.id.latDmTextView);
        lonDmView = (TextView) root.findViewById(R.id.lonDmTextView);
        distanceView = (TextView) root.findViewById(R.id.txtDistance);
        gridView = (Gps_GridView) root.findViewById(R.id.gridView);
        metricButton = (ImageView) root.findViewById(R.id.btnMetric);
        addressLayout = (RelativeLayout) root.findViewById(R.id.layAddress);
        addressView = (TextView) root.findViewById(R.id.lblAddress);
        arrowButton = (ImageView) root.findViewById(R.id.btnArrow);

        // One-shot listener that slides the address panel out of view once its width is known
        // after the first layout.
        arrowButton.getViewTreeObserver().addOnGlobalLayoutListener(new ArrowLayoutListener());
        arrowButton.setOnClickListener(new ArrowClickListener());
        metricButton.setOnClickListener(new MetricClickListener());
        localTextView = (TextView) root.findViewById(R.id.local);
        headingTextView = (TextView) root.findViewById(R.id.heading);
        loadButton = (ImageView) root.findViewById(R.id.btnLoad);

        // Add click listeners to items
        root.findViewById(R.id.shareButton).setOnClickListener(new ShareClickListener());
        root.findViewById(R.id.gridButton).setOnClickListener(new GridClickListener());
        root.findViewById(R.id.mapModeButton).setOnClickListener(new MapModeClickListener());
        root.findViewById(R.id.myLocationButton).setOnClickListener(new MyLocationClickListener());
        root.findViewById(R.id.btnZoomIn).setOnClickListener(new ZoomInClickListener());
        // sensorManager must be assigned before registerSensors runs on the next lines and again
        // in onResume.
        sensorManager = (SensorManager) getLayoutInflater().getContext().getSystemService(Context.SENSOR_SERVICE);

        compassView = (ImageView)root. findViewById(R.id.img_compasstwo);
        registerSensors();

        // Loads the font from the app's assets and applies it to every text readout below.
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "COMICBD.TTF");

        //Setting the above created TypeFace to the textviews
        localTimeView.setTypeface(myTypeface);
        gmtTimeView.setTypeface(myTypeface);
        dateView.setTypeface(myTypeface);
        azimuthView.setTypeface(myTypeface);
        latDmsView.setTypeface(myTypeface);
        lonDmsView.setTypeface(myTypeface);
        latDecimalView.setTypeface(myTypeface);
        lonDecimalView.setTypeface(myTypeface);
        latDmView.setTypeface(myTypeface);
        lonDmView.setTypeface(myTypeface);
        distanceView.setTypeface(myTypeface);
        addressView.setTypeface(myTypeface);
        localTextView.setTypeface(myTypeface);
        headingTextView.setTypeface(myTypeface);


        root.findViewById(R.id.btnZoomOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (map == null) {
                        initMapFragment();
                    } else {
                        map.animateCamera(CameraUpdateFactory.zoomOut());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        root.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlacePicker();
            }
        });
        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started through the activity, so request code 3 returns to the activity, which
                // hands the picked place to showPlace.
                Intent i=new Intent(getActivity(),Gps_LoadLatitudeActivity.class);
                getActivity().startActivityForResult(i,3);
            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(getActivity(),Gps_SaveLatitudeLongitudeActivity.class);
                // Sends the address text currently shown and the decimal strings from the last
                // idle; before the first idle both coordinate extras are null.
                i.putExtra("myaddress",addressView.getText());
                i.putExtra("mylatitude",latitudeString);
                i.putExtra("mylongitude",longitudeString);
                getActivity().startActivityForResult(i,2);
            }
        });


        // Uses the device locale, so looked-up addresses come back in the user's language.
        geocoder = new Geocoder(getActivity(), Locale.getDefault());
        // Init google maps
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        CountDownTimer cTimer = new CountDownTimer(10000, 10000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                getActivity();
            }
        };
        cTimer.start();

        return root;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Map-dependent handlers work only after this point; before it they re-request the map and
        // return. Only the camera-idle listener is registered with the map.
        map = googleMap;
        map.setOnCameraIdleListener(this);
        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setRotateGesturesEnabled(true);
        // The built-in location button is hidden; the layout's own myLocationButton does this job
        // through moveToLocation.
        map.getUiSettings().setMyLocationButtonEnabled(false);

        // Show the my-location layer if location permission is granted
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onPause() {
        // Stops the clock ticks, location listeners and sensor listeners, so nothing updates views
        // while the fragment is paused.
        stopClock();
        stopLocationUpdates();
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. A denial sets permissionGranted to false, which
        // makes the next startLocationUpdates call skip once.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
            startLocationUpdates();
        } else {
            permissionGranted = false;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();
        startClock();
        // locationManager is fetched here, before startLocationUpdates uses it.
        // stopLocationUpdates in onPause depends on this having run.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        startLocationUpdates();
        registerSensors();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // getOrientation gives azimuth in radians from -π to π. Adding 360 to the degrees and
        // taking the remainder maps it to 0 to 359: for -0.5 rad, -28.6 + 360 = 331.4, cast to
        // 331, and 331 % 360 = 331; for 1.0 rad, 57.3 + 360 = 417.3, cast to 417, giving 57.
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            azimuth = (int) (Math.toDegrees(SensorManager.getOrientation(rotationMatrix, orientationAngles)[0])+360)%360;
        }
        // The accelerometer and magnetic values are copied because the event's array belongs to
        // the event, and a heading needs the latest reading of both.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravityValues, 0, event.values.length);
            hasAccelValues = true;
        }
        else if(event.sensor.getType()==Sensor.TYPE_MAGNETIC_FIELD){
            System.arraycopy(event.values, 0, magnetValues, 0, event.values.length);
            hasMagnetValues = true;
        }
        if(hasAccelValues && hasMagnetValues){
            SensorManager.getRotationMatrix(rotationMatrix, null,
                    gravityValues, magnetValues);
            SensorManager.getOrientation(rotationMatrix, orientationAngles);
            azimuth = (int) (Math.toDegrees(SensorManager.getOrientation(rotationMatrix, orientationAngles)[0])+360)%360;
        }

        azimuth = Math.round(azimuth);
        // Rotates the dial by the negative heading, so it turns opposite to the device as the
        // device turns.
        compassView.setRotation(-azimuth);


        if(azimuth < 350) {
            int angle = azimuth;
        }

        if(azimuth < 350) {
            int angle = azimuth;
        }

        if(azimuth <= 280) {
            int angle = azimuth;
        }

        if(azimuth <= 260) {
            int angle = azimuth;
        }

        if(azimuth <= 190) {
            int angle = azimuth;
        }

        if(azimuth <= 170) {

            int angle = azimuth;
        }

        if(azimuth <= 100) {
            int angle = azimuth;
        }
        if(azimuth <= 80) {
            int angle = azimuth;
        }



    }

    /**
     * Updates the three time views, then reposts itself one second later; stopClock breaks the
     * loop.
     */
    private final Runnable clockTicker = new Runnable() {
        @Override
        public void run() {
            updateClock();
            handler.postDelayed(this, 1000);
        }
    };

    class MapModeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            toggleMapType();
        }
    }

    class GridClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            gridView.toggleShowOnlyTarget();
        }
    }

    class MetricClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Toggles between metric and imperial and recomputes the distance at once, without
            // waiting for the next camera idle.
            metricButton.setSelected(!metricButton.isSelected());
            updateDistance();
        }
    }

    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (map == null) {
                initMapFragment();
                return;
            }

            // Reads the live camera position, which may differ from cameraTarget if an idle has
            // not fired yet.
            LatLng latlng = map.getCameraPosition().target;
            // Locale.US forces a dot as the decimal separator, so the link is valid in any device
            // locale. For example, 59.9139, 10.7522 becomes ".../place/59.913900,10.752200".
            String latString = String.format(Locale.US, "%f", latlng.latitude).replace(",", ".");
            String lonString = String.format(Locale.US, "%f", latlng.longitude).replace(",", ".");
            String shareString = String.format(Locale.US, "http://www.google.com/maps/place/%s,%s", latString, lonString);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);
            startActivity(Intent.createChooser(sendIntent, "Share Location"));
        }
    }

    /**
     * Raw AsyncTask: lookupAddress runs on a pool thread through doInBackground, and showAddress
     * runs on the main thread through onPostExecute. Every result, including error text, is a
     * String shown in the address view.
     */
    class AddressLookupTask extends AsyncTask {
        protected String lookupAddress(Double... params)
        {
            // Uses the first address line unless it is empty or "Unnamed Road". Otherwise it joins
            // admin area, locality, country and postal code with ", " and trims the trailing
            // separator: "Oslo", "Oslo", "Norway" and no postal code give "Oslo, Oslo, Norway".
            String result = "";

            // Skips the geocoder and shows a message instead when no network is active.
            if (!isNetworkAvailable()) {
                result = "No Internet Connection";
                return result;
            }

            try {
                // Only the first match is requested. An IOException, or null from a missing
                // geocoder service, is reported as no results.
                List<Address> list = geocoder.getFromLocation(params[0],params[1] ,1);
                if (list == null || list.size() == 0) {
                    result = "Sorry no results found";
                    return result;
                } else {
                    Address address = list.get(0);
                    String street = address.getAddressLine(0);
                    String area = address.getAdminArea();
                    String city = address.getLocality();
                    String country = address.getCountryName();
                    String postal = address.getPostalCode();

                    // Try to format a good address from the result
                    if (street != null && street.length() > 0 && !street.contentEquals("Unnamed Road")) {
                        result = street;
                    } else {
                        if (area != null && area.length() > 0) {
                            result += area;
                            result += ", ";
                        }

                        if (city != null && city.length() > 0) {
                            result += city;
                            result += ", ";
                        }

                        if (country != null && country.length() > 0) {
                            result += country;
                            result += ", ";
                        }

                        if (postal != null && postal.length() > 0) {
                            result += postal;
                            result += ", ";
                        }

                        if (result.length() > 0) {
                            // Every appended part ends with ", ", so removing the last two
                            // characters drops only the final separator.
                            result = result.substring(0, result.length() - 2);
                        } else {
                            // We couldn't come up with an address
                            result = "Sorry no results found";
                        }
                    }
                    return result;
                }
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
                result = "Sorry no results found";
                return result;
            }
        }

        protected void showAddress(String result)
        {
            super.onPostExecute(result);
            // Removes "Unnamed Road" with or without a following comma and space, so a line such
            // as "Unnamed Road, 0150 Oslo" shows as "0150 Oslo".
            String newAddress=result.replace("Unnamed Road, ","").replace("Unnamed Road,","").replace("Unnamed Road","");
            // Re-opens the gate before the view is touched, so a detached view cannot block later
            // lookups.
            canGeocode = true;
            if (addressView != null) {
                addressView.setText(newAddress);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The Double[] given to executeOnExecutor arrives as the params array itself, so the
            // cast holds. The first element is the latitude and the second the longitude.
            return lookupAddress((Double[])params);
        }

        @Override
        protected void onPostExecute(Object response) {
            showAddress((String)response);
        }
    }

    class MyLocationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Uses the latest fix, or the map's own location if there is none.
            moveToLocation();
        }
    }

    class ZoomInClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                if (map == null) {
                    initMapFragment();
                } else {
                    map.animateCamera(CameraUpdateFactory.zoomIn());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class ArrowClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The selected state means the panel is slid into view. Each tap animates it over 500
            // ms by the panel width minus the arrow width minus 10 pixels, measured from its
            // current x.
            arrowButton.setSelected(!arrowButton.isSelected());
            if (arrowButton.isSelected()) {
                addressLayout.animate().x(addressLayout.getX() + addressLayout.getWidth() - arrowButton.getWidth() - 10).setDuration(500);
            } else {
                addressLayout.animate().x(addressLayout.getX() - addressLayout.getWidth() + arrowButton.getWidth() + 10).setDuration(500);
            }
        }
    }

    class ArrowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // Removes itself on the first layout, using the older method name below API 16,
            // because the widths are only known after layout and the shift must happen once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                arrowButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                arrowButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            // Shifts the panel left so that only the arrow's width plus 10 pixels remains on
            // screen; ArrowClickListener moves it by the same amount.
            addressLayout.setX(addressLayout.getX() - addressLayout.getWidth() + arrowButton.getWidth() + 10);
        }
    }
}
