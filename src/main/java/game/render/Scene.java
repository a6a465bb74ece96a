package game.render;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.game.core.GameBean;

/**
 * One screen of the game. SceneManager makes a new instance on every switch, calls onCreate once,
 * then update, tick and draw on every frame. Touches arrive in design coordinates.
 */
public abstract class Scene {
    public GameBean bean;
    public int phase;

    public Scene(GameBean bean) {
        this.bean = bean;
    }

    public abstract void onCreate();

    public abstract void update();

    public abstract void tick(long ms);

    public abstract void draw(Canvas canvas);

    public void onTouch(float x, float y, MotionEvent event) {
    }

    public void onBack() {
    }

    public void onMessage(int message) {
    }

    public void onExit() {
    }
}
