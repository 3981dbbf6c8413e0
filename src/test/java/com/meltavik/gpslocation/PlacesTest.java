/*
 * Robolectric tests of saving, listing, loading and deleting places, and of the banner ads, each
 * starting from the map screen opened as a launcher would open it. Screens are reached by clicking
 * the map screen's buttons and building the started activity with the started intent. The tests
 * read and write the database directly through LatitudeDao, so stored rows can be checked apart
 * from the UI. A place chosen on the load screen is fed back to the map screen as an activity
 * result, to check that the map shows it.
 */
package com.meltavik.gpslocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.meltavik.gpslocation.utilities.Gps_LoadLatitudeActivity;
import com.meltavik.gpslocation.utilities.Gps_SaveLatitudeLongitudeActivity;
import com.meltavik.gpslocation.utilities.LatitudeDao;
import com.meltavik.gpslocation.utilities.SavedLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
    private Gps_MapActivity mapScreen;
    private Intent opened;

    @Before
    public void openMapScreen() throws Exception {
        // Overridden before launch, so every AsyncTask runs inline, including address lookups
        // started while the map screen opens.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        mapScreen = Start.launch();
    }

    /**
     * Clicks a map-screen button, checks which activity that started and builds it with the same
     * intent so its extras arrive. The intent is kept in opened, so a result can later be
     * delivered against it.
     */
    private <T extends Activity> T open(int button, Class<T> screen) {
        mapScreen.findViewById(button).performClick();
        opened = shadowOf(mapScreen).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(screen, opened).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> rows() {
        // Opens its own connection, reads every stored place as one line of name, latitude,
        // longitude and address, and closes the connection again.
        LatitudeDao dao = new LatitudeDao(RuntimeEnvironment.getApplication());
        dao.open();
        List<String> rows = new ArrayList<>();
        for (SavedLocation row : dao.loadAll()) {
            rows.add(row.getPlaceName() + " " + row.getLatitude() + " " + row.getLongitude() + " " + row.getAddress());
        }
        dao.close();
        return rows;
    }

    private static void insert(String name, String latitude, String longitude, String address) {
        LatitudeDao dao = new LatitudeDao(RuntimeEnvironment.getApplication());
        dao.open();
        dao.insertRecord(name, latitude, longitude, address, "");
        dao.close();
    }

    private static void save(Gps_SaveLatitudeLongitudeActivity screen, String name) {
        ((EditText) screen.findViewById(R.id.userInput)).setText(name);
        screen.findViewById(R.id.btnOk).performClick();
    }

    @Test
    public void saveStoresTheNamedPlaceWithItsCoordinatesAndAddress() {
        GoogleMap map = ReflectionHelpers.getField(mapScreen.getSupportFragmentManager().findFragmentById(android.R.id.content), "map");
        // No geocoder results are set, so the save screen shows the no-results message as the
        // address.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(48.858222, -2.2945), 16));
        shadowOf(Looper.getMainLooper()).idle();
        Gps_SaveLatitudeLongitudeActivity screen = open(R.id.btnSave, Gps_SaveLatitudeLongitudeActivity.class);
        assertEquals("Lat: 48.858222°\nLng: -2.294500°", text(screen, R.id.textCoordinates));
        assertEquals("Sorry no results found", text(screen, R.id.textAddress));
        save(screen, "Tower");
        assertTrue(screen.isFinishing());
        // The save screen shows six decimals, but the stored row holds -2.2945 without padding.
        assertEquals(List.of("Tower 48.858222 -2.2945 Sorry no results found"), rows());
    }

    @Test
    public void saveRefusesABlankNameStoresNoQuotesOnlyNameAndCancelOrBackClose() {
        Gps_SaveLatitudeLongitudeActivity screen = open(R.id.btnSave, Gps_SaveLatitudeLongitudeActivity.class);
        // A name made only of spaces sets an error on the field and leaves the screen open.
        save(screen, "  ");
        assertEquals("Please Enter Name ", ((EditText) screen.findViewById(R.id.userInput)).getError().toString());
        assertFalse(screen.isFinishing());
        // A name made only of quote characters closes the screen but stores nothing.
        save(screen, "''");
        assertTrue(screen.isFinishing());
        assertEquals(List.of(), rows());
        screen = open(R.id.btnSave, Gps_SaveLatitudeLongitudeActivity.class);
        // Cancel and the back button each close a freshly opened save screen without saving.
        screen.findViewById(R.id.btnCancel).performClick();
        assertTrue(screen.isFinishing());
        screen = open(R.id.btnSave, Gps_SaveLatitudeLongitudeActivity.class);
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loadListsPlacesByNameAndTheTappedOneMovesTheMap() {
        // The places are inserted out of name order. The list sorts by name, putting Arch at 0 and
        // Tower at 1.
        insert("Tower", "48.858222", "2.2945", "Champ de Mars");
        insert("Arch", "48.8738", "2.295", "Etoile");
        Gps_LoadLatitudeActivity screen = open(R.id.btnLoad, Gps_LoadLatitudeActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.txtEmpty).getVisibility());
        ListView list = screen.findViewById(R.id.list_latitudes);
        assertEquals("Arch", ((SavedLocation) list.getAdapter().getItem(0)).getPlaceName());
        // Tapping a place finishes with result code 1 and the place as string extras, the form
        // Gps_MapActivity.onActivityResult parses.
        shadowOf(list).performItemClick(1);
        assertEquals(1, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("48.858222 2.2945 Champ de Mars", result.getStringExtra("Gps_Latitude") + " "
                + result.getStringExtra("Longitude") + " " + result.getStringExtra("Address"));
        // Delivering the result against the recorded intent reaches the map screen's
        // onActivityResult with the request code the screen was started with.
        shadowOf(mapScreen).receiveResult(opened, 1, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Champ de Mars", text(mapScreen, R.id.lblAddress));
        assertEquals("48.858222° 2.294500°", text(mapScreen, R.id.latDTextView) + " " + text(mapScreen, R.id.lonDTextView));
    }

    @Test
    public void loadShowsTheEmptyTextWithoutPlaces() {
        Gps_LoadLatitudeActivity screen = open(R.id.btnLoad, Gps_LoadLatitudeActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtEmpty).getVisibility());
    }

    @Test
    public void deleteAsksAndRemovesThePlaceOnlyOnYes() {
        insert("Tower", "48.858222", "2.2945", "Champ de Mars");
        Gps_LoadLatitudeActivity screen = open(R.id.btnLoad, Gps_LoadLatitudeActivity.class);
        ListView list = screen.findViewById(R.id.list_latitudes);
        // setup() laid the list out, so its first row exists and has a delete button.
        list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete Tower", shadowOf(dialog).getMessage().toString());
        // Answering no leaves the place in both the adapter and the database; the yes answer below
        // removes it from both.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, rows().size());
        list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(List.of(), rows());
    }

    @Test
    public void aBannerShowsOnTheMapSaveAndLoadScreens() {
        // Each screen puts an AdView as the first child of its banner container.
        assertTrue(((ViewGroup) mapScreen.findViewById(R.id.fbbannerwork)).getChildAt(0) instanceof AdView);
        Activity save = open(R.id.btnSave, Gps_SaveLatitudeLongitudeActivity.class);
        assertTrue(((ViewGroup) save.findViewById(R.id.fbbannersave)).getChildAt(0) instanceof AdView);
        Activity load = open(R.id.btnLoad, Gps_LoadLatitudeActivity.class);
        assertTrue(((ViewGroup) load.findViewById(R.id.fbbanner_)).getChildAt(0) instanceof AdView);
    }
}
