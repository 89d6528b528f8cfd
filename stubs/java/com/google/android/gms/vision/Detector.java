// Stand-in for Play services vision's Detector: detect() finds items in a Frame; receiveFrame() hands them to the processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    public static class Detections<T> {
        private final SparseArray<T> items;

        /**
         * Detections holds only the items here; the library's Detections also gives the frame
         * metadata and whether the detector is operational.
         */
        public Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }

    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);

        void release();
    }

    private Processor<T> processor;

    public abstract SparseArray<T> detect(Frame frame);

    public synchronized void setProcessor(Processor<T> processor) {
        if (this.processor != null) this.processor.release();
        this.processor = processor;
    }

    public synchronized void receiveFrame(Frame frame) {
        if (processor == null) throw new IllegalStateException("Detector processor must first be set with setProcessor");
        processor.receiveDetections(new Detections<>(detect(frame)));
    }

    public synchronized void release() {
        if (processor != null) {
            processor.release();
            processor = null;
        }
    }
}
