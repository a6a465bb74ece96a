/*
 * Runs a scene that lists entries announced over a multicast endpoint and lets the user pick one,
 * press buttons that send handler messages, or switch to a history view. Touches only mark buttons
 * as pressed or select a list entry, and update() acts on those marks once per call while it moves
 * the scene through states 0 to 3. handleItem takes packets with an id and keeps data.knownItems
 * and the list's items in step. Each exit path starts the overlay, waits for it to reach state 2,
 * closes the endpoint and sets data.nextScene.
 */
package app.bingo.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.net.MulticastEndpoint;
import app.net.Packet;
import app.ui.ButtonView;
import app.ui.Layout;
import app.ui.OverlayView;
import app.ui.ScrollList;
import app.ui.TextLabel;
import app.ui.TimerBar;

import com.game.core.GameBean;

import game.render.GameScene;
import game.render.OutlinePaint;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

public final class GameScene2 extends GameScene {

  public MulticastEndpoint worker;

  public TextLabel nameLabel;

  public ButtonView colorButton, nameButton, createButton, questionButton, historyButton, retryButton;

  public TimerBar backgroundView, historyMark, joinHeading;

  public ScrollList listView;

  public OverlayView overlay;

  public OutlinePaint paint;

  public boolean showingHistory;

  public GameScene2(GameBean data) {
    super(data);
  }

  /**
   * Builds every widget with its layout offset, hit box and starting state; the overlay starts in
   * state 3 and the list in state 1. Only a reference to data.searchEndpoint is taken here,
   * because the socket and thread are started later by update() in state 0.
   */
  @Override
  public final void onCreate() {
    GameBean data = bean;

    nameLabel = new TextLabel(data);
    nameLabel.text = data.playerName;
    nameLabel.setOffset(Layout.LOBBY_NAME_TEXT);
    nameLabel.setState(2);
    colorButton = new ButtonView(data);
    paint = new OutlinePaint(data.playerColor);
    colorButton.paint = paint;
    colorButton.setOffset(Layout.LOBBY_COLOUR);
    colorButton.setHitBox(Layout.LOBBY_COLOUR_BOX);
    colorButton.setState(4);
    nameButton = new ButtonView(data);
    nameButton.setOffset(Layout.LOBBY_NAME);
    nameButton.setHitBox(Layout.LOBBY_NAME_BOX);
    nameButton.setState(3);
    createButton = new ButtonView(data);
    createButton.setOffset(Layout.LOBBY_CREATE);
    createButton.setHitBox(Layout.LOBBY_CREATE_BOX);
    createButton.setState(5);
    questionButton = new ButtonView(data);
    questionButton.setOffset(Layout.LOBBY_QUESTION);
    questionButton.setHitBox(Layout.LOBBY_QUESTION_BOX);
    questionButton.setState(6);
    retryButton = new ButtonView(data);
    retryButton.setOffset(Layout.LOBBY_SEARCH);
    retryButton.setHitBox(Layout.LOBBY_SEARCH_BOX);
    retryButton.setState(7);
    historyButton = new ButtonView(data);
    historyButton.setOffset(Layout.LOBBY_HISTORY);
    historyButton.setHitBox(Layout.LOBBY_HISTORY_BOX);
    historyButton.setState(8);
    historyMark = new TimerBar(data, 1);
    historyMark.setOffset(Layout.LOBBY_HISTORY_MARK);
    joinHeading = new TimerBar(data, 1);
    joinHeading.setOffset(Layout.LOBBY_JOIN_HEADING);
    joinHeading.setState(3);
    backgroundView = new TimerBar(data, 0);
    overlay = new OverlayView(data, 1);
    overlay.setState(3);
    listView = new ScrollList(data);
    listView.setBounds(Layout.LOBBY_HOSTS);
    listView.setState(1);

    worker = data.searchEndpoint;
  }

  @Override
  public final void draw(Canvas canvas) {
    backgroundView.draw(canvas);
    colorButton.render(canvas);
    nameButton.render(canvas);
    nameLabel.draw(canvas);
    createButton.render(canvas);
    questionButton.render(canvas);
    joinHeading.draw(canvas);
    listView.draw(canvas);
    retryButton.render(canvas);
    historyButton.render(canvas);
    historyMark.draw(canvas);
    overlay.draw(canvas);
  }

  @Override
  public final void onBack() {
    if (overlay.state == 0) {
      overlay.setState(1);
      state = 2;
    }
  }

  @Override
  public final void onTouch(float x, float y, MotionEvent event) {
    int rawX = (int) x;
    int rawY = (int) y;

    // Touches are ignored until update() has started the endpoint and set state 1. Button presses
    // need ACTION_DOWN with the overlay at state 0, and the else-if chain marks at most one
    // button: the first in this order whose hit box holds the point.
    if (state == 1) {
      // a press on the retry button is not passed on to the list
      boolean retryHit = false;
      if (event.getAction() == MotionEvent.ACTION_DOWN && overlay.state == 0) {
        if (nameButton.hitTest(rawX, rawY)) {
          nameButton.setPressed(true);
        } else if (colorButton.hitTest(rawX, rawY)) {
          colorButton.setPressed(true);
        } else if (createButton.hitTest(rawX, rawY)) {
          // Create starts the overlay at once, and update() waits for it to reach state 2 before
          // leaving the scene.
          overlay.setState(1);
          createButton.setPressed(true);
        } else if (questionButton.hitTest(rawX, rawY)) {
          questionButton.setPressed(true);
        } else if (retryButton.hitTest(rawX, rawY)) {
          retryButton.setPressed(true);
          retryHit = true;
        } else if (!showingHistory && historyButton.hitTest(rawX, rawY)) {
          historyButton.setPressed(true);
        }
      }

      if (!retryHit) {
        // Every other event, including moves and releases, goes to the list. A non-null result is
        // a chosen entry, whose label becomes data.selectedHost before the scene moves to state 3
        // to wait for the overlay.
        BingoCard item = listView.onTouch(rawX, rawY, event.getAction());
        if (item != null) {
          overlay.setState(1);
          bean.selectedHost = item.label;
          state = 3;
        }
      }
    }
  }

