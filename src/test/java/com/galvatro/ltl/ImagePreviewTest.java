/*
 * Checks that the image preview screen decodes a picture given either as a file path or as Base64
 * text into its ImageView, and that Base64 text which is not an image yields something other than
 * a bitmap. The helper builds the activity from the intent ImagePreviewActivity.getInstance makes
 * and reads the drawable back, and the test feeds the same JPEG bytes through both kinds.
 */
package com.galvatro.ltl;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import com.galvatro.ltl.activities.ImagePreviewActivity;
import com.galvatro.ltl.constants.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The preview shows a file and Base64 image (the URL kind is in ShipmentDetailsTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePreviewTest {

    private static Drawable preview(Type.Image type, String image) {
        Application app = RuntimeEnvironment.getApplication();
        // The activity is fully set up (created, started, resumed) so the image is bound before
        // the view is read, and the type goes into the intent in its string form.
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class,
                ImagePreviewActivity.getInstance(app, "" + type.getType(), image)).setup().get();
        return ((ImageView) activity.findViewById(R.id.image_preview)).getDrawable();
    }

    @Test
    public void showsFileAndBase64Images() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 40 by 30 bitmap is enough here, because only the decoded size is checked, not
        // the pixels.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        Files.write(file.toPath(), jpeg.toByteArray());

        // For the file kind, the drawable's intrinsic size must match the 40 by 30 source.
        Drawable fromFile = preview(Type.Image.File, file.getPath());
        assertEquals(40, fromFile.getIntrinsicWidth());
        assertEquals(30, fromFile.getIntrinsicHeight());

        Drawable fromBase64 = preview(Type.Image.Base64, Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT));
        // The cast also proves that a real bitmap was decoded from the Base64 text.
        assertEquals(40, ((BitmapDrawable) fromBase64).getBitmap().getWidth());

        // Base64 that is no image: the placeholder
        assertFalse(preview(Type.Image.Base64, "bm90IGFuIGltYWdl") instanceof BitmapDrawable);
    }
}
