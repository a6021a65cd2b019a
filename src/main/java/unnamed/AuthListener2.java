/*
 * Operation handler that also receives the captcha answer or the failure.
 */
package unnamed;

public
interface AuthListener2
    extends OperationHandler
{
    void onCaptchaEntered(String answer);
    void onCaptchaFailed();
}
