/*
 * Holds three string fields that Gson fills from JSON keys with a leading underscore, for example
 * "_flexibleMaxX" into flexibleMaxX. Each field carries @Expose, so it is also kept when Gson is
 * built to exclude fields without that annotation. Missing keys leave the fields null.
 */
package com.renlaria.thumbnail.maker.Models.CustomTempModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoresizingMask__ {

    @SerializedName("_flexibleMaxX")
    @Expose
    public String flexibleMaxX;
    @SerializedName("_flexibleMaxY")
    @Expose
    public String flexibleMaxY;
    @SerializedName("_key")
    @Expose
    public String key;

    public String getFlexibleMaxX() {
        return flexibleMaxX;
    }

    public void setFlexibleMaxX(String flexibleMaxX) {
        this.flexibleMaxX = flexibleMaxX;
    }

    public String getFlexibleMaxY() {
        return flexibleMaxY;
    }

    public void setFlexibleMaxY(String flexibleMaxY) {
        this.flexibleMaxY = flexibleMaxY;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
