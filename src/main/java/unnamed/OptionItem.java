package unnamed;

/** One choice of a server option list (message -105); optionId is the server's id of the choice. */
public final class OptionItem extends MenuItem {
    public final short optionId;

    public OptionItem(PacketHandler handler, String label, OptionAction action, short optionId) {
        super(label, action);
        this.optionId = optionId;
    }
}
