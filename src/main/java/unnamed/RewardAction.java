package unnamed;

/**
 * Entry of the reward list (-83): claims the reward by its id.
 */
public final class RewardAction implements Task {
    private final TextEntry reward;

    public RewardAction(GameScreen owner, TextEntry reward) {
        this.reward = reward;
    }

    public final void execute() {
        GameCanvas.showDefaultDialog();
        NetworkSender.getInstance().claimReward((short) this.reward.id);
    }
}
