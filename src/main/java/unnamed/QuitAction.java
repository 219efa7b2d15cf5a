package unnamed;

import main.GameMidlet;

/**
 * Confirmed exit from the game screen: quits the application.
 */
public final class QuitAction implements Task {

    public QuitAction(GameScreen owner) {
    }

    public final void execute() {
        GameMidlet.quit();
    }
}
