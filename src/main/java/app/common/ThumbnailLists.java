/*
 * Holds filter thumbnails in two shared static lists: items waiting for their filter and items
 * already filtered. process moves the first into the second, and reset starts both empty.
 */
package app.common;

import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

public final class ThumbnailLists {

    public static List<ThumbnailItem> thumbnails = new ArrayList<>(10);
    public static List<ThumbnailItem> pendingThumbnails = new ArrayList<>(10);
    public static void reset() {
        thumbnails = new ArrayList<>();
        pendingThumbnails = new ArrayList<>();
    }

    /** Gives each pending thumbnail its filter's look and moves it to thumbnails, which it returns. */
    public static List<ThumbnailItem> process() {
        for (ThumbnailItem item : pendingThumbnails) {
            item.image = item.filter.processFilter(item.image);
            thumbnails.add(item);
        }
        // Replaced rather than cleared, so a second process call does not filter the same items
        // again; the returned list is the shared static list itself.
        pendingThumbnails = new ArrayList<>();
        return thumbnails;
    }
}
