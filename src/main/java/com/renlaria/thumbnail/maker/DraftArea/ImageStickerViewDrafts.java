/*
 * Holds one image sticker's path, size, position, scale, z-order, visibility and flip as public
 * fields written under their own names; the setters cover only size, path, z-order and
 * layerHidden.
 */
package com.renlaria.thumbnail.maker.DraftArea;

/** An image sticker of a draft as Gson writes it. */
public class ImageStickerViewDrafts {
    public String imageId = "", imagePath = "", imageColor = "";
    public int height, width, zIndex, layerHidden, percentWidthHeight, opacity, rotationAngle, baseHeight, baseWidth;
    public float x, y, scaleX, scaleY;
    public boolean isLogoFlipped, isVisible;

    public void setHeight(int v) { height = v; }
    public void setWidth(int v) { width = v; }
    public void setImagePath(String v) { imagePath = v; }
    public void setZIndex(int v) { zIndex = v; }
    public void setLayerHidden(int v) { layerHidden = v; }
}
