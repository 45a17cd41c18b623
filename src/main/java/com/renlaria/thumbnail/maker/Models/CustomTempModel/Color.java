/*
 * Holds a color read by Gson: the red, green, blue and alpha channels plus color-space names, all
 * kept as strings in the form they have in the JSON. Callers must parse the numbers themselves.
 * Each field maps to a key with a leading underscore, for example "_red" to red. Every field is
 * marked @Expose, so it survives an expose-only Gson.
 */
package com.renlaria.thumbnail.maker.Models.CustomTempModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Color {

    /**
     * Gson's string reading also accepts a JSON number here and stores its text, so a value of 1
     * becomes "1".
     */
    @SerializedName("_alpha")
    @Expose
    public String alpha;
    @SerializedName("_blue")
    @Expose
    public String blue;
    @SerializedName("_colorSpace")
    @Expose
    public String colorSpace;
    /**
     * Kept apart from colorSpace; either one stays null when its key is absent from the JSON.
     */
    @SerializedName("_customColorSpace")
    @Expose
    public String customColorSpace;
    @SerializedName("_green")
    @Expose
    public String green;
    /**
     * Read from "_key", as in the other models of this package.
     */
    @SerializedName("_key")
    @Expose
    public String key;
    @SerializedName("_red")
    @Expose
    public String red;

    public String getAlpha() {
        return alpha;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public String getBlue() {
        return blue;
    }

    public void setBlue(String blue) {
        this.blue = blue;
    }

    public String getColorSpace() {
        return colorSpace;
    }

    public void setColorSpace(String colorSpace) {
        this.colorSpace = colorSpace;
    }

    public String getCustomColorSpace() {
        return customColorSpace;
    }

    public void setCustomColorSpace(String customColorSpace) {
        this.customColorSpace = customColorSpace;
    }

    public String getGreen() {
        return green;
    }

    public void setGreen(String green) {
        this.green = green;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRed() {
        return red;
    }

    public void setRed(String red) {
        this.red = red;
    }

}
