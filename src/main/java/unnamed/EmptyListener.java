/*
 * Declares no methods, so implementers answer only the OperationHandler callbacks.
 */
package unnamed;

public abstract interface EmptyListener
        extends OperationHandler
{
    
}
