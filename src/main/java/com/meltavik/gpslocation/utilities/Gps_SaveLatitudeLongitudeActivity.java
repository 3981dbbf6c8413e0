/*
 * Shows the coordinates and address passed in as the string extras mylatitude, mylongitude and
 * myaddress, and asks the user for a name. On OK it stores all four as a new row through
 * LatitudeDao before finishing; Cancel and back leave without saving. The DAO is opened in
 * onCreate, closed in onPause and reopened in onResume, so the buttons only run while the database
 * is open.
 */
package com.meltavik.gpslocation.utilities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavik.gpslocation.Gps_Splash;
import com.meltavik.gpslocation.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class Gps_SaveLatitudeLongitudeActivity extends Activity {
    private TextView coordinatesText;
    private TextView addressText;
    private String longitude;
    private String latitude;
    private String address;
    private ImageView okButton;
    private ImageView cancelButton;
    private EditText nameInput;
    private LatitudeDao dao;
    ImageView backButton;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared interstitial is shown before this screen's layout is set, and only once it
        // has loaded.
        if (Gps_Splash.interstitialAd != null && Gps_Splash.interstitialAd.isAdLoaded()) {
            Gps_Splash.interstitialAd.show();
        }
        setContentView(R.layout.activity_save_latitude_longitude);
        dao = new LatitudeDao(this);
        dao.open();
        address = getIntent().getStringExtra("myaddress");
        longitude = getIntent().getStringExtra("mylongitude");
        latitude = getIntent().getStringExtra("mylatitude");

        backButton = (ImageView) findViewById(R.id.back);

        nameInput = (EditText) findViewById(R.id.userInput);
        coordinatesText = (TextView) findViewById(R.id.textCoordinates);
        addressText = (TextView) findViewById(R.id.textAddress);
        okButton = (ImageView) findViewById(R.id.btnOk);
        cancelButton = (ImageView) findViewById(R.id.btnCancel);
        coordinatesText.setText("Lat: " + latitude + "\n" + "Lng: " + longitude);

        // Create a custom OnClick listener
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Gps_SaveLatitudeLongitudeActivity.super.onBackPressed();
            }

        });
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.fbbannersave);
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);
        adContainer.addView(adView);
        adView.loadAd();

        addressText.setText(address);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A name of only spaces is rejected here, and the screen stays open with an error
                // on the field.
                if (nameInput.getText().toString().trim().equals("")) {
                    nameInput.setError("Please Enter Name ");
                } else {
                    String name = nameInput.getText().toString();
                    // Single quotes are removed, so a name can become empty here: input ''' passes
                    // the check above, leaves nothing, and the screen closes without saving.
                    name = name.replace("'", "");
                    if (name != null && !name.isEmpty()) {
                        // The image column is declared not null, so an empty string is stored
                        // rather than leaving it out; latitude and longitude are stored as the
                        // received text.
                        dao.insertRecord(name, latitude, longitude, address, "");
                    }
                    finish();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        dao.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        dao.open();
    }

}
