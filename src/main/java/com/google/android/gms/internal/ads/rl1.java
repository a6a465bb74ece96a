package com.google.android.gms.internal.ads;

import app.bingo.ui.ColorPickerDialog;
import app.bingo.ui.ColorSelectListener;

/**
 * The colour wheel's callback: hands the colour to the dialog's listener and closes the dialog.
 */
public final class rl1 implements ColorSelectListener {
    public final ColorPickerDialog dialog;

    public rl1(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onColorSelected(int selectedColor) {
        this.dialog.listener.onColorSelected(selectedColor);
        this.dialog.dismiss();
    }
}
