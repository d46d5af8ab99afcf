// Stand-in for Zomato's photofilters ThumbnailsManager: queues thumbnail items; processThumbs
// turns each into a small copy of its picture with its filter applied.
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class ThumbnailsManager {
    private static final List<ThumbnailItem> queue = new ArrayList<>();

    private ThumbnailsManager() {
    }

    public static synchronized void addThumb(ThumbnailItem item) {
        queue.add(item);
    }

    public static synchronized void clearThumbs() {
        queue.clear();
    }

    /** Empties the queue and returns its items, each image now a filtered thumbnail (at most 100 dp). */
    public static synchronized List<ThumbnailItem> processThumbs(Context context) {
        int size = (int) (100 * context.getResources().getDisplayMetrics().density);
        List<ThumbnailItem> done = new ArrayList<>();
        for (ThumbnailItem item : queue) {
            if (item.image != null) {
                Bitmap src = item.image;
                float scale = Math.min(1f, (float) size / Math.max(src.getWidth(), src.getHeight()));
                int w = Math.max(1, Math.round(src.getWidth() * scale));
                int h = Math.max(1, Math.round(src.getHeight() * scale));
                // Each item gets its own mutable copy, so filters never touch the shared picture.
                Bitmap thumb = Bitmap.createScaledBitmap(src, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
                item.image = item.filter != null ? item.filter.processFilter(thumb) : thumb;
            }
            done.add(item);
        }
        queue.clear();
        return done;
    }
}
