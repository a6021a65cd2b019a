package unnamed;

/**
 * Animated sprite.
 * 
 */
public final class AnimatedSprite extends Indicator {
	public Animator animator = new Animator(this);

	public AnimatedSprite(TiledImage image) {
		super(image);
		setImage(image);
	}

	public final void setFrameClamped(int frameNumber) {
		setFrame(ClipUtil.clamp(frameNumber, (tiles.columns * tiles.rows) - 1));
	}

	protected final void advance(int elapsed) {
		super.advance(elapsed);
		animator.onEvent(elapsed);
	}


	public final void setPaused(boolean paused) {
		animator.setBlinking(paused);
	}
}
