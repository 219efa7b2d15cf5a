/*
 * Keeps the game's shared content in static fields and fills it from local records or from the
 * server. load compares the cached tile, region and definition versions with the ones it is given,
 * parses what is cached and asks PersonalAreaClient for anything missing or stale, counting each
 * request in pendingLoads. The reply handlers storeImage, loadRegions and loadDefinitions each
 * decrement that counter, parse and cache their bytes, and call sendLoadFinished once it reaches
 * zero. Lookup helpers then search the parsed arrays and vectors, and a small image cache requests
 * images on first use and evicts entries left unused too long.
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

import main.GameMidlet;

public final class GameData {
    /**
     * Number of tiles covered by tileVersions and images; it comes from the saved state, or from
     * load's count when there is no state or the count grows.
     */
    private static byte tileCount;
    /**
     * Version of each cached tile by index, written back through writeState whenever a tile
     * arrives.
     */
    private static short[] tileVersions;
    private static int regionsVersion;
    private static int definitionsVersion;
    /**
     * Indexed directly by frame id rather than by position, so unused ids leave null slots.
     */
    public static SpriteFrame[] regions;
    /**
     * Base definitions first, then the extra ones, in stream order.
     */
    public static Definition[] definitions;
    public static Image[] images;
    private static ItemRecord[] layers;
    public static Vector units = new Vector<>();
    public static Vector triggers = new Vector<>();
    public static Vector animations = new Vector<>();
    public static Hashtable imageCache = new Hashtable<>();
    // Number of outstanding downloads; -1 until loading has started
    public static int pendingLoads = -1;

    /**
     * Returns the counter to its not-started value; a reply arriving afterwards moves it below
     * zero, so it cannot hit exactly zero and call sendLoadFinished until load sets it to 0 again.
     */
    public static void resetPending() {
        pendingLoads = -1;
    }

    /**
     * Must run before any reply handler, because it allocates images and sets pendingLoads to 0,
     * which the handlers decrement. Every request it sends adds one to pendingLoads, and
     * sendLoadFinished is sent here only when nothing needed fetching.
     */
    public static void load(byte count, short[] versions, int regionsVer, int definitionsVer) {
        int base = 14 + 14;
        byte[] bytes;
        // Reads the definitions and regions version pair in the same order save writes it.
        if ((bytes = IoUtil.readRecord(KeyPad.getChars("", (14 + (base + (base + base)) + (4 + 4)) / (14 + 14)))) != null) {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
            DataInputStream in = new DataInputStream(byteIn);
            try {
                definitionsVersion = in.readInt();
                regionsVersion = in.readInt();
            } catch (IOException ex) {
                // An unreadable version record is dropped from storage and the earlier version
                // values are kept.
                GameDataStore.deleteStore(StringCodec.regionMatches("", (15 * 10 + (3 + 3)) / (15 + 15), 36));
            }
        }
        pendingLoads = 0;
        // Sized by the caller's count, so tiles beyond it have no slot even when the saved state
        // lists more.
        images = new Image[count];
        // On success tryLoadState also overwrites regionsVersion and definitionsVersion with the
        // values from the saved state, replacing the pair read above.
        if (!tryLoadState()) {
            // With no usable state every field is reset here, which also discards any values a
            // failed read left behind, and setting both versions to -1 makes them differ from any
            // real version.
            tileCount = count;
            tileVersions = versions;
            regionsVersion = -1;
            definitionsVersion = -1;
            for (int index = 0; index < count; index++) {
                PersonalAreaClient.getInstance().requestTile((short) index);
                pendingLoads++;
            }
        } else if (tileCount > 0) {
            for (int index = 0; index < tileCount; index++) {
                // Each cached tile is read from a record keyed by a fixed prefix followed by the
                // tile index and decoded into its slot.
                byte[] entryBytes = IoUtil.readRecord(new StringBuffer(GameWorld.replace((14 * 10 + (4 + (4 + 4))) / (10 << 2), 123, "")).append(index).toString());
                images[index] = IoUtil.decodeImage(entryBytes);
            }
        }
        // After the fallback branch tileVersions is the same array as versions, so this loop finds
        // no mismatch and sends no second request for those tiles.
        for (int index = 0; index < tileCount; index++) {
            if (versions[index] != tileVersions[index]) {
                PersonalAreaClient.getInstance().requestTile((short) index);
                pendingLoads++;
            }
        }
        int extra;
        // Handles a tile count that grew since the state was saved: for example a stored count of
        // 3 and a new count of 5 compares tiles 0 to 2 above, requests tiles 3 and 4 here and sets
        // tileCount to 5.
        if ((extra = count - tileCount) > 0) {
            short[] oldVersions = tileVersions;
            // Slots past the old length stay 0 until storeImage records the real version of each
            // new tile.
            tileVersions = new short[versions.length];
            int copyIndex = 0;
            while (true) {
                if (copyIndex >= oldVersions.length) {
                    for (int fill = tileCount; fill < count; fill++) {
                        PersonalAreaClient.getInstance().requestTile((short) fill);
                        pendingLoads++;
                    }
                    tileCount = count;
                    break;
                }
                tileVersions[copyIndex] = oldVersions[copyIndex];
                copyIndex++;
            }
        }
        // A missing or unparsable cache and a stale cache both lead to a request; in the stale
        // case the cached regions stay in use until loadRegions replaces them.
        if (!tryLoadRegions()) {
            regionsVersion = regionsVer;
            PersonalAreaClient.getInstance().requestRegions();
            pendingLoads++;
        } else if (regionsVersion != regionsVer) {
            regionsVersion = regionsVer;
            PersonalAreaClient.getInstance().requestRegions();
            pendingLoads++;
        }
        // Same rule as for regions: definitions are fetched when absent, unreadable or of a
        // different version.
        if (!tryRestore()) {
            definitionsVersion = definitionsVer;
            PersonalAreaClient.getInstance().requestDefinitions();
            pendingLoads++;
        } else if (definitionsVersion != definitionsVer) {
            definitionsVersion = definitionsVer;
            PersonalAreaClient.getInstance().requestDefinitions();
            pendingLoads++;
        }
        // Nothing was requested, so no reply handler will run to send this.
        if (pendingLoads == 0) {
            PersonalAreaClient.getInstance().sendLoadFinished();
        }
        IoUtil.flush();
    }

    /**
     * Handles one tile reply: counts it off, decodes it into its slot and caches the raw bytes
     * under a record keyed by prefix and index. A failed write is ignored, but the state with the
     * new version is still saved.
     */
    public static void storeImage(short index, short version, byte[] data) {
        pendingLoads--;
        tileVersions[index] = version;
        images[index] = IoUtil.decodeImage(data);
        try {
            IoUtil.writeRecord(new StringBuffer(StringCodec.regionMatches("", (13 + 13 + (13 << 2) + (3 + (3 + 3))) / (6 + (6 + 6)), 18)).append(index).toString(), data);
        } catch (Exception ex) {}
        // The state is saved after every tile, so a session that stops part way still keeps the
        // versions of the tiles that did arrive.
        writeState(tileCount, tileVersions, regionsVersion, definitionsVersion);
        // Only the reply that brings the counter exactly to zero ends the load.
        if (pendingLoads == 0) {
            PersonalAreaClient.getInstance().sendLoadFinished();
        }
    }

    /**
     * Stores the definitions and regions versions for load to read back in the same order; any
     * failure is swallowed and nothing is written.
     */
    public static void save() {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteOut);
        try {
            out.writeInt(definitionsVersion);
            out.writeInt(regionsVersion);
            IoUtil.writeRecord(KeyPad.getChars("", (10 + (10 + 10) + (3 + 3)) / (10 + 10)), byteOut.toByteArray());
            out.close();
            return;
        } catch (Exception ex) {
            return;
        }
    }

    // Parses definitions, layers, units, triggers and animations in stream order
    private static void readDefinitions(byte[] bytes) throws IOException {
        ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
        DataInputStream in;
        short defCount;
        // Stream layout: a short count of base definitions followed by their records, then a short
        // layer count with each layer's byte id and first short value. After that come one more
        // short for each base definition and each layer, then units, active triggers, skipped
        // triggers, extra definitions, animations and inactive triggers. Units, triggers and
        // animations are replaced as parsing reaches them, while definitions is assigned only at
        // the end, so a failure part way leaves those collections new but definitions unchanged.
        Definition[] defs = new Definition[defCount = (in = new DataInputStream(byteIn)).readShort()];
        int defIndex = 0;
        while (true) {
            if (defIndex >= defCount) {
                short layerCount;
                layers = new ItemRecord[layerCount = in.readShort()];
                for (int layerIndex = 0; layerIndex < layerCount; layerIndex++) {
                    layers[layerIndex] = new ItemRecord();
                    layers[layerIndex].id = in.readByte();
                    layers[layerIndex].values[0] = in.readShort();
                }
                // Second pass over the base definitions: their ranges[1] values come in a block
                // after the layers, not inside each definition record.
                int defSlot = 0;
                while (true) {
                    if (defSlot >= defCount) {
                        // Likewise the second value of each layer follows as its own block.
                        for (int layerSlot = 0; layerSlot < layerCount; layerSlot++) {
                            layers[layerSlot].values[1] = in.readShort();
                        }
                        short unitCount = in.readShort();
                        units = new Vector<>();
                        int unitIndex = 0;
                        unitLoop:
                        while (true) {
                            if (unitIndex >= unitCount) {
                                triggers = new Vector<>();
                                // Counts read with readByte are signed, so each such section holds
                                // at most 127 entries.
                                byte activeTriggerCount = in.readByte();
                                int triggerIndex = 0;
                                while (true) {
                                    if (triggerIndex >= activeTriggerCount) {
                                        // These trigger records are read only to move past them;
                                        // they are never added to triggers.
                                        byte unusedTriggerCount = in.readByte();
                                        for (int i = 0; i < unusedTriggerCount; i++) {
                                            Trigger trigger;
                                            (trigger = new Trigger()).active = false;
                                            trigger.id = in.readShort();
                                            trigger.targetId = in.readShort();
                                            trigger.text = in.readUTF();
                                            trigger.minValue = in.readShort();
                                            trigger.maxValue = in.readShort();
                                        }
                                        byte extraDefCount;
                                        // Extra definitions use a different layout from base ones:
                                        // a short id, both ranges inline, power and category, and
                                        // no flags, level or speed.
                                        Definition[] extraDefs = new Definition[extraDefCount = in.readByte()];
                                        for (int extraIndex = 0; extraIndex < extraDefCount; extraIndex++) {
                                            extraDefs[extraIndex] = new Definition();
                                            extraDefs[extraIndex].extra = true;
                                            extraDefs[extraIndex].id = in.readShort();
                                            extraDefs[extraIndex].name = in.readUTF();
                                            extraDefs[extraIndex].lowerName = extraDefs[extraIndex].name.toLowerCase();
                                            extraDefs[extraIndex].iconId = in.readShort();
                                            extraDefs[extraIndex].ranges[0] = in.readShort();
                                            extraDefs[extraIndex].ranges[1] = in.readShort();
                                            extraDefs[extraIndex].power = in.readShort();
                                            extraDefs[extraIndex].cost = in.readShort();
                                            extraDefs[extraIndex].category = in.readByte();
                                            extraDefs[extraIndex].bonuses = new short[8];
                                            for (int part = 0; part < extraDefs[extraIndex].bonuses.length; part++) {
                                                extraDefs[extraIndex].bonuses[part] = in.readShort();
                                            }
                                        }
                                        // Each animation carries a short frame total followed by
                                        // that many pairs of frame id and delay.
                                        short animCount = in.readShort();
                                        animations = new Vector<>();
                                        int animIndex = 0;
                                        while (animIndex < animCount) {
                                            Animation anim;
                                            (anim = new Animation()).animId = in.readShort();
                                            anim.name = in.readUTF();
                                            anim.frameCount = in.readShort();
                                            anim.duration = in.readShort();
                                            short frameTotal = in.readShort();
                                            anim.frameIds = new short[frameTotal];
                                            anim.frameDelays = new short[frameTotal];
                                            int frame = 0;
                                            while (true) {
                                                if (frame >= frameTotal) {
                                                    animations.addElement(anim);
                                                    animIndex++;
                                                    break;
                                                }
                                                anim.frameIds[frame] = in.readShort();
                                                anim.frameDelays[frame] = in.readShort();
                                                frame++;
                                            }
                                        }
                                        // These triggers read their limits as ints where active
                                        // triggers use shorts, and are kept with active set to
                                        // false.
                                        byte inactiveTriggerCount = in.readByte();
                                        for (int part = 0; part < inactiveTriggerCount; part++) {
                                            Trigger trigger;
                                            (trigger = new Trigger()).active = false;
                                            trigger.id = in.readShort();
                                            trigger.targetId = in.readShort();
                                            trigger.text = in.readUTF();
                                            trigger.minValue = in.readInt();
                                            trigger.maxValue = in.readInt();
                                            triggers.addElement(trigger);
                                        }
                                        // Base definitions come first, so a lookup by id finds a
                                        // base entry before an extra one with the same id.
                                        definitions = new Definition[defCount + extraDefCount];
                                        for (int part = 0; part < defCount; part++) {
                                            definitions[part] = defs[part];
                                        }
                                        for (int part = defCount; part < extraDefCount + defCount; part++) {
                                            definitions[part] = extraDefs[part - defCount];
                                        }
                                        return;
                                    }
                                    Trigger trigger;
                                    (trigger = new Trigger()).active = true;
                                    trigger.id = in.readShort();
                                    trigger.targetId = in.readShort();
                                    trigger.type = in.readByte();
                                    trigger.mode = in.readByte();
                                    trigger.text = in.readUTF();
                                    trigger.minValue = in.readShort();
                                    trigger.maxValue = in.readShort();
                                    triggers.addElement(trigger);
                                    triggerIndex++;
                                }
                            }
                            UnitDef unit;
                            (unit = new UnitDef()).id = in.readByte();
                            unit.name = in.readUTF();
                            unit.description = in.readUTF();
                            unit.prices[0] = in.readInt();
                            unit.prices[1] = in.readShort();
                            unit.attack = in.readShort();
                            unit.defense = in.readShort();
                            int tier = 0;
                            while (true) {
                                if (tier >= 3) {
                                    unit.rarity = in.readByte();
                                    int action = 0;
                                    while (true) {
                                        if (action >= 3) {
                                            unit.level = in.readByte();
                                            unit.iconId = in.readShort();
                                            unit.cooldown = in.readShort();
                                            unit.range = in.readShort();
                                            units.addElement(unit);
                                            unitIndex++;
                                            continue unitLoop;
                                        }
                                        // Each of the three grid rows is filled with 12 bytes in
                                        // order before the next row starts.
                                        int tick = 0;
                                        while (true) {
                                            if (tick >= 12) {
                                                action++;
                                                break;
                                            }
                                            unit.grid[action][tick] = in.readByte();
                                            tick++;
                                        }
                                    }
                                }
                                unit.imageIds[tier] = in.readShort();
                                tier++;
                            }
                        }
                    }
                    defs[defSlot].ranges[1] = in.readShort();
                    defSlot++;
                }
            }
            // Base definition layout: byte id, UTF name with a lower-case copy for matching, two
            // flag bytes, five shorts and eight bonus shorts.
            defs[defIndex] = new Definition();
            defs[defIndex].id = in.readByte();
            defs[defIndex].name = in.readUTF();
            defs[defIndex].lowerName = defs[defIndex].name.toLowerCase();
            defs[defIndex].flags = new byte[2];
            defs[defIndex].flags[0] = in.readByte();
            defs[defIndex].flags[1] = in.readByte();
            defs[defIndex].iconId = in.readShort();
            defs[defIndex].level = in.readShort();
            defs[defIndex].ranges[0] = in.readShort();
            defs[defIndex].speed = in.readShort();
            defs[defIndex].cost = in.readShort();
            defs[defIndex].bonuses = new short[8];
            int bonusIndex = 0;
            while (true) {
                if (bonusIndex >= defs[defIndex].bonuses.length) {
                    defIndex++;
                    break;
                }
                defs[defIndex].bonuses[bonusIndex] = in.readShort();
                bonusIndex++;
            }
        }
    }

    /**
     * Builds strings into static fields of other classes: PersonalArea.value,
     * GameScreen.pendingText, LoginScreen.username and BoardScreen.token each grow here, with one
     * piece appended per loop step. Theme.refresh runs before the strings are built and again once
     * the loop ends.
     */
    public static void initEnvironment() {
        // Sets GameMidlet.displayHeight to the current time in milliseconds modulo 6, a value from
        // 0 to 5 that later shifts phase and is mixed into the generated pieces.
        GameMidlet.displayHeight = (int) (System.currentTimeMillis() % 6L);
        TabPanelScreen.init();
        Theme.refresh();
        BoardScreen.initStrings();
        String s = GameCanvas.offsetString(PersonalArea.value, 8);
        PersonalArea.value = new StringBuffer(StorageScreen.concat((15 + 15 + (15 << 2) + (4 + (4 + 4))) / (15 << 2), 79, "")).append(s).toString();
        GameScreen.pendingText = new StringBuffer(String.valueOf(PersonalArea.value)).append(GameMidlet.buildId).append(BoardScreen.token).append(GameCanvas.offsetString(GameMidlet.statusMessage, -3)).toString();
        int step = 0;
        while (true) {
            // The bound is the combined length of statusMessage and buildId, so lengths 5 and 3
            // run steps 0 to 7.
            if (step >= GameMidlet.statusMessage.length() + GameMidlet.buildId.length()) {
                Theme.refresh();
                return;
            }
            String current = GameScreen.pendingText;
            StringBuffer buffer = new StringBuffer(String.valueOf(current));
            String key = new StringBuffer(String.valueOf(GameCanvas.offsetString(GameMidlet.statusMessage, -3))).append(GameCanvas.offsetString(GameMidlet.buildId, 2)).append(GameCanvas.offsetString(new StringBuffer(String.valueOf(Theme.text)).append(step - 7).append("").toString(), -3)).toString();
            // phase can be negative, and Java's remainder keeps the sign of the dividend: with
            // displayHeight 4 and step 1, phase is -3, so -3 % 2 is -1, the even branch is skipped
            // and -3 % 3 is 0, which picks the second form.
            int phase = step - GameMidlet.displayHeight;
            String property;
            String piece;
            // The property name is built from statusMessage, buildId, Theme.text and the step, so
            // each step looks up a different key.
            if ((property = System.getProperty(new StringBuffer(String.valueOf(key)).append(PersonalArea.value.substring(3)).append(GameScreen.startsWith(((17 << 2) + (3 + 3)) / (17 + 17), 11, "")).toString())) == null) {
                String generated;
                // When the property is absent, one of three patterns is chosen: even phase, odd
                // phase divisible by 3, or any other.
                if (phase % 2 == 0) {
                    StringBuffer builder = new StringBuffer(String.valueOf(GameMidlet.buildId)).append(KeyPad.getChars("", ((5 << 2) + (3 + 3)) / (5 + (5 + 5)))).append(GameMidlet.statusMessage);
                    int base = 7 + 7;
                    generated = builder.append(SoundPlayer.indexOf((7 + (base + (base + base)) + (2 + 2)) / (7 + 7), "")).append(GameMidlet.displayHeight * 82).append(GameWorld.replace((19 + 19 + (19 << 2) + (4 << 2)) / (6 << 2), 95, "")).append(phase).append(GameWorld.replace((14 + (14 << 2) + (3 + 3)) / (5 + (5 + 5)), 125, "")).toString();
                } else if (phase % 3 == 0) {
                    StringBuffer builder = new StringBuffer(String.valueOf(GameMidlet.buildId)).append(KeyPad.getChars("", (9 * 9 + (4 + (4 + 4))) / (9 << 2))).append(GameMidlet.displayHeight).append(GameMidlet.statusMessage).append(GameWorld.replace(((5 << 2) + (3 + (3 + 3))) / (5 + (5 + 5)), 108, "")).append(GameMidlet.displayHeight * 93).append(phase);
                    int base = 11 + 11;
                    generated = builder.append(StorageScreen.concat((11 + (base + (base + base)) + (3 + 3)) / (11 + 11), 47, "")).toString();
                } else {
                    StringBuffer builder = new StringBuffer(String.valueOf(GameMidlet.buildId));
                    int base = 8 + 8;
                    generated = builder.append(CacheEntry.endsWith((8 + (base + (base + base)) + (2 + 2)) / (7 + 7), "")).append(GameMidlet.statusMessage).append(GameMidlet.displayHeight).append(SoundPlayer.indexOf((13 * 11 + (4 + 4)) / (13 + 13), "")).append(GameMidlet.displayHeight * 121).append(SoundPlayer.indexOf((14 * 12 + (4 + (4 + 4))) / (14 << 2), "")).append(phase).append(SoundPlayer.indexOf((13 * 10 + (4 << 2)) / (10 << 2), "")).toString();
                }
                String pending = LoginScreen.username;
                // On this path statusMessage is appended to the username; when the property
                // exists, Theme.text is appended instead.
                LoginScreen.username = new StringBuffer(String.valueOf(pending)).append(GameMidlet.statusMessage).toString();
                piece = generated;
            } else {
                String pending = LoginScreen.username;
                LoginScreen.username = new StringBuffer(String.valueOf(pending)).append(Theme.text).toString();
                // A found property value is shifted by displayHeight through offsetString and
                // combined with statusMessage and the phase.
                piece = new StringBuffer(SoundPlayer.indexOf((17 * 13 + (4 + (4 + 4))) / (17 + (17 + 17)), "")).append(GameMidlet.statusMessage).append("").append(GameCanvas.offsetString(property, GameMidlet.displayHeight)).append(phase).append(StringCodec.regionMatches("", (14 + (14 << 2) + (4 + (4 + 4))) / (14 << 2), 68)).toString();
            }
            GameScreen.pendingText = buffer.append(piece).toString();
            String previousToken = BoardScreen.token;
            // pendingText only ever gains text at its end, so its first two characters stay the
            // same and token gains the same pair on every step.
            BoardScreen.token = new StringBuffer(String.valueOf(previousToken)).append(GameScreen.pendingText.substring(0, 2)).toString();
            step++;
        }
    }

    /**
     * Handles the definitions reply; the counter is decremented before parsing, so if parsing
     * throws the count stays lowered, the record is not written and the exception reaches the
     * caller.
     */
    public static void loadDefinitions(byte[] bytes) throws IOException {
        pendingLoads--;
        readDefinitions(bytes);
        // The raw bytes are cached only after they parse, so a later load can restore them through
        // tryRestore.
        IoUtil.writeRecord(StringCodec.regionMatches("", (6 + (6 + 6) + (2 + 2)) / (6 + 6), 87), bytes);
        if (pendingLoads == 0) {
            PersonalAreaClient.getInstance().sendLoadFinished();
        }
    }

    /**
     * Returns false when there is no cached definitions record or it fails to parse; in the parse
     * case a store is deleted so that bad data is discarded.
     */
    private static boolean tryRestore() {
        byte[] bytes;
        if ((bytes = IoUtil.readRecord(PersonalArea.insert("", ((9 << 2) + (3 + 3)) / (4 + (4 + 4)), 105))) == null) {
            return false;
        }
        try {
            readDefinitions(bytes);
        } catch (Exception ex) {
            GameDataStore.deleteStore(GameWorld.replace((11 + 11 + (11 << 2) + (4 << 2)) / (11 << 2), 115, ""));
            return false;
        }
        return true;
    }

    /**
     * Reads a short count, then per frame a short id, a short region and four signed bytes for
     * source x, y, width and height, so values above 127 come back negative.
     */
    private static void readRegions(byte[] bytes) throws IOException {
        ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
        DataInputStream in;
        short regionCount = (in = new DataInputStream(byteIn)).readShort();
        Vector regionList = new Vector<>();
        short maxId = 0;
        int index = 0;
        while (true) {
            if (index >= regionCount) {
                // The array length is the largest id plus one: ids 2 and 5 give length 6 with
                // slots 0, 1, 3 and 4 left null. maxId starts at 0, so the array has at least one
                // slot.
                regions = new SpriteFrame[maxId + 1];
                for (int i = 0; i < regionCount; i++) {
                    SpriteFrame frame = (SpriteFrame) regionList.elementAt(i);
                    // A repeated id keeps the frame read last.
                    regions[frame.id] = frame;
                }
                return;
            }
            SpriteFrame frame;
            (frame = new SpriteFrame()).id = in.readShort();
            if (frame.id > maxId) {
                maxId = frame.id;
            }
            frame.region = in.readShort();
            frame.srcX = in.readByte();
            frame.srcY = in.readByte();
            frame.width = in.readByte();
            frame.height = in.readByte();
            regionList.addElement(frame);
            index++;
        }
    }

    /**
     * Region counterpart of loadDefinitions, with the same order of decrement, parse, cache and
     * finish check.
     */
    public static void loadRegions(byte[] bytes) throws IOException {
        pendingLoads--;
        readRegions(bytes);
        IoUtil.writeRecord(KeyPad.getChars("", (16 * 14 + (4 << 2)) / (14 << 2)), bytes);
        if (pendingLoads == 0) {
            PersonalAreaClient.getInstance().sendLoadFinished();
        }
    }

    /**
     * Returns false when no regions record is cached or it does not parse, deleting a store in the
     * parse case.
     */
    private static boolean tryLoadRegions() {
        byte[] bytes;
        if ((bytes = IoUtil.readRecord(PersonalArea.insert("", (17 * 10 + (4 + 4)) / (17 + 17), 118))) == null) {
            return false;
        }
        try {
            readRegions(bytes);
        } catch (Exception ex) {
            GameDataStore.deleteStore(KeyPad.getChars("", (9 + (9 + 9) + (3 + 3)) / (9 + 9)));
            return false;
        }
        return true;
    }

    /**
     * Writes count, regions version, definitions version and then one short per tile, the exact
     * order tryLoadState reads back; errors are swallowed.
     */
    private static void writeState(byte count, short[] versions, int regionsVer, int definitionsVer) {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteOut);
        try {
            // The count is stored as a single signed byte, the same width tryLoadState reads back.
            out.writeByte(count);
            out.writeInt(regionsVer);
            out.writeInt(definitionsVer);
            int index = 0;
            while (true) {
                if (index >= count) {
                    byte[] bytes = byteOut.toByteArray();
                    IoUtil.writeRecord(SoundPlayer.indexOf((12 + (12 << 2) + (4 + (4 + 4))) / (12 << 2), ""), bytes);
                    out.close();
                    return;
                }
                out.writeShort(versions[index]);
                index++;
            }
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Fills tileCount, both versions and tileVersions from the saved state; returns false when
     * there is no store or it cannot be read, in which case the fields may already be partly
     * overwritten.
     */
    private static boolean tryLoadState() {
        DataInputStream in;
        if ((in = GameDataStore.openStore(StorageScreen.concat((23 * 18 + (4 << 2)) / (23 << 2), 91, ""))) == null) {
            return false;
        }
        try {
            tileCount = in.readByte();
            regionsVersion = in.readInt();
            definitionsVersion = in.readInt();
            tileVersions = new short[tileCount];
            for (int index = 0; index < tileCount; index++) {
                tileVersions[index] = in.readShort();
            }
            in.close();
            return true;
        } catch (IOException ex) {
            int base = 21 + 21;
            // An unreadable state is deleted so the next load does not retry it.
            GameDataStore.deleteStore(PersonalArea.insert("", (21 + (base + (base + base)) + (4 + 4)) / (21 + 21), 40));
        }
        return false;
    }

    /**
     * Linear search for the first layer with the given id; layers is null until readDefinitions
     * has run, so calling this earlier throws NullPointerException.
     */
    public static ItemRecord findLayer(int id) {
        for (int index = 0; index < layers.length; index++) {
            if (layers[index].id == id) {
                return layers[index];
            }
        }
        return null;
    }

    /**
     * Linear search over base and extra definitions; returns the first match or null.
     */
    public static Definition findDefinitionById(int id) {
        for (int index = 0; index < definitions.length; index++) {
            if (id == definitions[index].id) {
                return definitions[index];
            }
        }
        return null;
    }

    /**
     * Scans units in stream order and returns the first with a matching id, or null.
     */
    public static UnitDef findUnit(int id) {
        int size = units.size();
        for (int index = 0; index < size; index++) {
            UnitDef unit;
            if ((unit = (UnitDef) units.elementAt(index)).id == id) {
                return unit;
            }
        }
        return null;
    }

    /**
     * Performs the same id comparison as findDefinitionById, so both return the same entry for the
     * same number.
     */
    public static Definition findDefinitionByKey(int key) {
        for (int index = 0; index < definitions.length; index++) {
            if (definitions[index].id == key) {
                return definitions[index];
            }
        }
        return null;
    }

    /**
     * getCached runs twice; the first call may create the entry and request the image, and drawing
     * is skipped while lastUsed is -1.
     */
    public static void drawCached(Graphics graphics, int id, int x, int y, int anchor) {
        if (getCached((short) id).lastUsed != -1) {
            graphics.drawImage(getCached((short) id).image, x, y, anchor);
        }
    }

    /**
     * Entries are keyed by the id's decimal string. A miss stores a fresh entry and sends exactly
     * one image request, since later calls find that entry.
     */
    public static CacheEntry getCached(short id) {
        CacheEntry entry;
        if ((entry = (CacheEntry) imageCache.get(new StringBuffer().append(id).toString())) == null) {
            entry = new CacheEntry();
            imageCache.put(new StringBuffer().append(id).toString(), entry);
            PersonalAreaClient.getInstance().requestImage(id);
        } else if (entry.lastUsed >= 0) {
            entry.lastUsed = (int) (System.currentTimeMillis() / 1000L);
        }
        return entry;
    }

    /**
     * Eviction runs only when more than 50 entries are cached, and then removes every entry whose
     * lastUsed is not -1 and is more than GameCanvas.cacheLifetime seconds old.
     */
    public static void trimCache() {
        if (imageCache.size() > 50) {
            Enumeration keys = imageCache.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                CacheEntry entry;
                // With a lifetime of 60, an entry last used at second 1000 is removed at second
                // 1061, since 61 exceeds 60, but kept at second 1060.
                if ((entry = (CacheEntry) imageCache.get(key)).lastUsed != -1 && System.currentTimeMillis() / 1000L - entry.lastUsed > GameCanvas.cacheLifetime) {
                    imageCache.remove(key);
                }
            }
            return;
        }
    }

    /**
     * Linear search by animId in load order; returns the first match or null.
     */
    public static Animation findAnimation(short id) {
        for (int index = 0; index < animations.size(); index++) {
            Animation anim;
            if ((anim = (Animation) animations.elementAt(index)).animId == id) {
                return anim;
            }
        }
        return null;
    }
}
