package unnamed;

/**
 * OK of the connection-lost message: back to the login screen with a fresh session.
 */
public final class DisconnectAction implements Task {

    public final void execute() {
        GameScreen.resetGameState();
    }
}
