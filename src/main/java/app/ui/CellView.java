package app.ui;

import com.game.core.GameBean;

import game.render.BoardRenderer;

/**
 * One number of a card. timer counts the frames of a swap's highlight. PuzzleBoard draws it.
 */
public final class CellView extends BoardRenderer {
    public int value;
    public String text;
    public int timer;

    public CellView(GameBean bean) {
        super(bean);
    }

    public final void setValue(int value) {
        this.value = value;
        this.text = String.valueOf(value);
    }
}
