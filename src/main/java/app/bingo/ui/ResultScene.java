/*
 * Runs a scene that keeps a table of connected entries in connection.infos, shows it in a list
 * beside a board, and answers socket-manager packets as its PacketSink. update() moves the scene
 * through states 0 to 5. It starts the connection and a multicast endpoint, waits for the start or
 * new-card button, then pauses briefly, runs the overlay and sets data.nextScene. onPacket and the
 * start path broadcast packets taken from MessagePool, and onMessage(4) begins the closing path
 * through states 4 and 5.
 */
package app.bingo.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.net.MulticastEndpoint;
import app.net.Packet;
import app.net.PacketSink;
import app.net.SocketManager;
import app.ui.ButtonView;
import app.ui.Layout;
import app.ui.OverlayView;
import app.ui.PuzzleBoard;
import app.ui.ScrollList;
import app.ui.StatusLabel;
import app.ui.TimerBar;
import util.MessagePool;

import com.game.core.GameBean;

import game.render.GameScene;

import java.util.concurrent.ConcurrentSkipListMap;

public final class ResultScene extends GameScene implements PacketSink {

  public PuzzleBoard board;

  public ScrollList listView;

  public ConcurrentSkipListMap items;

  public StatusLabel statusLabel;

  public ButtonView startButton, newCardButton;

  public OverlayView overlay;

  public TimerBar background;

  public SocketManager connection;

  public int waitTicks, pauseTicks;

  public ResultScene(GameBean data) {
    super(data);
  }

  @Override
  public final void onCreate() {
    GameBean data = bean;

    connection = data.socketManager;
    // items is set to the connection.infos map itself, so listView shows the entries that onPacket
    // adds or removes through the connection.
    items = connection.infos;
    connection.sink = this;

    board = new PuzzleBoard(data, Layout.ROOM_BOARD);

    listView = new ScrollList(data);
    listView.setBounds(Layout.HOST_ROOM_LIST);
    listView.setState(1);
    startButton = new ButtonView(data);
    startButton.setOffset(Layout.HOST_START);
    startButton.setHitBox(Layout.HOST_START_BOX);
    startButton.setState(2);
    newCardButton = new ButtonView(data);
    newCardButton.setOffset(Layout.HOST_NEW_CARD);
    newCardButton.setHitBox(Layout.NEW_CARD_BOX);
    newCardButton.setState(9);
    statusLabel = new StatusLabel(data);
    statusLabel.setOffset(Layout.STATUS_TEXT);
    background = new TimerBar(data, 0);
    background.setState(0);
    overlay = new OverlayView(data, 1);
    overlay.setState(3);
  }

  @Override
  public final void draw(Canvas canvas) {
    background.draw(canvas);
    board.draw(canvas);
    listView.draw(canvas);
    startButton.render(canvas);
    newCardButton.render(canvas);
    statusLabel.draw(canvas);
    overlay.draw(canvas);
  }

  @Override
  public final void onBack() {
    int sceneState = state;
    if (sceneState != 4 && sceneState != 5) {
      bean.handler.sendEmptyMessage(4);
    }
  }

