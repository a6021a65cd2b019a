/*
 * Declares nothing beyond OperationHandler, so implementers supply only those callbacks.
 */
package unnamed;

public abstract interface NoopListener
        extends OperationHandler
{
    
}
