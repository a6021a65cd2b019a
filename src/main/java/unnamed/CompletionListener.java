/*
 * Callback for an operation that reports its completion with an ErrorInfo2 response.
 */
package unnamed;

public abstract interface CompletionListener
  extends OperationHandler
{
  public abstract void onComplete(ErrorInfo2 response);
}
