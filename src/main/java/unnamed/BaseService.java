/*
 * Base for network services whose ready state combines three inputs: the server listing the
 * service id as active, resume or pause (for gated services only), and the subclass's canActivate.
 * refresh recomputes readiness after each input changes and calls onReadyChanged on a change,
 * cancelling every registered operation handler when the service stops being ready. Operations
 * register one handler per class through addHandler, optionally with a progress dialog shared by
 * all services that closes when the last pending operation is released. bindHandler and start must
 * run before messages and status callbacks reach the service.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class BaseService implements ConnectionListener, ServiceListener, AuthStateListener
{
    private final int serviceId;
    /**
     * When true, readiness also needs resume(), and start() also listens for authentication
     * events.
     */
    private final boolean gated;
    private boolean ready = false;
    private boolean active = false;
    private boolean suspended = false; // false - suspended, true - resumed.
    /**
     * Maps each operation Class to its single handler.
     */
    private Hashtable handlers = new Hashtable();
    public AuthListener handler;

    /**
     * Operation classes waiting on the shared progress dialog; static, so all services share one
     * dialog.
     */
    private static ObjectVector pendingOperations = new ObjectVector();
    /**
     * The shared progress dialog; null when none is shown or after OperationCloser clears it.
     */
    private static MenuPanel progressTask = null;

    protected abstract AuthListener createHandler();

    protected abstract boolean canActivate();

    public BaseService(int serviceId, boolean gated) {
        this.serviceId = serviceId;
        this.gated = gated;
    }

    /**
     * Completes the start-up by registering the service.
     * Gated services also listen for authentication.
     */
    public final void start() {
        NetworkManager.addConnectionListener(this);
        NetworkManager.addServiceListener(this);
        if (gated) {
            AuthenticateManager.addListener(this);
        }
    }

    /**
     * Tells if service is ready.
     *
     * @return  <code>true</code> if the service is up and running
     */
    public final boolean isReady() {
        return ready;
    }

    public final void onServiceStarted(int serviceId) {
        if (serviceId == this.serviceId) {
            setActive(true);
        }
    }

    public final void onServiceStopped(int serviceId) {
        if (serviceId == this.serviceId) {
            setActive(false);
        }
    }

    /**
     * Called when the service is allowed to start up.
     *
     */
    public final void resume() {
        suspended = true;
        refresh();
    }

    /**
     * Called when the service has to stop.
     *
     * @param status    stop status
     */
    public final void pause(int status) {
        suspended = false;
        refresh();
    }

    private void setActive(boolean value) {
        if (active != value) {
            active = value;
            refresh();
        }
    }

    /**
     * Must run before handler is used, for example by AdsService's send calls.
     */
    public final void bindHandler() {
        handler = createHandler();
        NetworkManager.registerHandler(serviceId, handler); // bind handler to service id
    }

    /**
     * setActive(false) recomputes readiness, so unbinding also makes the service not ready.
     */
    public void unbindHandler() {
        NetworkManager.removeHandler(handler);
        setActive(false);
    }

    /**
     * Consider this service and set its' 'active' status
     * depending on whether the service is currently active or not.
     * @param ids list of currently active services
     *
     * @see #onServiceStarted
     * @see #onServiceStopped
     */
    public final void onAvailableServices(int ids[]) {
        // The service is active exactly when its id appears in ids; an empty array makes it
        // inactive.
        boolean isActive = false;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == serviceId) {
                isActive = true;
                break;
            }
        }
        setActive(isActive);
    }

    static Object getLock() {
        return FrameManager.getLock();
    }

    /**
     * Recomputes the ready state of the service.
     * When the service stops being ready all registered operation handlers
     * are removed and cancelled under the shared lock.
     */
    public final void refresh() {
        // Example: a gated service that is active and whose canActivate holds is still not ready
        // until resume() sets suspended to true; canActivate is not even called when an earlier
        // term is false.
        boolean newReady = (!gated || suspended) && active && canActivate();

        if (newReady != ready) {
            // process changed ready state
            ready = newReady;
            // Each handler is removed, any captcha screen is closed, its progress is released and
            // onOperationCancelled is called with true, all before onReadyChanged runs.
            if (!ready) {
                synchronized (getLock()) {
                    for (Enumeration e=handlers.keys(); e.hasMoreElements();) {
                        Class opCl = (Class) e.nextElement();
                        synchronized (getLock()) {
                            if (hasHandler(opCl)) {
                                AuthListener opHandler = (AuthListener) handlers.remove(opCl);
                                notifyHandlerRemoved(opHandler);
                                releaseProgress(opCl);
                                if (opHandler != null) ((OperationHandler) opHandler).onOperationCancelled(opCl, true);
                            }
                        }
                    }
                }
            }
            onReadyChanged(ready);
        }
    }

    /**
     * Always returns null; OperationCloser calls it when the progress dialog closes, so the next
     * processProgress opens a new dialog.
     */
    static MenuPanel clearPendingTask() {
        progressTask = null;
        return progressTask;
    }

    /**
     * To be overriden by implementations.
     * @param ready new ready state of this service
     */
    protected void onReadyChanged(boolean ready) {}

    public final boolean addHandler(Class operation, AuthListener handler, boolean withProgress, boolean requiresServiceReady) {
        synchronized (getLock()) {
            // The handler must be an instance of the operation class. Requests needing readiness
            // go ahead only when the service is ready; others need only a connection and an active
            // service. A second handler for the same operation, or unmet conditions, gets
            // onOperationCancelled with false, and the call returns false.
            if (operation.isAssignableFrom(handler.getClass())) {
                if (((requiresServiceReady && ready) || (!requiresServiceReady && Dealer.isConnected() && active))
                        && !hasHandler(operation)) {
                    handlers.put(operation, handler);
                    ((OperationHandler) handler).onOperationStarted(operation);
                    if (withProgress) processProgress(operation);
                    return true;
                }
                ((OperationHandler) handler).onOperationCancelled(operation, false);
            } else Shell.getLogger().warn("Operation handler is not instance of the operation class"
                            + " (opCl=" + operation + " opHandlerClass=" + handler.getClass());
            return false;
        }
    }

    /** A request that needs the service ready (ServerRequestSender's form). */
    public final boolean addHandler(Class operation, AuthListener handler, boolean withProgress) {
        return addHandler(operation, handler, withProgress, true);
    }

    public final boolean addHandlerWithProgress(Class operation, AuthListener handler, boolean isBlocking) {
        return addHandler(operation, handler, isBlocking, true);
    }

    public final boolean addOperation(Class operation, AuthListener handler) {
        return addHandlerWithProgress(operation, handler, false);
    }

    private static void processProgress(Class operation) {
        synchronized (getLock()) {
            // The dialog opens only for the first pending operation; registering the same class
            // twice only logs a warning.
            if (!pendingOperations.contains(operation)) {
                if (progressTask == null) {
                    progressTask = Alerts.showProgress("", new OperationCloser());
                }
                pendingOperations.addElement(operation);
            } else Shell.getLogger().warn("The progress is already requested for this operation: " + operation);
        }
    }

    private static void releaseProgress(Class operation) {
        synchronized (getLock()) {
            // Closes the dialog only when the released operation was pending and no others remain.
            if (pendingOperations.removeElement(operation) &&
                    pendingOperations.isEmpty() && progressTask != null) {
                progressTask.closeWithResult(0);
            }
        }
    }

    public final AuthListener removeHandler(Class operation) {
        synchronized (getLock()) {
            // Returns the removed handler, or null when none was registered.
            AuthListener handler = (AuthListener) handlers.remove(operation);
            notifyHandlerRemoved(handler);
            releaseProgress(operation);
            return handler;
        }
    }

    private boolean hasHandler(Class operation) {
        return handlers.containsKey(operation);
    }

    public final void removeHandlersFor(AuthListener owner) {
        synchronized (getLock()) {
            for (Enumeration e = handlers.keys(); e.hasMoreElements();) {
                Class operation = (Class) e.nextElement();
                AuthListener h = (AuthListener) handlers.get(operation);
                // Matches by identity, so every operation registered to this owner is removed.
                if (h == owner) {
                    notifyHandlerRemoved(owner);
                    releaseProgress(operation);
                    handlers.remove(operation);
                }
            }
        }
    }

    /**
     * Closes the open captcha screen when an authorization listener is removed.
     *
     * @param handler     the removed handler
     */
    private static void notifyHandlerRemoved(AuthListener handler) {
        // Only captcha listeners close screen 31, with result 1, which AuthFailureHandler does not
        // report as a failure.
        if (handler instanceof AuthListener2) {
            CaptchaScreen captchaScreen = (CaptchaScreen) Alerts.getScreen(31);
            if (captchaScreen != null) captchaScreen.closeWithResult(1);
        }
    }

    public static boolean startAuthorization(AuthListener2 authListener) {
        CaptchaScreen screen = (CaptchaScreen) Alerts.getScreen(31);
        // An open captcha screen is reused, and only a new one gets the failure handler; the
        // method always returns true.
        if (screen == null) {
            ListenerHolder captchaHolder = new ListenerHolder(authListener);
            screen = new CaptchaScreen(captchaHolder);

            AuthFailureHandler authHandler = new AuthFailureHandler(authListener);
            Alerts.addScreen(screen, authHandler);
        }

        Alerts.showScreen(screen, true, Alerts.MODAL, true);
        return true;
    }

}
