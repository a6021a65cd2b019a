/*
 * Sprite widget over a TiledImage whose setFrameClamped passes frame numbers through
 * ClipUtil.clamp with the last index columns*rows-1, and whose advance ticks also drive a
 * BlinkTimer.
 */
package unnamed;

/**
 * Animated sprite.
 * 
 */
public final class AnimatedSprite extends Indicator {
	public BlinkTimer frameCounter = new BlinkTimer(this);

	public AnimatedSprite(TiledImage image) {
		super(image);
		setImage(image);
	}

	public final void setFrameClamped(int frameNumber) {
		setFrame(ClipUtil.clamp(frameNumber, (imageSource.columns * imageSource.rows) - 1));
	}

	protected final void advance(int elapsed) {
		super.advance(elapsed);
		frameCounter.onEvent(elapsed);
	}


	public final void setPaused(boolean paused) {
		frameCounter.setBlinking(paused);
	}
}
