package unnamed;

/**
 * Command of one's own profile panel: sends the shown id, then resets the current form (the
 * panel of another player does the same with LevelExitAction).
 */
public final class EquipSlotAction implements Task {
    private final short slot;

    public EquipSlotAction(GameScreen owner, short slot) {
        this.slot = slot;
    }

    public final void execute() {
        NetworkSender.getInstance().sendIdValue(this.slot, 0);
        ((View) GameState.current()).form.reset();
    }
}
