/*
 * Gated service with id 16 whose readiness rests on an authorized flag: canActivate loads
 * authorization while the flag is false, and onReadyChanged copies each ready change back into the
 * flag.
 */
package unnamed;

public abstract class AuthorizedService extends BaseService
{
    public boolean authorized = false;

    public AuthorizedService() {
        super(16, true);
        System.out.println("AuthorizedService.AuthorizedService()");
    }

    protected final boolean canActivate() {
        System.out.println("AuthorizedService.isServiceReady()");
        if (!authorized) loadAuthorization();
        return authorized;
    }

    protected abstract void loadAuthorization();

    public void onReadyChanged(boolean ready) {
        System.out.println("AuthorizedService.onServiceActivityChanged(): " + ready);
        // Clearing the flag when the service turns not ready makes the next readiness check load
        // authorization again.
        if (authorized != ready) authorized = ready;
        super.onReadyChanged(ready);
    }

}
