/*
 * Runs a networked bingo round from the device that holds every player's card in the socket
 * manager's infos map, keyed and iterated in key order. Players' packets arrive through onPacket
 * and local taps through onTouch, and both feed markNumber. markNumber rescores all cards, passes
 * the turn or ends the round on a bingo, updates the board and calls broadcastState so every
 * player gets the new state. The phase field drives update: 0 sets up a round, 1 is play, 2
 * follows a bingo, and 3 and 4 wind down the connection before leaving for scene 2.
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

import game.render.BoardRenderer;
import game.render.PacketBuffer;
import game.render.Scene;

import java.util.Collection;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;

public final class GameScene extends Scene implements PacketSink {

    public PuzzleBoard board;
    /**
     * Every number called this round, in call order; markNumber scores cards against it and
     * broadcastState sends it to each player.
     */
    public Vector calledNumbers;
    public SocketManager game;
    /**
     * Counts update calls spent in phase 3; once it reaches five, the closing overlay starts.
     */
    public int stepCount;
    public Random random;
    public ScrollList scorePanel;
    public TimerBar background;
    public StatusLabel statusLabel;
    public ButtonView statusButton;
    public OverlayView overlay;

    public GameScene(GameBean gameBean) {
        super(gameBean);
    }


    @Override
    public final void draw(Canvas canvas) {
        // Layers are painted back to front, so the overlay drawn last sits on top of everything
        // else.
        this.background.draw(canvas);
        this.board.draw(canvas);
        this.scorePanel.draw(canvas);
        this.statusButton.render(canvas);
        this.statusLabel.draw(canvas);
        this.overlay.draw(canvas);
    }

    @Override
    public final void onBack() {
        // Phases 3 and 4 are already leaving the game, so back is ignored there; otherwise the
        // bean's handler is asked to act on message 4.
        if (this.phase != 3 && this.phase != 4) {
            this.bean.handler.sendEmptyMessage(4);
        }
    }

    @Override
    public final void onMessage(final int n) {
        // Message 4 quits the round. It broadcasts a type-5 packet, the same type onPacket treats
        // as a player leaving, notifies the host endpoint's handler, and enters phase 3, which
        // update turns into a timed shutdown.
        if (n == 4) {
            this.statusLabel.setState(2);
            this.game.broadcast(MessagePool.obtain(5));
            this.bean.hostEndpoint.getHandler().sendEmptyMessage(3);
            this.phase = 3;
        }
    }

    @Override
    public final void onPacket(final Packet packet, final int n) {
        // n is the sender's key in infos. A known sender can rejoin (type 1), call a number (7),
        // replace its card (4) or leave (5), while an unknown sender is registered on type 1 or 7.
        // Most branches end by rebroadcasting the phase code, 2 after a bingo and 1 otherwise, so
        // players resynchronise.
        final boolean b = this.game.infos.get(n) != null;
        if (b) {
            final int n2 = packet.type;
            // A repeated join gets the current state back: phase 2 answers here, and other phases
            // fall through to the broadcast of 1 at the end.
            if (n2 == 1) {
                if (this.phase == 2) {
                    this.broadcastState(2);
                    return;
                }
            } else if (n2 == 7) {
                // Only the player whose card holds the turn may call a number. Anyone else just
                // receives the current state again, and nothing is sent in phases 0, 3 or 4.
                if (((BingoCard) this.game.infos.get(n)).selected) {
                    this.markNumber(packet.extra);
                    return;
                }
                final int b2 = this.phase;
                if (b2 == 1) {
                    this.broadcastState(1);
                    return;
                }
                if (b2 == 2) {
                    this.broadcastState(2);
                    return;
                }
                return;
            } else if (n2 == 4) {
                // The sender's card numbers are replaced by the matrix it sent, and no broadcast
                // follows.
                final BingoCard target = (BingoCard) this.game.infos.get(n);
                if (target != null) {
                    target.numbers = packet.matrix;
                }
                return;
            } else if (n2 == 5) {
                // Outside phase 2 a turn is still running, so if the departing player held it the
                // turn moves on before the card is removed; after a bingo no card holds the turn.
                if (this.phase != 2) {
                    final ConcurrentSkipListMap d = this.game.infos;
                    if (d.get(n) != null && ((BingoCard) d.get(n)).selected) {
                        advanceTurn(d);
                    }
                    this.updateTurnLabel();
                }
                // The sender is dropped from all three per-player collections. The remaining
                // players are then sent phase code 2 in phase 2, or 1 by the broadcast below.
                final SocketManager game = this.game;
                game.clients.remove(Integer.valueOf(n));
                game.tasks.remove(Integer.valueOf(n));
                game.infos.remove(Integer.valueOf(n));
                if (this.phase == 2) {
                    this.broadcastState(2);
                    return;
                }
            } else {
                return;
            }
            this.broadcastState(1);
        } else {
            // An unknown sender joining with type 1 gets a card, and everyone is sent the state. A
            // type-7 packet from an unknown sender only registers the card, without calling a
            // number.
            final int n3 = packet.type;
            if (n3 == 1) {
                this.game.addInfo(n, packet.text, packet.param, packet.matrix);
                if (this.phase == 2) {
                    this.broadcastState(2);
                } else {
                    this.broadcastState(1);
                }
                this.scorePanel.setItems(this.game.infos);
            } else if (n3 == 7) {
                this.game.addInfo(n, packet.text, packet.param, packet.matrix);
            }
        }
    }

    @Override
    public final void onExit() {
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void update() {
        final int b = this.phase;
        final GameBean a = this.bean;
        // Phase 0 prepares a new round: every card's line mask, turn flag and bingo flag are
        // cleared, and the card under key 1 takes the grid shown on this device's board. infos
        // must contain key 1 and at least one card, since Random.nextInt rejects a bound of zero.
        if (b == 0) {
            this.board.setGrid(a.grid);
            final Iterator<BingoCard> iterator = this.game.infos.values().iterator();
            while (iterator.hasNext()) {
                final BingoCard bingoCard = (BingoCard)iterator.next();
                bingoCard.lineMask = 0;
                bingoCard.selected = false;
                bingoCard.bingo = false;
            }
            ((BingoCard) this.game.infos.get(1)).numbers = a.grid;
            // pick a random player to start
            final int nextInt = this.random.nextInt(this.game.infos.size());
            // Cards are walked in key order, and the one at the drawn position gets the turn. For
            // example, with three players and nextInt returning 2, the third key starts and the
            // other two are cleared.
            final Iterator<BingoCard> iterator2 = this.game.infos.values().iterator();
            int n = 0;
            while (iterator2.hasNext()) {
                final BingoCard bingoCard2 = (BingoCard)iterator2.next();
                if (n == nextInt) {
                    bingoCard2.selected = true;
                }
                else {
                    bingoCard2.selected = false;
                }
                ++n;
            }
            this.updateTurnLabel();
            this.scorePanel.setItems(this.game.infos);
            this.broadcastState(1);
            this.phase = 1;
        }
        else if (b == 1) {
            this.board.update();
        }
        else if (b == 2) {
            this.board.update();
            // After a bingo, the panel's icon index flips between 0 and 1 on each update while the
            // panel is in state 2.
            final ScrollList scorePanel = this.scorePanel;
            if (scorePanel.state == 2) {
                final int k = scorePanel.iconIndex;
                if (k < 1) {
                    scorePanel.iconIndex = k + 1;
                }
                else {
                    scorePanel.iconIndex = 0;
                }
            }
            // The press and the overlay start come from onTouch; the move to scene 4 waits until
            // the overlay has reached state 2.
            if (this.statusButton.pressed && this.overlay.state == 2) {
                a.nextScene = 4;
            }
        }
        else if (b == 3) {
            // Phase 3 lets five update calls pass, with stepCount going from 0 to 4, before the
            // overlay starts and phase 4 begins.
            final int stepCount = this.stepCount;
            if (stepCount < 5) {
                this.stepCount = stepCount + 1;
            }
            else {
                this.overlay.setState(1);
                this.phase = 4;
            }
        }
        else if (b == 4 && this.overlay.state == 2) {
            a.hostEndpoint.close();
            this.game.stop();
            a.nextScene = 2;
        }
    }

    @Override
    public final void onTouch(final float n, final float n2, final MotionEvent motionEvent) {
        // Coordinates are truncated to whole pixels. In phase 1 a tap marks a number only while
        // the status button shows state 11, which updateTurnLabel sets when the card under key 1
        // holds the turn. The score panel sees every touch action.
        final int n3 = (int)n;
        final int n4 = (int)n2;
        final int b = this.phase;
        if (b == 1) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (this.statusButton.state == 11) {
                    final CellView piece = this.board.findPieceAt(n3, n4);
                    if (piece != null) {
                        this.markNumber(piece.value);
                        piece.setState(3);
                    }
                }
            }
            this.scorePanel.onTouch(n3, n4, motionEvent.getAction());
        }
        else if (b == 2 && motionEvent.getAction() == MotionEvent.ACTION_DOWN && this.statusButton.hitTest(n3, n4)) {
            this.overlay.setState(1);
            this.statusButton.setPressed(true);
        }
    }

    @Override
    public final void tick(final long n) {
        // The board animates at twice the elapsed time during play, after a bingo and while
        // leaving, and the overlay advances in every phase.
        final int b = this.phase;
        if (b == 1 || b == 3 || b == 2) {
            this.board.advance(n * 2L);
            this.statusLabel.update();
        }
        this.overlay.tick(n);
    }

    /**
     * Records a called number, then rescores every card from scratch against all numbers called so
     * far. Cards without numbers are skipped, and a number called twice is stored twice but marks
     * the same cells. Afterwards the method ends the round on a bingo or passes the turn, updates
     * the board and broadcasts.
     */
    public final void markNumber(final int n) {
        final ConcurrentSkipListMap d = this.game.infos;
        this.calledNumbers.add(n);
        boolean b = false;
        for (final BingoCard bingoCard : (Collection<BingoCard>) d.values()) {
            final int[][] k = bingoCard.numbers;
            if (k != null) {
                final Vector calledNumbers = this.calledNumbers;
                // array[row * 5 + column] is true once that cell's number has been called
                final boolean[] array = new boolean[25];
                // Only the first five rows and five columns count; short or null rows leave their
                // cells false.
                for (int j = 0; j < k.length && j < 5; ++j) {
                    if (k[j] == null) {
                        continue;
                    }
                    for (int n2 = 0; n2 < k[j].length && n2 < 5; ++n2) {
                        final int n3 = j * 5 + n2;
                        final int n4 = k[j][n2];
                        boolean b2 = false;
                        // The called list is searched linearly, so each cell costs one pass over
                        // it.
                        for (int n5 = 0; n5 < calledNumbers.size(); ++n5) {
                            if (n4 == ((Integer) calledNumbers.get(n5)).intValue()) {
                                b2 = true;
                                break;
                            }
                        }
                        array[n3] = b2;
                    }
                }
                // one bit per completed line out of the 12 possible lines
                int n6 = 0;
                for (int l2 = 0; l2 < 12; ++l2) {
                    // Each Layout.LINES entry lists the cell indexes of one line, and the line
                    // counts only if every one of those cells has been called.
                    final int[] array2 = Layout.LINES[l2];
                    boolean complete = true;
                    for (int n7 = 0; n7 < array2.length; ++n7) {
                        if (!array[array2[n7]]) {
                            complete = false;
                            break;
                        }
                    }
                    if (complete) {
                        n6 |= 1 << l2;
                    }
                }
                bingoCard.lineMask = n6;
                // Counts the set bits of the mask; for example, a mask of 0b10011 gives three
                // completed lines, short of a bingo.
                int n9 = 0;
                for (int l3 = 0; l3 < 12; ++l3) {
                    if ((n6 >> l3) % 2 == 1) {
                        ++n9;
                    }
                }
                // five completed lines make a bingo
                if (n9 >= 5) {
                    // Several cards can reach a bingo on the same number, and each of them is
                    // flagged.
                    bingoCard.bingo = true;
                    b = true;
                }
            }
        }
        // A bingo clears every turn flag, switches the status button to state 10 and moves to
        // phase 2. Otherwise the turn moves to the next card in key order.
        if (b) {
            final Iterator<BingoCard> iterator2 = d.values().iterator();
            while (iterator2.hasNext()) {
                iterator2.next().selected = false;
            }
            this.statusButton.setState(10);
            this.phase = 2;
        }
        else {
            advanceTurn(d);
            this.updateTurnLabel();
        }
        // The board locks every called number and highlights the lines completed on the card under
        // key 1.
        this.board.markLocked(this.calledNumbers);
        this.board.targetMask = ((BingoCard) d.get(1)).lineMask;
        if (b) {
            this.broadcastState(2);
        }
        else {
            this.broadcastState(1);
        }
        this.scorePanel.setItems(d);
    }

    @Override
    public final void onCreate() {
        this.calledNumbers = new Vector();
        this.random = new Random();
        final GameBean a = this.bean;
        (this.game = a.socketManager).sink = this;
        this.board = new PuzzleBoard(a, Layout.GAME_BOARD);
        (this.scorePanel = new ScrollList(a)).setBounds(Layout.SCORE_LIST);
        // State 2 lets update toggle the panel's icon during phase 2.
        this.scorePanel.setState(2);
        (this.statusButton = new ButtonView(a)).setOffset(Layout.GAME_BUTTON);
        this.statusButton.setHitBox(Layout.GAME_BUTTON_BOX);
        (this.statusLabel = new StatusLabel(a)).setOffset(Layout.STATUS_TEXT);
        (this.background = new TimerBar(a, 0)).setState(0);
        (this.overlay = new OverlayView(a, 1)).setState(3);
    }

    // Passes the turn from the current player to the next one, wrapping around to the first.
    public static void advanceTurn(final ConcurrentSkipListMap concurrentSkipListMap) {
        // Finds the position of the card holding the turn and clears its flag; if no card is
        // selected, the position ends equal to the size.
        int n = 0;
        int n2 = 0;
        for (final BingoCard bingoCard : (Collection<BingoCard>) concurrentSkipListMap.values()) {
            if (bingoCard.selected) {
                bingoCard.selected = false;
                break;
            }
            ++n2;
        }
        // The next position wraps around. With four cards, position 3 goes to 0 and position 1
        // goes to 2, and if no card held the turn, position 0 gets it.
        final int next = n2 < concurrentSkipListMap.size() - 1 ? n2 + 1 : 0;
        for (final BingoCard bingoCard : (Collection<BingoCard>) concurrentSkipListMap.values()) {
            if (n == next) {
                bingoCard.selected = true;
                break;
            }
            ++n;
        }
    }

    public final void broadcastState(final int n) {
        // Sends each player its own type-6 packet, addressed by the card's cardId. The packet
        // carries the called numbers, the phase code n, that player's card numbers and the whole
        // infos map. Every packet is given the same list and map objects.
        final ConcurrentSkipListMap d = this.game.infos;
        for (final BingoCard bingoCard : (Collection<BingoCard>) d.values()) {
            final Packet obtain = MessagePool.obtain(6);
            final int b = bingoCard.cardId;
            final PacketBuffer f = new PacketBuffer(1, 0);
            f.items = this.calledNumbers;
            f.cursor = n;
            f.bytes = bingoCard.numbers;
            obtain.entries = d;
            obtain.buffer = f;
            obtain.targetId = b;
            this.game.dispatch(obtain);
        }
    }

    public final void updateTurnLabel() {
        BoardRenderer boardRenderer;
        int n;
        // The status button shows state 11 when the card under key 1 holds the turn and 12
        // otherwise; onTouch accepts number taps only in state 11.
        if (((BingoCard) this.game.infos.get(1)).selected) {
            boardRenderer = this.statusButton;
            n = 11;
        }
        else {
            boardRenderer = this.statusButton;
            n = 12;
        }
        boardRenderer.setState(n);
    }
}
