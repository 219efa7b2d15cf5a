package unnamed;

/**
 * Action of an NPC hint row (TimedHint) in the item list: shows that NPC's hint at once, as the row
 * does by itself after its delay.
 */
public final class HintAction implements Task {
    private final int index;
    private final short npcId;

    public HintAction(GameScreen owner, int index, short npcId) {
        this.index = index;
        this.npcId = npcId;
    }

    public final void execute() {
        if (GameScreen.npcList == null || this.index >= GameScreen.npcList.size()) {
            return;
        }
        NpcInfo info = (NpcInfo) GameScreen.npcList.elementAt(this.index);
        if (info.npcId == this.npcId) {
            TabPanelScreen.clearMessages();
            TabPanelScreen.addMessage(new StringBuffer(String.valueOf(StringConstants.hintTitle)).append(info.label).toString());
        }
    }
}
