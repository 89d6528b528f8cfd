/*
 * Exercises AddPacketActivity on its own. open sets the static Constants the screen uses (travel
 * type, unit, CFT factor) before building it, optionally with a PACKET extra for editing. It then
 * waits for the packet-type spinner to load past its placeholder. add fills the three sides,
 * presses the add button, and reads the PacketDimen from the result intent's "packet" extra.
 * refused checks a validation toast and that the screen stays open. Volumetric weights are
 * asserted as formulas, so the divisor for each mode and unit can be traced.
 */
package com.galvatro.ltl;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvatro.ltl.activities.AddPacketActivity;
import com.galvatro.ltl.constants.Constants;
import com.galvatro.ltl.models.PacketDimen;
import com.galvatro.ltl.utils.ParsingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add and edit a packet (AddPacketActivity as the docket wizard's packet page starts it). */
@RunWith(RobolectricTestRunner.class)
public class AddPacketTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // No login is done here; only the server is reset between tests.
        TestServer.restart();
    }

    /** Sets what the order row (unit, CFT) and the wizard's first page (mode) leave, then opens the screen. */
    private AddPacketActivity open(String mode, String unit, double cft, PacketDimen edit) throws Exception {
        // These statics are set before the build, so the screen created below sees this mode, unit
        // and CFT.
        Constants.travelType = mode;
        Constants.UNIT = unit;
        Constants.CFT_VALUE = cft;
        Intent intent = new Intent(app, AddPacketActivity.class);
        // With a PACKET extra the screen opens for editing, as the Save label checked in the edit
        // test shows.
        if (edit != null) {
            intent.putExtra("PACKET", edit);
        }
        AddPacketActivity p = Robolectric.buildActivity(AddPacketActivity.class, intent).setup().get();
        // Position 0 holds the "Select Type" placeholder, so a count above one means the types
        // have arrived from the server.
        TestServer.waitFor(() -> ((Spinner) p.findViewById(R.id.spinner_packet_type)).getCount() > 1);
        return p;
    }

    private static void set(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The screen must not finish, so a refused add returns no packet.
     */
    private static void refused(AddPacketActivity p, String toast) {
        p.findViewById(R.id.btn_add_details).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
    }

    /** Adds a cube of the given side and returns the packet the screen hands back. */
    private static PacketDimen add(AddPacketActivity p, String length, String width, String height) {
        set(p, R.id.et_add_length, length);
        set(p, R.id.et_add_width, width);
        set(p, R.id.et_add_height, height);
        // A valid add finishes the screen with RESULT_OK, and the packet is read back as a
        // Parcelable.
        p.findViewById(R.id.btn_add_details).performClick();
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        return shadowOf(p).getResultIntent().getParcelableExtra("packet");
    }

    @Test
    public void addPacketValidatesAndReturnsThePacket() throws Exception {
        AddPacketActivity p = open("byRoad", "CM", 6.0, null);
        Spinner types = p.findViewById(R.id.spinner_packet_type);
        // Six entries: the placeholder plus five packet types.
        assertEquals(6, types.getCount());
        assertEquals("Select Type", types.getItemAtPosition(0));
        // Once loaded, the spinner preselects a real type rather than the placeholder.
        assertEquals("Cartoon Box", types.getSelectedItem());
        assertEquals("Dimension (cm)*", text(p, R.id.tv_unit_name));

        types.setSelection(0);
        // Idling the main looper delivers the selection to the spinner's listener before the save
        // is tried.
        shadowOf(Looper.getMainLooper()).idle();
        refused(p, "Please select Packet Type!");
        // Position 3 gives type id "3", which is asserted on the returned packet.
        types.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        refused(p, "Please enter Packet Length!");
        set(p, R.id.et_add_length, "30");
        refused(p, "Please enter Packet Width!");
        set(p, R.id.et_add_width, "30");
        refused(p, "Please enter Packet Height!");

        // the count buttons: minus stops at 0 (the field starts at 1), plus counts up
        p.findViewById(R.id._iv_remove_packet).performClick();
        // The field starts at 1, so the first minus reaches 0 and the second leaves it there.
        p.findViewById(R.id._iv_remove_packet).performClick();
        assertEquals("0", text(p, R.id.et_no_packet));
        p.findViewById(R.id.iv_add_packet).performClick();
        p.findViewById(R.id.iv_add_packet).performClick();
        assertEquals("2", text(p, R.id.et_no_packet));
        set(p, R.id.et_add_weight, "4.5");
        set(p, R.id.et_invoice_value, "1200");
        set(p, R.id.et_remark, "Keep dry");

        // A 30 cm cube by road is 27000 cubic cm, /27000 x 6.0 CFT = 6.0.
        PacketDimen packet = add(p, "30", "30", "30");
        assertEquals("3", packet.getPacketTypeId());
        assertEquals(2, packet.getPacketCount());
        assertEquals(4.5f, packet.getWeight(), 0);
        assertEquals("1200", packet.getInvoiceValue());
        assertEquals("Keep dry", packet.getRemark());
        assertEquals(30 * 30 * 30 / 27000.0 * 6.0, packet.getVolumetricWeight(), 1e-6);
    }

    @Test
    public void volumetricWeightByModeAndUnit() throws Exception {
        // road in inch: cubic inches / 1728 x CFT; air: cubic cm / 6000 whatever the unit and CFT
        AddPacketActivity inch = open("byRoad", "INCH", 10.0, null);
        assertEquals("Dimension (inch)*", text(inch, R.id.tv_unit_name));
        // By road in inch: 12 x 12 x 24 = 3456 cubic inches, /1728 = 2, x 10 CFT = 20.
        assertEquals(12 * 12 * 24 / 1728.0 * 10.0, add(inch, "12", "12", "24").getVolumetricWeight(), 1e-6);
        AddPacketActivity air = open("byAir", "INCH", 10.0, null);
        // By air the label shows cm even though the unit constant is INCH.
        assertEquals("Dimension (cm)*", text(air, R.id.tv_unit_name));
        // 30 x 20 x 10 = 6000 cubic cm, /6000 = 1.0, with the CFT factor ignored.
        assertEquals(30 * 20 * 10 / 6000.0, add(air, "30", "20", "10").getVolumetricWeight(), 1e-6);
        // a zero side gives no volumetric weight; an empty count means one packet, a lone point no weight
        AddPacketActivity cm = open("byRoad", "CM", 6.0, null);
        set(cm, R.id.et_no_packet, "");
        set(cm, R.id.et_add_weight, ".");
        PacketDimen flat = add(cm, "30", "0", "10");
        assertEquals(0, flat.getVolumetricWeight(), 0);
        assertEquals(1, flat.getPacketCount());
        assertEquals(0, flat.getWeight(), 0);
    }

    @Test
    public void photoTakenWhileTheScreenWasRecreatedIsKept() throws Exception {
        // The camera and storage permissions are granted up front, so tapping the photo goes
        // straight to the source dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // as on a phone, the public DCIM folder lies in external storage (FileProvider's external-path)
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        // The Camera folder's parent is DCIM, and its parent is made the external storage root, so
        // the photo file lies inside external storage.
        ShadowEnvironment.setExternalStorageDirectory(camera.getParentFile().getParentFile().toPath());
        ActivityController<AddPacketActivity> screen = Robolectric.buildActivity(AddPacketActivity.class, new Intent(app, AddPacketActivity.class)).setup();
        screen.get().findViewById(R.id.iv_packet).performClick();
        // The first item of the source dialog launches the capture intent, which is kept to
        // deliver its result later.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent capture = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // The screen is recreated between launching the camera and getting its answer, the case
        // this test covers.
        screen.recreate();
        // Gives each file created in the Camera folder some content, as a camera app writes the
        // photo after capture.
        for (File photo : camera.listFiles()) {
            Files.write(photo.toPath(), new byte[]{1});
        }
        AddPacketActivity p = screen.get();
        // The result reaches the new instance, which must still know which file it asked the
        // camera to write.
        shadowOf(p).receiveResult(capture, Activity.RESULT_OK, new Intent());
        TestServer.waitFor(() -> ((Spinner) p.findViewById(R.id.spinner_packet_type)).getCount() > 1);
        // isImageChanged shows the photo survived the recreation.
        assertTrue(add(p, "30", "30", "30").isImageChanged());
    }

    @Test
    public void editPacketShowsItAndKeepsItsId() throws Exception {
        // Takes the second packet of order 1001's first docket, as the server stores it.
        PacketDimen stored = ParsingUtils.parseDocketArray(
                TestServer.call("/ptl-api/mobile/v1/getDocketList/1001?type=pickup&pudId=101", null)).get(0).getPacketList().get(1);
        AddPacketActivity p = open("byRoad", "CM", 6.0, stored);
        // In edit mode the add button reads "Save".
        assertEquals("Save", text(p, R.id.btn_add_details));
        assertEquals("Wooden Crate", ((Spinner) p.findViewById(R.id.spinner_packet_type)).getSelectedItem());
        assertEquals("60", text(p, R.id.et_add_length));
        assertEquals("1", text(p, R.id.et_no_packet));
        // The stored weight is shown with a decimal point.
        assertEquals("10.0", text(p, R.id.et_add_weight));
        set(p, R.id.et_no_packet, "5");
        PacketDimen packet = add(p, "60", "40", "45");
        // The packet keeps its server id, so saving updates it; the count and sides come from the
        // form.
        assertEquals("8002", packet.getId());
        assertEquals("2", packet.getPacketTypeId());
        assertEquals(5, packet.getPacketCount());
        assertEquals("45", packet.getHeight());
    }
}