  @Override
  public final void tick(long delta) {
    overlay.tick(delta);
  }

  @Override
  public final void onMessage(int messageType) {
    GameBean data = bean;
    switch (messageType) {
      case 5:
        paint.setColor(data.playerColor);
        break;
      case 3:
        nameLabel.text = data.playerName;
        break;
    }
  }

  @Override
  public final void update() {
    int sceneState = state;
    // State 0 runs once. It points the endpoint back at this scene, opens its UDP socket and runs
    // it on a new thread, then moves to state 1 so none of this repeats.
    if (sceneState == 0) {
      worker.context = this;
      worker.initUdpSocket();
      new Thread(worker).start();
      worker.startWorker(worker);
      state = 1;
    } else {
      GameBean data = bean;
      if (sceneState == 1) {
        // Only one press is acted on per call. Each branch clears its own flag, so if a second
        // button is also pressed it is handled on a later call.
        if (nameButton.pressed) {
          data.handler.sendEmptyMessage(3);
          nameButton.setPressed(false);
        } else if (colorButton.pressed) {
          data.handler.sendEmptyMessage(5);
          colorButton.setPressed(false);
        } else if (questionButton.pressed) {
          data.handler.sendEmptyMessage(6);
          questionButton.setPressed(false);
        } else if (retryButton.pressed) {
          // Search leaves the history view and restores the history button and mark.
          if (showingHistory) {
            historyButton.setState(8);
            historyMark.setState(0);
            showingHistory = false;
          }

          // A fresh empty map replaces the list's items and the scroll returns to the top before
          // message 1 goes to the endpoint's handler, so no earlier entries stay shown.
          listView.items = new ConcurrentSkipListMap<>();
          listView.scrollOffset = 0;
          worker.getHandler().sendEmptyMessage(1);
          retryButton.setPressed(false);
        } else if (historyButton.pressed) {
          // The list is pointed at data.knownItems, which handleItem keeps filling. The history
          // button and mark switch to states 0 and 4, and the retry branch reverses both.
          listView.setItems(data.knownItems);
          showingHistory = true;
          historyButton.setState(0);
          historyMark.setState(4);
          historyButton.setPressed(false);
        }

        // This is a separate check, not part of the chain above. The create press stays set until
        // the overlay reaches state 2.
        if (overlay.state == 2 && createButton.pressed) {
          data.handler.sendEmptyMessage(8);
          worker.close();
          data.nextScene = 4;
          createButton.setPressed(false);
        }
      } else if (sceneState == 2) {
        if (overlay.state == 2) {
          worker.close();
          data.nextScene = 2;
        }
      } else if (sceneState == 3 && overlay.state == 2) {
        worker.close();
        data.nextScene = 5;
        data.handler.sendEmptyMessage(8);
      }
    }
  }

  /**
   * Type 9 adds or updates the entry for id, and type 11 removes it from the live list. Other
   * types are ignored, and so is type 11 while the history view is shown.
   */
  public final void handleItem(Packet packet, String id) {
    BingoCard temp;
    int messageType = packet.type;
    if (messageType == 9) {
      temp = new BingoCard();
      temp.label = id;
      temp.playerName = packet.text;
      temp.color = packet.param;

      GameBean data = bean;
      // drop an earlier entry with the same label
      String label = temp.label;
      for (Map.Entry entry : (Set<Map.Entry>) data.knownItems.entrySet()) {
        BingoCard value = (BingoCard) entry.getValue();
        int key = (Integer) entry.getKey();
        if (label.equals(value.label)) {
          data.knownItems.remove(Integer.valueOf(key));
          break;
        }
      }
      // first free key counting down from 0
      ConcurrentSkipListMap known = data.knownItems;
      int slot;
      for (slot = 0; slot <= 0 && known.get(slot) != null; slot--) {}
      // With keys 0 and -1 taken the loop stops at -2, so history keys are zero or negative. A key
      // freed by the removal just above can be reused at once.
      temp.cardId = slot;
      data.knownItems.put(slot, temp);
      // While the history shows, the list shows the known items directly, so the live list is left
      // as it is.
      if (showingHistory) {
        listView.setItems(data.knownItems);
        return;
      }

      ScrollList list = listView;
      // A result of -1 is treated as no match. An existing card is updated in place and keeps its
      // key.
      int index = list.idOfName(id);
      BingoCard card = (BingoCard) list.items.get(index);
      if (card == null) {
        card = new BingoCard();
      }
      card.color = packet.param;
      card.playerName = packet.text;
      card.label = id;
      if (index == -1) {
        // first free key counting up from 0
        ConcurrentSkipListMap listItems = list.items;
        int free;
        for (free = 0; free >= 0 && listItems.get(free) != null; free++) {}
        // With keys 0 and 1 taken, free becomes 2.
        index = free;
      }
      card.cardId = index;
      list.items.put(index, card);
      // Called after every insert or removal so the scroll range follows the current items.
      list.updateMaxScroll();
    } else if (messageType == 11 && !showingHistory) {
      ScrollList list = listView;
      int index = list.idOfName(id);
      if (index != -1) {
        // Only the live list loses the entry; data.knownItems keeps it, so it still shows in the
        // history view.
        list.items.remove(Integer.valueOf(index));
      }
      list.updateMaxScroll();
    }
  }
}
