package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The handler of a captcha request of the registration service: gets the captcha image and an
 * optional hint text.
 */
public interface CaptchaListener extends OperationHandler {
    void onCaptchaReceived(Image image, String text);
}
