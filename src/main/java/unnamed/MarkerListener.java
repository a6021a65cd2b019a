/*
 * Adds no methods; it only narrows OperationHandler to a distinct type.
 */
package unnamed;

public abstract interface MarkerListener
        extends OperationHandler
{
    
}
