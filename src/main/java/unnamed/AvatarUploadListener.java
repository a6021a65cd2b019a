/*
 * Keeps a form and the captured snapshot bytes until the preview's button with id 2 fires event
 * type 1. It then closes the preview window, logs the byte count and sends the bytes to the
 * server.
 */
package unnamed;

final class AvatarUploadListener implements ItemEventListener
{

    AvatarUploadListener(ProfileForm profileform2, byte abyte0[])
    {
        form = profileform2;
        avatarBytes = abyte0;
    }

    public final void onItemEvent(int i, Widget widget, Widget widget1)
    {
        if(i == 1 && widget1.getId() == 2)
        {
            ((Window)widget1.getRoot()).closeWithResult(0);
            Shell.getLogger().info((new StringBuffer()).append("Sending avatar to server: ").append(avatarBytes.length).toString());
            AvatarManager.sendAvatarData(new AvatarUploadCallback(this), avatarBytes);
        }
    }

    private final byte avatarBytes[];
    /**
     * Read by AvatarUploadCallback to reach the avatar view that it reloads.
     */
    final ProfileForm form;
}
