/*
 * Carries a draft's background state as public fields with matching setters, and its text and
 * image stickers as lists; Gson writes the fields under their own names, spellings included, so
 * renaming one changes its JSON key and drafts already saved no longer fill it.
 */
package com.renlaria.thumbnail.maker.DraftArea;

import java.util.ArrayList;

/** A draft as Gson writes it: the background's properties and the stickers on it. */
public class BaseModel {
    /**
     * is_template is read back by this exact key from the saved JSON to choose which editor
     * reopens the draft; every flag starts false.
     */
    public boolean is_complete, is_template, is_overlay, is_filter, is_contrast, is_saturation, is_brigthness;
    public boolean isHorizontalFlip, isVerticalFlip, isRotated, isBlurApplied;
    public String aspect_ratio_width, aspect_ratio_height, imagePath, bgOverlayImagePath;
    public int overlayopacity, bgFilterlay_pos, adjustment, brigthness, saturation, rotation_angle, blur_type, blur_area, blur_focus;
    public float contrast, horizontal_flip, vertical_flip;
    /**
     * Both lists start empty, so a draft without stickers writes empty arrays rather than leaving
     * the lists null.
     */
    public ArrayList<EditTextStickerView> editTextStickerView = new ArrayList<>();
    public ArrayList<ImageStickerViewDrafts> imageStickerViewDrafts = new ArrayList<>();

    /**
     * Setters only assign; nothing checks ranges or keeps a flag and its value, such as
     * is_brigthness and brigthness, in step.
     */
    public void set_complete(boolean v) { is_complete = v; }
    public void set_template(boolean v) { is_template = v; }
    public void set_overlay(boolean v) { is_overlay = v; }
    public void set_filter(boolean v) { is_filter = v; }
    public void set_contrast(boolean v) { is_contrast = v; }
    public void set_saturation(boolean v) { is_saturation = v; }
    public void set_brigthness(boolean v) { is_brigthness = v; }
    public void setHorizontalFlip(boolean v) { isHorizontalFlip = v; }
    public void setVerticalFlip(boolean v) { isVerticalFlip = v; }
    public void setRotated(boolean v) { isRotated = v; }
    public void setBlurApplied(boolean v) { isBlurApplied = v; }
    public void setAspect_ratio_width(String v) { aspect_ratio_width = v; }
    public void setAspect_ratio_height(String v) { aspect_ratio_height = v; }
    public void setImagePath(String v) { imagePath = v; }
    public void setBgOverlayImagePath(String v) { bgOverlayImagePath = v; }
    public void setOverlayopacity(int v) { overlayopacity = v; }
    public void setBgFilterlay_pos(int v) { bgFilterlay_pos = v; }
    public void setAdjustment(int v) { adjustment = v; }
    public void setBrigthness(int v) { brigthness = v; }
    public void setSaturation(int v) { saturation = v; }
    public void setContrast(float v) { contrast = v; }
    public void setRotation_angle(int v) { rotation_angle = v; }
    public void setHorizontal_flip(float v) { horizontal_flip = v; }
    public void setVertical_flip(float v) { vertical_flip = v; }
    public void setBlur_type(int v) { blur_type = v; }
    public void setBlur_area(int v) { blur_area = v; }
    public void setBlur_focus(int v) { blur_focus = v; }
    /**
     * The getters hand out the live lists, so stickers added to them go straight into this model.
     */
    public ArrayList<EditTextStickerView> getEditTextStickerView() { return editTextStickerView; }
    public ArrayList<ImageStickerViewDrafts> getImageStickerViewDrafts() { return imageStickerViewDrafts; }
}
