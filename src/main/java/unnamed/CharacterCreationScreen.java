/*
 * Runs the character-creation screen. enter sorts the usable item templates for the current mode
 * into three lists by rarity (50, 20, 10). It then fills the session player's entry list with a
 * random pick from each list plus the fixed codes 4 and 0, and shows the title. On row 0, move
 * flips the mode between 1 and 2 and rebuilds the lists. On row 1, move steps the cursor, and
 * syncSelection swaps each entry to the template at that cursor in its rarity's list.
 * onCommand(int) with 0 sends the creation request, and the answer comes back through onCreated,
 * which PacketHandler calls for message -35.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

/**
 * Character-creation screen. mode is 1 or 2 and picks which item templates are listed. selected and
 * cursor each stay in 0..1.
 */
public final class CharacterCreationScreen extends BaseScreen {
	private static CharacterCreationScreen instance;
    /**
     * Copied into session.characterClass by every rebuildLists. Templates whose mode is 0 are
     * listed under either value.
     */
    private byte mode;
    /**
     * The panel row that move acts on: on 0 it switches the mode, on 1 it steps through the item
     * lists.
     */
    public int selected;
    /**
     * Index into each rarity list that syncSelection applies. rebuildLists puts it back to 0, and
     * because it wraps within 0..1, only the first two templates of a list can be reached.
     */
    private int cursor;
    /**
     * Like rightArrowTicks, counted down by one per update until it reaches 0, and passed to
     * drawOptionPanel.
     */
    public int leftArrowTicks;
    public int rightArrowTicks;
    private Vector normalItems;
    private Vector rareItems;
    private Vector bossItems;
    private int tick = 0;

    /**
     * Starts in mode 1 with the first row selected. The lists stay null until enter or move calls
     * rebuildLists.
     */
    public CharacterCreationScreen() {
        this.mode = 1;
        this.selected = 0;
    }

    /**
     * Event 0 asks a yes/no question. Both answers come back to onCommand with index 0 or 1.
     */
    public final void onCommand(int id, int arg) {
        Vector options;
        switch(id) {
            case 0:
                options = new Vector();
                // Picking Yes sends index 0, which onCommand(int) turns into confirmCreation.
                // Picking No sends 1, which does nothing.
                options.addElement(new MenuItem(StringConstants.labelYes, 0, this));
                options.addElement(new MenuItem(StringConstants.labelNo, 1, this));
                GameCanvas.showDialogItems(StringConstants.titleConfirm, options);
                break;
            case 1:
            default:
                return;
        }
    }

    public final void onCommand(int id) {
        switch(id) {
            case 0:
                CharacterCreationScreen.confirmCreation();
                break;
            case 1:
                break;
        }
    }

    /**
     * Resets the session's counter and entry list, then builds the lists. It adds five entries in
     * a fixed order: a boss template, a rare template, code 4, a normal template and code 0.
     * refreshEntries runs once after all five are in place.
     */
    public final void enter() {
        GameMidlet.session.counter = 0;
        GameMidlet.session.entries = new Vector();
        // Must run before the picks below, because nextInt(size) needs filled lists; an empty list
        // makes Random.nextInt throw IllegalArgumentException. The syncSelection inside it changes
        // nothing here, since entries was just emptied.
        this.rebuildLists();
        this.centerCommand = new MenuItem(StringConstants.labelMenu, 0);
        ListEntry entry = new ListEntry();
        int pick = IoUtil.random.nextInt(this.bossItems.size());
        entry.code = ((ItemTemplate) this.bossItems.elementAt(pick)).id;
        GameMidlet.session.addEntry(entry);
        entry = new ListEntry();
        pick = IoUtil.random.nextInt(this.rareItems.size());
        entry.code = ((ItemTemplate) this.rareItems.elementAt(pick)).id;
        GameMidlet.session.addEntry(entry);
        entry = new ListEntry();
        entry.code = ((short) 4);
        GameMidlet.session.addEntry(entry);
        entry = new ListEntry();
        pick = IoUtil.random.nextInt(this.normalItems.size());
        entry.code = ((ItemTemplate) this.normalItems.elementAt(pick)).id;
        GameMidlet.session.addEntry(entry);
        GameMidlet.session.addEntry(new ListEntry(((short)0)));
        GameMidlet.session.refreshEntries();
        // The title's y gets 120 more only when View.scale is 2. Scale 1 puts it at (150, 170) and
        // scale 2 at (300, 290).
        int offset = View.scale == 2 ? 120 : 0;
        Theme.getInstance().showTitle(StringConstants.titleMain, View.scale * 150, 170 + offset, 1);
        super.enter();
    }

