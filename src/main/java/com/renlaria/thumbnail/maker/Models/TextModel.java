package com.renlaria.thumbnail.maker.Models;

import android.graphics.drawable.Drawable;

/**
 * Represents a slide text model.
 */
public class TextModel {

    /** The name of the text. */
    public String name;

    /**
     * No default value; the constructor sets it.
     */
    public String category;

    /** The image for the text. */
    public Drawable Image;

    /** Indicates whether the text is selected. */
    public boolean isSelected = false;

    /** Constructs a new TextModel. */
    public TextModel(String name, Drawable Image, String category, boolean isSelected) {
        // Arguments come as name, image, category, selected, so the category is the third
        // argument, not the second.
        this.name = name;
        this.Image = Image;
        this.isSelected = isSelected;
        this.category = category;
    }
    /**
     * The fields are public, so values may be changed directly as well as read through these
     * getters.
     */
    public String getCategory() {
        return category;
    }

    /**
     * Returns the image for the text.
     * @return The image drawable.
     */
    public Drawable getImage() {
        return Image;
    }

    /**
     * Returns the name of the text.
     * @return The text name.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the selected state of the text.
     * @return The selected state, true if selected, false otherwise.
     */
    public boolean isSelected() {
        return isSelected;
    }
}
