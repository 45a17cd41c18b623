/*
 * Stand-in for vector-master (com.sdsmdg.harjot:vectormaster), which no registry here serves: the
 * members that the collage calls. It reads a vector drawable's XML and builds a named path from its
 * pathData, in the drawable's viewport coordinates.
 */
package com.sdsmdg.harjot.vectormaster;

import android.content.Context;
import android.content.res.XmlResourceParser;
import androidx.core.graphics.PathParser;
import com.sdsmdg.harjot.vectormaster.models.PathModel;
import org.xmlpull.v1.XmlPullParser;

public class VectorMasterDrawable {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final Context context;
    private final int resId;

    public VectorMasterDrawable(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    /** The path named so in the drawable, or null when it has none. */
    public PathModel getPathModelByName(String name) {
        try (XmlResourceParser parser = context.getResources().getXml(resId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "path".equals(parser.getName())
                        && name.equals(parser.getAttributeValue(ANDROID, "name"))) {
                    return new PathModel(PathParser.createPathFromPathData(parser.getAttributeValue(ANDROID, "pathData")));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read vector drawable " + resId, e);
        }
        return null;
    }
}