  @Override
  public final void onTouch(float x, float y, MotionEvent event) {
    int rawX = (int) x;
    int rawY = (int) y;

    // Touches count only in state 1. On ACTION_DOWN the start button wins over the new-card
    // button, and the board gets the tap in either case; the list receives every event.
    if (state == 1) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        if (startButton.hitTest(rawX, rawY)) {
          startButton.setPressed(true);
        } else if (newCardButton.hitTest(rawX, rawY)) {
          newCardButton.setPressed(true);
        }
        board.handleTap(rawX, rawY);
      }
      listView.onTouch(rawX, rawY, event.getAction());
    }
  }

  @Override
  public final void tick(long delta) {
    statusLabel.update();
    overlay.tick(delta);
  }

  @Override
  public final void onPacket(Packet packet, int id) {
    int messageType = packet.type;
    if (messageType == 1) {
      // Type 1 registers the sender and refreshes the list, then broadcasts a type 2 packet
      // carrying the whole infos map.
      connection.addInfo(id, packet.text, packet.param, packet.matrix);
      listView.setItems(items);

      Packet inMessage = MessagePool.obtain(2);
      inMessage.entries = connection.infos;
      connection.broadcast(inMessage);
    }

    // Types 4 and 5 are acted on only for ids already in infos; for type 4 the packet's matrix
    // replaces that entry's numbers.
    if (connection.infos.get(Integer.valueOf(id)) != null) {
      if (messageType == 4) {
        ((BingoCard) connection.infos.get(id)).numbers = packet.matrix;
      } else if (messageType == 5) {
        // Type 5 drops the id from the clients, tasks and infos maps before the updated table is
        // broadcast.
        connection.clients.remove(Integer.valueOf(id));
        connection.tasks.remove(Integer.valueOf(id));
        connection.infos.remove(Integer.valueOf(id));

        Packet inMessage = MessagePool.obtain(2);
        inMessage.entries = connection.infos;
        connection.broadcast(inMessage);
      }
    }
  }

  @Override
  public final void onError() {
    // A connection error is passed on as handler message 2.
    bean.handler.sendEmptyMessage(2);
  }

  @Override
  public final void onMessage(int key) {
    if (key == 4) {
      // Message 4 marks the status label, broadcasts a type 5 packet, sends message 3 to the host
      // endpoint's handler and enters state 4, where update() pauses before the overlay runs.
      statusLabel.setState(2);

      connection.broadcast(MessagePool.obtain(5));

      MulticastEndpoint worker = bean.hostEndpoint;
      worker.getHandler().sendEmptyMessage(3);

      state = 4;
    }
  }

  @Override
  public final void update() {
    int sceneState = state;
    GameBean data = bean;
    if (sceneState == 0) {
      // Setup runs only if the connection is not already running. This player is stored under key
      // 1 before start(), then the host endpoint gets a socket and its own thread. The board grid
      // and the list are set either way.
      if (!connection.running) {
        String name = data.playerName;
        int color = data.playerColor;
        connection.sink = this;

        BingoCard temp = new BingoCard();
        temp.cardId = 1;
        temp.playerName = name;
        temp.color = color;
        connection.infos.put(1, temp);
        connection.start();

        MulticastEndpoint worker = data.hostEndpoint;
        worker.initUdpSocket();
        new Thread(worker).start();
        worker.startWorker(worker);
      }

      board.setGrid(data.grid);

      listView.setItems(items);

      state = 1;
    } else if (sceneState == 1) {
      board.update();

      // The start press is never cleared here; leaving state 1 keeps it from being acted on twice.
      if (startButton.pressed) {
        statusLabel.setState(4);

        data.grid = board.getGrid();

        Packet message = MessagePool.obtain(3);
        connection.broadcast(message);

        state = 2;
      } else if (newCardButton.pressed) {
        // Regenerates the grid held by the board's bean and loads it into the board; data.grid is
        // taken from the board only when start is pressed.
        GameBean tempData = board.bean;
        tempData.regenerateGrid();
        board.setGrid(tempData.grid);
        newCardButton.setPressed(false);
      }
    } else if (sceneState == 2) {
      int ticks = waitTicks;
      // waitTicks counts five update calls from 0 to 5, and the sixth call starts the overlay and
      // moves to state 3.
      if (ticks < 5) {
        waitTicks = ticks + 1;
      } else {
        overlay.setState(1);
        state = 3;
      }
    } else if (sceneState == 3) {
      if (overlay.state == 2) {
        data.nextScene = 6;
      }
    } else if (sceneState == 4) {
      int ticks = pauseTicks;
      // The same five-call pause as state 2, counted separately in pauseTicks.
      if (ticks < 5) {
        pauseTicks = ticks + 1;
      } else {
        overlay.setState(1);
        state = 5;
      }
    } else if (sceneState == 5 && overlay.state == 2) {
      // Once the overlay finishes, both the host endpoint and the connection are shut before
      // nextScene is set to 2.
      MulticastEndpoint worker = data.hostEndpoint;
      worker.close();

      connection.stop();
      data.nextScene = 2;
    }
  }
}
