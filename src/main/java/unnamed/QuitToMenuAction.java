/*
 * Shows the default dialog, then requests command 9 through NetworkClient when GameWorld.state is
 * 108, and through NetworkSender otherwise.
 */
package unnamed;

public final class QuitToMenuAction implements Task {

    public QuitToMenuAction(GameWorld owner) {
    }

    public final void execute() {
        GameCanvas.showDefaultDialog();
        if (GameWorld.state == 108) {
            NetworkClient.getInstance().request(9, -1);
        } else {
            GameCanvas.showDefaultDialog();
            NetworkSender.newMessage().sendCommand(9);
        }
    }
}
