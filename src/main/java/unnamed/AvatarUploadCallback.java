package unnamed;

final class AvatarUploadCallback
    implements EventListener
{

    AvatarUploadCallback(AvatarUploadListener avataruploadlistener)
    {
        uploadListener = avataruploadlistener;
    }

    public final void onClassReadyFlag(Class class1, boolean flag)
    {
    }

    public final void onClassReady(Class class1)
    {
    }

    public final void handleEvent(ServerEvent serverevent)
    {
        ProfileForm profileform;
        if(serverevent.type == 1 && (profileform = uploadListener.form).avatarView != null)
            profileform.avatarView.reload();
    }

    private final AvatarUploadListener uploadListener;
}
