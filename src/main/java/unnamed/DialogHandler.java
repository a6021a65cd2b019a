package unnamed;

/**
 * The handler of waits for the update check of AppUpdateManager (service 6); complete(true) when the application may go on.
 */
public interface DialogHandler extends OperationHandler {
    void complete(boolean upToDate);
}
