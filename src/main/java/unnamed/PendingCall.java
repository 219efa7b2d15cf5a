/*
 * Task that, when run, sends one action to the server built from its id and type, the owner's
 * current target id, and the byte at index in values.
 */
package unnamed;

public final class PendingCall implements Task {
    private final byte type;
    private final int id;
    private final byte[] values;
    private final int index;
    private TargetEntry owner;

    public PendingCall(TargetEntry owner, int id, byte type, byte[] values, int index) {
        this.owner = owner;
        this.id = id;
        this.type = type;
        this.values = values;
        this.index = index;
    }

    public final void execute() {
        // The target id is read when execute runs, not at construction, and index must lie within
        // values.
        NetworkSender.getInstance().sendAction(this.id, this.type, this.owner.target.id, this.values[this.index]);
    }
}
