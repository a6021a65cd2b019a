package unnamed;

/**
 * The quick game (main menu "_fstgm"): asks the game service for the quick-game parameters of a
 * game module (op 55). The answer (op 56) opens the quick-game form (TableManager
 * .handleTableListResponse(..., 2, 3) → GameCreationScreen), whose OK starts the matching
 * (GameServiceManager.openGameModule, op 57).
 */
public final class InviteSender {

    private InviteSender() {
    }

    public static void sendInvite(Integer moduleId) {
        GameServiceManager.sendTableClose(moduleId);
    }
}
