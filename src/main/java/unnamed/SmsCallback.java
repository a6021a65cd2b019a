package unnamed;

/**
 * Told by SmsReceiver how waiting for the registration password by SMS ended: finish(1) the
 * password arrived and is stored (AppConfig.getPassword), finish(0) none came or it held none.
 */
public interface SmsCallback extends AuthListener {
    void finish(int result);
}
