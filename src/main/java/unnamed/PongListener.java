package unnamed;

/** NetworkManager's pong listener: told the id of each pong (op 3 of service 1) the server sends. */
public interface PongListener extends AuthListener {
    void pongReceived(int id);
}
