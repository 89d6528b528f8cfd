// Stand-in for Play services vision's Frame: an image (a Bitmap or a YUV preview buffer) given to a Detector.
package com.google.android.gms.vision;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import java.nio.ByteBuffer;

public class Frame {
    /**
     * Metadata holds only width and height here; the library's also reports rotation, id,
     * timestamp and format.
     */
    public static class Metadata {
        private int width, height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            frame.data = null;
            frame.metadata.width = bitmap.getWidth();
            frame.metadata.height = bitmap.getHeight();
            return this;
        }

        /** format: ImageFormat.NV21 or YV12 (the luminance plane comes first in both). */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            // Only NV21 and YV12 pass here, while the library's Frame also accepts NV16.
            if (format != ImageFormat.NV21 && format != ImageFormat.YV12)
                throw new IllegalArgumentException("Unsupported image format: " + format);
            if (data.capacity() < width * height) throw new IllegalArgumentException("Image data too small");
            frame.data = data;
            frame.bitmap = null;
            frame.metadata.width = width;
            frame.metadata.height = height;
            return this;
        }

        public Frame build() {
            if (frame.bitmap == null && frame.data == null) throw new IllegalStateException("Missing image data");
            return frame;
        }
    }

    private final Metadata metadata = new Metadata();
    private Bitmap bitmap;
    private ByteBuffer data;

    private Frame() {
    }

    public Metadata getMetadata() {
        return metadata;
    }

    /** The luminance plane, width * height bytes, one per pixel. */
    public ByteBuffer getGrayscaleImageData() {
        int w = metadata.width, h = metadata.height;
        byte[] y = new byte[w * h];
        if (data != null) {
            ByteBuffer copy = data.duplicate();
            copy.rewind();
            copy.get(y);
        } else {
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                // integer approximation of 0.299 R + 0.587 G + 0.114 B
                y[i] = (byte) ((((p >> 16) & 0xff) * 77 + ((p >> 8) & 0xff) * 150 + (p & 0xff) * 29) >> 8);
            }
        }
        return ByteBuffer.wrap(y);
    }
}
