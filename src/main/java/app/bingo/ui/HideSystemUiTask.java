/*
 * Timer task that, when it fires, posts message 11 to the activity's handler, so the work runs on
 * the handler's thread instead of the timer's.
 */
package app.bingo.ui;

import com.game.wifibingo.MainActivity;

import java.util.TimerTask;

public final class HideSystemUiTask extends TimerTask {

    public final MainActivity activity;

    public HideSystemUiTask(final MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        this.activity.handler.sendEmptyMessage(11);
    }
}
