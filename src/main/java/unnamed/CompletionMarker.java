/*
 * Marker interface that adds no methods of its own to OperationHandler.
 */
package unnamed;

public abstract interface CompletionMarker
        extends OperationHandler
{
    
}
