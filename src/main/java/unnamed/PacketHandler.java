/*
 * Decodes the server's messages by kind. handlePacket reads each message's fields from its input
 * stream in the exact order the server wrote them, and hands the results to screens, GameWorld,
 * GameDataStore, SoundPlayer and the session player. Kinds that end in return stop there. Kinds
 * that end in break, unknown kinds and kinds that throw go on to the fallback handler when one is
 * set, or otherwise to a second switch for -5 and the login reply -4. The static readers decode
 * the entity, group and slot blocks that several kinds share.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class PacketHandler extends PacketWriter implements PacketListener {

    /**
     * Creates the handler on first use. The PacketWriter constructor binds its outgoing listener
     * to Connection.getInstance() at that moment.
     */
    public static PacketHandler getInstance() {
        if (instance == null) {
            instance = new PacketHandler();
        }
        return instance;
    }

    private static PacketHandler instance;
    /**
     * Shows the prompts, lists, notices and options that arrive as -90/-53, -59, -10 and -7.
     */
    private MenuController menuController = new MenuController();
    /**
     * Mode-specific handler that gets messages after the first switch. Case 50 acts only when it
     * is the match, room or team handler, and case -30 swaps it from the personal-area handler
     * back to the match handler.
     */
    public PacketListener fallback;

    /**
     * Logs a line, then shows StringConstants.resumeMessage as an alert.
     */
    public final void onResume() {
        System.out.println(StringCodec.regionMatches("", (13 * 9 + (4 << 2)) / (13 << 2), 126));
        GameCanvas.showAlert(StringConstants.resumeMessage);
    }

    /**
     * Closes any popup, sets screenMode 8 and shows the connection-lost message. It then drops the
     * overlay and the storage and chat screens, closes the sound player, stops the tutorial
     * figure's player if there is one, and clears pending data through GameData.resetPending.
     */
    public final void reset() {
        System.out.println(StringCodec.regionMatches("", (11 * 10 + (4 + (4 + 4))) / (10 + (10 + 10)), 112));
        GameCanvas.closePopup();
        GameMidlet.screenMode = 8;
        // Outside the login screen, the message comes with a DisconnectAction attached to its
        // dialog; on the login screen only a plain alert is shown.
        if (GameCanvas.currentScreen != LoginScreen.instance) {
            GameCanvas.showMessageDialog(StringConstants.connectionLostMessage, new DisconnectAction());
        } else {
            GameCanvas.showAlert(StringConstants.connectionLostMessage);
        }
        GameCanvas.overlay = null;
        StorageScreen.current = null;
        ChatScreen.instance = null;
        SoundPlayer.instance.closePlayer();
        if (Tutorial.getCurrent().figure.player != null) {
            Tutorial.getCurrent().figure.player.stop();
        }
        GameData.resetPending();
    }

    @Override
    public final void handlePacket(ByteBuffer message) {
        try {
            switch (message.kind) {
                // Ranking list. Mode 0 rows hold id, value, rank, name, info and detail. Mode 1
                // rows hold id, name, info, value, rank, a score int and detail. scores stays null
                // in mode 0, and any other mode leaves the title and every array null before
                // showRanking is called.
                case -107: {
                    byte mode = message.getInput().readByte();
                    String title = null;
                    String[] names = null;
                    String[] infos = null;
                    String[] details = null;
                    short[] values = null;
                    short[] ids = null;
                    short[] ranks = null;
                    int[] scores = null;

                    if (mode == 0) {
                        title = message.getInput().readUTF();
                        short count;
                        names = new String[count = message.getInput().readShort()];
                        values = new short[count];
                        infos = new String[count];
                        details = new String[count];
                        ids = new short[count];
                        ranks = new short[count];

                        for (int i = 0; i < count; i++) {
                            ids[i] = message.getInput().readShort();
                            values[i] = message.getInput().readShort();
                            ranks[i] = message.getInput().readShort();
                            names[i] = message.getInput().readUTF();
                            infos[i] = message.getInput().readUTF();
                            details[i] = message.getInput().readUTF();
                        }
                    } else if (mode == 1) {
                        title = message.getInput().readUTF();
                        short count;
                        ids = new short[count = message.getInput().readShort()];
                        names = new String[count];
                        values = new short[count];
                        scores = new int[count];
                        details = new String[count];
                        ranks = new short[count];
                        infos = new String[count];

                        for (int i = 0; i < count; i++) {
                            ids[i] = message.getInput().readShort();
                            names[i] = message.getInput().readUTF();
                            infos[i] = message.getInput().readUTF();
                            values[i] = message.getInput().readShort();
                            ranks[i] = message.getInput().readShort();
                            scores[i] = message.getInput().readInt();
                            details[i] = message.getInput().readUTF();
                        }
                    }

                    StorageScreen.getInstance().showRanking(mode, title, names, values, ids, infos, details, scores, ranks);
                    return;
                }

                // Option list in which each option is an id short and a label. The OptionAction
                // gets the loop index i, while the OptionItem keeps the server's id. The case
                // breaks, so a fallback handler sees the message too.
                case -105: {
                    byte count = message.getInput().readByte();

                    Vector options = new Vector();

                    for (int i = 0; i < count; i++) {
                        short optionId = message.getInput().readShort();
                        String label = message.getInput().readUTF();
                        options.addElement(new OptionItem(this, label, new OptionAction(this, i), optionId));
                    }

                    GameCanvas.closePopup();
                    PersonalArea.clear();
                    PersonalArea.showOptions(options);
                    break;
                }

                // Updates a known player: a flag byte of 0 sets score, and any other value sets
                // rank. An unknown player id ends the case before the flag is read.
                case -103: {
                    int playerId = message.getInput().readInt();
                    PlayerEntity player = GameWorld.findPlayer(playerId);

                    if (player == null) {
                        break;
                    }
                    if (message.getInput().readByte() == 0) {
                        player.score = message.getInput().readShort();
                        break;
                    }
                    player.rank = message.getInput().readShort();
                    break;
                }

                // Puts the coin amount into stats[3] of the player when GameWorld finds one.
                case -102: {
                    int playerId = message.getInput().readInt();
                    int coins = message.getInput().readInt();
                    PlayerEntity player;

                    if (CardAreaScreen.visible) {
                        player = GameWorld.findPlayer(playerId);
                    } else {
                        player = GameWorld.findPlayer(playerId);
                    }

                    if (player != null) {
                        player.stats[3] = coins;
                    }
                    return;
                }

                // Action 1 appends a TextEntry built from phase, text, counter and flag to
                // GameScreen.slotList. It refreshes the tab panel if that is showing, then shows
                // the game menu for the current selection or the default view. Any other action
                // removes only the first slot entry whose id equals phase; nothing happens if none
                // matches.
                case -101: {
                    byte action = message.getInput().readByte();
                    short phase = message.getInput().readShort();

                    if (action == 1) {
                        TextEntry entry = new TextEntry();
                        entry.id = phase;
                        entry.text = message.getInput().readUTF();
                        entry.counter = message.getInput().readShort();
                        entry.flag = message.getInput().readByte();
                        GameScreen.slotList.addElement(entry);

                        if (GameCanvas.currentScreen == TabPanelScreen.getInstance()) {
                            TabPanelScreen.getInstance().refresh();
                        }

                        if (GameWorld.selected != null) {
                            GameMenuScreen.getInstance().showSelection();
                            break;
                        }
                        GameMenuScreen.getInstance().showDefault();
                        break;
                    }

                    for (int i = 0; i < GameScreen.slotList.size(); i++) {
                        TextEntry entry = (TextEntry) GameScreen.slotList.elementAt(i);

                        if (entry.id == phase) {
                            GameScreen.slotList.removeElementAt(i);
                            break;
                        }
                    }

                    break;
                }

                // Map result with a player list. Each player has id, name, item codes, posY, posX,
                // team, health, score and titles. After the players, an extra short decides
                // whether group and slot blocks follow.
                case -99: {
                    byte mode = message.getInput().readByte();
                    byte count = message.getInput().readByte();
                    Vector players = new Vector();

                    for (int i = 0; i < count; i++) {
                        PlayerEntity player = new PlayerEntity();
                        player.id = message.getInput().readInt();
                        player.setName(message.getInput().readUTF());

                        byte itemCount = message.getInput().readByte();

                        for (int j = 0; j < itemCount; j++) {
                            player.addItem(new ListEntry(message.getInput().readShort()));
                        }

                        player.posY = message.getInput().readShort();
                        player.posX = message.getInput().readShort();
                        player.team = message.getInput().readByte();
                        // The wire value is subtracted from 100, so 30 gives a healthPercent of
                        // 70.
                        player.healthPercent = (byte) (100 - message.getInput().readByte());
                        player.score = message.getInput().readShort();

                        byte titleCount = message.getInput().readByte();
                        player.titles = new String[titleCount];

                        for (int k = 0; k < titleCount; k++) {
                            player.titles[k] = message.getInput().readUTF();
                        }

                        players.addElement(player);
                    }

                    short extra = message.getInput().readShort();
                    Vector groups = null;
                    Vector slots = null;

                    // Groups are read before slots because that is their order in the stream. Both
                    // stay null when extra is 0 or less.
                    if (extra > 0) {
                        groups = readGroups(message);
                        slots = readSlots(message);
                    }

                    GameScreen.getInstance().applyMapResult(mode, players, groups, slots);
                    break;
                }

                // Image by id: a length short, then that many bytes. They are decoded and stored
                // in extraImageEntries under the id's decimal string, so id 12 is stored under
                // "12".
                case -98: {
                    short id = message.getInput().readShort();

                    byte[] data = new byte[message.getInput().readShort()];
                    message.getInput().read(data);
                    GameDataStore.extraImageEntries.put(id + "", new CacheEntry(IoUtil.decodeImage(data)));
                    return;
                }

                // The rest of the message is item-definition data, and only the first parsed item
                // is cached, keyed by its id string. Every world object with state 0 is then
                // treated as a PlayerEntity and refreshes its items.
                case -97: {
                    byte[] data = new byte[message.getInput().available()];
                    message.getInput().read(data);
                    Vector items = GameDataStore.parseItems(data, true);

                    ItemDef item = (ItemDef) items.elementAt(0);
                    GameDataStore.itemCache.put(item.id + "", item);

                    for (int i = 0; i < GameWorld.objects.size(); i++) {
                        Drawable object = (Drawable) GameWorld.objects.elementAt(i);

                        if (object.state == 0) {
                            ((PlayerEntity) object).refreshItems();
                        }
                    }
                    return;
                }

                // Closes any popup, clears the map, and resets the input state with selection 0.
                case -96: {
                    GameCanvas.closePopup();
                    GameScreen.getInstance().clearMap();
                    InputState.getInstance().reset();
                    InputState.getInstance().selection = 0;
                    return;
                }

                // A kind byte followed by the rest of the message, both handed to the world's
                // loadData.
                case -94: {
                    byte kind = message.getInput().readByte();

                    byte[] data = new byte[message.getInput().available()];
                    message.getInput().read(data);

                    GameCanvas.world.loadData(kind, data);
                    return;
                }

                // Map load, in wire order: map id, zone, a skipped short, weather, and map data
                // with a short length. Then come a tile list (null when its count is 0 or less)
                // and an optional background image (null when its length is 0 or less). Last come
                // the extra short and the optional groups and slots.
                case -93: {
                    byte mapId = message.getInput().readByte();
                    byte zone = message.getInput().readByte();
                    message.getInput().readShort();
                    byte weather = message.getInput().readByte();

                    byte[] mapData = new byte[message.getInput().readShort()];
                    message.getInput().read(mapData);

                    short[] tiles = null;
                    byte tileCount = message.getInput().readByte();

                    if (tileCount > 0) {
                        tiles = new short[tileCount];

                        for (int i = 0; i < tileCount; i++) {
                            tiles[i] = message.getInput().readShort();
                        }
                    }

                    short imageLength = message.getInput().readShort();
                    Image background = null;

                    if (imageLength > 0) {
                        byte[] imageData = new byte[imageLength];
                        message.getInput().read(imageData);
                        background = IoUtil.decodeImage(imageData);
                    }

                    short extra = message.getInput().readShort();

                    Vector groups = null;
                    Vector slots = null;

                    if (extra > 0) {
                        groups = readGroups(message);
                        slots = readSlots(message);
                    }

                    GameScreen.getInstance();
                    GameScreen.loadMapData(mapData, mapId, zone, weather, background, tiles, groups, slots);
                    return;
                }

                case -92: {
                    message.getInput().readByte();

                    // Both lengths pass through checkLength, so a negative length or one larger
                    // than the bytes left throws IOException before any array is made. With 200
                    // bytes left, a board length of 500 is refused.
                    byte[] boardData = new byte[checkLength(message, message.getInput().readInt())];
                    message.getInput().read(boardData);

                    int cellCount = message.getInput().readInt();
                    message.getInput().readByte();
                    byte[] cells = new byte[checkLength(message, cellCount)];

                    for (int i = 0; i < cellCount; i++) {
                        cells[i] = message.getInput().readByte();
                    }

                    // Each of the itemCount entries carries a skipped byte, then a count, a label,
                    // a kind and flags.
                    byte itemCount = message.getInput().readByte();

                    Vector items = new Vector();
                    for (int i = 0; i < itemCount; i++) {
                        ItemData item = new ItemData();
                        message.getInput().readByte();
                        item.count = message.getInput().readShort();
                        item.label = message.getInput().readUTF();
                        item.kind = message.getInput().readByte();
                        item.flags = message.getInput().readByte();

                        items.addElement(item);
                    }

                    // The board screen is shown with its hint off, and the world's mode, last
                    // command and pending id are set to -1, -108 and -1.
                    BoardScreen.showHint = false;
                    BoardScreen.getInstance().onShow();
                    GameWorld.mode = -1;
                    GameWorld.lastCommand = -108;
                    GameWorld.pendingId = -1;
                    return;
                }

                // Both kinds share one layout, a kind byte and a text. The prompt gets type 0 for
                // -53 and type 1 for -90.
                case -90:
                case -53: {
                    byte kind = message.getInput().readByte();
                    String text = message.getInput().readUTF();

                    menuController.prompt((byte) ((message.kind == -53) ? 0 : 1), kind, text);
                    return;
                }

                case -89: {
                    // Java evaluates arguments from left to right, so the boolean is read before
                    // the string, matching their order in the stream.
                    StorageScreen.getInstance().showResult(message.getInput().readBoolean(), message.getInput().readUTF());
                    return;
                }

                case -88: {
                    StorageScreen.getInstance();
                    StorageScreen.close();
                    return;
                }

                // Two lists of entries, each entry a code, a count and a label. Between the lists
                // sit a total int, a page byte and the second list's count. Both lists go to the
                // storage screen.
                case -87: {
                    short entryCount = message.getInput().readShort();

                    Vector current = new Vector();
                    for (int i = 0; i < entryCount; i++) {
                        ListEntry entry = new ListEntry();
                        entry.code = message.getInput().readShort();
                        entry.count = message.getInput().readByte();
                        entry.label = message.getInput().readUTF();
                        current.addElement(entry);
                    }

                    int total = message.getInput().readInt();
                    byte page = message.getInput().readByte();
                    short rewardCount = message.getInput().readShort();

                    Vector rewards = new Vector();
                    for (int i = 0; i < rewardCount; i++) {
                        ListEntry entry = new ListEntry();
                        entry.code = message.getInput().readShort();
                        entry.count = message.getInput().readByte();
                        entry.label = message.getInput().readUTF();
                        rewards.addElement(entry);
                    }

                    StorageScreen.getInstance().showRewardLists(current, rewards, total, page);
                    return;
                }

                // Movement path for a player: each point has a skipped byte, then originX and
                // originY.
                case -85: {
                    int playerId = message.getInput().readInt();

                    byte count = message.getInput().readByte();
                    Vector path = new Vector();

                    for (int i = 0; i < count; i++) {
                        ShortCoords point = new ShortCoords(this);
                        message.getInput().readByte();
                        point.originX = message.getInput().readShort();
                        point.originY = message.getInput().readShort();
                        path.addElement(point);
                    }

                    GameScreen.getInstance();
                    GameScreen.setPlayerPath(playerId, path);
                    return;
                }

                // Skill message. Skill ids 5 and 2 are ignored once the two header bytes are read.
                // Mode 0 carries a skill effect to play. Any other mode carries the skill's
                // animation definition, which is appended to GameDataStore.skillList.
                case -84: {
                    byte mode = message.getInput().readByte();
                    byte skillId = message.getInput().readByte();

                    if (skillId != 5 && skillId != 2) {
                        if (mode == 0) {
                            // ask the server for the skill data when it is not cached yet
                            if (GameDataStore.findSkill(skillId) == null) {
                                ServerLink.getInstance().requestSkill(skillId);
                            }

                            SkillEffect effect = new SkillEffect();
                            effect.skillId = skillId;
                            effect.type = message.getInput().readByte();
                            // remaining and duration start from the same byte.
                            effect.remaining = effect.duration = message.getInput().readByte();

                            // Type 4 is a timed effect with an effect id and a variant. If
                            // GameCanvas.effects already holds an object with this skillId,
                            // nothing is added. Otherwise a TimedEffect of kind 2 is registered,
                            // and the SkillEffect built so far is dropped.
                            if (effect.type == 4) {
                                short effectId = message.getInput().readShort();
                                byte variant = message.getInput().readByte();

                                if (GameCanvas.effects.size() > 0) {
                                    for (int i = 0; i < GameCanvas.effects.size(); i++) {
                                        GameObject existing = (GameObject) GameCanvas.effects.elementAt(i);

                                        if (existing.skillId == skillId) {
                                            return;
                                        }
                                    }
                                }

                                TimedEffect timed = new TimedEffect(2, effectId);
                                timed.variant = variant;
                                timed.skillId = skillId;
                                timed.register();
                                return;
                            }

                            // Target mode 1 sends one target short, mode 2 sends a count followed
                            // by pairs of id and value, and any other mode sends no target fields.
                            effect.source = message.getInput().readShort();
                            effect.targetMode = message.getInput().readByte();

                            if (effect.targetMode == 1) {
                                effect.target = message.getInput().readShort();
                            } else if (effect.targetMode == 2) {
                                byte targetCount = message.getInput().readByte();
                                effect.targetIds = new short[targetCount];
                                effect.targetValues = new short[targetCount];
                                for (int i = 0; i < targetCount; i++) {
                                    effect.targetIds[i] = message.getInput().readShort();
                                    effect.targetValues[i] = message.getInput().readShort();
                                }
                            }

                            // Type 0 ends with a damage int; every other type ends with a target x
                            // and y.
                            if (effect.type == 0) {
                                effect.damage = message.getInput().readInt();
                            } else {
                                effect.targetX = message.getInput().readShort();
                                effect.targetY = message.getInput().readShort();
                            }

                            GameScreen.getInstance();
                            GameScreen.registerListener(effect);
                            return;
                        }

                        // Animation layout: an atlas image with a short length, then regions of
                        // five bytes each (id, srcX, srcY, width, height). Next come groups whose
                        // parts are an x offset, a y offset and a region id byte, and finally a
                        // byte list of group indices.
                        SkillAnimation skill = new SkillAnimation();
                        skill.skillId = skillId;

                        byte[] atlasData = new byte[message.getInput().readShort()];
                        message.getInput().read(atlasData);
                        skill.atlas = IoUtil.decodeImage(atlasData);

                        byte regionCount = message.getInput().readByte();
                        skill.regions = new SpriteFrame[regionCount];

                        for (int i = 0; i < regionCount; i++) {
                            skill.regions[i] = new SpriteFrame();
                            skill.regions[i].id = message.getInput().readByte();
                            skill.regions[i].srcX = message.getInput().readByte();
                            skill.regions[i].srcY = message.getInput().readByte();
                            skill.regions[i].width = message.getInput().readByte();
                            skill.regions[i].height = message.getInput().readByte();
                        }

                        byte groupCount = message.getInput().readByte();
                        skill.groups = new SpriteData[groupCount];

                        for (int i = 0; i < groupCount; i++) {
                            skill.groups[i] = new SpriteData(this);

                            byte partCount = message.getInput().readByte();

                            skill.groups[i].xOffsets = new short[partCount];
                            skill.groups[i].yOffsets = new short[partCount];
                            skill.groups[i].regionIds = new byte[partCount];
                            for (int j = 0; j < partCount; j++) {
                                // Offsets arrive as signed bytes, so they range from -128 to 127
                                // even though they are stored in short arrays.
                                skill.groups[i].xOffsets[j] = message.getInput().readByte();
                                skill.groups[i].yOffsets[j] = message.getInput().readByte();
                                skill.groups[i].regionIds[j] = message.getInput().readByte();
                            }
                        }

                        byte indexCount = message.getInput().readByte();
                        skill.groupIndices = new byte[indexCount];

                        for (int i = 0; i < indexCount; i++) {
                            skill.groupIndices[i] = message.getInput().readByte();
                        }

                        GameDataStore.skillList.addElement(skill);
                        return;
                    }

                    return;
                }

                // Reward list of entries with id, text and counter, passed to the game screen.
                case -83: {
                    byte count = message.getInput().readByte();

                    Vector rewards = new Vector();

                    for (int i = 0; i < count; i++) {
                        TextEntry entry = new TextEntry();
                        entry.id = message.getInput().readShort();
                        entry.text = message.getInput().readUTF();
                        entry.counter = message.getInput().readShort();
                        rewards.addElement(entry);
                    }

                    GameScreen.getInstance().showRewards(rewards);
                    return;
                }

                case -82: {
                    int playerId = message.getInput().readInt();
                    short rank = message.getInput().readShort();
                    GameScreen.getInstance();
                    GameScreen.setPlayerRank(playerId, rank);
                    return;
                }

                // Keyed data, sorted by how many dashes the key has. A key with exactly two
                // dashes, or one equal to ContactsScreen.activeKey, is cached and opened. Any
                // other key is saved through saveData and the popup is closed. So "a-b-c" opens,
                // while "a-b" is only saved unless it is the active key.
                case -81: {
                    String key = message.getInput().readUTF();

                    int dashes = 0;
                    for (int i = 0; i < key.length(); i++) {
                        if (key.charAt(i) == '-') {
                            dashes++;
                        }
                    }

                    byte[] data = new byte[message.getInput().available()];
                    message.getInput().read(data);

                    if (dashes != 2 && !key.equals(ContactsScreen.activeKey)) {
                        ContactsScreen.getInstance().saveData(data, key);
                        GameCanvas.closePopup();
                        return;
                    }
                    ContactsScreen.cache.put(key, data);
                    ContactsScreen.getInstance().open(key);
                    return;
                }

                // Same layout as -98, but stored in GameDataStore.imageEntries.
                case -80: {
                    short id = message.getInput().readShort();

                    byte[] data = new byte[message.getInput().readShort()];
                    message.getInput().read(data);

                    GameDataStore.imageEntries.put(id + "", new CacheEntry(IoUtil.decodeImage(data)));
                    return;
                }

                // Item list with owner, page and title. Each row is an id and a name, and kind 1
                // rows carry one more string. With a count of 0 or less, nothing is shown.
                case -78: {
                    byte kind = message.getInput().readByte();
                    int ownerId = message.getInput().readInt();
                    byte page = message.getInput().readByte();
                    String title = message.getInput().readUTF();
                    short count;
                    if ((count = message.getInput().readShort()) > 0) {
                        short[] ids = new short[count];
                        String[] names = new String[count];

                        String[] extras = null;

                        if (kind == 1) {
                            extras = new String[count];
                        }

                        for (int i = 0; i < count; i++) {
                            ids[i] = message.getInput().readShort();
                            names[i] = message.getInput().readUTF();

                            if (kind == 1) {
                                extras[i] = message.getInput().readUTF();
                            }
                        }

                        GameScreen.getInstance().openItemList(kind, page, title, ids, ownerId, names);
                        return;
                    }

                    return;
                }

                case -77: {
                    int ownerId = message.getInput().readInt();
                    byte kind = message.getInput().readByte();
                    String title = message.getInput().readUTF();

                    // The option strings are always read, but they are shown only while the tab
                    // panel screen is not the current screen.
                    String[] options = new String[message.getInput().readByte()];
                    for (int i = 0; i < options.length; i++) {
                        options[i] = message.getInput().readUTF();
                    }

                    if (TabPanelScreen.screen != GameCanvas.currentScreen) {
                        GameScreen.getInstance().showOptions(ownerId, kind, title, options);
                    }

                    return;
                }

                case -74: {
                    Pickup pickup = new Pickup();
                    pickup.itemType = message.getInput().readShort();
                    // Grid coordinates are scaled by 24, so a byte of 3 becomes 72.
                    pickup.posY = 24 * message.getInput().readByte();
                    pickup.posX = 24 * message.getInput().readByte();
                    StorageScreen.getInstance().addPickup(pickup);
                    return;
                }

                case -70: {
                    int playerId = message.getInput().readInt();
                    // Health is sent as its complement, so 25 on the wire gives 75.
                    byte health = (byte) (100 - message.getInput().readByte());
                    GameScreen.getInstance();
                    GameScreen.setMountWear(playerId, health);
                    return;
                }

                // Reward bonuses. Kind 1 carries an item code and a days byte, kind 2 money, kind
                // 3 experience and kind 4 points. Any other kind has no payload, so the next bonus
                // starts right after its kind byte.
                case -64: {
                    int ownerId = message.getInput().readInt();
                    short itemCode = message.getInput().readShort();
                    byte count = message.getInput().readByte();

                    Vector bonuses = new Vector();

                    for (int i = 0; i < count; i++) {
                        BonusInfo bonus = new BonusInfo();
                        bonus.kind = message.getInput().readByte();

                        switch (bonus.kind) {
                            case 1: {
                                bonus.itemCode = message.getInput().readShort();

                                byte days;
                                // A days value of -1 shows noLimitLabel. Any other value shows the
                                // number and unitLabel, so 7 gives "7 " followed by unitLabel.
                                if ((days = message.getInput().readByte()) == -1) {
                                    bonus.label = "" + StringConstants.noLimitLabel + "";
                                    break;
                                }
                                bonus.label = "" + days + " " + StringConstants.unitLabel + "";
                                break;
                            }

                            case 2:
                                bonus.money = message.getInput().readInt();
                                break;

                            case 3:
                                bonus.experience = message.getInput().readInt();
                                break;

                            case 4:
                                bonus.points = message.getInput().readInt();
                                break;

                            default:
                                break;
                        }
                        bonuses.addElement(bonus);
                    }
                    RewardScreen.getInstance().show(ownerId, itemCode, bonuses);
                    return;
                }

                case -63: {
                    GameWorld.setMode(message.getInput().readByte());
                    return;
                }

                // Logs a line, puts the received text into the login screen's optional field and
                // saves the login state. The case breaks, so a fallback handler also sees the
                // message.
                case -62: {
                    int base = 9 + 9;
                    System.out.println(GameScreen.startsWith((9 + (base + (base + base)) + (4 + 4)) / (7 << 2), 38, ""));
                    LoginScreen.getInstance().optionalField.setText(message.getInput().readUTF());
                    LoginScreen.getInstance().saveState();
                    break;
                }

                // Input prompt. The image is optional and is read only when bytes remain after the
                // style. The PromptAction is built with the owner id and kind.
                case -60: {
                    int ownerId = message.getInput().readInt();
                    byte kind = message.getInput().readByte();
                    String text = message.getInput().readUTF();
                    byte style = message.getInput().readByte();

                    byte[] imageData = null;
                    if (message.getInput().available() > 0) {
                        imageData = new byte[message.getInput().readShort()];
                        message.getInput().read(imageData);
                    }

                    GameCanvas.inputPrompt.showPrompt(text, new PromptAction(this, ownerId, kind), style);

                    if (imageData != null) {
                        GameCanvas.inputPrompt.setImage(Image.createImage(imageData, 0, imageData.length));
                    }

                    return;
                }

                // An open popup other than the dialog manager causes the message to be dropped
                // unread. A dialog-manager popup is cleared and replaced by the new list.
                case -59: {
                    if (GameCanvas.popupScreen == GameCanvas.dialogManager) {
                        GameCanvas.popupScreen = null;
                    }

                    if (GameCanvas.popupScreen != null) {
                        return;
                    }

                    int ownerId = message.getInput().readInt();
                    byte kind = message.getInput().readByte();
                    byte count = message.getInput().readByte();
                    String[] options = new String[count];
                    short[] icons = new short[count];

                    for (int i = 0; i < count; i++) {
                        options[i] = message.getInput().readUTF();
                    }

                    // Icon ids follow only if bytes remain after the option labels; otherwise
                    // every icon stays 0. Title, text and checked states follow only if bytes
                    // still remain after that.
                    if (message.getInput().available() > 0) {
                        for (int i = 0; i < count; i++) {
                            icons[i] = message.getInput().readShort();
                        }
                    }

                    String title = null;
                    String text = null;
                    boolean[] checked = null;

                    if (message.getInput().available() > 0) {
                        title = message.getInput().readUTF();
                        text = message.getInput().readUTF();
                        checked = new boolean[count];
                        for (int i = 0; i < count; i++) {
                            checked[i] = message.getInput().readBoolean();
                        }
                    }

                    menuController.showList(ownerId, kind, options, title, text, checked);
                    return;
                }

                // Image chooser: count images, each with an id, a length and bytes. Then come a
                // title and a text, which are also printed to standard error, and an optional
                // selected index that defaults to -1. imageIds is cleared before the new data is
                // set.
                case -58: {
                    byte count = message.getInput().readByte();
                    Hashtable images = new Hashtable();

                    for (int i = 0; i < count; i++) {
                        short id = message.getInput().readShort();

                        byte[] data = new byte[message.getInput().readShort()];
                        message.getInput().read(data);
                        images.put(id + "", IoUtil.decodeImage(data));
                    }

                    String title = message.getInput().readUTF();
                    String text = message.getInput().readUTF();

                    System.err.println((new StringBuffer(StringCodec.regionMatches("", (8 + (8 << 2) + (3 + 3)) / (8 + 8), 2))).append(title).toString());
                    System.err.println((new StringBuffer(Assets.lastIndexOf("", (15 * 11 + (3 + (3 + 3))) / (15 + (15 + 15))))).append(text).toString());

                    byte selected = -1;

                    if (message.getInput().available() > 0) {
                        selected = message.getInput().readByte();
                    }

                    ImageChooserScreen.imageIds = null;
                    ImageChooserScreen.getInstance().setData(images, title, text, selected);
                    ImageChooserScreen.getInstance().open();
                    return;
                }

                // Confirmation dialog with accept and decline labels, opened after any popup is
                // closed. The case breaks, so a fallback handler sees the message too.
                case -54: {
                    String text = message.getInput().readUTF();
                    String accept = message.getInput().readUTF();
                    String decline = message.getInput().readUTF();
                    GameCanvas.closePopup();
                    GameCanvas.showConfirmDialog(text, new ConfirmAction(this, accept, decline));
                    break;
                }

                case -52: {
                    String server = message.getInput().readUTF();
                    // The int after the server string is skipped.
                    message.getInput().readInt();
                    LoginScreen.getInstance().setServer(server);
                    return;
                }

                case -51: {
                    // A sound id byte followed by the rest of the message, stored by the sound
                    // player.
                    byte soundId = message.getInput().readByte();
                    byte[] data = new byte[message.getInput().available()];
                    message.getInput().read(data);

                    SoundPlayer.instance.addSound(data, soundId);
                    return;
                }

                case -50: {
                    String name = message.getInput().readUTF();
                    byte mode = message.getInput().readByte();
                    SoundPlayer.instance.playSound(name, mode);
                    return;
                }

                // Logs the kind, then opens an item list whose ids stay null when the count is 0
                // or less. Unlike -78, the kind byte goes in the second argument, the first
                // argument is 0, the owner is -1 and there are no names.
                case -49: {
                    byte kind = message.getInput().readByte();
                    System.out.println(CacheEntry.endsWith((23 * 14 + (4 << 2)) / (23 << 2), "") + kind);
                    String title = message.getInput().readUTF();
                    short[] ids = null;
                    short count;
                    if ((count = message.getInput().readShort()) > 0) {
                        ids = new short[count];
                        for (int i = 0; i < count; i++) {
                            ids[i] = message.getInput().readShort();
                        }
                    }

                    GameScreen.getInstance().openItemList((byte) 0, kind, title, ids, -1, null);
                    return;
                }

                case -48: {
                    int playerId = message.getInput().readInt();
                    short itemId = message.getInput().readShort();

                    GameScreen.getInstance();
                    GameScreen.useItem(playerId, itemId);
                    return;
                }

                case -47: {
                    Vector entries = new Vector();
                    short count = message.getInput().readShort();
                    for (int i = 0; i < count; i++) {
                        ListEntry entry = new ListEntry();
                        entry.code = message.getInput().readShort();
                        entry.count = message.getInput().readByte();
                        entry.label = message.getInput().readUTF();
                        entries.addElement(entry);
                    }
                    GameScreen.getInstance().onSubmenuReady(entries);
                    return;
                }

                // Quest list. Each quest has a skipped short, five strings, and steps of weight, x
                // and y bytes. The status bytes come after all the quests, one per quest in the
                // same order, which is why a second loop reads them.
                case -42: {
                    Vector quests = new Vector();
                    byte count = message.getInput().readByte();

                    for (int i = 0; i < count; i++) {
                        QuestInfo quest = new QuestInfo(this);
                        message.getInput().readShort();
                        quest.title = message.getInput().readUTF();
                        quest.subtitle = message.getInput().readUTF();
                        quest.description = message.getInput().readUTF();
                        quest.reward = message.getInput().readUTF();
                        quest.note = message.getInput().readUTF();
                        quest.steps = new Vector();
                        byte stepCount = message.getInput().readByte();
                        for (int j = 0; j < stepCount; j++) {
                            Point step = new Point();
                            step.weight = message.getInput().readByte();
                            step.x = message.getInput().readByte();
                            step.y = message.getInput().readByte();
                            quest.steps.addElement(step);
                        }
                        quests.addElement(quest);
                    }

                    for (int i = 0; i < count; i++) {
                        ((QuestInfo) quests.elementAt(i)).status = message.getInput().readByte();
                    }

                    GameDataStore.setQuests(quests);
                    return;
                }

                // Quest completion. The reward int is present only when questId is not -1. The
                // money, gold and coin ints always follow and are set on the session before the
                // quest is completed.
                case -38: {
                    short questId = message.getInput().readShort();

                    int reward = 0;
                    if (questId != -1) {
                        reward = message.getInput().readInt();
                    }

                    int money = message.getInput().readInt();
                    int gold = message.getInput().readInt();
                    int coins = message.getInput().readInt();
                    GameMidlet.session.setResources(money, gold, coins);
                    GameScreen.getInstance();
                    GameScreen.completeQuest(questId, reward);
                    return;
                }

                case -36: {
                    int playerId = message.getInput().readInt();
                    short itemId = message.getInput().readShort();

                    GameScreen.getInstance();
                    GameScreen.removeItem(playerId, itemId);
                    return;
                }

                case -35: {
                    boolean confirmed = message.getInput().readBoolean();

                    // The confirmation flag is handed to CharacterCreationScreen.onCreated.
                    CharacterCreationScreen.getInstance();
                    CharacterCreationScreen.onCreated(confirmed);
                    return;
                }

                // Money change. Only a nonzero amount of kind 2 or 5 is added to the coin stat,
                // stats[3], and shown as floating text at the player; amount 50 of kind 2 raises
                // 120 to 170. The three resource ints are read and applied in every case.
                case -33: {
                    int amount = message.getInput().readInt();
                    byte kind = message.getInput().readByte();

                    if (amount != 0 && kind != 1 && (kind == 2 || kind == 5)) {
                        PlayerEntity player = GameMidlet.session;
                        player.setCoins(player.stats[3] + amount);
                        GameCanvas.addTextSprite(amount + SoundPlayer.indexOf((19 + (19 << 2) + (4 + 4)) / (19 + 19), ""), GameMidlet.session.posY, GameMidlet.session.posX, -1, 0, -1);
                    }
                    int money = message.getInput().readInt();
                    int gold = message.getInput().readInt();
                    int coins = message.getInput().readInt();
                    GameMidlet.session.setResources(money, gold, coins);
                    return;
                }

                case -25: {
                    byte mode = message.getInput().readByte();
                    String text = null;
                    String title = null;
                    String body = null;
                    // Mode 2 sends a title and a body; any other mode sends a single text.
                    if (mode == 2) {
                        title = message.getInput().readUTF();
                        body = message.getInput().readUTF();
                    } else {
                        text = message.getInput().readUTF();
                    }
                    BoardScreen.getInstance().setMode(mode, text, title, body);
                    break;
                }

                case -24: {
                    short questId;
                    // A quest id other than -1 is followed by an int and a byte, and both are
                    // skipped.
                    if ((questId = message.getInput().readShort()) != -1) {
                        message.getInput().readInt();
                        message.getInput().readByte();
                    }
                    String title = message.getInput().readUTF();
                    int money = message.getInput().readInt();
                    int gold = message.getInput().readInt();
                    int coins = message.getInput().readInt();

                    GameScreen.getInstance();
                    GameScreen.applyReward(questId, title, money, gold, coins);
                    return;
                }

                // Records repeat until no bytes remain; each has a label, a summary, a skipped
                // string and a url. The list screen opens over the current screen, and then the
                // popup is closed.
                case -23: {
                    Vector records = new Vector();
                    while (message.getInput().available() > 0) {
                        Record record = new Record();
                        record.label = message.getInput().readUTF();
                        record.summary = message.getInput().readUTF();
                        message.getInput().readUTF();
                        record.url = message.getInput().readUTF();
                        records.addElement(record);
                    }

                    ItemListScreen.getInstance().setItems(records);
                    ItemListScreen.getInstance().enter(GameCanvas.currentScreen);
                    GameCanvas.closePopup();
                    return;
                }

                // Profile view, with seven look bytes after the result id. The opponent block,
                // from name through status text and emblem, is present only when the opponent id
                // is not -1, and the emblem name only when the emblem id is not -1. A trailing
                // level short, when present, overrides the look's level and is stored on the data
                // store and the session.
                case -22: {
                    int resultId = message.getInput().readInt();
                    PlayerStats look = new PlayerStats();
                    look.level = message.getInput().readByte();
                    look.headStyle = message.getInput().readByte();
                    look.bodyStyle = message.getInput().readByte();
                    look.legStyle = message.getInput().readByte();
                    look.weaponStyle = message.getInput().readByte();
                    look.hatStyle = message.getInput().readByte();
                    look.accessoryStyle = message.getInput().readByte();
                    PlayerEntity opponent = null;
                    int opponentId = message.getInput().readInt();
                    String groupName = "";
                    String statusText = "";
                    short groupId = 0;
                    byte roleId = 0;
                    byte groupLevel = 0;
                    short emblemId = -1;
                    String emblemName = "";
                    if (opponentId != -1) {
                        opponent = new PlayerEntity();
                        opponent.id = opponentId;
                        opponent.setName(message.getInput().readUTF());
                        byte itemCount = message.getInput().readByte();
                        for (int i = 0; i < itemCount; i++) {
                            opponent.addItem(new ListEntry(message.getInput().readShort()));
                        }
                        groupName = message.getInput().readUTF();
                        groupId = message.getInput().readShort();
                        roleId = message.getInput().readByte();
                        groupLevel = message.getInput().readByte();
                        statusText = message.getInput().readUTF();
                        if ((emblemId = message.getInput().readShort()) != -1) {
                            emblemName = message.getInput().readUTF();
                        }
                    }

                    if (message.getInput().available() > 0) {
                        short level = message.getInput().readShort();
                        look.level = level;
                        GameMidlet.dataStore.level = level;
                        GameMidlet.session.level = level;
                    }
                    GameScreen.getInstance().showProfile(resultId, look, opponent, groupName, groupId, roleId, groupLevel, statusText, emblemId, emblemName);
                    return;
                }

                case -21: {
                    PlayerEntity sender = new PlayerEntity();
                    sender.id = message.getInput().readInt();
                    sender.name = message.getInput().readUTF();
                    String text = message.getInput().readUTF();
                    GameScreen.getInstance().showInvitation(sender, text);
                    return;
                }

                case -19: {
                    ActorBase sender = new PlayerEntity();
                    sender.id = message.getInput().readInt();
                    sender.name = message.getInput().readUTF();
                    boolean accepted = message.getInput().readBoolean();
                    String text = message.getInput().readUTF();

                    GameScreen.getInstance();
                    GameScreen.showMessage(accepted, text);
                    return;
                }

                // Stores the config type and text and saves the settings. The case breaks, so the
                // fallback gets the message as well.
                case -17:
                    GameMidlet.configType = message.getInput().readByte();
                    GameMidlet.configText = message.getInput().readUTF();
                    GameDataStore.saveSettings();
                    break;

                case -12: {
                    // Host and port both arrive as strings. The case breaks, so the message is
                    // passed on as well.
                    String host = message.getInput().readUTF();
                    String port = message.getInput().readUTF();
                    LoginScreen.getInstance().connectWith(host, port);
                    break;
                }

                case -10: {
                    String text = message.getInput().readUTF();
                    // The flag is optional and stays false when no bytes remain.
                    boolean flag = false;
                    if (message.getInput().available() > 0) {
                        flag = message.getInput().readBoolean();
                    }
                    menuController.showNotice(text, flag);
                    return;
                }

                case -9:
                    GameCanvas.showAlert(message.getInput().readUTF());
                    return;

                case -8:
                    GameCanvas.addMessage(message.getInput().readUTF());
                    return;

                case -7:
                    // Left-to-right argument evaluation reads the two strings in stream order.
                    menuController.showOptions(message.getInput().readUTF(), message.getInput().readUTF());
                    return;

                case -6: {
                    int senderId = message.getInput().readInt();
                    String sender = message.getInput().readUTF();
                    String text = message.getInput().readUTF();
                    // The unread counter grows only while the chat screen is not showing; the
                    // message is delivered in either case.
                    if (GameCanvas.currentScreen != ChatScreen.getInstance()) {
                        BaseScreen.unreadCount++;
                    }
                    ChatScreen.getInstance().receiveMessage(senderId, sender, text);
                    return;
                }

                case -1:
                    MenuController.showErrorCode(message.getInput().readByte());
                    return;

                // Player info shown as one alert, only when the id is not -1. A short after the
                // rank is skipped. Level and level progress come from a scratch PlayerEntity given
                // the experience.
                case 34: {
                    int playerId;

                    if ((playerId = message.getInput().readInt()) != -1) {
                        String name = message.getInput().readUTF();
                        int rankValue = message.getInput().readInt();
                        message.getInput().readShort();
                        int experience = message.getInput().readInt();
                        int scoreValue = message.getInput().readInt();
                        int recordValue = message.getInput().readInt();
                        int ratingValue = message.getInput().readInt();
                        int positionValue = message.getInput().readInt();

                        PlayerEntity profile = new PlayerEntity();
                        profile.setExperience(experience);

                        GameCanvas.showAlert(StringConstants.profileHeader + name
                                + StorageScreen.concat((23 * 9 + (4 + 4)) / (23 + 23), 65, "") + StringConstants.rankLabel
                                + rankValue
                                + SoundPlayer.indexOf((20 * 10 + (4 + 4)) / (20 + 20), "") + profile.level
                                + "" + profile.levelProgress
                                + GameWorld.replace((17 + (17 << 2) + (3 + (3 + 3))) / (17 + (17 + 17)), 44, "")
                                + StringConstants.scoreLabel
                                + CardTable.valueOf("", (10 + (10 + 10) + (4 + 4)) / (4 + (4 + 4)), 16)
                                + scoreValue
                                + Assets.lastIndexOf("", (15 * 13 + (4 + (4 + 4))) / (15 + (15 + 15)))
                                + StringConstants.recordLabel
                                + CacheEntry.endsWith((8 + (8 << 2) + (3 + (3 + 3))) / (5 + (5 + 5)), "")
                                + recordValue
                                + CardTable.valueOf("", (12 + 12 + (12 << 2) + (4 + 4)) / (12 + 12), 16)
                                + StringConstants.ratingLabel
                                + StorageScreen.concat((23 + 23 + (23 << 2) + (4 << 2)) / (6 << 2), 94, "")
                                + ratingValue
                                + StringCodec.regionMatches("", (14 + (14 + 14) + (4 + 4)) / (4 + (4 + 4)), 1)
                                + StringConstants.positionLabel + StorageScreen.concat(((12 << 2) + (4 + 4)) / (12 + 12), 97, "")
                                + positionValue);
                    }
                    return;
                }

                // Map load for the match, room and team modes. With any other fallback the case
                // breaks at once, and the fallback gets the message unread. A result of -1 or -2
                // carries no map position or entities, which leaves an empty list.
                case 50: {
                    if (fallback != MatchHandler.instance && (fallback != RoomHandler.instance && fallback != TeamHandler.instance)) {
                        break;
                    }
                    byte mode = message.getInput().readByte();
                    byte result = message.getInput().readByte();
                    short mapX = 0;
                    short mapY = 0;
                    Vector entities = new Vector();
                    if (result != -1 && result != -2) {
                        mapX = message.getInput().readShort();
                        mapY = message.getInput().readShort();
                        entities = readEntities(message);
                    }

                    short extra = message.getInput().readShort();
                    Vector groups = null;
                    Vector slots = null;

                    if (extra > 0) {
                        groups = readGroups(message);
                        slots = readSlots(message);
                    }

                    // In screen mode 9, a rank short follows the groups and slots for each
                    // PlayerEntity in entities.
                    if (GameMidlet.screenMode == 9) {
                        for (int i = 0; i < entities.size(); i++) {
                            if (entities.elementAt(i) instanceof PlayerEntity) {
                                ((PlayerEntity) entities.elementAt(i)).rank = message.getInput().readShort();
                            }
                        }
                    }

                    GameScreen.getInstance().loadMap(mode, result, mapX, mapY, entities, groups, slots);

                    // If the world mode is 21 after loading, the canvas goes to state 0, the team
                    // handler and link state are reset, and the default dialog is shown. The case
                    // then breaks, so the fallback also gets the message.
                    if (GameWorld.mode == 21) {
                        GameCanvas.screenState = 0;
                        TeamHandler.reset();
                        ServerLink.getInstance().setState(0);
                        GameCanvas.showDefaultDialog();
                    }
                    break;
                }

                // Map object message. Kind 0 spawns an object from type, id, int x, int y, width
                // and height; any other kind sends an object key and a state int.
                case 89: {
                    byte kind = message.getInput().readByte();
                    System.out.println(CardTable.valueOf("", ((9 << 2) + (2 + 2)) / (9 + 9), 35) + kind + CacheEntry.endsWith((13 + (13 << 2) + (3 + 3)) / (13 + 13), "") + message.getInput().available());

                    if (kind == 0) {
                        byte objectType = message.getInput().readByte();
                        short objectId = message.getInput().readShort();
                        int posX = message.getInput().readInt();
                        int posY = message.getInput().readInt();

                        System.out.println(GameScreen.startsWith((9 + (9 << 2) + (4 + 4)) / (9 << 2), 9, "") + objectType + GameWorld.replace((12 + (12 << 2) + (4 + (4 + 4))) / (12 << 2), 88, "") + objectId + StorageScreen.concat((15 * 12 + (3 + (3 + 3))) / (15 + (15 + 15)), 15, "") + posX + CardTable.valueOf("", (11 * 10 + (3 + (3 + 3))) / (10 + (10 + 10)), 35) + posY);

                        short width = message.getInput().readShort();
                        short height = message.getInput().readShort();

                        GameScreen.getInstance();
                        // spawnObject takes posY before objectId and posX, which differs from the
                        // order they were read in.
                        GameScreen.spawnObject(objectType, posY, objectId, posX, width, height);
                        return;
                    }
                    int objectKey = message.getInput().readInt();
                    int objectState = message.getInput().readInt();

                    GameScreen.getInstance();
                    GameScreen.updateObject(objectKey, objectState);
                    return;
                }

                case 122: {
                    // One byte is skipped; the remaining two bytes and two shorts are read left to
                    // right as showEffect's arguments.
                    message.getInput().readByte();
                    GameWorld.showEffect(message.getInput().readByte(), message.getInput().readByte(), message.getInput().readShort(), message.getInput().readShort());
                    return;
                }

                case -30: { // the server switches the client to a mode (the answer to requestMode)
                    byte mode = message.getInput().readByte();
                    if (fallback != null && fallback == PersonalAreaHandler.instance && mode != 10) { // leaving the personal area: the maps' handler again
                        fallback = MatchHandler.instance;
                    }
                    MenuController.setScreenMode(mode);
                    return;
                }

                // Resource sync after login: the list of images and table versions, then one answer per
                // request that GameDataStore.restoreState sends.
                case -39: {
                    Vector images = new Vector();
                    short count = message.getInput().readShort();
                    for (int i = 0; i < count; i++) {
                        ImageRecord image = new ImageRecord();
                        image.id = message.getInput().readShort();
                        image.version = message.getInput().readShort();
                        images.addElement(image);
                    }
                    // The five ints after the image list are read in argument order, from left to
                    // right.
                    GameDataStore.restoreState(images, message.getInput().readInt(), message.getInput().readInt(), message.getInput().readInt(), message.getInput().readInt(), message.getInput().readInt());
                    return;
                }

                // One resource record: id, base id, data with an int length, then version.
                // readFully waits for every byte or throws EOFException.
                case -40: {
                    ImageRecord image = new ImageRecord();
                    image.id = message.getInput().readShort();
                    image.baseId = message.getInput().readShort();
                    image.data = new byte[message.getInput().readInt()];
                    message.getInput().readFully(image.data);
                    image.version = message.getInput().readShort();
                    GameDataStore.updateRecord(image);
                    return;
                }

                // Each of these table kinds takes the rest of the message as its data, and
                // GameDataStore loads it according to the kind.
                case -41: case -43: case -44: case -45: case -46: {
                    byte[] data = new byte[message.getInput().available()];
                    message.getInput().readFully(data);
                    if (message.kind == -41) GameDataStore.loadTileRules(data);
                    else if (message.kind == -43) GameDataStore.loadItemDefs(data);
                    else if (message.kind == -44) GameDataStore.loadRecords(data);
                    else if (message.kind == -45) GameDataStore.loadMonsters(data);
                    else GameDataStore.loadEffects(data);
                    return;
                }

                default:
                    break;
            }

        } catch (Exception e) {
            // The exception is printed, and the message still goes on to the fallback or to the
            // second switch below.
            e.printStackTrace();
        }

        // When a fallback is set, the second switch below is never reached.
        if (fallback != null) {
            fallback.handlePacket(message);
            return;
        }
        try {
            // Logs the message kind.
            System.out.println(KeyPad.getChars("", (12 * 10 + (4 << 2)) / (10 << 2)) + message.kind);

            switch (message.kind) {

                case -5:
                    MenuController.showMessage(message.getInput().readUTF());
                    return;

                // Login reply that builds a new session player. Fields in order: item codes,
                // class, look bytes with money between them, stats[2], team, a second pass of
                // count and label per item, score, the item and slot lists, and ready. Then come
                // optional slot flags, an optional title variant, level, rank, an optional paused
                // flag, coins when paused, the NPC list, gold, points, a skipped byte and the
                // name.
                case -4: {
                    LoginScreen.getInstance().saveState();

                    GameMidlet.session = new PlayerEntity();
                    GameMidlet.session.id = message.getInput().readInt();

                    byte itemCount = message.getInput().readByte();
                    GameMidlet.session.items = new Vector();

                    for (int i = 0; i < itemCount; i++) {
                        ListEntry item = new ListEntry();
                        item.code = message.getInput().readShort();
                        GameMidlet.session.addItem(item);
                    }

                    GameMidlet.session.characterClass = message.getInput().readByte();
                    GameMidlet.dataStore.level = message.getInput().readByte();
                    GameMidlet.dataStore.headStyle = message.getInput().readByte();
                    GameMidlet.session.setMoney(message.getInput().readInt());
                    GameMidlet.dataStore.bodyStyle = message.getInput().readByte();
                    GameMidlet.dataStore.legStyle = message.getInput().readByte();
                    GameMidlet.dataStore.weaponStyle = message.getInput().readByte();
                    GameMidlet.dataStore.hatStyle = message.getInput().readByte();
                    GameMidlet.dataStore.accessoryStyle = message.getInput().readByte();
                    GameMidlet.session.stats[2] = message.getInput().readInt();
                    GameMidlet.session.team = message.getInput().readByte();

                    // The second pass walks the items added above in the same order, so each count
                    // and label lines up with its code.
                    for (int i = 0; i < GameMidlet.session.items.size(); i++) {
                        ListEntry item = (ListEntry) GameMidlet.session.items.elementAt(i);
                        item.count = message.getInput().readByte();
                        item.label = message.getInput().readUTF();
                    }
                    GameMidlet.session.score = message.getInput().readShort();

                    GameScreen.itemList = new Vector();
                    byte listCount = message.getInput().readByte();
                    for (int i = 0; i < listCount; i++) {
                        TextEntry entry = new TextEntry();
                        entry.text = message.getInput().readUTF();
                        entry.counter = message.getInput().readShort();
                        GameScreen.itemList.addElement(entry);
                    }

                    GameScreen.slotList = new Vector();
                    byte slotCount = message.getInput().readByte();
                    for (int i = 0; i < slotCount; i++) {
                        TextEntry entry = new TextEntry();
                        entry.id = message.getInput().readShort();
                        entry.text = message.getInput().readUTF();
                        entry.counter = message.getInput().readShort();
                        GameScreen.slotList.addElement(entry);
                    }
                    GameScreen.getInstance().ready = message.getInput().readBoolean();

                    if (message.getInput().available() > 0) {
                        for (int i = 0; i < slotCount; i++) {
                            ((TextEntry) GameScreen.slotList.elementAt(i)).flag = message.getInput().readByte();
                        }
                    }
                    if (message.getInput().available() > 0) {
                        GameCanvas.titleVariant = message.getInput().readByte();
                    }

                    // The level short sets both the session and the data store.
                    GameMidlet.session.level = (GameMidlet.dataStore.level = message.getInput().readShort());

                    // A title variant of 1 or 2 switches the active title. The variant is static,
                    // so it keeps its earlier value when this message leaves it out.
                    if (GameCanvas.titleVariant == 1 || GameCanvas.titleVariant == 2) {
                        StringConstants.activeTitle = StringConstants.alternateTitle;
                    }
                    GameMidlet.session.rank = message.getInput().readShort();
                    if (message.getInput().available() > 0) {
                        GameScreen.paused = message.getInput().readBoolean();
                    }

                    // paused keeps its earlier value when the flag is absent; when it is true, the
                    // coin stat follows.
                    if (GameScreen.paused) {
                        GameMidlet.session.stats[3] = message.getInput().readInt();
                    }

                    GameScreen.npcList = new Vector();

                    byte npcCount = message.getInput().readByte();
                    for (int i = 0; i < npcCount; i++) {
                        NpcInfo info = new NpcInfo();
                        info.npcId = message.getInput().readShort();
                        info.label = message.getInput().readUTF();
                        info.imageId = message.getInput().readShort();
                        info.count = message.getInput().readInt();
                        info.kind = message.getInput().readByte();
                        GameScreen.npcList.addElement(info);
                    }

                    GameMidlet.session.setGold(message.getInput().readInt());

                    GameMidlet.session.points = message.getInput().readInt();

                    message.getInput().readByte();

                    String name = message.getInput().readUTF();
                    GameMidlet.session.setName(name);

                    System.out.println(PersonalArea.insert("", (11 + (11 << 2) + (2 + 2)) / (11 + 11), 84) + GameMidlet.session.stats[2] + PersonalArea.insert("", (7 + 7 + (7 << 2) + (2 + 2)) / (6 + 6), 93) + name);

                    // The session starts only after every field above is set.
                    MenuController.startSession();
                    System.out.println(Assets.lastIndexOf("", (11 * 11 + (3 + 3)) / (11 + (11 + 11))));
                    return;
                }

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared entity block. Players come first, then status, health (100 minus the byte) and score
     * for each player, in three separate passes. Map objects are appended after the players.
     * Markers are reset to null and rebuilt only when a marker count is present and positive. On
     * IOException, the entities read so far are returned.
     */
    public static Vector readEntities(ByteBuffer message) {
        Vector entities = new Vector();

        try {
            byte count = message.getInput().readByte();

            for (int i = 0; i < count; i++) {
                PlayerEntity player = new PlayerEntity();
                player.id = message.getInput().readInt();
                player.setName(message.getInput().readUTF());
                byte itemCount = message.getInput().readByte();
                for (int j = 0; j < itemCount; j++) {
                    player.addItem(new ListEntry(message.getInput().readShort()));
                }
                player.posY = message.getInput().readShort();
                player.posX = message.getInput().readShort();
                player.team = message.getInput().readByte();
                entities.addElement(player);
            }

            // The first count elements are the players just added, so the casts line up by index.
            for (int i = 0; i < count; i++) {
                ((PlayerEntity) entities.elementAt(i)).status = message.getInput().readByte();
            }

            for (int i = 0; i < count; i++) {
                ((PlayerEntity) entities.elementAt(i)).healthPercent = (byte) (100 - message.getInput().readByte());
            }

            for (int i = 0; i < count; i++) {
                ((PlayerEntity) entities.elementAt(i)).score = message.getInput().readShort();
            }

            byte objectCount = message.getInput().readByte();
            for (int i = 0; i < objectCount; i++) {
                MapObject object = new MapObject();
                object.type = message.getInput().readByte();
                object.code = message.getInput().readShort();
                object.value = message.getInput().readInt();
                object.posY = message.getInput().readShort();
                object.posX = message.getInput().readShort();
                entities.addElement(object);
            }

            GameWorld.markers = null;
            byte markerCount = 0;
            if (message.getInput().available() > 0) {
                markerCount = message.getInput().readByte();
            }
            if (markerCount > 0) {
                GameWorld.markers = new Vector();
                for (int i = 0; i < markerCount; i++) {
                    Point marker = new Point();
                    marker.weight = message.getInput().readShort();
                    marker.x = message.getInput().readShort();
                    marker.y = message.getInput().readShort();
                    marker.tag = message.getInput().readByte();
                    GameWorld.markers.addElement(marker);
                }
                return entities;
            }
            return entities;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return entities;
    }

    /**
     * Slot block: each pickup has layer, item type, y and x as single bytes and is marked
     * fromTable. Any exception returns null.
     */
    private static Vector readSlots(ByteBuffer message) {
        try {
            byte count = message.getInput().readByte();
            System.out.println(CacheEntry.endsWith(((10 << 2) + (4 + (4 + 4))) / (10 + (10 + 10)), "") + count);
            Vector slots = new Vector();

            for (int i = 0; i < count; i++) {
                Pickup pickup = new Pickup();
                pickup.layer = message.getInput().readByte();
                pickup.itemType = message.getInput().readByte();
                pickup.posY = message.getInput().readByte();
                pickup.posX = message.getInput().readByte();
                pickup.fromTable = true;
                slots.addElement(pickup);
            }

            return slots;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Group block: kind, group id, side, x and y, then members of x and y bytes. An IOException
     * returns null.
     */
    private static Vector readGroups(ByteBuffer message) {
        try {
            byte count = message.getInput().readByte();

            Vector groups = new Vector();

            System.out.println(StringCodec.regionMatches("", (18 * 9 + (4 << 2)) / (18 << 2), 44) + count);
            for (int i = 0; i < count; i++) {
                MapGroup group = new MapGroup();
                group.kind = message.getInput().readByte();
                group.groupId = message.getInput().readShort();
                group.side = message.getInput().readByte();
                group.posX = message.getInput().readShort();
                group.posY = message.getInput().readShort();
                byte memberCount = message.getInput().readByte();
                group.members = new Vector();
                for (int j = 0; j < memberCount; j++) {
                    Point member = new Point();
                    member.x = message.getInput().readByte();
                    member.y = message.getInput().readByte();
                    group.members.addElement(member);
                }
                groups.addElement(group);
            }

            return groups;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rejects a length below 0 or above the bytes left. With 40 bytes available, 40 passes and 41
     * throws IOException.
     */
    private static int checkLength(ByteBuffer message, int length) throws IOException {
        if (length < 0 || length > message.getInput().available()) {
            throw new IOException();
        }
        return length;
    }

    /**
     * Move target for a player. The speed short is optional and stays 0 when no bytes remain.
     */
    public static void readPosition(ByteBuffer message) throws IOException {
        int playerId = message.getInput().readInt();
        short targetX = message.getInput().readShort();
        short targetY = message.getInput().readShort();
        byte direction = message.getInput().readByte();
        short speed = 0;
        if (message.getInput().available() > 0) {
            speed = message.getInput().readShort();
        }
        GameScreen.getInstance();
        GameScreen.queueMove(playerId, targetX, targetY, direction, speed);
    }

    public static void readNameUpdate(ByteBuffer message) throws IOException {
        int playerId = message.getInput().readInt();
        String text = message.getInput().readUTF();

        GameScreen.getInstance();
        GameScreen.sendPlayerMessage(playerId, text);
    }
}
