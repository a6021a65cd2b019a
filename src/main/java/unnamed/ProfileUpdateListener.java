package unnamed;

public abstract interface ProfileUpdateListener
        extends AuthListener
{
    public abstract void onProfileSaved(ProfileData profile, int index);
}
