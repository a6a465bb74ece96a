package app.ui;

import com.game.core.GameBean;

import game.render.BoardRenderer;

/**
 * The menu's promotion strip: step is how far it has scrolled, up to maxStep. MenuScene moves and
 * draws it.
 */
public final class TitleAnimation extends BoardRenderer {
    public int step;
    public int maxStep;

    public TitleAnimation(GameBean bean) {
        super(bean);
    }
}
