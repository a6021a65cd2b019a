/*
 * Callback taking a ProfileData and an int status; ProfileEditScreen fills its form only for 4.
 */
package unnamed;

public abstract interface ProfileUpdateListener
        extends OperationHandler
{
    public abstract void onProfileSaved(ProfileData profile, int index);
}
