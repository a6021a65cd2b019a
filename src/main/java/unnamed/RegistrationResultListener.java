/*
 * Callback for a nick check; it receives the response and the nicks offered instead.
 */
package unnamed;

public abstract interface RegistrationResultListener
  extends OperationHandler
{
  public abstract void onResult(ErrorInfo2 response, String[] suggestions);
}
