/*
 * Dialog button handler whose action is fixed by the which value given at construction, not by the
 * button index passed to onClick. Value 0 saves the typed name into the game bean and sends
 * message 3 to the current scene. Value 2 sends message 4, which GameScene handles as quitting the
 * round, and other values do nothing.
 */
package app.bingo.ui;

import android.content.DialogInterface;

import com.game.core.GameBean;
import com.game.wifibingo.MainActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int which;
    public final MainActivity activity;

    public DialogClickListener(final MainActivity mainActivity, final int which) {
        this.which = which;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final int i = this.which;
        final MainActivity mainActivity = this.activity;
        if (i == 0) {
            mainActivity.gameBean.playerName = mainActivity.nameInput.getText().toString();
            final GameBean gameBean = mainActivity.gameBean;
            gameBean.sceneManager.getScene(gameBean.sceneId).onMessage(3);
        } else if (i == 2) {
            final GameBean gameBean = mainActivity.gameBean;
            gameBean.sceneManager.getScene(gameBean.sceneId).onMessage(4);
        }
    }
}
