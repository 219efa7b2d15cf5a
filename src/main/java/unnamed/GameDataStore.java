/*
 * Keeps the game's static data (tile rules, item definitions, item records, monsters, effects and
 * sprite images) in memory and in RMS-backed records, refreshing only what is missing or out of
 * date. restoreState reads each stored block, compares its saved version with the one passed in,
 * and for each missing or outdated block asks the server and increments pendingLoads. Each load*
 * method and updateRecord takes one reply, decrements the counter and calls flushState. When the
 * counter reaches zero, flushState saves versions and images, decodes the sprites and notifies the
 * session and screen. The remaining methods are lookups, on-demand image caches and small settings
 * and server-list records.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import main.GameMidlet;

public final class GameDataStore {
  /**
   * Images waiting to be decoded, in wire form with raw bytes; flushState empties it and then sets
   * it to null, so it only holds data between restoreState and the final flush.
   */
  private static Vector pendingRecords = new Vector();
  /**
   * Decoded sprites keyed by the decimal string of their id; getSprite reads from it.
   */
  private static Hashtable imageCache = new Hashtable();
  private static int tickCount = 0;
  public static SpriteFrame[] tileRules;
  public static ItemDef[] itemTable;
  public static Vector monsterList = new Vector();
  public static Vector effectList = new Vector();
  public static Vector records;
  public static Vector questList;
  public static Hashtable imageEntries = new Hashtable();
  public static Hashtable extraImageEntries = new Hashtable();
  public static Hashtable itemCache = new Hashtable();
  public static Vector skillList = new Vector();
  public static String storeKey;

  private static String seedString;
  /**
   * The five version fields are persisted together by flushState and read back in the same order
   * by restoreState (item defs, monsters, tile rules, records, effects).
   */
  private static int recordsVersion;
  /**
   * Only created on devices flagged usesWaitSync or isSpecialDevice; drawTile reads it there for
   * transformed draws.
   */
  private static Hashtable scaledImageCache;
  /**
   * Count of outstanding server replies; restoreState resets it to 0, each request adds one, each
   * reply subtracts one, and flushState only proceeds at exactly 0.
   */
  public static int pendingLoads = -1;
  private static int tileRulesVersion;
  private static int monstersVersion;
  private static int itemDefsVersion;
  private static int effectsVersion;

  /**
   * Format: a short count, then per record a short id, a UTF label, a UTF string that is read and
   * discarded, an int into values[0], a byte kind and a short count; records is replaced even when
   * count is zero.
   */
  private static void parseRecords(byte[] data) throws IOException
  {
    ByteArrayInputStream stream = new ByteArrayInputStream(data);
    DataInputStream in = new DataInputStream(stream);
    int count = in.readShort();
    records = new Vector();
    for (int i = 0; i < count; i++) {
      ItemRecord record = new ItemRecord();
      record.id = in.readShort();
      record.label = in.readUTF();
      in.readUTF();
      record.values[0] = in.readInt();
      record.kind = in.readByte();
      record.count = in.readShort();
      records.addElement(record);
    }
  }

  /**
   * The raw bytes are stored unchanged, so the next restoreState can parse them again without
   * asking the server.
   */
  public static void loadRecords(byte[] data) throws IOException
  {
    --pendingLoads;
    parseRecords(data);
    IoUtil.writeRecord(CacheEntry.endsWith((9 + (9 << 2) + (4 + 4)) / (5 << 2), ""), data);
    flushState();
  }

  /**
   * The result is indexed by tile id: for ids 3 and 7 it has length 8 with only slots 3 and 7
   * filled. Negative ids are left out, a repeated id keeps the later tile, and an empty list still
   * yields a one-slot array holding null.
   */
  private static SpriteFrame[] parseTiles(byte[] data) throws IOException {
    ByteArrayInputStream stream = new ByteArrayInputStream(data);
    DataInputStream in = new DataInputStream(stream);
    int count = in.readShort();
    Vector tiles = new Vector();
    int maxId = 0;

    for (int i = 0; i < count; i++) {
      SpriteFrame tile = new SpriteFrame();
      tile.id = in.readShort();

      if (tile.id > maxId) maxId = tile.id;

      tile.region = in.readShort();
      // Source coordinates are unsigned bytes (0 to 255) in unscaled units; drawing multiplies
      // them by View.scale.
      tile.srcX = (short)in.readUnsignedByte();
      tile.srcY = (short)in.readUnsignedByte();
      tile.width = in.readByte();
      tile.height = in.readByte();
      tiles.addElement(tile);
    }

    SpriteFrame[] tileMap = new SpriteFrame[maxId + 1];

    for (int i = 0; i < tiles.size(); i++) {
      SpriteFrame tile = (SpriteFrame)tiles.elementAt(i);
      if (tile.id >= 0) {
        tileMap[tile.id] = tile;
      }
    }

    return tileMap;
  }

  public static void loadTileRules(byte[] data) throws IOException
  {
    --pendingLoads;
    tileRules = parseTiles(data);
    IoUtil.writeRecord(TermCodec.lastIndexOf("", (16 + (16 + 16) + (3 + 3)) / (16 + 16)), data);
    flushState();
  }

  /**
   * Each monster also carries a byte-counted list of byte x/y points; a negative point count reads
   * no points.
   */
  private static Vector parseMonsters(byte[] data) throws IOException
  {
    ByteArrayInputStream stream = new ByteArrayInputStream(data);
    DataInputStream in = new DataInputStream(stream);
    int count = in.readShort();
    Vector monsters = new Vector();

    for (int i = 0; i < count; i++) {
      MonsterDef monster = new MonsterDef();
      monster.id = in.readShort();
      monster.name = in.readUTF();
      in.readUTF();
      monster.attack = in.readShort();
      monster.defense = in.readShort();
      monster.speed = in.readByte();
      monster.kind = in.readByte();
      monster.delayMs = in.readShort();

      // 32767 marks "none"; any other value is scaled by 1000.
      if (monster.delayMs == 32767) {
        monster.delayMs = -1;
      }

      // A stored delay of 5 becomes 5000; negative values other than the sentinel stay as they are
      // and are not scaled.
      if (monster.delayMs >= 0) monster.delayMs *= 1000;
      monster.range = in.readShort();
      monster.level = in.readByte();
      monster.points = new Vector();

      byte pointCount = in.readByte();

      for (byte m = 0; m < pointCount; m++) {
        Point point = new Point();
        point.x = in.readByte();
        point.y = in.readByte();
        monster.points.addElement(point);
      }

      monsters.addElement(monster);
    }

    return monsters;
  }

  public static void loadMonsters(byte[] data) throws IOException
  {
    --pendingLoads;
    // The old Vector is emptied before being replaced, so any code still holding it sees an empty
    // list.
    monsterList.removeAllElements();
    monsterList = parseMonsters(data);
    IoUtil.writeRecord(KeyPad.getChars("", ((9 << 3) + (3 + (3 + 3))) / (8 + (8 + 8))), data);
    flushState();
  }

  /**
   * Each entry is a short width, short item type, byte level, byte kind and a byte stored as its
   * draw x position; the count is also printed to the console.
   */
  private static void parseEffects(byte[] data) throws IOException
  {
    ByteArrayInputStream stream = new ByteArrayInputStream(data);
    DataInputStream in = new DataInputStream(stream);
    effectList = new Vector();
    short count = in.readShort();
    System.out.println(StorageScreen.concat((10 + ((10 + 10) + ((10 + 10) + (10 + 10))) + (3 + 3)) / (7 + 7), 57, "") + count);

    for (int i = 0; i < count; i++) {
      Pickup pickup = new Pickup();
      pickup.width = in.readShort();
      pickup.itemType = in.readShort();
      pickup.level = in.readByte();
      pickup.kind = in.readByte();
      ((Drawable) pickup).posX = in.readByte();
      effectList.addElement(pickup);
    }
  }

  public static void loadEffects(byte[] data) throws IOException
  {
    --pendingLoads;
    effectList.removeAllElements();
    parseEffects(data);
    IoUtil.writeRecord(GameWorld.replace((10 + ((10 + 10) + ((10 + 10) + (10 + 10))) + (3 + 3)) / (10 + (10 + 10)), 34, ""), data);
    flushState();
  }

  /**
   * Returns at once while replies are outstanding, so it does its work only once, on the call that
   * brings pendingLoads to 0, whether that is restoreState itself or the last reply.
   */
  private static void flushState()
  {
    if (pendingLoads != 0) {
      return;
    }

    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(stream);

    try {
      // The write order here must match the read order in restoreState.
      out.writeInt(itemDefsVersion);
      out.writeInt(monstersVersion);
      out.writeInt(tileRulesVersion);
      out.writeInt(recordsVersion);
      out.writeInt(effectsVersion);
      IoUtil.writeRecord(StorageScreen.concat((14 * 11 + (3 + 3)) / (11 + (11 + 11)), 125, ""), stream.toByteArray());
      out.close();
    }
    catch (Exception e) {
    }
    // Images are saved before the base overlay below, so the stored bytes stay unmerged and the
    // overlay is applied again on every start.
    saveRecords();

    int count = pendingRecords.size();
    int i = 0;

    // A record with a base id is overlaid onto a copy of the base record's data before decoding.
    while (i < count) {
      ImageRecord image = (ImageRecord)pendingRecords.elementAt(i);

      if (image.baseId != -1) {
        ImageRecord base = findPending(image.baseId);
        byte[] baseData = (base == null) ? null : base.data;
        // Example: base data of 100 bytes and an overlay of 40 give 100 bytes, the first 40 from
        // the overlay and the last 60 from the base. If the overlay is longer than the base, or
        // either is missing, the record is decoded from its own bytes.
        if ((baseData != null) && (image.data != null) && (image.data.length <= baseData.length)) {
          byte[] merged = new byte[baseData.length];
          System.arraycopy(baseData, 0, merged, 0, baseData.length);
          System.arraycopy(image.data, 0, merged, 0, image.data.length);
          image.data = merged;
        }
      }

      image.image = IoUtil.decodeImage(image.data);
      ++i;
    }

    if ((GameCanvas.usesWaitSync) || (GameCanvas.isSpecialDevice)) {
      scaledImageCache = new Hashtable();
    }

    // Data is cleared only after every record has been decoded, because a later record may still
    // need an earlier record's bytes as its base.
    for (i = 0; i < pendingRecords.size(); i++) {
      ImageRecord image = (ImageRecord)pendingRecords.elementAt(i);
      image.data = null;
      imageCache.put("" + image.id, image);
    }

    for (i = 0; i < pendingRecords.size(); i++) {
      ImageRecord image = (ImageRecord)pendingRecords.elementAt(i);
      if (scaledImageCache != null)
        cacheScaledSprite(image);
    }

    pendingRecords.removeAllElements();
    pendingRecords = null;
    // Both listeners are told only after all images are in imageCache and any scaled copies are
    // built.
    GameMidlet.session.onResourcesLoaded();
    GameScreen.getInstance().onDataLoaded();
  }

  /**
   * Builds a copy of the sprite sheet for tile rules and item variants whose image is this sprite.
   * Each region is copied from its scaled source position to its unscaled position on a blank
   * sheet of the same size, and the copy is stored in scaledImageCache under the same id.
   */
  private static void cacheScaledSprite(ImageRecord src)
  {
    Image rendered = Image.createImage(src.image.getWidth(), src.image.getHeight());
    Graphics g = rendered.getGraphics();

    // 16711935 is 0xFF00FF; -65281 passed below is the same colour with full alpha (0xFFFF00FF),
    // so the background is the colour handed to IoUtil.makeTransparent.
    g.setColor(16711935);
    g.fillRect(0, 0, rendered.getWidth(), rendered.getHeight());

    int i = 0;

    while (i < tileRules.length) {
      if ((tileRules[i] != null) && (src.id == tileRules[i].region)) {
        g.drawRegion(src.image, tileRules[i].srcX * View.scale, tileRules[i].srcY * View.scale, tileRules[i].width * View.scale, tileRules[i].height * View.scale, Transforms.NONE, tileRules[i].srcX, tileRules[i].srcY, 0);
      }

      i++;
    }

    i = 0;

    while (i < itemTable.length) {
      // Only variants with a base and ids below 2000 are drawn; higher ids would go to the
      // network-backed cache in getItem. Out-of-range or missing frame ids are skipped.
      if ((itemTable[i] != null) && (itemTable[i].baseIndex >= 0) && (itemTable[i].id < 2000)) {
        ItemTemplate template = (ItemTemplate)getItem(itemTable[i].baseIndex);

        for (int j = 0; j < template.frameIds.length; j++)
        {
          short frameId = template.frameIds[j];
          if ((frameId < 0) || (frameId >= tileRules.length) || (tileRules[frameId] == null)) {
            continue;
          }
          SpriteFrame tile = tileRules[frameId];
          if (((ItemVariant)itemTable[i]).imageId == src.id) {
            g.drawRegion(getSprite(src.id).image, tile.srcX * View.scale, tile.srcY * View.scale, tile.width * View.scale, tile.height * View.scale, Transforms.NONE, tile.srcX, tile.srcY, 0);
          }
        }

      }

      i++;
    }

    Image finalTexture = IoUtil.makeTransparent(rendered, -65281);
    ImageRecord copy = new ImageRecord();
    copy.baseId = src.baseId;
    copy.id = src.id;
    copy.image = finalTexture;
    copy.version = src.version;
    scaledImageCache.put("" + copy.id, copy);
  }

  /**
   * On devices without the two flags, or with transform 0, the region is cut from the decoded
   * sprite with the requested transform. On flagged devices a nonzero transform takes the region
   * from the scaledImageCache copy, drawn with transform 0.
   */
  public static void drawTile(Graphics g, int imageId, int srcX, int srcY, int width, int height, int x, int y, int transform, int reserved)
  {
    if ((transform == 0) || ((!GameCanvas.usesWaitSync) && (!GameCanvas.isSpecialDevice))) {
      g.drawRegion(getSprite(imageId).image, srcX * View.scale, srcY * View.scale, width * View.scale, height * View.scale, transform, x, y, 0);
    }
    else {
      g.drawRegion(((ImageRecord)scaledImageCache.get("" + imageId)).image, srcX * View.scale, srcY * View.scale, width * View.scale, height * View.scale, 0, x, y, 0);
    }
  }

  /**
   * Must run before any load* or updateRecord call, because it resets pendingLoads to 0. Each
   * version is set to the new value as soon as the block is requested; it only reaches storage
   * when flushState completes.
   */
  public static void restoreState(Vector images, int newTileRulesVersion, int newItemDefsVersion, int newRecordsVersion, int newMonstersVersion, int newEffectsVersion)
  {
    String fileName = PersonalArea.insert("", (5 + (5 << 2) + (4 + 4)) / (5 + 5), 45);
    IoUtil.writeString(fileName, KeyPad.getChars("", (8 + ((8 + 8) + ((8 + 8) + (8 + 8))) + (4 + 4)) / (8 << 2)));
    try {
      pendingLoads = 0;
      byte[] bytes = null;
      
      if ((bytes = IoUtil.readRecord(GameScreen.startsWith(((19 << 3) + (4 + (4 + 4))) / (8 << 2), 65, ""))) != null) {
        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
        DataInputStream in = new DataInputStream(stream);
        itemDefsVersion = in.readInt();
        monstersVersion = in.readInt();
        tileRulesVersion = in.readInt();
        recordsVersion = in.readInt();
        effectsVersion = in.readInt();
      }

      // With no stored images the server list is adopted as is and every image is requested.
      // Otherwise only images not stored yet are added and requested, and stored ones are
      // requested again when their versions differ; updateRecord later replaces their bytes.
      if (!readPendingRecords())
      {
        pendingRecords = images;
        int count = images.size();
        int i = 0;

        while (i < count) {
          ImageRecord image = (ImageRecord)images.elementAt(i);
          ServerLink.getInstance().requestImage(image.id);
          ++pendingLoads;
          ++i;
        }
      } else {
        int size = images.size();
        ImageRecord pending = null;
        int i = 0;

        while (i < size) {
          ImageRecord image = (ImageRecord)images.elementAt(i);
          pending = findPending(image.id);
          if (pending == null) {
            pendingRecords.addElement(image);
            ServerLink.getInstance().requestImage(image.id);
            ++pendingLoads;
          } else if (image.version != pending.version) {
            ServerLink.getInstance().requestImage(image.id);
            ++pendingLoads;
          }

          ++i;
        }

      }

      bytes = IoUtil.readRecord(CacheEntry.endsWith((6 + (6 << 2) + (3 + (3 + 3))) / (5 + (5 + 5)), ""));
      // The stored key must be read before initStoreKey, which derives a new one only when this
      // returns null.
      storeKey = IoUtil.readString(PersonalArea.insert("", (12 + ((12 + 12) + ((12 + 12) + (12 + 12))) + (4 + 4)) / (12 + 12), 81));

      boolean tileRulesStored;

      if (bytes == null) {
        tileRulesStored = false;
      } else {
        tileRules = parseTiles(bytes);
        tileRulesStored = true;
      }

      if (!tileRulesStored) {
        tileRulesVersion = newTileRulesVersion;
        ServerLink.getInstance().requestTileRules();
        ++pendingLoads;
      } else if (tileRulesVersion != newTileRulesVersion) {
        tileRulesVersion = newTileRulesVersion;
        ServerLink.getInstance().requestTileRules();
        ++pendingLoads;
      }

      // initStoreKey depends on seedString, which readPendingRecords sets above, so this call must
      // stay after it. Links are resolved here only when the stored item table is current;
      // otherwise loadItemDefs resolves them on arrival.
      if (!initStoreKey())
      {
        itemDefsVersion = newItemDefsVersion;
        ServerLink.getInstance().requestItemDefs();
        ++pendingLoads;
      } else if (itemDefsVersion != newItemDefsVersion) {
        itemDefsVersion = newItemDefsVersion;
        ServerLink.getInstance().requestItemDefs();
        ++pendingLoads;
      } else {
        resolveLinks();
      }

      boolean stored;

      if ((bytes = IoUtil.readRecord(TermCodec.lastIndexOf("", (8 + 8 + (8 << 2) + (3 + (3 + 3))) / (6 + (6 + 6))))) == null) {
        stored = false;
      } else {
        parseRecords(bytes);
        stored = true;
      }

      if (!stored) {
        recordsVersion = newRecordsVersion;
        ServerLink.getInstance().requestSprites();
        ++pendingLoads;
      } else if (recordsVersion != newRecordsVersion) {
        recordsVersion = newRecordsVersion;
        ServerLink.getInstance().requestSprites();
        ++pendingLoads;
      }

      if ((bytes = IoUtil.readRecord(GameWorld.replace((15 + 15 + (15 << 2) + (3 + (3 + 3))) / (15 + (15 + 15)), 124, ""))) == null)
      {
        stored = false;
      } else {
        monsterList = parseMonsters(bytes);
        stored = true;
      }

      if (!stored) {
        monstersVersion = newMonstersVersion;
        ServerLink.getInstance().requestMonsters();
        ++pendingLoads;
      } else if (monstersVersion != newMonstersVersion) {
        monstersVersion = newMonstersVersion;
        ServerLink.getInstance().requestMonsters();
        ++pendingLoads;
      }

      if ((bytes = IoUtil.readRecord(KeyPad.getChars("", ((9 << 3) + (4 + 4)) / (9 << 2)))) == null) {
        stored = false;
      } else {
        parseEffects(bytes);
        stored = true;
      }

      if (!stored) {
        effectsVersion = newEffectsVersion;
        ServerLink.getInstance().requestEffects();
        ++pendingLoads;
      } else if (effectsVersion != newEffectsVersion) {
        effectsVersion = newEffectsVersion;
        ServerLink.getInstance().requestEffects();
        ++pendingLoads;
      }

      // If nothing needed requesting, pendingLoads is still 0 and this call finishes loading right
      // away.
      flushState();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies data, version and base id into the pending record with the same id; if none matches,
   * only the counter changes, but flushState is still tried.
   */
  public static void updateRecord(ImageRecord newImage)
  {
    --pendingLoads;
    int size = pendingRecords.size();
    ImageRecord image = null;
    int i = 0;

    while (i < size) {
      image = (ImageRecord)pendingRecords.elementAt(i);
      if (image.id == newImage.id) {
        image.data = newImage.data;
        image.version = newImage.version;
        image.baseId = newImage.baseId;
        break;
      }

      ++i;
    }

    flushState();
  }

  private static boolean readPendingRecords()
  {
    DataInputStream in = openStore(SoundPlayer.indexOf((13 + (13 + 13) + (3 + 3)) / (3 + (3 + 3)), ""));
    // seedString is built from the day count since the epoch minus 15340, the digit count of that
    // value and the current millisecond time. It is set even when no record exists, because
    // initStoreKey needs it.
    long currentDay = System.currentTimeMillis() / 86400000L;
    String dayString = "" + (int)(currentDay - 15340L);
    String countString = "" + dayString.length();
    seedString = countString + System.currentTimeMillis() + dayString;

    if (in == null) {
      return false;
    }
    try
    {
      short count = in.readShort();
      pendingRecords = new Vector();

      for (int i = 0; i < count; i++) {
        ImageRecord image = new ImageRecord();
        image.id = in.readShort();
        image.baseId = in.readShort();
        int length = in.readInt();
        // A negative length or one larger than the remaining bytes throws, so a truncated record
        // is deleted below instead of being read.
        if ((length < 0) || (length > in.available())) {
          throw new IOException();
        }
        image.data = new byte[length];
        in.readFully(image.data);
        image.version = in.readShort();
        pendingRecords.addElement(image);
      }

      in.close();
      return true;
    } catch (Exception e) {
      // On any read failure the store is removed and false is returned, so restoreState discards
      // any partly read list and requests every image again.
      deleteStore(StringCodec.regionMatches("", (22 * 14 + (4 + (4 + 4))) / (22 + (22 + 22)), 13));
    }
    return false;
  }

  /**
   * Same indexing as parseTiles: ids 0 and 5 give a length-6 table; negative ids are dropped and a
   * repeated id keeps the later item.
   */
  private static ItemDef[] buildItemTable(Vector items)
  {
    int max = 0;
    int i = 0;

    while (i < items.size()) {
      ItemDef item = (ItemDef)items.elementAt(i);

      if (item.id > max) {
        max = item.id;
      }

      ++i;
    }

    ItemDef[] table = new ItemDef[max + 1];
    i = 0;

    while (i < items.size()) {
      ItemDef item = (ItemDef)items.elementAt(i);
      if (item.id >= 0) {
        table[item.id] = item;
      }
      ++i;
    }

    return table;
  }

  /**
   * With single set, exactly one item is read and no count prefix is expected. Base index -2 marks
   * a special item, -1 a template with 15 frames, and any other value a variant with an image id
   * that resolveLinks fills from its base.
   */
  public static Vector parseItems(byte[] data, boolean single)
    throws IOException
  {
    ByteArrayInputStream bain = new ByteArrayInputStream(data);
    DataInputStream stream = new DataInputStream(bain);
    short count = 1;

    if (!single) {
      count = stream.readShort();
    }

    Vector items = new Vector();
    int i = 0;

    while (i < count) {
      ItemDef item = null;

      short id = stream.readShort();
      int moneyPrice = stream.readInt();
      short goldPrice = stream.readShort();
      short baseIndex = stream.readShort();

      if (baseIndex == -2) {
        item = new SpecialItemDef();
        item.id = id;
        item.prices[0] = moneyPrice;
        item.prices[1] = goldPrice;
        item.baseIndex = baseIndex;
        item.name = stream.readUTF();
        item.rarity = stream.readByte();
        item.value = stream.readShort();
        items.addElement(item);
      }
      else {
        if (baseIndex == -1) {
          ItemTemplate template = new ItemTemplate();
          template.id = id;
          template.prices[0] = moneyPrice;
          template.prices[1] = goldPrice;
          template.baseIndex = baseIndex;
          template.name = stream.readUTF();
          template.rarity = stream.readByte();
          template.type = stream.readByte();
          template.subType = stream.readByte();
          template.level = stream.readByte();
          template.value = stream.readShort();
          // The race's spectators (RaceScreen.spawnSpectators) read these two under other names.
          template.gender = template.subType;
          template.quantity = template.level;
          template.frameIds = new short[15];
          template.frameDx = new byte[15];
          template.frameDy = new byte[15];

          int k = 0;

          // Each template frame takes four bytes (short id, byte dx, byte dy), so the frame block
          // is always 60 bytes.
          while (k < 15) {
            template.frameIds[k] = stream.readShort();
            template.frameDx[k] = stream.readByte();
            template.frameDy[k] = stream.readByte();
            ++k;
          }

          items.addElement(template);
          // The counter is advanced here because continue skips the increment at the end of the
          // loop.
          ++i;
          continue;
        }

        ItemVariant variant = new ItemVariant();
        variant.id = id;
        variant.prices[0] = moneyPrice;
        variant.prices[1] = goldPrice;
        variant.baseIndex = baseIndex;
        variant.imageId = stream.readShort();
        items.addElement(variant);
      }

      ++i;
    }

    return items;
  }

  public static void loadItemDefs(byte[] data)
    throws IOException
  {
    --pendingLoads;
    itemTable = buildItemTable(parseItems(data, false));
    IoUtil.writeRecord(StorageScreen.concat((13 + (13 + 13) + (4 + 4)) / (4 + (4 + 4)), 15, ""), data);
    // Links are resolved before flushState so that item names and types are filled before
    // listeners are notified.
    resolveLinks();
    flushState();
  }

  /**
   * Returns whether a stored item table was found and parsed. If no key was read, it derives one
   * from seedString: seed "4123456789" sums the digits at indices 1, 3, 5 and 7 (1+3+5+7=16),
   * giving "2" + "41234" + "16" + "56789" = "2412341656789".
   */
  private static boolean initStoreKey() throws IOException {
    boolean fromRms = false;
    byte[] bytes = null;
    bytes = IoUtil.readRecord(StorageScreen.concat(((11 << 2) + (3 + 3)) / (11 + 11), 55, ""));

    if (storeKey == null) {
      char[] characters = seedString.toCharArray();
      int key = 0;
      int i = 1;

      while (i < characters.length - 1) {
        char c = characters[i];
        key += Integer.parseInt("" + c);
        i += 2;
      }

      String keyString = "" + key;
      storeKey = keyString.length() + seedString.substring(0, 5) + key + seedString.substring(5, seedString.length());
    }

    if (bytes == null) {
      fromRms = false;
    } else {
      itemTable = buildItemTable(parseItems(bytes, false));
      fromRms = true;
    }

    return fromRms;
  }

  /**
   * Copies name, rarity, type and value from each item's base entry; items whose base index is out
   * of range or empty keep their own fields.
   */
  private static void resolveLinks() {
    int i = 0;

    while (i < itemTable.length) {
      ItemDef item = itemTable[i];

      if ((item != null) && (item.baseIndex >= 0) && (item.baseIndex < itemTable.length) && (itemTable[item.baseIndex] != null)) {
        ItemDef base = itemTable[item.baseIndex];
        item.name = base.name;
        item.rarity = base.rarity;
        item.type = base.type;
        item.value = base.value;
      }

      ++i;
    }
  }

  /**
   * Returns null when the record does not exist; otherwise the caller reads from a stream over its
   * bytes.
   */
  public static DataInputStream openStore(String name) {
    byte[] bytes = null;

    if ((bytes = IoUtil.readRecord(name)) == null) {
      return null;
    }

    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
    return new DataInputStream(bais);
  }

  /**
   * Deletes every record store the suite owns; errors from listing or deleting are ignored.
   */
  public static void deleteAllStores()
  {
    try
    {
      String[] names = null;

      if ((names = RecordStore.listRecordStores()) != null) {
        for (int i = 0; i < names.length; i++)
          RecordStore.deleteRecordStore(names[i]);
      }
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Writes the same layout that readPendingRecords reads (short count; per image short id, short
   * base id, int length, bytes, short version), then stores storeKey. It needs each image's data,
   * so flushState calls it before clearing data.
   */
  private static void saveRecords() {
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(byteOut);
    ImageRecord image = null;

    try
    {
      out.writeShort(pendingRecords.size());

      for (int i = 0; i < pendingRecords.size(); i++) {
        image = (ImageRecord)pendingRecords.elementAt(i);
        out.writeShort(image.id);
        out.writeShort(image.baseId);
        out.writeInt(image.data.length);
        out.write(image.data);
        out.writeShort(image.version);
      }

      IoUtil.writeRecord(SoundPlayer.indexOf(((15 << 3) + (3 + 3)) / (15 + 15), ""), byteOut.toByteArray());
      out.close();
      IoUtil.writeString(GameScreen.startsWith((13 + 13 + (13 << 2) + (4 << 2)) / (6 << 2), 26, ""), storeKey);
    }
    catch (Exception e)
    {
    }
  }

  public static void saveGlobals() {
    IoUtil.writeString(Theme.recordKey, "" + GameMidlet.buildId + PersonalArea.versionTag);
    IoUtil.writeString(GameMidlet.statusMessage, "" + IoUtil.storeName + GameScreen.versionTag);
    IoUtil.writeString(IoUtil.storeName, "" + GameMidlet.displayHeight + BoardScreen.token);
  }

  /**
   * Saves only the server set chosen in settings[4]: the set index, the group count, then per
   * group its server count, group name, and for each server its name, host and int port.
   */
  public static void saveServerList() {
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(byteOut);

    try
    {
      out.writeByte(SettingsScreen.getInstance().settings[4]);
      out.writeByte(GameMidlet.serverHosts[SettingsScreen.getInstance().settings[4]].length);

      for (int i = 0; i < GameMidlet.serverHosts[SettingsScreen.getInstance().settings[4]].length; i++) {
        out.writeByte(GameMidlet.serverHosts[SettingsScreen.getInstance().settings[4]][i].length);
        out.writeUTF(GameMidlet.serverNames[SettingsScreen.getInstance().settings[4]][i][0]);

        for (int j = 0; j < GameMidlet.serverHosts[SettingsScreen.getInstance().settings[4]][i].length; j++) {
          out.writeUTF(GameMidlet.serverNames[SettingsScreen.getInstance().settings[4]][i][(j + 1)]);
          out.writeUTF(GameMidlet.serverHosts[SettingsScreen.getInstance().settings[4]][i][j]);
          out.writeInt(GameMidlet.serverPorts[SettingsScreen.getInstance().settings[4]][i][j]);
        }
      }

      IoUtil.writeRecord(PersonalArea.insert("", (13 + ((13 + 13) + ((13 + 13) + (13 + 13))) + (4 << 2)) / (7 << 2), 126), byteOut.toByteArray());
      out.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The record holds a byte mode followed by a UTF text; a missing record leaves both fields
   * unchanged.
   */
  public static void loadSettings() {
    DataInputStream in = null;
    if ((in = openStore(SoundPlayer.indexOf((12 + (12 + 12) + (3 + 3)) / (12 + 12), ""))) == null) {
      return;
    }
    try {
      GameMidlet.settingsMode = in.readByte();
      GameMidlet.configText = in.readUTF();
      in.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void saveSettings() {
    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(byteOut);
    try {
      out.writeByte(GameMidlet.settingsMode);
      out.writeUTF(GameMidlet.configText);
      IoUtil.writeRecord(SoundPlayer.indexOf(((16 << 3) + (3 + 3)) / (16 + 16), ""), byteOut.toByteArray());
      out.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads the layout written by saveServerList. A record for a different server set is ignored,
   * and an empty one deletes a store.
   */
  public static void loadServerList() {
    DataInputStream in = null;
    if ((in = openStore(CardTable.valueOf("", (19 + ((19 + 19) + ((19 + 19) + (19 + 19))) + (4 + 4)) / (19 + 19), 101))) == null)
    {
      return;
    }

    try {
      byte serverSet = in.readByte();
      if (serverSet != SettingsScreen.getInstance().settings[4]) {
        return;
      }
      byte groupCount = in.readByte();

      if (groupCount == 0) {
        deleteStore(SoundPlayer.indexOf((18 * 9 + (4 + (4 + 4))) / (9 << 2), ""));
        return;
      }

      // The arrays are replaced with two sets, but only the slot for the current set is filled;
      // the other set's entries are left null.
      GameMidlet.serverNames = new String[2][groupCount][];
      GameMidlet.serverHosts = new String[2][groupCount][];
      GameMidlet.serverPorts = new int[2][groupCount][];

      for (int i = 0; i < groupCount; i++)
      {
        byte serverCount = in.readByte();
        GameMidlet.serverNames[SettingsScreen.getInstance().settings[4]][i] = new String[serverCount + 1];
        GameMidlet.serverNames[SettingsScreen.getInstance().settings[4]][i][0] = in.readUTF();
        GameMidlet.serverHosts[SettingsScreen.getInstance().settings[4]][i] = new String[serverCount];
        GameMidlet.serverPorts[SettingsScreen.getInstance().settings[4]][i] = new int[serverCount];

        for (int j = 0; j < serverCount; j++) {
          GameMidlet.serverNames[SettingsScreen.getInstance().settings[4]][i][(j + 1)] = in.readUTF();
          GameMidlet.serverHosts[SettingsScreen.getInstance().settings[4]][i][j] = in.readUTF();
          GameMidlet.serverPorts[SettingsScreen.getInstance().settings[4]][i][j] = in.readInt();
        }
      }

      in.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      deleteStore(StorageScreen.concat((15 + (15 << 2) + (3 + 3)) / (15 + 15), 19, ""));
    }
  }

  public static void deleteStore(String name) {
    try {
      // The name is prefixed before deletion; failures, including a missing store, are ignored.
      RecordStore.deleteRecordStore(CacheEntry.endsWith((11 + ((11 + 11) + ((11 + 11) + (11 + 11))) + (4 + (4 + 4))) / (11 + (11 + 11)), "") + name);
    }
    catch (Exception e) {
    }
  }

  /**
   * Linear search of pendingRecords by id; returns the first match or null.
   */
  private static ImageRecord findPending(int id)
  {
    int size = pendingRecords.size();

    int i = 0;

    while (i < size) {
      ImageRecord image = (ImageRecord)pendingRecords.elementAt(i);
      if (image.id == id) {
        return image;
      }

      ++i;
    }

    return null;
  }

  public static ImageRecord getSprite(int id)
  {
    return (ImageRecord)imageCache.get("" + id);
  }

  public static MonsterDef getMonster(int id)
  {
    int size = monsterList.size();

    int i = 0;

    while (i < size)
    {

      if (((MonsterDef)monsterList.elementAt(i)).id == id) {
        return (MonsterDef)monsterList.elementAt(i);
      }
      ++i;
    }
    return null;
  }

  public static void setQuests(Vector quests) {
    questList = quests;
  }

  public static boolean isWornSlot(int type)
  {
    // True only for types 10, 20, 30, 40 and 50.
    return (type == 10) || (type == 20) || (type == 30) || (type == 40) || (type == 50);
  }

  /**
   * Returns the first entry whose item is an ItemTemplate of the given type, or null when none
   * matches or the list is null.
   */
  public static ItemTemplate findItemOfType(Vector entries, int type)
  {
    if (entries != null) {
      int j = 0;
      while (j < entries.size()) {
        ListEntry entry = (ListEntry)entries.elementAt(j);
        ItemDef item = getItem(entry.code);

        if ((entry != null) && ((item instanceof ItemTemplate)) && (item.type == type)){
          return (ItemTemplate)item;
        }
        ++j;
      }
    }
    else {
      return null;
    }
    return null;
  }

  public static ListEntry findEntryByCode(Vector entries, int code) {
    ListEntry entry = null;
    int size = entries.size();
    int i = 0;
    while (i < size) {
      entry = (ListEntry)entries.elementAt(i);

      if (entry.code == code) {
        return entry;
      }
      ++i;
    }
    return null;
  }

  /**
   * Every entry's code must resolve to a non-null item through getItem, because its type is read
   * without a check.
   */
  public static ListEntry findEntryByType(int type, Vector entries) {
    ListEntry entry = null;
    ItemDef item = null;
    int size = entries.size();

    int i = 0;
    while (i < size) {
      entry = (ListEntry)entries.elementAt(i);
      item = getItem(entry.code);
      if (item.type == type) {
        return entry;
      }
      ++i;
    }
    return null;
  }

  /**
   * Ids of 2000 and above come from itemCache. On the first miss an empty template with id -1 is
   * cached and requested from the network, and later calls return that same placeholder, so only
   * one request is sent. Lower ids index itemTable directly and must lie within it.
   */
  public static ItemDef getItem(short id)
  {
    if (id >= 2000)
    {
      Short index = new Short(id);
      ItemDef item = (ItemDef)itemCache.get("" + index);

      if (item == null) {
        item = new ItemTemplate();
        item.id = -1;
        itemCache.put("" + index, item);
        NetworkSender.getInstance().requestItemDef(index.shortValue());
      }

      return item;
    }

    return itemTable[id];
  }

  public static String getItemName(ItemDef item) {
    if (item.baseIndex >= 0) {
      return getItem(item.baseIndex).name;
    }
    return item.name;
  }

  /**
   * Items without a base must be ItemTemplate instances, because the item itself is cast to read
   * its level.
   */
  public static int getItemLevel(ItemDef item) {
    byte level = 0;
    if (item.baseIndex >= 0) {
      level = ((ItemTemplate)getItem(item.baseIndex)).level;
    } else {
      level = ((ItemTemplate)item).level;
    }
    return level;
  }

  public static SkillAnimation findSkill(short id) {
    SkillAnimation skill = null;

    for (int i = 0; i < skillList.size(); i++) {
      skill = (SkillAnimation)skillList.elementAt(i);
      if (skill.skillId == id) {
        return skill;
      }
    }

    return null;
  }

  /**
   * Draws only when the entry's lastUsed is not -1; each getImageEntry call here also refreshes
   * that timestamp.
   */
  public static void drawImageIfVisible(Graphics g, int imageId, int x, int y, int anchor) {
    if (getImageEntry((short)imageId).lastUsed != -1)
      g.drawImage(getImageEntry((short)imageId).image, x, y, anchor);
  }

  /**
   * On a miss an empty entry is cached and one image request is sent, so later calls wait on the
   * same entry. On a hit with lastUsed of 0 or more the time is refreshed in seconds; -1 is left
   * untouched.
   */
  public static CacheEntry loadImageEntry(short id)
  {
    CacheEntry entry;
    if ((entry = (CacheEntry)extraImageEntries.get(id + "")) == null) {
      entry = new CacheEntry();
      extraImageEntries.put(id + "", entry);
      NetworkSender.getInstance().requestImage(id);
    } else if (entry.lastUsed >= 0) {
      entry.lastUsed = (int)(System.currentTimeMillis() / 1000L);
    }
    return entry;
  }

  public static CacheEntry getImageEntry(short id)
  {
    CacheEntry entry;
    if ((entry = (CacheEntry)imageEntries.get(id + "")) == null) {
      entry = new CacheEntry();
      imageEntries.put(id + "", entry);
      ServerLink.getInstance().requestImageEntry(id);
    } else if (entry.lastUsed >= 0) {
      entry.lastUsed = (int)(System.currentTimeMillis() / 1000L);
    }
    return entry;
  }

  /**
   * Each map is pruned only when it holds more than 50 entries. An entry is removed when more than
   * GameCanvas.cacheLifetime seconds have passed since its last use, and entries with lastUsed of
   * -1 are always kept.
   */
  public static void pruneCaches()
  {
    if (imageEntries.size() > 50) {
      Enumeration keys = imageEntries.keys();

      while (keys.hasMoreElements()) {
        String key = (String)keys.nextElement();
        CacheEntry entry = (CacheEntry)imageEntries.get(key);

        if (entry.lastUsed != -1) {
          long now = System.currentTimeMillis();
          now /= 1000L;

          if (now - entry.lastUsed > GameCanvas.cacheLifetime) {
            imageEntries.remove(key);
          }
        }
      }
    }

    if (extraImageEntries.size() > 50) {
      Enumeration keys = extraImageEntries.keys();

      while (keys.hasMoreElements()) {
        String key = (String)keys.nextElement();
        CacheEntry entry = (CacheEntry)extraImageEntries.get(key);

        if (entry.lastUsed != -1) {
          long now = System.currentTimeMillis();
          now /= 1000L;

          if (now - entry.lastUsed > GameCanvas.cacheLifetime)
            extraImageEntries.remove(key);
        }
      }
    }
  }
}
