/*
 * Drives AddConsignerActivity under Robolectric against a freshly restarted, logged-in TestServer.
 * The first test presses save after filling each field, checking the refusal toast that names the
 * next missing field, then saves a new consignor and reads it back through the server's consignor
 * search. The second test checks that a saved consignor picked unchanged returns its stored id
 * without a new record, while one moved to another city is saved as a second record. Taps go
 * through helpers that call CreateDocketTest.settle, so network tasks and progress dialogs finish
 * before any assertion. Pickers are driven by their dialog tag through CreateDocketTest.pick.
 */
package com.galvatro.ltl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galvatro.ltl.activities.AddConsignerActivity;
import com.galvatro.ltl.constants.Constants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add a consignor (AddConsignerActivity), with the name search and the state, city and pincode pickers. */
@RunWith(RobolectricTestRunner.class)
public class AddConsignerTest {

    /**
     * The screen under test; the second test reassigns it, so click, text and dialog then act on
     * the newest instance.
     */
    private AddConsignerActivity a;

    @Before
    public void setUp() throws Exception {
        // The server is restarted before each test, and the search counts asserted below depend on
        // that.
        TestServer.restart();
        TestServer.login(RuntimeEnvironment.getApplication());
        // Constants holds static state shared across tests, so it is set before the activity is
        // built.
        Constants.clientId = "";
        a = Robolectric.buildActivity(AddConsignerActivity.class).setup().get();
        // Lets the tasks the screen starts on creation finish before the first tap.
        CreateDocketTest.settle();
    }

    /**
     * Every tap may start a network task, so the helper settles before returning.
     */
    private void click(int id) throws Exception {
        a.findViewById(id).performClick();
        CreateDocketTest.settle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The tag is the picker's title text; a missing fragment throws here instead of returning
     * null.
     */
    private View dialog(String tag) {
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    private void pick(String tag, String item) throws Exception {
        CreateDocketTest.pick(a, tag, item);
    }

    /**
     * A refused save shows the toast and keeps the screen open.
     */
    private void refused(String toast) throws Exception {
        click(R.id.btn_add);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /**
     * Posts a Consignor name search straight to TestServer and returns the "data" array, or null
     * when the response has no such array, since optJSONArray returns null.
     */
    private static JSONArray search(String name) throws Exception {
        return new JSONObject(TestServer.call("/ptl-api/mobile/v1/searchConsignorConsignee",
                "{\"type\":\"Consignor\",\"name\":\"" + name + "\"}")).optJSONArray("data");
    }

    @Test
    public void newConsignorIsCreatedOnTheServer() throws Exception {
        // With nothing filled in, the name is the first field checked.
        refused("Please enter From Name");
        click(R.id.tv_pick_name);
        ((TextView) dialog("Select Consignor Name").findViewById(R.id.search)).setText("Kapoor Agencies");
        // The no-data view shows once the search finds no match, and OK then takes the typed text
        // as a new name.
        TestServer.waitFor(dialog("Select Consignor Name").findViewById(R.id.tv_no_data)::isShown);
        dialog("Select Consignor Name").findViewById(R.id.ok_button).performClick();
        CreateDocketTest.settle();
        assertEquals("Kapoor Agencies", text(R.id.tv_pick_name));
        ((TextView) a.findViewById(R.id.et_pick_address)).setText("Hazratganj");
        refused("Please enter From Phone No");
        ((TextView) a.findViewById(R.id.et_pick_contact)).setText("9839077007");
        refused("Please select From state");
        click(R.id.tv_pick_city);
        // Tapping city before any state is picked gives a toast instead of a picker.
        assertEquals("Please Select First From State.", ShadowToast.getTextOfLatestToast());

        click(R.id.tv_pick_state);
        pick("Select State", "Uttar Pradesh");
        refused("Please select From city");
        click(R.id.tv_pick_city);
        pick("Select City", "Lucknow");
        refused("Please select From pincode");
        click(R.id.tv_pick_pincode);
        pick("Select PinCode", "226001");
        click(R.id.btn_add);
        // Saving a new consignor posts to the server asynchronously, so the test waits for the
        // screen to finish.
        TestServer.waitFor(a::isFinishing);

        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("226001", result.getStringExtra("PINCODE"));
        // The only Kapoor match is the record just created, and its id must be the one handed
        // back.
        JSONObject created = search("Kapoor").getJSONObject(0);
        assertEquals(created.getString("id"), result.getStringExtra("ID"));
        assertEquals("9839077007", created.getString("fromcontactphone"));
        assertEquals("Lucknow", created.getJSONObject("fromCity").getString("cityName"));
    }

    @Test
    public void savedConsignorReturnsItsIdUnlessEditedAndBackCloses() throws Exception {
        click(R.id.tv_pick_name);
        ((TextView) dialog("Select Consignor Name").findViewById(R.id.search)).setText("Sunil");
        pick("Select Consignor Name", "Sunil Traders");
        dialog("Select Consignor Name").findViewById(R.id.ok_button).performClick();
        CreateDocketTest.settle();
        // Picking a saved consignor fills its stored address and city.
        assertEquals("B-12 Sector 18", text(R.id.et_pick_address));
        assertEquals("Noida", text(R.id.tv_pick_city));
        // An unchanged saved consignor finishes at once without a network call, returns its stored
        // id and pincode, and the count of one shows nothing new was posted.
        click(R.id.btn_add);
        assertTrue(a.isFinishing());
        assertEquals("602", shadowOf(a).getResultIntent().getStringExtra("ID"));
        assertEquals("201301", shadowOf(a).getResultIntent().getStringExtra("PINCODE"));
        assertEquals(1, search("Sunil").length());

        // picked again and moved to another city, it is saved as a new consignor
        a = Robolectric.buildActivity(AddConsignerActivity.class).setup().get();
        CreateDocketTest.settle();
        click(R.id.tv_pick_name);
        ((TextView) dialog("Select Consignor Name").findViewById(R.id.search)).setText("Sunil");
        pick("Select Consignor Name", "Sunil Traders");
        dialog("Select Consignor Name").findViewById(R.id.ok_button).performClick();
        CreateDocketTest.settle();
        click(R.id.tv_pick_city);
        pick("Select City", "Lucknow");
        click(R.id.tv_pick_pincode);
        pick("Select PinCode", "226001");
        click(R.id.btn_add);
        TestServer.waitFor(a::isFinishing);
        assertEquals(2, search("Sunil").length());
        // The second match is the new record, and its id is the one returned.
        assertEquals(search("Sunil").getJSONObject(1).getString("id"), shadowOf(a).getResultIntent().getStringExtra("ID"));

        AddConsignerActivity other = Robolectric.buildActivity(AddConsignerActivity.class).setup().get();
        // A fresh, empty screen closes from the back arrow.
        other.findViewById(R.id.iv_back).performClick();
        assertTrue(other.isFinishing());
    }
}
