package com.renlaria.thumbnail.maker.Models;

/** A text's font and alignment, kept by the editor per text id. */
public class TextPropertiesModel {
    private final String fontName;
    private final int id;
    private final int alignment;

    public TextPropertiesModel(String fontName, int id, int alignment) {
        this.fontName = fontName;
        this.id = id;
        this.alignment = alignment;
    }

    public String getFontName() { return fontName; }
    public int getId() { return id; }
    public int getAlignment() { return alignment; }
}
