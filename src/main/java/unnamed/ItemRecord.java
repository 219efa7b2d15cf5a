/*
 * Item record holding an id, group, kind, two values, a count and a label. findById scans a Vector
 * in order and returns the first record with a matching id, or null when none matches.
 */
package unnamed;

import java.util.Vector;

public final class ItemRecord
{
  public short id;
  public short group;
  public byte kind;
  public int[] values = new int[2];
  public int count;
  public String label = "";
  
  public static ItemRecord findById(Vector items, int itemId) {
    int size;
    for (int i = 0; i < (size = items.size()); i++) { ItemRecord entry;
      if ((entry = (ItemRecord)items.elementAt(i)).id == itemId) { return entry;
      }
    }
    return null;
  }
}
