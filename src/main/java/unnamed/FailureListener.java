/*
 * Callback for an operation that reports failure with an ErrorInfo2 response.
 */
package unnamed;

public abstract interface FailureListener
  extends OperationHandler
{
  public abstract void onFailure(ErrorInfo2 response);
}
