/*
 * Callback with one int; ProfileEditScreen treats 1 as a successful update.
 */
package unnamed;

public abstract interface RankListener
        extends OperationHandler
{
    public abstract void onRankChanged(int index);
}
