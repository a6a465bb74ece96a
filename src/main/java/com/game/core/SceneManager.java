/*
 * Runs the game's frame loop on the handler's thread. run switches scenes when bean.nextScene asks
 * for one, updates and ticks the current scene, requests a redraw and then reposts itself. onDraw
 * and onTouchEvent hand drawing and touches to that same scene. onSizeChanged fills the shared
 * Cursor that turns screen pixels into design pixels.
 */
package com.game.core;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.bingo.ui.GameScene;
import app.bingo.ui.GameScene2;
import app.bingo.ui.LoadingScene;
import app.bingo.ui.MainGameScreen;
import app.bingo.ui.MenuScene;
import app.bingo.ui.PuzzleGameScreen;
import app.bingo.ui.ResultScene;

import game.render.Cursor;
import game.render.Scene;

/**
 * The game's view. Every frame it switches to bean.nextScene when one is asked for (-2 closes the
 * app), then updates, ticks and redraws the scene. The design screen is 1080x1920.
 */
public final class SceneManager extends View implements Runnable {
    public static final long FRAME_MS = 33;
    public final GameBean bean;
    public Scene scene;
    public long lastFrame;

    public SceneManager(GameBean bean) {
        super(bean);
        this.bean = bean;
        // Registering here lets the activity reach the shown scene through getScene.
        bean.sceneManager = this;
    }

    @Override
    public final void run() {
        int next = bean.nextScene;
        // -2 finishes the activity and returns before reposting, which ends the loop. The cast
        // works because MainActivity builds GameBean on itself.
        if (next == -2) {
            ((Activity) bean.getBaseContext()).finish();
            return;
        }
        if (next != 0) {
            if (scene != null) {
                scene.onExit();
            }
            scene = newScene(next);
            bean.sceneId = next;
            scene.onCreate();
            // Clearing after onCreate makes the switch happen once, but it also wipes any
            // nextScene that onCreate itself set.
            bean.nextScene = 0;
        }
        long now = SystemClock.uptimeMillis();
        // The first frame reports 33 ms; later frames report the real gap, at least 1, so frames
        // at 1000 and 1040 give 40.
        long ms = lastFrame == 0 ? FRAME_MS : Math.max(1, now - lastFrame);
        lastFrame = now;
        scene.update();
        scene.tick(ms);
        invalidate();
        // The post comes after the frame's work, so the period between frames is 33 ms plus that
        // work.
        bean.handler.postDelayed(this, FRAME_MS);
    }

    /**
     * Ids 1 to 6 each have a scene; any other id that reaches here gives PuzzleGameScreen.
     */
    public final Scene newScene(int id) {
        switch (id) {
            case 1:
                return new LoadingScene(bean);
            case 2:
                return new MenuScene(bean);
            case 3:
                return new GameScene2(bean);
            case 4:
                return new ResultScene(bean);
            case 5:
                return new MainGameScreen(bean);
            case 6:
                return new GameScene(bean);
            default:
                return new PuzzleGameScreen(bean);
        }
    }

    /**
     * The scene now shown if it has this id, else null.
     */
    public final Scene getScene(int id) {
        // Callers that pass bean.sceneId get the current scene, because run sets sceneId together
        // with scene.
        return bean.sceneId == id ? scene : null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (scene != null) {
            scene.draw(canvas);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Cursor scale = bean.scale;
        if (scene != null) {
            // Dividing by the scale gives design pixels: on a 540x960 view scaleX is 0.5, so a
            // touch at x 270 reaches the scene as 540.
            scene.onTouch(event.getX() / scale.scaleX, event.getY() / scale.scaleY, event);
        }
        // Returning true claims every touch, so the later events of the gesture still reach this
        // view.
        return true;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        Cursor scale = bean.scale;
        float density = getResources().getDisplayMetrics().density;
        scale.scaleX = w / 1080f;
        scale.scaleY = h / 1920f;
        // The corner radius is 20 design pixels scaled by width only.
        scale.cornerRadius = 20 * scale.scaleX;
        // At density 3 on a 1080-wide view, scaleX is 1 and bitmapScaleX is about 0.333.
        scale.bitmapScaleX = scale.scaleX / density;
        scale.bitmapScaleY = scale.scaleY / density;
    }
}
