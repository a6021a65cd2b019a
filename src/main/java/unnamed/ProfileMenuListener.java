/*
 * Closes the given profile form on event type 2; used when a profile request fails.
 */
package unnamed;

final class ProfileMenuListener implements ItemEventListener
{

    ProfileMenuListener(ProfileForm profileform2)
    {
        profileForm = profileform2;
    }

    public final void onItemEvent(int i, Widget widget, Widget widget1)
    {
        if(i == 2)
            profileForm.closeWithResult(0);
    }

    private final ProfileForm profileForm;
}
