/*
 * Callback that receives the color picked on the wheel as an int.
 */
package app.bingo.ui;

public interface ColorSelectListener {
    public void onColorSelected(int selectedColor);
}