    /**
     * Stores the mode on the session, then walks GameDataStore.itemTable. It keeps templates with
     * status 0 whose mode equals this.mode or is 0, and files them by rarity; any other rarity is
     * skipped. Afterwards the cursor goes back to 0 and the entries are synced to the first
     * template of each list. The pose is set to 1 unless the session state is 10.
     */
    private void rebuildLists() {
        int index;
        GameMidlet.session.characterClass = this.mode;
        if(this.normalItems != null) {
            this.normalItems.removeAllElements();
            this.rareItems.removeAllElements();
            this.bossItems.removeAllElements();
        }

        this.normalItems = new Vector();
        this.rareItems = new Vector();
        this.bossItems = new Vector();
        index = 0;
        while(true) {
            if(index >= GameDataStore.itemTable.length) {
                break;
            }

            if(GameDataStore.itemTable[index] instanceof ItemTemplate) {
                ItemTemplate template = (ItemTemplate)GameDataStore.itemTable[index];
                if(template != null && ((template.mode == this.mode || template.mode == 0) && template.status == 0)) {
                    if(template.rarity == 50) {
                        this.normalItems.addElement(template);
                    }
                    else if(template.rarity == 20) {
                        this.rareItems.addElement(template);
                    }
                    else if(template.rarity == 10) {
                        this.bossItems.addElement(template);
                    }
                }
            }

            ++index;
        }

        this.cursor = 0;
        this.syncSelection();
        if(GameMidlet.session.state != 10) {
            GameMidlet.session.setPose(((byte)1));
        }

        GameMidlet.session.refreshEntries();
    }

    /**
     * Raises GameCanvas.newPlayer and shows a modal dialog built from the main title plus a
     * suffix. It then sends the confirmation through NetworkSender; the result comes back later as
     * a -35 message.
     */
    private static void confirmCreation() {
        GameCanvas.newPlayer = true;
        StringBuffer buffer = new StringBuffer(String.valueOf(StringConstants.titleMain));
        int step = 10 + 10;
        GameCanvas.showModalDialog(buffer.append(Assets.lastIndexOf("',u", (10 + (step + (step + step)) + (3 + 3)) / (10 + (10 + 10)))).toString());
        NetworkSender.getInstance().confirmCharacter();
    }

    /**
     * Counts both arrow timers down to 0. Every 51st call re-rolls the idle pose: roll 0 (one
     * chance in three) gives pose 1, and rolls 1 and 2 give pose 0. Pose changes are skipped while
     * the session state is 10, but the session still ticks on every call.
     */
    public final void update() {
        if(this.leftArrowTicks > 0) {
            --this.leftArrowTicks;
        }

        if(this.rightArrowTicks > 0) {
            --this.rightArrowTicks;
        }

        ++this.tick;
        if(this.tick > 50) {
            this.tick = 0;
            int roll = IoUtil.random.nextInt(3);
            if(GameMidlet.session.state != 10) {
                if(roll == 0) {
                    GameMidlet.session.setPose(((byte)1));
                }
                else {
                    GameMidlet.session.setPose(((byte)0));
                }
            }
        }

        GameMidlet.session.tick();
    }

