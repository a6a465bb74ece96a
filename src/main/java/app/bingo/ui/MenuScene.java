/*
 * Runs the title menu: it builds the buttons, links and animated strip, draws them in layers, and
 * turns taps into either a scene change or a message to the bean's handler. A tap on the start or
 * logo button starts the overlay and marks that button pressed, and update then waits for the
 * overlay's state 2 before picking scene 3 or 1. tick advances the overlay and a four-state loop
 * that scrolls the strip forward and back, with frame animations in between.
 */
package app.bingo.ui;

import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.view.MotionEvent;

import app.ui.ButtonView;
import app.ui.Layout;
import app.ui.OverlayView;
import app.ui.TextLabel;
import app.ui.TimerBar;
import app.ui.TitleAnimation;

import com.game.core.GameBean;

import game.render.Scene;

public final class MenuScene extends Scene {

    public ButtonView playButton;
    public TitleAnimation titleAnimation;
    public ButtonView logoButton;
    public TimerBar pageLink;
    public TimerBar videoLink;
    public OverlayView overlay;
    public TextLabel versionLabel;
    public TimerBar background;
    public TimerBar titleImage;


    public MenuScene(GameBean gameBean) {
        super(gameBean);
    }

    @Override
    public final void draw(Canvas canvas) {
        this.background.draw(canvas);
        this.playButton.render(canvas);

        // A fixed image is drawn at the strip's offset first; the strip images are then clipped to
        // Layout.STRIP_CLIP placed relative to that offset.
        final TitleAnimation titleAnimation = this.titleAnimation;
        final int n = 20;
        titleAnimation.drawImage(canvas, n, titleAnimation.offsetX, titleAnimation.offsetY);

        int offsetX = titleAnimation.offsetX;
        int[] i = Layout.STRIP_CLIP;

        titleAnimation.clipArea(canvas,
                offsetX + i[0],
                titleAnimation.offsetY + i[1], i[2], i[3]);

        // Thirteen images sit STRIP_STEPS[2] apart and shift left by step. For example, with a
        // spacing of 100 the last image sits at base plus 1200, so at step 1200 it lands where the
        // first image starts.
        for (int i2 = 0; i2 < 13; ++i2) {
            final int n2 = Layout.STRIP_IMAGES[i2];
            final int n3 = titleAnimation.offsetX + Layout.STRIP_STEPS[0] + Layout.STRIP_STEPS[2] * i2;
            final int n4 = titleAnimation.step;
            int offsetY = titleAnimation.offsetY + Layout.STRIP_STEPS[1];
            titleAnimation.drawImage(canvas, n2, n3 - n4, offsetY);
        }
        // restore is called so the widgets drawn next are not limited to the strip area.
        canvas.restore();
        this.logoButton.render(canvas);
        this.videoLink.draw(canvas);
        this.pageLink.draw(canvas);
        this.titleImage.draw(canvas);

        final TextLabel versionLabel = this.versionLabel;

        versionLabel.draw(canvas);
        this.overlay.draw(canvas);
    }


    @Override
    public final void onBack() {
        this.bean.nextScene = -2;
    }


    @Override
    public final void onTouch(final float n, final float n2, final MotionEvent motionEvent) {
        // Taps count only in phase 1, on ACTION_DOWN, and while the overlay is in state 0, so taps
        // during a transition are ignored. Targets are tested in order (start, logo, strip, page
        // link, video link), and the first hit wins.
        final int n3 = (int) n;
        final int n4 = (int) n2;
        final int b = this.phase;
        if (b != 1 ||
                motionEvent.getAction() != MotionEvent.ACTION_DOWN ||
                this.overlay.state != 0) return;
        ButtonView buttonView;
        if (this.playButton.hitTest(n3, n4)) {
            this.overlay.setState(1);
            buttonView = this.playButton;
        } else {
            if (!this.logoButton.hitTest(n3, n4)) {
                if (this.titleAnimation.hitTest(n3, n4)) {
                    // The strip and the two links do not change scene here; they send messages 1,
                    // 9 and 10 to the bean's handler.
                    this.bean.handler.sendEmptyMessage(1);
                    return;
                }
                if (this.pageLink.hitTest(n3, n4)) {
                    this.bean.handler.sendEmptyMessage(9);
                    return;
                }
                if (!this.videoLink.hitTest(n3, n4)) {
                    return;
                }
                this.bean.handler.sendEmptyMessage(10);
                return;
            }
            this.overlay.setState(1);
            buttonView = this.logoButton;
        }
        buttonView.setPressed(true);
    }

