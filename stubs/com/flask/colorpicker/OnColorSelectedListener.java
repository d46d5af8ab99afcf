// Stand-in for the flask colour picker's OnColorSelectedListener (called when a swatch is tapped).
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
