/*
 * Reacts to the server reply for an avatar upload. When the reply code is 1 and the owning form
 * has an avatar view, that view is reloaded so it shows the new image.
 */
package unnamed;

final class AvatarUploadCallback
    implements EventListener
{

    AvatarUploadCallback(AvatarUploadListener avataruploadlistener)
    {
        uploadListener = avataruploadlistener;
    }

    public final void onOperationCancelled(Class class1, boolean flag)
    {
    }

    public final void onOperationStarted(Class class1)
    {
    }

    public final void handleEvent(AvatarReply serverevent)
    {
        ProfileForm profileform;
        if(serverevent.code == 1 && (profileform = uploadListener.form).avatarView != null)
            profileform.avatarView.reload();
    }

    private final AvatarUploadListener uploadListener;
}