    /**
     * Wraps the row into 0..1: any negative row becomes 1 and any row above 1 becomes 0. So -1
     * gives 1 and 5 gives 0.
     */
    public final void selectRow(int row) {
        this.selected = row;
        if(this.selected < 0) {
            this.selected = 1;
        }

        if(this.selected > 1) {
            this.selected = 0;
        }
    }

    /**
     * The cursor wraps like the row (0 + 1 = 1, 1 + 1 = 0, 0 - 1 = 1). On row 0 the direction is
     * ignored: the mode toggles and rebuildLists resets the cursor to 0, so the step made just
     * above is lost. On row 1 the new cursor is applied through syncSelection.
     */
    public final void move(int direction) {
        this.cursor += direction;
        if(this.cursor < 0) {
            this.cursor = 1;
        }

        if(this.cursor > 1) {
            this.cursor = 0;
        }

        if(this.selected == 0) {
            if(this.mode == 1) {
                this.mode = 2;
            }
            else {
                this.mode = 1;
            }

            this.rebuildLists();
        }
        else {
            this.syncSelection();
        }
    }

    /** The option panel takes the arrows and taps (row and value), then the soft keys. */
    public final void handleInput() {
        GameCanvas.painter.updateOptionPanel();
        super.handleInput();
    }

    public final void exit() {
        GameCanvas.painter.reset();
        super.exit();
    }

    /**
     * For each session entry, looks up its definition. When the rarity is 50, 20 or 10 and the
     * matching list has an element at cursor, it replaces the code with that template's id.
     * Entries of other rarities keep their code. An entry also stays unchanged when its list is
     * shorter than cursor + 1; with cursor 1 and a rare list of one template, the rare entry is
     * left as is.
     */
    private void syncSelection() {
        for(int index = 0; index < GameMidlet.session.entries.size(); ++index) {
            ListEntry entry = (ListEntry) GameMidlet.session.entries.elementAt(index);
            ItemDef def = (ItemTemplate) GameDataStore.getItem(entry.code);
            if(def.rarity == 50 && (this.normalItems.size() != 0 && this.cursor < this.normalItems.size())) {
                entry.code = ((ItemTemplate) this.normalItems.elementAt(this.cursor)).id;
            }

            if(def.rarity == 20 && (this.rareItems.size() != 0 && this.cursor < this.rareItems.size())) {
                entry.code = ((ItemTemplate) this.rareItems.elementAt(this.cursor)).id;
            }

            if(def.rarity == 10 && (this.bossItems.size() != 0 && this.cursor < this.bossItems.size())) {
                entry.code = ((ItemTemplate) this.bossItems.elementAt(this.cursor)).id;
            }
        }

        GameMidlet.session.refreshEntries();
    }

    /**
     * Draws the world's back and front layers, resets the clip and paints the title. It then
     * translates by the theme offset, so the option panel and the base paint are drawn relative to
     * that offset.
     */
    public final void paint(Graphics g) {
        GameCanvas.world.paintBack(g);
        GameCanvas.world.paintFront(g);
        GameCanvas.resetClip(g);
        Theme.getInstance().paintTitle(g);
        g.translate(Theme.getInstance().offsetX, Theme.getInstance().offsetY);
        GameCanvas.painter.drawOptionPanel(g, this.selected, this.mode, this.leftArrowTicks, this.rightArrowTicks);
        super.paint(g);
    }

    /**
     * Closes the current popup first. On success it resumes the map; on failure it shows the error
     * alert.
     */
    public static void onCreated(boolean success) {
        GameCanvas.closePopup();
        if(success) {
            GameScreen.resumeMap();
        }
        else {
            GameCanvas.showAlert(StringConstants.msgError);
        }
    }
    
    public static CharacterCreationScreen getInstance() {
		if (instance == null) {
			instance = new CharacterCreationScreen();
		}
		return instance;
	}
}