    @Override
    public final void update() {
        final int b = this.phase;
        final GameBean a = this.bean;
        // Phase 0 sends message 8 to the handler once and then waits for input in phase 1.
        if (b == 0) {
            a.handler.sendEmptyMessage(8);
            this.phase = 1;
        } else if (b == 1 && this.overlay.state == 2) {
            // Once the overlay reaches state 2, the pressed button picks the next scene and is
            // released so it does not fire again.
            if (this.playButton.pressed) {
                a.nextScene = 3;
                this.playButton.setPressed(false);
            } else {
                if (this.logoButton.pressed) {
                    a.nextScene = 1;
                    this.logoButton.setPressed(false);
                }
            }
        }
    }

    @Override
    public final void onCreate() {
        final GameBean a = this.bean;
        (this.playButton = new ButtonView(a)).setOffset(Layout.MENU_START);
        this.playButton.setHitBox(Layout.MENU_START_BOX);
        this.playButton.setState(2);
        (this.titleAnimation = new TitleAnimation(a)).setOffset(Layout.MENU_STRIP);
        this.titleAnimation.setHitBox(Layout.MENU_STRIP_BOX);
        this.titleAnimation.setState(1);
        // Scrolling stops after twelve spacings, when the thirteenth image reaches the first one's
        // place.
        this.titleAnimation.maxStep = Layout.STRIP_STEPS[2] * 12;
        (this.logoButton = new ButtonView(a)).setOffset(Layout.MENU_LOGO);
        this.logoButton.setHitBox(Layout.MENU_LOGO_BOX);
        this.logoButton.setState(1);
        (this.videoLink = new TimerBar(a, 1)).setOffset(Layout.MENU_VIDEO_LINK);
        this.videoLink.setHitBox(Layout.MENU_VIDEO_LINK_BOX);
        this.videoLink.setState(2);
        (this.pageLink = new TimerBar(a, 1)).setOffset(Layout.MENU_PAGE_LINK);
        this.pageLink.setHitBox(Layout.MENU_PAGE_LINK_BOX);
        this.pageLink.setState(1);
        (this.background = new TimerBar(a, 0)).setState(0);
        final TextLabel textLabel = this.versionLabel = new TextLabel(a);
        final StringBuilder builder = new StringBuilder("v");
        String versionName;
        try {
            // If the package lookup fails, the label reads vnull.
            versionName = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "null";
        }
        textLabel.text = builder.append(versionName).toString();
        this.versionLabel.setOffset(Layout.MENU_VERSION);
        this.versionLabel.setState(1);
        (this.titleImage = new TimerBar(a, 0)).setOffset(Layout.MENU_TITLE);
        this.titleImage.setState(1);
        (this.overlay = new OverlayView(a, 1)).setState(3);
    }

    @Override
    public final void tick(final long n) {
        this.overlay.tick(n);
        // The strip cycles through states 1, 2, 3, 4 and back to 1. State 2 raises step by one per
        // tick up to maxStep, and state 4 lowers it back to 0, regardless of the elapsed time n.
        // Each end of the scroll clamps step and resets frameIndex for the next frame run.
        final TitleAnimation titleAnimation = this.titleAnimation;
        final int b = titleAnimation.state;
        final int[] j = Layout.STRIP_STEPS;
        // states 1 and 3 play frames until the last one, then move on to 2 and 4
        int next;
        if (b == 1) {
            next = 2;
        } else if (b == 2) {
            final int step = ++titleAnimation.step;
            final int maxStep = titleAnimation.maxStep;
            if (step > maxStep) {
                titleAnimation.step = maxStep;
                titleAnimation.frameIndex = 0;
                titleAnimation.state = 3;
            }
            return;
        } else if (b == 3) {
            next = 4;
        } else {
            if (b == 4 && --titleAnimation.step < 0) {
                titleAnimation.step = 0;
                titleAnimation.frameIndex = 0;
                titleAnimation.state = 1;
            }
            return;
        }
        // Frame runs stop when frameIndex reaches STRIP_STEPS[3], and the state then moves on.
        if (titleAnimation.frameIndex < j[3]) {
            ++titleAnimation.frameIndex;
        } else {
            titleAnimation.state = next;
        }
    }
}
