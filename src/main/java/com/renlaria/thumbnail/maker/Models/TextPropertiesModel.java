package com.renlaria.thumbnail.maker.Models;

/** A text's font and alignment, kept by the editor per text id. */
public class TextPropertiesModel {
    private String fontName;
    private final int id;
    private final int alignment;

    public TextPropertiesModel(String fontName, int id, int alignment) {
        this.fontName = fontName;
        this.id = id;
        this.alignment = alignment;
    }

    public String getFontName() { return fontName; }
    public void setFontName(String fontName) { this.fontName = fontName; }
    public int getId() { return id; }
    public int getAlignment() { return alignment; }
}
