/*
 * Drawable text item with a moving counter. advance adds step (1) to counter and resets it to -20
 * once it passes limit minus margin; with limit 100 and margin 10, a counter of 91 becomes -20.
 */
package unnamed;

public final class TextEntry extends Drawable {
  public String text;
  public String label;
  public int limit;
  public int endPos;
  public byte flag;
  public int counter;
  public int id;
  private int step;

  public TextEntry() {
    this.step = 1;
    this.counter = 0;
    this.id = 0;
  }

  public TextEntry(String text, int limit) {
    this.step = 1;
    this.counter = 0;
    this.id = 0;
    this.text = text;
    this.limit = limit;
  }


  /**
   * The first argument sets posY and the second sets posX.
   */
  public TextEntry(int y, int x, String text) {
    this.step = 1;
    this.counter = 0;
    this.id = 0;
    this.posY = y;
    this.posX = x;
    this.text = text;
  }

  public final void advance(int margin) {
    this.counter += this.step;
    if(this.counter > this.limit - margin) {
      this.counter = -20;
    }
  }
}
