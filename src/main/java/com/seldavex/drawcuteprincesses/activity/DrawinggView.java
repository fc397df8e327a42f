package com.seldavex.drawcuteprincesses.activity;

import android.content.Context;
import android.util.AttributeSet;

import com.seldavex.utils.TouchImageViewNew;

/**
 * Detailold's drawing canvas: the same canvas as TouchImageViewNew, with no linked image.
 */
public class DrawinggView extends TouchImageViewNew {

    public DrawinggView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
