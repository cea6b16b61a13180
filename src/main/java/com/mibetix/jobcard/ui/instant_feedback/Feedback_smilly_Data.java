/*
 * Holds one smiley option for the adapter: a drawable, its label, an integer id and a selected
 * flag, all set once by the constructor.
 */
package com.mibetix.jobcard.ui.instant_feedback;

import android.graphics.drawable.Drawable;

public class Feedback_smilly_Data {

    Drawable bitmap;
    String title;
    int id;
    boolean isSelected;
    public Feedback_smilly_Data(int id, String title, boolean selected,  Drawable bitmapImg) {
        this.id = id;
        this.bitmap = bitmapImg;
        this.title = title;
        this.isSelected = selected;
    }

}
