/*
 * Plain data holder for a name with a count and a value.
 */
package unnamed;

public final class MenuEntry {
    public String name;
    public int count;
    public int value;
}
