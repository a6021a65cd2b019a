package unnamed;

final class ProfileMenuListener implements AuthListener
{

    ProfileMenuListener(ProfileForm profileform2)
    {
        profileForm = profileform2;
    }

    public final void handleCommand(int i, Widget widget, Widget widget1)
    {
        if(i == 2)
            profileForm.closeWithResult(0);
    }

    private final ProfileForm profileForm;
}
