/*
 * Builds and sends the account, session, shop, chat and dialog requests. Each method opens a
 * packet with its kind byte, writes its fields in a fixed order and flushes at once, so no two
 * requests share a packet. Callers reach the one lazily made instance through getInstance or
 * getWriter. newMessage hands out separate writers for messages whose kind the caller picks.
 */
package unnamed;

/**
 * Sends the account, session and game requests. Each request writes its kind, then its fields in the
 * order the stand-in server reads them.
 */
public final class NetworkSender extends PacketWriter {
    private static NetworkSender instance;
    /** Shortest frame period of the game loop, in milliseconds. */
    public static int minFramePeriod = 50;

    public static NetworkSender getInstance() {
        if (instance == null) {
            instance = new NetworkSender();
        }
        return instance;
    }

    public static NetworkSender getWriter() {
        return getInstance();
    }

    /**
     * Each call returns a new OutMessage, not the shared writer, so the caller sets its kind with
     * setType and sends it with send.
     */
    public static OutMessage newMessage() {
        return new OutMessage();
    }

    public final void sendClientInfo() { open((byte) -26); flush(); }
    /**
     * The hash goes out as a four-byte int after the kind.
     */
    public final void sendServerHash(int serverHash) { open((byte) -28); writeInt(serverHash); flush(); }

    /** Logs in. */
    public final void sendLogin(String user, String pass, String tag) {
        open((byte) -4); writeUtf(user); writeUtf(pass); writeUtf(tag); flush();
    }

    /** Registers a new account. */
    public final void sendRegistration(String user, String pass, String extra) {
        open((byte) -62); writeUtf(user); writeUtf(pass); writeUtf(extra); flush();
    }

    /**
     * The text is optional: when it is null, the packet ends after the code byte.
     */
    public final void requestServerDetail(byte code, String text) {
        open((byte) -52); writeByte(code);
        if (text != null) {
            writeUtf(text);
        }
        flush();
    }

    public final void reportInvalidClient() { open((byte) -2); flush(); }
    public final void confirmCharacter() { open((byte) -35); flush(); }
    /**
     * Item and image ids are written as shorts, and sound ids as a single byte.
     */
    public final void requestItemDef(short itemId) { open((byte) -97); writeShort(itemId); flush(); }
    public final void requestImage(short imageId) { open((byte) -98); writeShort(imageId); flush(); }
    public final void requestSoundData(byte soundId) { open((byte) -51); writeByte(soundId); flush(); }
    public final void requestZone(byte zone) { open((byte) 50); writeByte(zone); flush(); }
    /**
     * The mode arrives as an int but is written as one byte.
     */
    public final void requestMode(int mode) { open((byte) -30); writeByte(mode); flush(); }
    public final void sendBoardPlace(byte place) { open((byte) -31); writeByte(place); flush(); }
    public final void requestLevel(int level) { open((byte) -32); writeInt(level); flush(); }
    /**
     * As with requestMode, the int code goes out as one byte.
     */
    public final void sendCode(int code) { open((byte) -29); writeByte(code); flush(); }
    public final void requestPlayerInfo(int playerId) { open((byte) -34); writeInt(playerId); flush(); }
    public final void sendTableStake(int stake) { open((byte) -37); writeInt(stake); flush(); }
    public final void sendQueuedInt(int id) { open((byte) -55); writeInt(id); flush(); }
    public final void sendSlot(int id) { open((byte) -56); writeInt(id); flush(); }
    /**
     * The profile actions use this with value 0 for one's own panel and -1 for another player's
     * panel.
     */
    public final void sendIdValue(short id, int value) { open((byte) -57); writeShort(id); writeInt(value); flush(); }
    public final void sendIdName(int id, String text) { open((byte) -61); writeInt(id); writeUtf(text); flush(); }
    /**
     * The target player's id comes before the text.
     */
    public final void sendPrivateChat(int playerId, String text) { open((byte) -6); writeInt(playerId); writeUtf(text); flush(); }
    public final void requestCardInfo(int id) { open((byte) 10); writeInt(id); flush(); }
    /**
     * The runner id comes before the stake, both as ints.
     */
    public final void sendRunnerStake(int runnerId, int stake) { open((byte) 11); writeInt(runnerId); writeInt(stake); flush(); }

    public final void sendQuest(short questId) { open((byte) -42); writeShort(questId); flush(); }
    /**
     * Buying sends the item id and then the currency byte; giftItem puts the recipient's id in
     * front of the same two fields.
     */
    public final void buyItem(short itemId, byte currency) { open((byte) -14); writeShort(itemId); writeByte(currency); flush(); }
    public final void sellItem(short itemCode, byte mode) { open((byte) -15); writeShort(itemCode); writeByte(mode); flush(); }
    public final void giftItem(int playerId, short itemId, byte currency) { open((byte) -16); writeInt(playerId); writeShort(itemId); writeByte(currency); flush(); }
    public final void useItem(short itemCode) { open((byte) -48); writeShort(itemCode); flush(); }
    public final void claimReward(short phase) { open((byte) -83); writeShort(phase); flush(); }
    /**
     * Only the old and the new password are sent; PasswordSubmitAction checks the retyped copy
     * before calling this.
     */
    public final void changePassword(String oldPass, String newPass) { open((byte) -13); writeUtf(oldPass); writeUtf(newPass); flush(); }

    /** Answers a server dialog: a list choice (-59, -77), a text (-7, -54), a prompt (-60, -53/-90). */
    public final void sendChoice(int ownerId, byte kind, int index) { open((byte) -59); writeInt(ownerId); writeByte(kind); writeByte(index); flush(); }
    /**
     * The reply is a single string with no owner or kind.
     */
    public final void sendReply(String data) { open((byte) -7); writeUtf(data); flush(); }
    /**
     * Same header as sendChoice (owner id, then kind byte), followed by the typed text instead of
     * an index.
     */
    public final void sendInput(int ownerId, byte kind, String text) { open((byte) -60); writeInt(ownerId); writeByte(kind); writeUtf(text); flush(); }
    public final void sendConfirm(byte kind) { open((byte) -53); writeByte(kind); flush(); }

    /**
     * The fields follow the parameter order: int id, type byte, int target, value byte.
     */
    public final void sendAction(int id, byte type, int targetId, byte value) {
        open((byte) -77); writeInt(id); writeByte(type); writeInt(targetId); writeByte(value); flush();
    }
}
