package app.bingo.ui;

import android.view.View;
import android.view.WindowInsets;

import com.game.wifibingo.MainActivity;

import java.util.Timer;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {

    public final MainActivity activity;
    // One timer for every hide, so repeated bars do not each leave a thread behind.
    public final Timer timer = new Timer(true);

    @Override
    public final WindowInsets onApplyWindowInsets(final View view, final WindowInsets windowInsets) {
        final boolean visible = windowInsets.isVisible(WindowInsets.Type.statusBars());
        // hide the system bars again a few seconds after either of them shows up
        if (visible || windowInsets.isVisible(WindowInsets.Type.navigationBars())) {
            this.timer.schedule(new HideSystemUiTask(this.activity), 3000L);
        }
        return windowInsets;
    }

    public InsetsListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
