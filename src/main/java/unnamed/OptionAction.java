package unnamed;

/**
 * Two uses: an option of the personal area's list (-105), posted as the code of PersonalArea.areaId; and an
 * option of a server dialog (-77), sent with the dialog's owner id and kind.
 */
public final class OptionAction implements Task {
    private final int ownerId;
    private final int kind;
    private final int index;
    private final boolean dialog;

    public OptionAction(PacketHandler handler, int index) {
        this.ownerId = -1;
        this.kind = -1;
        this.index = index;
        this.dialog = false;
    }

    public OptionAction(GameScreen owner, int ownerId, int kind, int index) {
        this.ownerId = ownerId;
        this.kind = kind;
        this.index = index;
        this.dialog = true;
    }

    public final void execute() {
        GameCanvas.showDefaultDialog();
        if (this.dialog) {
            NetworkSender.getInstance().sendChoice(this.ownerId, (byte) this.kind, this.index);
        } else {
            PersonalAreaClient.getInstance().post(PersonalArea.areaId, (byte) this.index);
        }
    }
}
