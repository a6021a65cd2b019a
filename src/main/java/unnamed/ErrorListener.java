/*
 * Callback that receives an error as an ErrorInfo2 response together with text.
 */
package unnamed;

public abstract interface ErrorListener
  extends AuthListener2
{
  public abstract void onError(ErrorInfo2 response, String text);
}
