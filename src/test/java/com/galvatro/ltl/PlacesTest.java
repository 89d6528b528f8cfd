/*
 * Covers the place-details call and two list adapters. The details test starts an asynchronous
 * request by reference, waits for its callback and reads latitude and longitude by reflection. The
 * adapter test mounts each adapter in a RecyclerView measured and laid out at 480 by 2000, so that
 * rows are really created and bound, then reads row text and clicks a row.
 */
package com.galvatro.ltl;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvatro.ltl.activities.GooglePlaceDetailsApi;
import com.galvatro.ltl.adapters.GooglePlacesAutocompleteAdapter;
import com.galvatro.ltl.adapters.ParcelListAdapter;
import com.galvatro.ltl.models.AutoCompletePlaceModel;
import com.galvatro.ltl.models.PlaceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Places details by reference from the server; the unused list adapters bind rows and report taps. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    @Test
    public void placeDetailsByReferenceGiveTheLocation() throws Exception {
        TestServer.restart();
        PlaceModel[] got = new PlaceModel[1];
        new GooglePlaceDetailsApi(RuntimeEnvironment.getApplication(), "REF-MG-BLR", place -> got[0] = place).execute();
        TestServer.waitFor(() -> got[0] != null);
        // The coordinates are read as private fields, and the 1e-9 tolerance demands the exact
        // values.
        assertEquals(12.9756, (Double) ReflectionHelpers.getField(got[0], "latitude"), 1e-9);
        assertEquals(77.6066, (Double) ReflectionHelpers.getField(got[0], "longitude"), 1e-9);
    }

    private static RecyclerView list(RecyclerView.Adapter<?> adapter) {
        Application app = RuntimeEnvironment.getApplication();
        // A RecyclerView creates no children without a layout pass, so measuring and laying it out
        // at a fixed size forces the rows to bind.
        RecyclerView rv = new RecyclerView(app);
        rv.setLayoutManager(new LinearLayoutManager(app));
        rv.setAdapter(adapter);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    @Test
    public void adaptersBindRowsAndReportTaps() {
        AutoCompletePlaceModel a = new AutoCompletePlaceModel(), b = new AutoCompletePlaceModel();
        a.setSearchKey("Connaught Place, New Delhi");
        b.setSearchKey("MG Road, Bengaluru");
        String[] picked = new String[1];
        RecyclerView places = list(new GooglePlacesAutocompleteAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(a, b)), 7, (address, type, position) -> picked[0] = address + "|" + type + "|" + position));
        assertEquals("MG Road, Bengaluru", ((TextView) places.getChildAt(1).findViewById(R.id.text)).getText().toString());
        // Clicking the second row must report position 1 along with the type given at
        // construction.
        places.getChildAt(1).performClick();
        assertEquals("MG Road, Bengaluru|7|1", picked[0]);

        RecyclerView parcels = list(new ParcelListAdapter(RuntimeEnvironment.getApplication()));
        // ParcelListAdapter is given no data, yet it yields five rows, the last of which shows the
        // packet string.
        assertEquals(5, parcels.getChildCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.packet),
                ((TextView) parcels.getChildAt(4)).getText().toString());
    }
}
