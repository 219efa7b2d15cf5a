package unnamed;

/**
 * Confirmed exit of the race screen: asks the server for mode 9 (the map), as QuitToMenuAction
 * does in state 108.
 */
public final class RaceExitAction implements Task {

    public RaceExitAction(RaceScreen owner) {
    }

    public final void execute() {
        GameCanvas.showDefaultDialog();
        NetworkClient.getInstance().request(9, -1);
    }
}
