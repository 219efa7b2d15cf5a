package unnamed;

/** Row of the rewards list; highlighted, it shows the reward's text and description. */
public final class RewardEntry extends MenuItem {
    private final TextEntry reward;

    public RewardEntry(GameScreen owner, String label, RewardAction action, TextEntry reward) {
        super(label, action);
        this.reward = reward;
    }

    public final void onHighlight() {
        TabPanelScreen.clearLines();
        TabPanelScreen.addLine(this.reward.text);
        if (this.reward.label != null) {
            TabPanelScreen.addLine(this.reward.label);
        }
    }
}
