/*
 * Callback taking a status, a ProfileData, a message and an Integer.
 */
package unnamed;

public abstract interface ResultListener
        extends OperationHandler
{
    public abstract void onResult(int status, ProfileData userAct, String message, Integer value);

}
