package unnamed;

/** A row of UiPainter.drawList: a numbered entry with a status icon, or (number -1) a section title. */
public final class ListItem {
    public int number;
    public int status = -1;
    public int titleIndex;
}
