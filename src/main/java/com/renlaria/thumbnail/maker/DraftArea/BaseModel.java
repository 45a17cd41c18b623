package com.renlaria.thumbnail.maker.DraftArea;

/**
 * A saved editor state (Gson model): the background filter's position in the filter list.
 */
public class BaseModel {
    private int bgFilterlay_pos;

    public int getBgFilterlay_pos() {
        return bgFilterlay_pos;
    }

    public void setBgFilterlay_pos(int bgFilterlay_pos) {
        this.bgFilterlay_pos = bgFilterlay_pos;
    }
}
