/*
 * Checks ParsingUtils against JSON fetched from the test server's order and docket endpoints, and
 * against one hand-made docket array with partial pin-code blocks. It also checks the Parcel round
 * trip of DocketModel with its packet and POD lists. The server is started once for the whole
 * class with @BeforeClass. For the Parcel test, every instance field of each model is filled by
 * reflection with a distinct value, and every field of the copy is then compared, walking into
 * lists. A field that is written but not read, or read in another order, therefore fails under its
 * own name.
 */
package com.galvatro.ltl;

import android.os.Parcel;

import com.galvatro.ltl.models.DocketModel;
import com.galvatro.ltl.models.MModel;
import com.galvatro.ltl.models.OrderModel;
import com.galvatro.ltl.models.PacketDimen;
import com.galvatro.ltl.utils.ParsingUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ParsingUtils on the server's own answers, and the Parcel format of DocketModel and PacketDimen. */
@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.restart();
    }

    /**
     * Fetches one order's dockets of the given type for pudId 101 and returns the one with the
     * given id, throwing AssertionError when it is absent so a wrong id fails at once.
     */
    private static DocketModel docket(String orderId, String type, String docketId) throws Exception {
        for (DocketModel d : ParsingUtils.parseDocketArray(TestServer.call(
                "/ptl-api/mobile/v1/getDocketList/" + orderId + "?type=" + type + "&pudId=101", null))) {
            if (d.getDocketId().equals(docketId)) {
                return d;
            }
        }
        throw new AssertionError("no docket " + docketId);
    }

    @Test
    public void parsesOrdersDocketsPacketsAndPods() throws Exception {
        OrderModel order = ParsingUtils.parseOrderArray(
                TestServer.call("/ptl-api/mobile/v1/getOrderList/101?type=pickup", null)).get(0);
        assertEquals(Arrays.asList("1001", "ORD-1001", "Sunrise Textiles", "New Delhi", "110001", "Bengaluru", "560001", "CM", "501"),
                Arrays.asList(order.getOrderId(), order.getOrderNo(), order.getName(), order.getFromCity(),
                        order.getFromPincode(), order.getToCity(), order.getToPincode(), order.getUnitName(), order.getClientId()));
        assertEquals(0, order.getType());

        DocketModel pickup = docket("1001", "pickup", "5001");
        assertEquals(Arrays.asList("SUN-0001", "DKT005001", "New Delhi", "560001", "Bengaluru", "INV-7781", "1716201000000"),
                Arrays.asList(pickup.getDocketNo(), pickup.getSysDocketNo(), pickup.getFromCity(), pickup.getToPin(),
                        pickup.getToCity(), pickup.getInvoiceNumber(), pickup.getPickupDatetime()));
        assertTrue(pickup.isEditable());
        assertEquals(3, pickup.getTotalPacketsInDocket());
        PacketDimen packet = pickup.getPacketList().get(0);
        assertEquals(Arrays.asList("40", "30", "30", "packet/8001.png", "1"), Arrays.asList(packet.getLength(),
                packet.getWidth(), packet.getHeight(), packet.getPacketImageUrl(), packet.getPacketTypeId()));
        // Weight is a float compared exactly, while length, width and height come back as strings.
        assertEquals(10f, packet.getWeight(), 0f);
        assertEquals(2, packet.getPacketCount());
        assertEquals(12.0, packet.getVolumetricWeight(), 0);

        DocketModel delivered = docket("1003", "delivery", "5013");
        assertEquals(4, delivered.getStatusId());
        assertEquals("Delivered", delivered.getStatus());
        assertEquals(2, delivered.getImageList().size());
        assertEquals("pod/5013/2.png", delivered.getImageList().get(1).getImageUrl());
    }

    @Test
    public void pincodeWithoutCityKeepsTheDocketAndTheNextOnes() {
        // Docket 1 has a to-block with only a pinCode and a from-block whose city is JSON null,
        // and docket 2 has nothing but its id.
        List<DocketModel> dockets = ParsingUtils.parseDocketArray("{\"data\":[{\"docketId\":\"1\","
                + "\"toPinCodes\":{\"pinCode\":\"560001\"},\"fromPinCodes\":{\"pinCode\":\"110001\",\"city\":null}},"
                + "{\"docketId\":\"2\"}]}");
        // Both dockets are kept, so missing or null keys neither drop the docket nor stop the loop
        // over the array.
        assertEquals(2, dockets.size());
        // A null city parses to an empty string, not to the text null.
        assertEquals(Arrays.asList("560001", "110001", ""), Arrays.asList(dockets.get(0).getToPin(),
                dockets.get(0).getFromPin(), dockets.get(0).getFromCity()));
    }

    @Test
    public void docketWithPacketsAndPodsSurvivesParcel() throws Exception {
        DocketModel docket = fill(new DocketModel(), 0);
        PacketDimen packet = fill(new PacketDimen(), 100);
        // Two packets are used so that both the list order and each item's fields are checked.
        docket.setPacketList(new ArrayList<>(Arrays.asList(packet, fill(new PacketDimen(), 200))));
        // The starting counters 0, 100, 200 and 300 keep each object's values apart, so values
        // swapped between objects also show.
        docket.setImageList(new ArrayList<>(Arrays.asList(fill(new MModel(), 300))));
        Parcel parcel = Parcel.obtain();
        docket.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it is rewound before reading.
        parcel.setDataPosition(0);
        DocketModel back = DocketModel.CREATOR.createFromParcel(parcel);
        // Zero bytes left means the reader consumed exactly what the writer wrote.
        assertEquals(0, parcel.dataAvail());
        assertSameFields(docket, back);
    }

    /** Gives every field its own value (booleans true), so a dropped or swapped field shows. */
    private static <T> T fill(T object, int n) throws Exception {
        // getDeclaredFields covers only the class's own fields, not inherited ones, and static
        // fields such as CREATOR are skipped.
        for (Field f : object.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            f.setAccessible(true);
            // The counter goes up before use, so for the docket started at 0 the first field gets
            // 1. Field types not listed below, such as the lists, keep their values.
            n++;
            Class<?> t = f.getType();
            if (t == String.class) {
                // A string gets its field name plus the counter, so a field x that is first in a
                // packet started at 100 becomes x101.
                f.set(object, f.getName() + n);
            } else if (t == int.class) {
                f.setInt(object, n);
            } else if (t == boolean.class) {
                f.setBoolean(object, true);
            } else if (t == float.class) {
                // The .5 and .25 offsets make floats and doubles differ from an int filled with
                // the same counter.
                f.setFloat(object, n + 0.5f);
            } else if (t == double.class) {
                f.setDouble(object, n + 0.25);
            }
        }
        return object;
    }

    private static void assertSameFields(Object expected, Object actual) throws Exception {
        for (Field f : expected.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            f.setAccessible(true);
            Object a = f.get(expected), b = f.get(actual);
            // A list is compared by size first and then element by element, recursing over each
            // element's own declared fields.
            if (a instanceof List) {
                assertEquals(f.getName(), ((List<?>) a).size(), ((List<?>) b).size());
                for (int i = 0; i < ((List<?>) a).size(); i++) {
                    assertSameFields(((List<?>) a).get(i), ((List<?>) b).get(i));
                }
            } else {
                // The message names the class and field, so a failure says which field was lost.
                assertEquals(expected.getClass().getSimpleName() + "." + f.getName(), a, b);
            }
        }
    }
}
