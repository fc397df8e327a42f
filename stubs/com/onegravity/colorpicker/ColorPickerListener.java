// Stand-in for the unavailable colour picker library: receives the picked colour.
package com.onegravity.colorpicker;

public interface ColorPickerListener {
    void onColorChanged(int color);

    void onDialogClosing();
}
