// Stand-in for Play services vision's BarcodeDetector: decodes a frame's luminance with ZXing core, trying it also turned by 90 degrees.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Point;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.Map;

public class BarcodeDetector extends Detector<Barcode> {
    private static final Map<DecodeHintType, Object> HINTS = Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE);

    public static class Builder {
        /**
         * The context is ignored, and this builder has no setBarcodeFormats, so every format ZXing
         * reads is tried; the library's builder lets callers limit the formats.
         */
        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }

    private BarcodeDetector() {
    }

    /** At most one barcode per frame, keyed by its text's hash so the same code keeps its id. */
    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        int w = frame.getMetadata().getWidth(), h = frame.getMetadata().getHeight();
        byte[] y = new byte[w * h];
        frame.getGrayscaleImageData().get(y);
        Result result = decode(y, w, h);
        boolean turned = false;
        if (result == null) {
            byte[] r = new byte[w * h]; // turned clockwise: (x, y) goes to (h - 1 - y, x)
            for (int row = 0; row < h; row++)
                for (int col = 0; col < w; col++) r[col * h + (h - 1 - row)] = y[row * w + col];
            result = decode(r, h, w);
            turned = true;
        }
        if (result == null) return found;
        ResultPoint[] points = result.getResultPoints() == null ? new ResultPoint[0] : result.getResultPoints();
        Point[] corners = new Point[points.length];
        int n = 0;
        for (ResultPoint p : points) {
            if (p == null) continue;
            int px = Math.round(p.getX()), py = Math.round(p.getY());
            corners[n++] = turned ? new Point(py, h - 1 - px) : new Point(px, py);
        }
        Point[] used = new Point[n];
        System.arraycopy(corners, 0, used, 0, n);
        found.put(result.getText().hashCode(), new Barcode(format(result), result.getText(), used));
        return found;
    }

    private static Result decode(byte[] luminance, int w, int h) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, w, h, 0, 0, w, h, false);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), HINTS);
        } catch (ReaderException e) {
            return null;
        }
    }

    private static int format(Result result) {
        switch (result.getBarcodeFormat()) {
            case CODE_128: return Barcode.CODE_128;
            case CODE_39: return Barcode.CODE_39;
            case CODE_93: return Barcode.CODE_93;
            case CODABAR: return Barcode.CODABAR;
            case DATA_MATRIX: return Barcode.DATA_MATRIX;
            case EAN_13: return Barcode.EAN_13;
            case EAN_8: return Barcode.EAN_8;
            case ITF: return Barcode.ITF;
            case QR_CODE: return Barcode.QR_CODE;
            case UPC_A: return Barcode.UPC_A;
            case UPC_E: return Barcode.UPC_E;
            case PDF_417: return Barcode.PDF417;
            case AZTEC: return Barcode.AZTEC;
            default: return 0;
        }
    }
}
