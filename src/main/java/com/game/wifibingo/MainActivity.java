/*
 * Builds the shared GameBean on itself with a main-looper Handler, shows a SceneManager as the
 * whole content view and posts it once to start the frame loop. Scenes reach the activity by
 * sending numbered messages to that handler, and handleMessage turns each one into a dialog, link,
 * toast, interstitial or bar hiding. Colour picks and the back key go the other way, to the scene
 * now shown. onDestroy stops the loop and then the network parts.
 */
package com.game.wifibingo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.EditText;
import android.widget.Toast;

import app.bingo.ui.AdLoadListener;
import app.bingo.ui.ColorPickerDialog;
import app.bingo.ui.ColorSelectListener;
import app.bingo.ui.DialogClickListener;
import app.bingo.ui.InsetsListener;
import app.bingo.ui.UiVisibilityListener;

import com.game.core.GameBean;
import com.game.core.SceneManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Shows the game's SceneManager and does what the scenes ask of it through handler messages:
 * dialogs, links, the Toast, the interstitial and hiding the system bars.
 */
public final class MainActivity extends Activity implements ColorSelectListener, Handler.Callback {
    public GameBean gameBean;
    public Handler handler;
    public EditText nameInput;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the main looper and this activity as callback, messages sent from any thread run
        // handleMessage on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
        gameBean = new GameBean(this);
        // This must be set before the SceneManager runs, since run reposts itself through
        // bean.handler.
        gameBean.handler = handler;
        SceneManager sceneManager = new SceneManager(gameBean);
        setContentView(sceneManager);
        loadInterstitial();
        View decor = getWindow().getDecorView();
        // WindowInsetsController only exists from API 30, so older versions get the
        // visibility-change listener instead.
        if (Build.VERSION.SDK_INT >= 30) {
            decor.setOnApplyWindowInsetsListener(new InsetsListener(this));
        } else {
            decor.setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this));
        }
        hideSystemUi();
        // Posting rather than calling run makes the first frame run after onCreate returns.
        handler.post(sceneManager);
    }

    public final void loadInterstitial() {
        InterstitialAd.load(this, getString(R.string.ad_unit_id), new AdRequest.Builder().build(), new AdLoadListener(this));
    }

    public final void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.systemBars());
                // The bars stay hidden and show only briefly after a swipe from the edge.
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            // On versions before API 30, immersive sticky hides navigation and status bars and
            // hides them again after a swipe.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public final void openLink(int urlId) {
        // The URL comes from a string resource, and ACTION_VIEW lets the system pick the app that
        // opens it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlId))));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 7 and any unknown code do nothing but are still reported as handled.
        switch (msg.what) {
            case 1:
                openLink(R.string.more_apps_url);
                break;
            case 2:
                Toast.makeText(this, R.string.create_failed, Toast.LENGTH_LONG).show();
                break;
            case 3:
                // The input is kept in a field, so it is still reachable from this activity when
                // OK is pressed; it starts with the current player name.
                nameInput = new EditText(this);
                nameInput.setText(gameBean.playerName);
                // Cancel has no listener and only closes the dialog.
                new AlertDialog.Builder(this).setTitle(R.string.name_title).setView(nameInput)
                        .setPositiveButton(android.R.string.ok, new DialogClickListener(this, 0))
                        .setNegativeButton(android.R.string.cancel, null).show();
                break;
            case 4:
                new AlertDialog.Builder(this).setMessage(R.string.leave)
                        .setPositiveButton(android.R.string.yes, new DialogClickListener(this, 2))
                        .setNegativeButton(android.R.string.no, null).show();
                break;
            case 5:
                // This activity is the colour listener, so the pick arrives in onColorSelected;
                // the dialog opens at the current colour.
                new ColorPickerDialog(this, this, gameBean.playerColor).show();
                break;
            case 6:
                new AlertDialog.Builder(this).setTitle(R.string.rules_title).setMessage(R.string.rules)
                        .setPositiveButton(android.R.string.ok, null).show();
                break;
            case 8:
                // Clearing the field straight after show makes a second message 8 do nothing until
                // a new ad has loaded; a new load starts at once.
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                    interstitialAd = null;
                    loadInterstitial();
                }
                break;
            case 9:
                openLink(R.string.page_url);
                break;
            case 10:
                openLink(R.string.video_url);
                break;
            case 11:
                hideSystemUi();
                break;
        }
        return true;
    }

    @Override
    public void onColorSelected(int selectedColor) {
        gameBean.playerColor = selectedColor;
        // getScene with the bean's own sceneId returns the current scene, which is then told about
        // the change with message 5.
        gameBean.sceneManager.getScene(gameBean.sceneId).onMessage(5);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back closes the app only if the scene asks for that, for
        // instance by setting nextScene to -2.
        gameBean.sceneManager.getScene(gameBean.sceneId).onBack();
    }

    @Override
    public void onDestroy() {
        // The frame loop is removed first so it cannot run again during teardown; then the socket
        // manager stops and both multicast endpoints close.
        handler.removeCallbacks(gameBean.sceneManager);
        gameBean.socketManager.stop();
        gameBean.hostEndpoint.close();
        gameBean.searchEndpoint.close();
        super.onDestroy();
    }
}
