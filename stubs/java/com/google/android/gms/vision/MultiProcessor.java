// Stand-in for Play services vision's MultiProcessor: one Tracker per detected item id (the SparseArray key), told as items come and go.
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps one Tracker per item id across frames: a new id gets onNewItem, each seen item gets
 * onUpdate, and an absent one gets onMissing until it has been missing more than three frames,
 * then onDone.
 */
public class MultiProcessor<T> implements Detector.Processor<T> {
    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    public static class Builder<T> {
        private final Factory<T> factory;

        public Builder(Factory<T> factory) {
            if (factory == null) throw new IllegalArgumentException("No factory supplied.");
            this.factory = factory;
        }

        /**
         * This Builder has no setMaxGapFrames, unlike the Play services one, so the gap limit here
         * is always 3.
         */
        public MultiProcessor<T> build() {
            return new MultiProcessor<>(factory);
        }
    }

    private static final class Tracked<T> {
        final Tracker<T> tracker;
        int gap;

        Tracked(Tracker<T> tracker) {
            this.tracker = tracker;
        }
    }

    private final Factory<T> factory;
    /** Frames an item may be missing before its tracker is done. */
    private final int maxGapFrames = 3;
    private final Map<Integer, Tracked<T>> tracked = new LinkedHashMap<>();

    private MultiProcessor(Factory<T> factory) {
        this.factory = factory;
    }

    @Override
    public synchronized void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            T item = items.valueAt(i);
            Tracked<T> t = tracked.get(id);
            if (t == null) {
                Tracker<T> tracker = factory.create(item);
                if (tracker == null) continue;
                t = new Tracked<>(tracker);
                tracked.put(id, t);
                tracker.onNewItem(id, item);
            }
            t.gap = 0;
            t.tracker.onUpdate(detections, item);
        }
        for (Iterator<Map.Entry<Integer, Tracked<T>>> it = tracked.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Tracked<T>> e = it.next();
            if (items.indexOfKey(e.getKey()) >= 0) continue;
            Tracked<T> t = e.getValue();
            if (++t.gap > maxGapFrames) {
                it.remove();
                t.tracker.onDone();
            } else {
                t.tracker.onMissing(detections);
            }
        }
    }

    @Override
    public synchronized void release() {
        for (Tracked<T> t : tracked.values()) t.tracker.onDone();
        tracked.clear();
    }
}
