package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Class describes tiled image. This can be anything: image and images with it's frames and indices.
 * All fields and points are relative this image.
 *
 */

public final class TiledImage {
	public Image image = null;
	/** The device font of the text drawn on this skin (DebugForm's bootstrap gives the small one). */
	public Font font;

	// contains all image frames (left to right, top to bottom)
	private Image[] images = null;

	private int width;
	private int height;
	public int columns; // (columns - 1) = maximum frame index
	int rows; // (vertical states) rows = number of states

	// current parameters
	private int frame;
	private int state;

	public TiledImage(Image img, int frameColumns, int horFrames) {
		image = img;
		setFrameSize(frameColumns, horFrames);
	}

	public TiledImage(Image[] images, int frameColumns, int horFrames) {
		this.images = images;
		image = this.images[0];
		setFrameSize(frameColumns, horFrames);
	}

	private void setFrameSize(int frameColumns, int verFrames) {
		columns = frameColumns;
		rows = verFrames;

		width = (image.getWidth()) / frameColumns;
		height = (image.getHeight()) / verFrames;

		// Draw first columns of first state by default.
		setFrame(0);
		setState(0);
	}

	public final TiledImage copy() {
		TiledImage copy;
		if (images != null)
			copy = new TiledImage(images, columns, rows);
		else
			copy = new TiledImage(image, columns, rows);
		return copy;
	}

	/**
	 * Sets image frame.
	 * 
	 * @param frameNumber
	 *            a frame
	 */
	public final void setFrame(int frameNumber) {
		if ((frameNumber < 0) || (frameNumber > (columns - 1))) {
			throw new NumberFormatException("Image number out of range: "
					+ frameNumber);
		}
		frame = frameNumber;
		if (images != null)
			image = images[frame + state * columns];
	}

	/**
	 * Sets image state.
	 * 
	 * @param stateNumber
	 *            a state
	 */
	public final void setState(int stateNumber) {
		if ((stateNumber < 0) || (stateNumber >= rows)) {
			throw new IllegalArgumentException("State number out of range: "
					+ stateNumber);
		}
		state = stateNumber;
		if (images != null)
			image = images[frame + state * columns];
	}

	public final void setIndex(int index) {
		if (index < 0 || index >= columns * rows) {
			throw new IllegalArgumentException(
					"Image number out of range: " + index);
		}
		setState(index / columns);
		setFrame(index % columns);
	}

	public final void draw(Graphics g, int x, int y) {
		if(images==null) {
			ClipUtil.save(g);
		try {
			g.clipRect(x, y, width, height);
			g.drawImage(image, x - width * frame, y - height * state,
					Graphics.TOP | Graphics.LEFT);
		} finally {
			ClipUtil.restore(g);
		}
		}else
			g.drawImage(image, x, y,
				Graphics.TOP | Graphics.LEFT);
	}

	public final void drawCentered(Graphics g, int centerX, int y) {
		draw(g, centerX - width / 2, y - height / 2);
	}

	public final int getHeightAt(int index) {
		if (images != null) {
			return images[index + state * columns].getHeight();
		}
		return height;
	}

	public final int getWidth() {
		if (images != null) {
			return image.getWidth();
		}
		return width;
	}

	public final int getHeight() {
		if (images != null) {
			return image.getHeight();
		}
		return height;
	}

	public final void setFont(Font font) {
		this.font = font;
	}
}
