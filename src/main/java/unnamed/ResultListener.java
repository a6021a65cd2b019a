package unnamed;

public abstract interface ResultListener
        extends AuthListener
{
    public abstract void onResult(int status, ProfileData userAct, String message, Integer value);

}
