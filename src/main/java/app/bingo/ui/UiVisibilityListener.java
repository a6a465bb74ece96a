/*
 * Reacts to system UI visibility changes by scheduling a HideSystemUiTask three seconds out
 * whenever the navigation bar is not flagged hidden.
 */
package app.bingo.ui;

import android.view.View;

import com.game.wifibingo.MainActivity;

import java.util.Timer;

public final class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    public final MainActivity activity;

    public UiVisibilityListener(final MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onSystemUiVisibilityChange(final int systemUiVisibility) {
        // hide the navigation bar again a few seconds after it becomes visible
        if ((systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            // The task only posts to the activity's handler, so the timer thread itself touches no
            // views.
            new Timer().schedule(new HideSystemUiTask(this.activity), 3000L);
        }
    }
}
