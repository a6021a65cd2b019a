package unnamed;

/**
 * A request handler registered with BaseService.addHandler under its operation class: told when
 * the request is accepted (onOperationStarted) and when it is refused or cancelled because the
 * service stopped (onOperationCancelled, byService true).
 */
public interface OperationHandler extends AuthListener {
    void onOperationStarted(Class operation);

    void onOperationCancelled(Class operation, boolean byService);
}
