// Stand-in for the unavailable colour picker library: a simple list dialog over a fixed
// palette of opaque colours. useAlpha is accepted and ignored.
package com.onegravity.colorpicker;

import android.app.AlertDialog;
import android.content.Context;

public class ColorPickerDialog {
    private static final String[] NAMES = {
        "Black", "White", "Red", "Orange", "Yellow", "Green", "Blue", "Purple", "Pink", "Brown"
    };
    private static final int[] COLORS = {
        0xFF000000, 0xFFFFFFFF, 0xFFFF0000, 0xFFFF8000, 0xFFFFFF00,
        0xFF00A000, 0xFF0000FF, 0xFF800080, 0xFFFF69B4, 0xFF8B4513
    };
    private static int nextId = 1;

    private final Context context;
    private final int initialColor;

    public ColorPickerDialog(Context context, int initialColor, boolean useAlpha) {
        this.context = context;
        this.initialColor = initialColor;
    }

    /** Opens the dialog and returns its id, for use with SetColorPickerListenerEvent. */
    public int show() {
        final int id = nextId++;
        int checked = -1;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == initialColor) {
                checked = i;
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Colour")
                .setSingleChoiceItems(NAMES, checked, (d, which) -> {
                    // Looked up now: the app registers its listener after show() returns.
                    ColorPickerListener listener = SetColorPickerListenerEvent.getListener(id);
                    if (listener != null) {
                        listener.onColorChanged(COLORS[which]);
                    }
                    d.dismiss();
                })
                .create();
        dialog.setOnDismissListener(d -> {
            ColorPickerListener listener = SetColorPickerListenerEvent.removeListener(id);
            if (listener != null) {
                listener.onDialogClosing();
            }
        });
        dialog.show();
        return id;
    }
}
