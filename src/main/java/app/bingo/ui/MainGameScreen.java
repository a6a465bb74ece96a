/*
 * Drives a networked room screen as a phase machine stepped by update(). Phase 0 joins or reuses
 * the connection, phase 2 lets the player edit and resend the board, phases 3 and 6 count frames
 * before fading in the overlay, and phases 4 and 7 wait for the overlay to finish before switching
 * scene. onPacket reacts only to packets from client id 1 and moves the phase from there. Back
 * presses, touches and network status messages can also jump to the leaving phases, and every
 * board change goes out through sendBoardState.
 */
package app.bingo.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.net.Packet;
import app.net.PacketSink;
import app.net.PlayerInfo;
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
import game.render.PacketBuffer;

public final class MainGameScreen extends GameScene
    implements PacketSink{

    public SocketManager client;

    public PuzzleBoard board;      // 棋盘组件（持有 cursor 数据）
    public ScrollList scorePanel;      // 分数面板
    public StatusLabel statusLabel;     // 状态文字
    public ButtonView button;      // 按钮组件
    public OverlayView overlay;      // 结果覆盖层组件
    public TimerBar timerBar;  // 计时器组件
    /**
     * Update calls counted in phase 3 before the overlay starts; this class never resets it.
     */
    public int waitFrames;
    /**
     * The same count for phase 6.
     */
    public int leaveFrames;

    public MainGameScreen(GameBean bean) {
        super(bean);
    }

    @Override
    public void onCreate() {
        client = bean.socketManager;
        // Set again in update() just before start(), so packets from either path reach this
        // screen.
        client.sink = this;

        board = new PuzzleBoard(bean,
            Layout.ROOM_BOARD);
        scorePanel = new ScrollList(bean);
        scorePanel.setBounds(Layout.PLAYER_ROOM_LIST);

        scorePanel.setState(1);
        statusLabel = new StatusLabel(bean);
        statusLabel.setOffset(Layout.STATUS_TEXT);

        // 初始化计时器UI组件
        timerBar = new TimerBar(bean, 0);
        timerBar.setState(0);
        // 初始化按钮
        button = new ButtonView(bean);
        button.setHitBox(Layout.NEW_CARD_BOX);
        button.setOffset(Layout.PLAYER_NEW_CARD);
        button.setState(9);
        // 结果覆盖层
        overlay = new OverlayView(bean, 1);
        overlay.setState(3);
    }

    @Override
    public void onError() {}

    @Override
    public void onBack() {
        // Phase 5 follows a host stop, so back starts the overlay toward the exit; in phases 6 and
        // 7 the screen is already leaving and back is ignored.
        if (phase == 5) {
            overlay.setState(1);
            phase = 7;
            return;
        }
        if (phase == 6 || phase == 7) return;
        bean.handler.sendEmptyMessage(4);
    }

    // 统一处理网络事件
    @Override
    public void onPacket(Packet evt, int clientId) {
        int type = evt.type;
        // Only packets from client id 1 are handled; packets from any other id are dropped.
        boolean fromHost = (clientId == 1);

        if (fromHost) {
            switch (type) {
                case 2: {
                    client.infos = evt.entries;
                    scorePanel.setItems(evt.entries);
                    // The player list only advances the phase when it arrives during the join
                    // wait.
                    if (phase == 1) {
                        statusLabel.setState(0);
                        phase = 2;
                    }
                    break;
                }
                case 3: {
                    statusLabel.setState(4);
                    sendBoardState();
                    phase = 3;
                    break;
                }
                case 5: {
                    statusLabel.setState(3);
                    client.stop();
                    phase = 5;
                    break;
                }
                case 6: {
                    PacketBuffer fin = evt.buffer;
                    client.infos = evt.entries;
                    int winnerId = evt.targetId;

                    bean.buffer = fin;
                    // The winner id is kept in the buffer's size field, where applyPuzzleResult in
                    // PuzzleGameScreen reads it as the key into client.infos.
                    fin.size = winnerId;
                    scorePanel.setItems(client.infos);
                    bean.resultPending = true;
                    statusLabel.setState(4);
                    phase = 3;
                    break;
                }
            }
        }
    }

    @Override
    public void update() {
        int p = phase;
        GameBean gs = bean;

        if (p == 0) {
            board.setGrid(gs.grid);
            // Reuse a running connection; otherwise register id 1 with the chosen host, start the
            // client and send a type 1 join carrying this grid, name and color.
            if (client.running) {
                // 已连接：直接显示缓存的玩家列表
                scorePanel.setItems(client.infos);
                phase = 2;
            } else {
                String myName = gs.playerName;
                client.sink = this;
                PlayerInfo myInfo = new PlayerInfo();
                myInfo.name = myName;
                myInfo.id = 1;
                myInfo.host = gs.selectedHost;
                // The host picked in the lobby is registered under id 1 before connecting.
                client.clients.put(1, myInfo);
                client.start();

                Packet join = MessagePool.obtain(1);
                join.matrix = gs.grid;
                join.text = gs.playerName;
                join.param = gs.playerColor;
                join.targetId = 1;
                client.dispatch(join);

                statusLabel.setState(1);
                phase = 1;
            }
        } else if (p == 2) {
            board.update();
            // The press recorded in onTouch is consumed here: a new grid is generated, shown and
            // sent, then the flag is cleared so this happens once per press.
            if (button.pressed) {
                GameBean subBean = board.bean;
                subBean.regenerateGrid();
                board.setGrid(subBean.grid);
                sendBoardState();
                button.setPressed(false);
            }
        } else if (p == 3) {
            // waitFrames starts at 0, so it counts five updates and the overlay starts on the
            // sixth.
            if (waitFrames < 5) {
                waitFrames++;
            } else {
                overlay.setState(1);
                phase = 4;
            }
        } else if (p == 4) {
            if (overlay.state == 2) {
                gs.nextScene = 7;
            }
        } else if (p == 6) {
            if (leaveFrames < 5) {
                leaveFrames++;
            } else {
                overlay.setState(1);
                phase = 7;
            }
        } else if (p == 7 && overlay.state == 2) {
            client.stop();
            gs.nextScene = 2;
        }
    }

    public void sendBoardState() {
        Packet out = MessagePool.obtain(4);
        out.matrix = board.getGrid();
        out.targetId = 1;
        client.dispatch(out);
    }

    @Override
    public void draw(Canvas canvas) {
        timerBar.draw(canvas);
        board.draw(canvas);
        scorePanel.draw(canvas);
        button.render(canvas);
        statusLabel.draw(canvas);
        // The overlay is drawn last so it covers the other components.
        overlay.draw(canvas);
    }

    @Override
    public void onMessage(int networkStatus) {
        // Status 4 sends a type 5 packet to id 1 and enters the phase 6 countdown.
        if (networkStatus == 4) {
            statusLabel.setState(2);
            Packet leave = MessagePool.obtain(5);
            leave.targetId = 1;
            client.dispatch(leave);
            phase = 6;
        }
    }

    @Override
    public void onTouch(float fx, float fy, MotionEvent evt) {
        int tx = (int) fx;
        int ty = (int) fy;
        int p = phase;

        if (p == 2) {
            if (evt.getAction() == MotionEvent.ACTION_DOWN) {
                // Only ACTION_DOWN acts here, and the button takes priority over the board; a
                // board tap that handleTap reports as true is sent at once.
                if (button.hitTest(tx, ty)) {
                    button.setPressed(true);
                } else if (board.handleTap(tx, ty)) {
                    sendBoardState();
                }
            }
            // The score list receives every action, not only presses.
            scorePanel.onTouch(tx, ty, evt.getAction());
        } else if (p == 5 && evt.getAction() == MotionEvent.ACTION_DOWN) {
            overlay.setState(1);
            phase = 7;
        }
    }

    @Override
    public void tick(long ms) {
        // Runs on every tick whatever the phase, so the label and overlay keep updating.
        statusLabel.update();
        overlay.tick(ms);
    }
}
