/*
 * Stand-in for vector-master's PathModel (see VectorMasterDrawable): one path of a vector drawable.
 */
package com.sdsmdg.harjot.vectormaster.models;

import android.graphics.Path;

public class PathModel {
    private final Path path;

    public PathModel(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }
}
