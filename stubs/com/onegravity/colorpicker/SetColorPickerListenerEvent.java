// Stand-in for the unavailable colour picker library: keeps which listener belongs to
// which open dialog id.
package com.onegravity.colorpicker;

import java.util.HashMap;
import java.util.Map;

public class SetColorPickerListenerEvent {
    private static final Map<Integer, ColorPickerListener> LISTENERS = new HashMap<>();

    public static void setListener(int dialogId, ColorPickerListener listener) {
        LISTENERS.put(dialogId, listener);
    }

    static ColorPickerListener getListener(int dialogId) {
        return LISTENERS.get(dialogId);
    }

    static ColorPickerListener removeListener(int dialogId) {
        return LISTENERS.remove(dialogId);
    }
}
