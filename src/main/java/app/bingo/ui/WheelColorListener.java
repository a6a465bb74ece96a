package app.bingo.ui;

/**
 * The colour wheel's callback: hands the colour to the dialog's listener and closes the dialog.
 */
public final class WheelColorListener implements ColorSelectListener {
    public final ColorPickerDialog dialog;

    public WheelColorListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onColorSelected(int selectedColor) {
        this.dialog.listener.onColorSelected(selectedColor);
        this.dialog.dismiss();
    }
}
