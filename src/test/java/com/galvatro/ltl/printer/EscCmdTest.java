/*
 * Checks the bytes the ESC factory's command builds for a bitmap: the GS v 0 header with
 * little-endian width in bytes and height in rows, then one bit per pixel, leftmost pixel in the
 * high bit, set only for dark, mostly opaque pixels. Bitmaps wider than the limit are scaled down,
 * and a null bitmap is refused with SdkException.
 */
package com.galvatro.ltl.printer;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.galvatro.ltl.printer.cmd.Cmd;
import com.galvatro.ltl.printer.cmd.EscFactory;
import com.galvatro.ltl.printer.exception.SdkException;
import com.galvatro.ltl.printer.setting.BitmapSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/** The ESC/POS raster image command (GS v 0) the labels are printed with. */
@RunWith(RobolectricTestRunner.class)
public class EscCmdTest {

    private final Cmd cmd = new EscFactory().create();

    @Test
    public void darkOpaquePixelsBecomeSetBitsRowByRow() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.BLACK);
        bitmap.setPixel(1, 0, Color.rgb(200, 200, 200)); // light grey prints white
        bitmap.setPixel(8, 0, Color.argb(100, 0, 0, 0)); // mostly transparent prints white
        bitmap.setPixel(9, 1, Color.rgb(90, 90, 90)); // dark grey prints black
        // Ten pixels need 2 bytes a row (rounded up), and there are 2 rows, so the header ends
        // 2,0,2,0. Row 0 has only pixel 0 dark, giving 0x80 then 0. Row 1 has pixel 9 dark, which
        // is bit 1 of its second byte: 0x40.
        assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 0, 2, 0, 2, 0, (byte) 0x80, 0, 0, 0x40},
                cmd.getBitmapCmd(limit(384), bitmap));
    }

    @Test
    public void widerBitmapIsScaledToTheLimitWidthAndNullIsRefused() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        byte[] out = cmd.getBitmapCmd(limit(384), bitmap);
        // 384 dots = 48 bytes a row; 800 * 384 / 1000 = 307 rows = 0x133
        assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 0, 48, 0, 0x33, 1}, Arrays.copyOf(out, 8));
        // 8 header bytes plus 48 bytes for each of 307 rows; the last byte is 0xFF because every
        // pixel is black.
        assertEquals(8 + 48 * 307, out.length);
        assertEquals((byte) 0xFF, out[out.length - 1]);

        assertThrows(SdkException.class, () -> cmd.getBitmapCmd(limit(384), null));
    }

    private static BitmapSetting limit(int dots) {
        BitmapSetting setting = new BitmapSetting();
        setting.setBitmapLimitWidth(dots);
        return setting;
    }
}
