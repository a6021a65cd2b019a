/*
 * A 240 by 320 softkey screen with an animated pointer hint, placed in a group offset 50 to the
 * left. setActive chooses the hint's frame and turns the focus animator on or off. On every event,
 * onEvent shows or hides the hint according to RoomUtil.shouldShowHint and pauses or resumes its
 * animation. onPause opens the room menu when the screen is active and the hint applies.
 */
package unnamed;

public class PointerHintScreen extends SoftkeyScreen implements ActivationListener
{
    private boolean active;
    private AnimatedSprite pointerHint;
    private FocusHandler animator;

    public PointerHintScreen() {
        super(240, 320);
        this.pointerHint = new AnimatedSprite(Fonts.getIcon(8));
        this.pointerHint.setVisible(false);
        final ViewGroup viewGroup;
        (viewGroup = new ViewGroup()).setPosition(-50, 0);
        viewGroup.setAlign(40);
        this.animator = new FocusHandler(viewGroup, this, true);
        viewGroup.addChild(this.pointerHint);
        this.addChild(viewGroup);
        this.setHintActive(false);
    }

    /**
     * Frame 2 when inactive; when active, frame 0 with pointer events and 1 without. Turning
     * inactive also resumes a paused animation.
     */
    public final void setHintActive(final boolean active) {
        this.active = active;
        this.animator.setActive(active);
        int n = 2;
        if (this.active) {
            n = (Shell.hasPointerEvents() ? 0 : 1);
        }
        this.pointerHint.setFrameClamped(n);
        this.pointerHint.setState(1);
        if (!this.active && this.pointerHint.frameCounter.paused) {
            this.pointerHint.setPaused(false);
        }
    }

    /**
     * While active, the animator only runs when the hint applies, and the hint is visible exactly
     * while its animation is paused. While inactive, only visibility follows the hint.
     */
    public final void onEvent(final int n) {
        super.onEvent(n);
        final boolean shouldShowHint = RoomUtil.shouldShowHint();
        if (this.active) {
            this.animator.setActive(shouldShowHint);
        }
        if (shouldShowHint) {
            if (this.active) {
                if (!this.pointerHint.frameCounter.paused) {
                    this.pointerHint.setPaused(true);
                    this.pointerHint.setVisible(true);
                }
            }
            else if (!this.pointerHint.isVisible()) {
                this.pointerHint.setVisible(true);
            }
        }
        else if (this.active) {
            if (this.pointerHint.frameCounter.paused) {
                this.pointerHint.setPaused(false);
                this.pointerHint.setVisible(false);
            }
        }
        else if (this.pointerHint.isVisible()) {
            this.pointerHint.setVisible(false);
        }
    }

    /**
     * Does nothing unless the screen is active and the hint currently applies.
     */
    public final void onActivate() {
        if (this.active && RoomUtil.shouldShowHint()) {
            RosterWindow.showRoomMenu();
        }
    }
}
