/*
 * Runs the result screen as a phase machine. Phase 0 sets the waiting label, phase 1 waits for a
 * pending result and copies its grid into the board cells, phase 2 lets the player act on the
 * outcome, phase 3 follows a host stop, and phases 4 and 5 lead out to scene 2. A type 6 packet
 * stores the result in bean.buffer and either defers it through bean.resultPending or applies it
 * at once, so a result that arrives early is applied only after phase 1 fills the cells. Touch
 * handling in phase 2 depends on the button state that applyPuzzleResult chose.
 */
package app.bingo.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.net.Packet;
import app.net.PacketSink;
import app.net.SocketManager;
import app.ui.ButtonView;
import app.ui.CellView;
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

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;

public final class PuzzleGameScreen extends GameScene
    implements PacketSink {

    public SocketManager client;

    public PuzzleBoard board;      // 解题板块
    public ScrollList scorePanel;     // 榜单
    public ButtonView button;    // 操作按钮
    public StatusLabel statusLabel;    // 状态文字
    public OverlayView overlay;      // 结果覆盖层
    public TimerBar timerBar; // 计时器组件
    public int frameCount;

    public PuzzleGameScreen(GameBean bean) {
        super(bean);
    }

    @Override
    public void onCreate() {
        client = bean.socketManager;
        client.sink = this;

        board = new PuzzleBoard(bean,
            Layout.GAME_BOARD);
        scorePanel = new ScrollList(bean);
        scorePanel.setBounds(Layout.SCORE_LIST);

        scorePanel.setState(2);

        button = new ButtonView(bean);
        button.setOffset(Layout.GAME_BUTTON);
        button.setHitBox(Layout.GAME_BUTTON_BOX);
        statusLabel = new StatusLabel(bean);
        statusLabel.setOffset(Layout.STATUS_TEXT);

        // 初始化计时器UI组件
        timerBar = new TimerBar(bean, 0);
        timerBar.setState(0);
        // 结果层
        overlay = new OverlayView(bean, 1);
        overlay.setState(3);
    }

    @Override
    public void onError() {}

    @Override
    public void onBack() {
        if (phase == 3) {
            overlay.setState(1);
            phase = 5;
            return;
        }
        if (phase == 4 || phase == 5) return;
        bean.handler.sendEmptyMessage(4);
    }

    // 统一处理网络帧事件
    @Override
    public void onPacket(Packet evt, int clientId) {
        boolean fromHost = (clientId == 1);
        // Packets from any client other than id 1 are ignored.
        if (!fromHost) return;
        int type = evt.type;

        if (type == 2) {
            client.infos = evt.entries;
            scorePanel.setItems(evt.entries);
        } else if (type == 6) {
            client.infos = evt.entries;
            PacketBuffer fin = evt.buffer;
            int winnerId = evt.targetId;
            GameBean subBean = bean;
            subBean.buffer = fin;
            subBean.buffer.size = winnerId;
            // In phases 0 and 1 the result is left for update to apply together with the cell
            // values; in any later phase it is applied at once.
            if (phase == 1 || phase == 0) {
                subBean.resultPending = true;
            } else {
                applyPuzzleResult();
            }
        } else if (type == 3) {
            statusLabel.setState(4);
            Packet out = MessagePool.obtain(4);
            out.matrix = board.getGrid();
            out.targetId = 1;
            client.dispatch(out);
            // Going back to phase 1 makes update wait again for the next pending result.
            phase = 1;
        } else if (type == 5) {
            statusLabel.setState(3);
            client.stop();
            phase = 3;
        }
    }

    @Override
    public void update() {
        int p = phase;
        GameBean gs = bean;

        if (p == 0) {
            statusLabel.setState(4);
            phase = 1;
        } else if (p == 1) {
            PacketBuffer fin = gs.buffer;
            // MainGameScreen also sets this flag when it gets a type 6 packet; nothing happens
            // here until it is true.
            if (gs.resultPending) {
                statusLabel.setState(0);
                // The grid is indexed by the row and column keys of board.cells, so every key must
                // lie inside it.
                int[][] g = (int[][]) fin.bytes;
                Iterator<Map.Entry<Integer, ConcurrentSkipListMap<Integer, CellView>>> rowIt = board.cells.entrySet().iterator();
                while (rowIt.hasNext()) {
                    Map.Entry<Integer, ConcurrentSkipListMap<Integer, CellView>> rowEntry = rowIt.next();
                    int rowIdx = rowEntry.getKey();
                    Iterator<Map.Entry<Integer, CellView>> colIt = rowEntry.getValue().entrySet().iterator();
                    while (colIt.hasNext()) {
                        Map.Entry<Integer, CellView> colEntry = colIt.next();
                        int colIdx = colEntry.getKey();
                        CellView cell = colEntry.getValue();
                        cell.setValue(g[rowIdx][colIdx]);
                        cell.setState(1);
                    }
                }
                board.targetMask = 0;
                board.cursor.trail.reset();
                // doneMask gets the zero just written, before applyPuzzleResult replaces
                // targetMask with the winner's lineMask.
                board.cursor.doneMask = board.targetMask;
                applyPuzzleResult();
                phase = 2;
                // Cleared last so the result is consumed only once.
                gs.resultPending = false;
            }
        } else if (p == 2) {
            ScrollList sp = scorePanel;

            // 在 0 和 1 之间切换图标
            if (sp.state == 2) {
                if (sp.iconIndex < 1) {
                    sp.iconIndex++;
                } else {
                    sp.iconIndex = 0;
                }
            }
            board.update();
            // Both the press from onTouch and a finished overlay are needed before moving to scene
            // 5.
            if (button.pressed && overlay.state == 2) {
                gs.nextScene = 5;
            }
        } else if (p == 4) {
            // Five updates are counted, and the overlay starts on the sixth.
            if (frameCount < 5) {
                frameCount++;
            } else {
                overlay.setState(1);
                phase = 5;
            }
        } else if (p == 5 && overlay.state == 2) {
            client.stop();
            gs.nextScene = 2;
        }
    }

    /**
     * Reads the winner id from fin.size and the outcome from fin.cursor: 1 gives button state 11
     * when that entry is selected and 12 otherwise, 2 gives 10, and other values leave the button
     * as it is. It then loads the result grid, the winner's line mask and the locked positions
     * into the board, and refreshes the list even when no buffer is set.
     */
    public void applyPuzzleResult() {
        PacketBuffer fin = bean.buffer;
        ConcurrentSkipListMap<Integer,BingoCard> scores = client.infos;
        if (fin != null) {
            BingoCard player = scores.get(fin.size);
            int actionRes = fin.cursor;
            if (actionRes == 1) {
                if (player.selected) button.setState(11);
                else button.setState(12);
            } else if (actionRes == 2) {
                button.setState(10);
            }
            board.setGrid((int[][]) fin.bytes);
            board.targetMask = player.lineMask;
            board.markLocked((Vector<Integer>) fin.items);
        }
        scorePanel.setItems(scores);
    }

    @Override
    public void draw(Canvas canvas) {
        timerBar.draw(canvas);
        board.draw(canvas);
        scorePanel.draw(canvas);
        button.render(canvas);
        statusLabel.draw(canvas);
        overlay.draw(canvas);
    }

    @Override
    public void onMessage(int networkStatus) {
        // Status 4 sends a type 5 packet to id 1 and starts the phase 4 countdown.
        if (networkStatus == 4) {
            statusLabel.setState(2);
            Packet leave = MessagePool.obtain(5);
            leave.targetId = 1;
            client.dispatch(leave);
            phase = 4;
        }
    }

    @Override
    public void onTouch(float fx, float fy, MotionEvent evt) {
        int tx = (int) fx;
        int ty = (int) fy;
        int p = phase;

        if (p == 2) {
            int bm = button.state;
            // In state 11 any touch event on a piece sends a type 7 packet with that piece's
            // value, marks the cell state 3 and moves the button to 12, so only one piece is sent.
            if (bm == 11) {
                CellView cell = board.findPieceAt(tx, ty);
                if (cell != null) {
                    int target = cell.value;
                    Packet out = MessagePool.obtain(7);
                    GameBean gs = bean;
                    out.text = gs.playerName;
                    out.param = gs.playerColor;
                    out.matrix = gs.grid;
                    out.extra = target;
                    out.targetId = 1;
                    client.dispatch(out);
                    cell.setState(3);
                    button.setState(12);
                }
            } else if (bm == 10) {
                // In state 10 a press on the button starts the overlay and sets the flag that
                // update waits for.
                if (evt.getAction() == MotionEvent.ACTION_DOWN && button.hitTest(tx, ty)) {
                    overlay.setState(1);
                    button.setPressed(true);
                }
            }
            scorePanel.onTouch(tx, ty, evt.getAction());
        } else if (p == 3) {
            // After a host stop, any press leaves through the overlay.
            if (evt.getAction() == MotionEvent.ACTION_DOWN) {
                overlay.setState(1);
                phase = 5;
            }
        }
    }

    @Override
    public void tick(long ms) {
        statusLabel.update();
        // The board advances at twice the elapsed time.
        board.advance(2 * ms);
        overlay.tick(ms);
    }
}
