package app.common;

import com.renlaria.thumbnail.maker.Models.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

public final class ThumbnailLists {

    public static List<ThumbnailItem> thumbnails = new ArrayList<>(10);
    public static List<ThumbnailItem> pendingThumbnails = new ArrayList<>(10);
    public static void reset() {
        thumbnails = new ArrayList<>();
        pendingThumbnails = new ArrayList<>();
    }
}
