package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Provides stub implementations of {@link #onAttach} and {@link #onImage}
 * methods.
 */
final class EmptyHandler implements AvatarListener {
    public final void onAttach() {}

    public final void onImage(Image image) {}
}
