package game.render;

import com.game.core.GameBean;

/**
 * A scene that counts its steps in state rather than phase.
 */
public abstract class GameScene extends Scene {
    public int state;

    public GameScene(GameBean bean) {
        super(bean);
    }
}
