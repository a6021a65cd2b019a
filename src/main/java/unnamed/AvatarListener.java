package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Consumer of an avatar asked from AvatarResolver (AvatarManager.register/registerCached):
 * onAttach when the avatar has to be loaded first, onImage when it is there.
 */
public interface AvatarListener extends AuthListener {
    void onAttach();

    void onImage(Image image);
}
