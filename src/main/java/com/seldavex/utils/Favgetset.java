/*
 * Holds one favourite's columns as strings, filled by the cursor loop of the favourites screen.
 * Only title, position and main_img have getters.
 */
package com.seldavex.utils;

/**
 * One row of the favourites table draw.
 */
public class Favgetset {
    private String title;
    private String step_imgs;
    /**
     * The character's index into Home.inform, kept as text and parsed with Integer.parseInt when
     * tapped.
     */
    private String position;
    private String level;
    private String main_img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStep_imgs(String step_imgs) {
        this.step_imgs = step_imgs;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMain_img() {
        return main_img;
    }

    public void setMain_img(String main_img) {
        this.main_img = main_img;
    }
}
