package unnamed;

/**
 * The scripted event running on the map: its id and step, the dialog shown and where it goes next.
 */
public final class WorldState {
    public static int dialogId = -1;
    public static int eventId = -1;
    public static int eventStep = -1;
    public static int nextScreen = -1;
    public static int nextTarget = -1;
}
