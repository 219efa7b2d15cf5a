/*
 * Mutable x/y pair with an optional weight, a tag starting at 0 and an index starting at -1, which
 * no constructor changes.
 */
package unnamed;

public final class Point {
    public int x;//point value - x dimension
    public int y;// point value - y dimension
    public int weight;
    public short tag = 0;
    public short index = -1;

    public Point() {
        x = 0;
        y = 0;
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point(int x, int y, int weight) {
        this.x = x;
        this.y = y;
        this.weight = weight;
    }
}
