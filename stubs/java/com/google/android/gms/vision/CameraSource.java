// Stand-in for Play services vision's CameraSource: the platform camera's NV21 preview frames go to the detector on a worker thread.
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("deprecation") // android.hardware.Camera
public class CameraSource {
    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            if (context == null) throw new IllegalArgumentException("No context supplied.");
            if (detector == null) throw new IllegalArgumentException("No detector supplied.");
            this.detector = detector;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }

    private final Detector<?> detector;
    private final AtomicBoolean busy = new AtomicBoolean();
    private Camera camera;
    private ExecutorService worker;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public synchronized CameraSource start(SurfaceHolder holder) throws IOException {
        if (camera != null) return this;
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            throw new IOException("Could not open the camera", e);
        }
        if (camera == null) throw new IOException("No back-facing camera");
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            // Frames use whatever preview size the camera already has, while the library picks a
            // size near one asked for in its builder.
            Camera.Size size = camera.getParameters().getPreviewSize();
            ExecutorService exec = Executors.newSingleThreadExecutor();
            worker = exec;
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback((data, cam) -> onPreviewFrame(exec, data, size.width, size.height));
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            stop();
            throw e;
        }
        return this;
    }

    private void onPreviewFrame(ExecutorService exec, byte[] data, int width, int height) {
        if (data == null || !busy.compareAndSet(false, true)) return; // drop frames while one is being detected
        try {
            exec.execute(() -> {
                try {
                    // These frames carry only size and data, without the rotation, id and
                    // timestamp the library's frames report.
                    detector.receiveFrame(new Frame.Builder()
                            .setImageData(ByteBuffer.wrap(data), width, height, ImageFormat.NV21).build());
                } catch (RuntimeException e) {
                    Log.e("CameraSource", "Frame not processed", e);
                } finally {
                    busy.set(false);
                }
            });
        } catch (RejectedExecutionException e) {
            busy.set(false); // stopped meanwhile
        }
    }

    public synchronized void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (worker != null) {
            worker.shutdown();
            worker = null;
        }
    }

    public void release() {
        stop();
        detector.release();
    }
}
