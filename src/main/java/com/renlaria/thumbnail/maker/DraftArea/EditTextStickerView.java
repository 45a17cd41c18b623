/*
 * Holds one draft text's content, colours, shadow, font, size, position and style as public fields
 * that Gson writes under these exact names, so a renamed field no longer matches drafts already
 * saved.
 */
package com.renlaria.thumbnail.maker.DraftArea;

/** A text of a draft as Gson writes it; the names are TextStickerProperties', which reads it back. */
public class EditTextStickerView {
    /**
     * Strings start empty rather than null, so a text saved without a colour or font still writes
     * an empty string.
     */
    public String textId = "", text = "", textColor = "", textShadowColor = "", mainGlobalCountry = "", mainGlobalFont = "";
    public String fontName = "", fontPath = "";
    /**
     * shadowAlpha starts at 255, the opaque end of the 0–255 alpha range; the other numbers start
     * at zero.
     */
    public int zIndex, shadowAlpha = 255, height, width, layerHidden, textAlign, rotationAngle, rotationAngleX, rotationAngleY;
    public float shadowOffsetX, shadowOffsetY, shadowRadius, opacity, x, y, textFontSize, spacingValue;
    public boolean isShadow, isVisible, isItalic, isBold, isUnderLine;

    public void setTextId(String v) { textId = v; }
    public void setZIndex(int v) { zIndex = v; }
    public int getZIndex() { return zIndex; }
    public void setText(String v) { text = v; }
    public void setTextColor(String v) { textColor = v; }
    public void setShadow(boolean v) { isShadow = v; }
    public void setShadowOffsetX(float v) { shadowOffsetX = v; }
    public void setShadowOffsetY(float v) { shadowOffsetY = v; }
    public void setShadowRadius(float v) { shadowRadius = v; }
    public void setTextShadowColor(String v) { textShadowColor = v; }
    public void setShadowAlpha(int v) { shadowAlpha = v; }
    public void setMainGlobalCountry(String v) { mainGlobalCountry = v; }
    public void setMainGlobalFont(String v) { mainGlobalFont = v; }
    public void setHeight(int v) { height = v; }
    public void setWidth(int v) { width = v; }
}
