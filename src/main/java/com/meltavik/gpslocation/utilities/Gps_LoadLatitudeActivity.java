/*
 * Lists every saved location, sorted by name, and hands the tapped one back to the screen that
 * started it. Latitude, longitude and address go into a result intent as strings under the keys
 * Gps_Latitude, Longitude and Address, with result code 1, and the activity finishes. The list
 * object is shared with LatitudeAdapter, which removes deleted rows from it, so positions passed
 * to onItemClick keep matching savedLocations. The DAO is opened in onCreate before loading,
 * closed in onPause and reopened in onResume.
 */
package com.meltavik.gpslocation.utilities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavik.gpslocation.Gps_Splash;
import com.meltavik.gpslocation.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;

public class Gps_LoadLatitudeActivity extends Activity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private LatitudeAdapter adapter;
    private ArrayList<SavedLocation> savedLocations;
    private TextView emptyText;
    private String listText = "";
    private LatitudeDao dao;
    ImageView backButton;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_latitude);

        // Shows the interstitial ad held by Gps_Splash only when one has finished loading.
        if (Gps_Splash.interstitialAd != null && Gps_Splash.interstitialAd.isAdLoaded()) {
            Gps_Splash.interstitialAd.show();
        }

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.fbbanner_);
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);
        adContainer.addView(adView);
        adView.loadAd();

        emptyText = (TextView) findViewById(R.id.txtEmpty);
        // The DAO must be open before loadAll, which queries through the database that open fills.
        dao = new LatitudeDao(this);
        //open database
        dao.open();
        listView = (ListView) findViewById(R.id.list_latitudes);
        listView.setOnItemClickListener(this);
        savedLocations = new ArrayList<SavedLocation>();
        //Fetch data from database
        savedLocations = dao.loadAll();
        adapter = new LatitudeAdapter(this, savedLocations);
        //set the data on listview using adapter
        listView.setAdapter(adapter);
        if (savedLocations.size() > 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }

        listText = listText + "Name          Gps_Latitude         Longitude           Address\n";

        for (int i = 0; i < savedLocations.size(); i++) {
            SavedLocation temp = savedLocations.get(i);
            listText = listText + temp.getPlaceName() + "          " + temp.getLatitude() + "          " + temp.getLongitude() + "               " + temp.getAddress().replace("\n", " ") + "\n";
        }

        // Create a custom OnClick listener
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Calls the framework's back handling directly, which by default finishes the
                // activity with no result set.
                Gps_LoadLatitudeActivity.super.onBackPressed();
            }

        });
    }

    //Method will be called on receiving the ListView item click event
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();

        intent.putExtra("Gps_Latitude", String.valueOf(savedLocations.get(position).getLatitude()));
        intent.putExtra("Longitude", String.valueOf(savedLocations.get(position).getLongitude()));
        intent.putExtra("Address", String.valueOf(savedLocations.get(position).getAddress()));

        // Result code 1 is not RESULT_OK, which is -1, so the caller must test for 1.
        setResult(1, intent);
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        dao.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so open is called twice on start; the helper
        // hands back its already open database the second time.
        dao.open();
    }

}
