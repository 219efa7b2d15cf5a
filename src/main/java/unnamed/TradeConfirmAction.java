package unnamed;

/**
 * Accepted trade request of another player (onTradeRequest 0): answers the player with request
 * kind 1; requestTrade sends kind 0.
 */
public final class TradeConfirmAction implements Task {
    private final int playerId;

    public TradeConfirmAction(GameScreen owner, int playerId) {
        this.playerId = playerId;
    }

    public final void execute() {
        GameCanvas.showDefaultDialog();
        NetworkClient.getInstance().sendPlayerRequest(1, this.playerId);
    }
}
