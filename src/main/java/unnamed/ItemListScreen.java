/*
 * A singleton list screen with two modes and two pages. Mode 0, used unless GameWorld.state is 25,
 * lists Record entries supplied through setItems and acts on the chosen record's summary text;
 * mode 1 shows two fixed labels and asks for a number. Page 1 replaces the list with profile
 * lines. enter lays out the screen, resets selection and builds the commands; updateScroll runs
 * the label marquee and picks the visible soft commands; onCommand handles ids 1 and 2 (act), 0
 * (back) and 100 (number entered).
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class ItemListScreen extends BaseScreen {

    public static ItemListScreen instance;
    private Vector items;
    private int mode = 0;
    private int page = 0;
    private BaseScreen previous;
    private MenuItem selectCommand;
    private MenuItem confirmCommand;
    private MenuItem backCommand;
    private Image icon;
    private int listX;
    private int listY;
    private int listWidth;
    private int listHeight;
    private int rowHeight;
    private int scrollOffset;
    private int scrollStep;

    public static ItemListScreen getInstance() {
        // Created on the first call; the same instance keeps items, mode and icon across visits,
        // while enter resets page and selection.
        if (ItemListScreen.instance == null) {
            ItemListScreen.instance = new ItemListScreen();
        }
        return ItemListScreen.instance;
    }

    /**
     * refreshLayout sets mode, layout and viewport before the commands are rebuilt. previous is the
     * screen that back returns to.
     */
    public final void enter(BaseScreen back) {
        this.refreshLayout();
        this.page = 0;
        selectedIndex = 0;
        this.previous = back;
        this.buildMenus();
        super.onShow();
    }

    public final void refreshLayout() {
        // The icon is loaded once from the image pack; the back command sets it to null, so the
        // next refresh reloads it.
        if (this.icon == null) {
            Assets.openPack(StringConstants.imagePack);
            this.icon = Assets.loadImage(CardTable.valueOf("<}lv", ((9 << 2) + (4 + 4)) / (9 + 9), 19));
            Assets.closePack();
        }
        String label;
        // State 25 selects mode 1 and also calls apply(0, 0) on the cache entry before showing the
        // default dialog.
        if (GameWorld.state == 25) {
            this.mode = 1;
            label = StringConstants.listTitles[1];
            CacheEntry.getInstance().apply(0, 0);
            GameCanvas.showDefaultDialog();
        } else {
            label = StringConstants.listTitles[0];
            this.mode = 0;
        }

        this.updateLayout();
        TitleBar.getInstance().setup(label, this.listWidth, this.listHeight, 2);
        if (LayoutMode.wide) {
            // Wide layout pins the bar top to 25 plus the title bar height plus 1, matching the 25
            // subtracted in updateLayout.
            TitleBar.getInstance().top = 25 + BaseScreen.titleBarHeight + 1;
        }
        this.listY = TitleBar.getInstance().top;
        this.updateViewport();
    }

    public final void onSelectionChanged(int index, boolean tapped) {
        // A tap on the row that is already selected acts like pressing the center command, or the
        // left one when there is no center; a first tap only selects, through the superclass.
        if (tapped && selectedIndex == index) {
            if (super.centerCommand != null) {
                super.centerCommand.activate();
            } else if (this.leftCommand != null) {
                this.leftCommand.activate();
            }
        }
        super.onSelectionChanged(index, tapped);
    }

    public final void onCommand(int id, int arg) {
        switch (id) {
            case 1:
            case 2:
                if (this.mode == 0) {
                    // The selected record's summary picks the action; the markers are checked in
                    // order and the first match wins.
                    Record record = (Record) this.items.elementAt(selectedIndex);
                    if (record.summary.indexOf(StringConstants.userMarker) != -1) {
                        String username = GameMidlet.session.nickname;
                        // The user token in the summary is replaced with the session nickname, and
                        // the result is given to LaunchAction, which is passed along with the
                        // confirmation dialog.
                        String url = GameCanvas.mediumFont.replace(record.summary, StringConstants.userToken, username);
                        LaunchAction action = new LaunchAction(this, url);
                        GameCanvas.showMessageDialog(StringConstants.confirmText, action);
                    } else if (record.summary.indexOf(GameScreen.startsWith((12 + ((12 + 12) + ((12 + 12) + (12 + 12))) + (3 + 3)) / (12 + 12), 70, "2#x:|?:")) != -1) {
                        // The prefix ending just past the marker is cut off. The remaining text
                        // goes to PaymentFormAction along with two input fields.
                        String prefix = record.summary.substring(0, record.summary.indexOf(GameScreen.startsWith((14 + (14 << 2) + (4 + 4)) / (14 + 14), 36, "5~33cji")) + StringCodec.regionMatches("jk \"t'r", ((9 << 3) + (3 + (3 + 3))) / (8 + (8 + 8)), 38).length());
                        String code = GameCanvas.mediumFont.replace(record.summary, prefix, "");
                        // Field 0 uses input mode 0 and field 1 uses mode 1; the same array is
                        // given to both the form and PaymentFormAction.
                        TextInputField[] fields = new TextInputField[2];
                        fields[0] = new TextInputField();
                        fields[1] = new TextInputField();
                        fields[0].setMode(0);
                        fields[1].setMode(1);
                        PaymentFormAction action = new PaymentFormAction(this, code, fields);
                        DialogManager form = DialogManager.getInstance();
                        form.show(fields, record.label, StringConstants.inputFields, new MenuItem(StringConstants.okText, action));
                        // The singleton that show configured is stored in
                        // GameCanvas.dialogManager; paint compares that field with
                        // DialogManager.active to decide whether to draw the list.
                        form = DialogManager.getInstance();
                        GameCanvas.dialogManager = form;
                    } else if (record.summary.indexOf(StringCodec.regionMatches("Vcu~lxEm}4", (13 + ((13 + 13) + ((13 + 13) + (13 + 13))) + (4 + (4 + 4))) / (7 + (7 + 7)), 1)) != -1) {
                        // As in the payment branch, everything up to the end of the marker is cut
                        // off, and the rest is sent as a string in message type -76.
                        String prefix = record.summary.substring(0, record.summary.indexOf(PersonalArea.insert("SazzufV}p>", (23 * 11 + (4 + 4)) / (23 + 23), 4)) + StorageScreen.concat((14 * 11 + (4 + 4)) / (14 + 14), 20, "Y{`0?<Lwz$").length());
                        String code = GameCanvas.mediumFont.replace(record.summary, prefix, "");
                        OutMessage message = ServerLink.newMessage();
                        message.setType((byte) -76);
                        message.writeString(code);
                        message.send();
                        GameCanvas.showDefaultDialog();
                    } else {
                        // A summary with no marker sends the record's url as message type -91.
                        // Here the dialog is shown before sending.
                        GameCanvas.showDefaultDialog();
                        OutMessage message = NetworkSender.newMessage();
                        message.setType((byte) -91);
                        message.writeString(record.url);
                        message.send();
                    }
                } else {
                    // Mode 1 asks for a number instead; case 100 later reads the entered text from
                    // the same inputPrompt.
                    GameCanvas.inputPrompt.showNumberInput(StringConstants.amountPrompt, 100, 1);
                }
                break;

            case 0:
                // Back needs the previous screen that enter stored, and the scroller is switched
                // off before that screen is shown.
                GameCanvas.scroller.active = false;
                this.previous.onShow();
                this.icon = null;
                break;

            case 100:
                try {
                    // Empty input is ignored. The first row maps to 1 and the second to 0, so
                    // selecting row 1 and typing 250 calls apply(250, 0).
                    if (!GameCanvas.inputPrompt.getInput().equals("")) {
                        int amount = Integer.parseInt(GameCanvas.inputPrompt.getInput());
                        CacheEntry.getInstance().apply(amount, selectedIndex == 0 ? 1 : 0);
                        GameCanvas.showDefaultDialog();
                    }
                } catch (Exception e) {
                    // input was not a number
                }
                break;
        }
    }

    public final void buildMenus() {
        // Ids 1, 2 and 0 match the onCommand cases; updateScroll later decides which of the select
        // and confirm commands is visible.
        this.selectCommand = new MenuItem(StringConstants.listTitles[0], 1);
        this.leftCommand = this.selectCommand;
        this.confirmCommand = new MenuItem(StringConstants.chooseText, 2);
        super.centerCommand = this.confirmCommand;
        this.backCommand = new MenuItem(StringConstants.backText, 0);
        super.rightCommand = this.backCommand;
    }

    public ItemListScreen() {
        new Point(0, 1);
        this.scrollOffset = 0;
        this.scrollStep = -1;
    }

    public final void paint(Graphics g) {
        GameCanvas.resetClip(g);
        // Wide layout draws its own tiled background and a title bar with two session stats;
        // narrow layout draws the previous screen underneath this panel.
        if (LayoutMode.wide) {
            GameCanvas.painter.drawTiledBackground(g);
            GameCanvas.painter.drawTitleBar(g, StringConstants.profileTitle.toUpperCase(), new StringBuffer(String.valueOf(GameMidlet.session.stats[0])).append(StringConstants.profileExpSuffix).toString(), new StringBuffer(String.valueOf(GameMidlet.session.stats[2])).append(StringConstants.stat2Suffix).toString());
        } else if (this.previous != null) {
            this.previous.drawUnderlay(g);
        }
        // The list body is skipped while the canvas's dialog manager is the active dialog.
        if (DialogManager.active == null || GameCanvas.dialogManager != DialogManager.active) {
            if (!LayoutMode.wide) {
                TitleBar.getInstance().paint(g);
            }
            if (!LayoutMode.wide) {
                // Narrow layout moves the origin below the tab strip and a margin, and the clip
                // height leaves out the tabs and both margins.
                g.translate(0, this.listY + TitleBar.tabHeight + View.margin);
                g.setClip(this.listX + 5, 0, this.listWidth - 10, TitleBar.getInstance().height - TitleBar.tabHeight - 2 * View.margin);
            } else {
                g.translate(0, this.listY);
                g.setClip(this.listX + 5, 0, this.listWidth - 10, this.listHeight);
            }
            if (this.page == 1) {
                // Profile rows are centred in sixths of the usable height: listHeight 180,
                // tabHeight 20 and margin 4 give (180-20+8)/6 = 28, so the rows sit at 14, 42, 70
                // and 98.
                int lineHeight = (this.listHeight - TitleBar.tabHeight + (View.margin << 1)) / 6;
                GameCanvas.boldFont.drawString(g, new StringBuffer(String.valueOf(StringConstants.nicknameLabel)).append(GameMidlet.session.nickname).toString(), this.listX + this.listWidth / 2, lineHeight / 2, 2);
                if (!PersonalArea.guestMode) {
                    StringBuffer buffer = new StringBuffer(String.valueOf(StringConstants.playerNameLabel));
                    int i = 10 + 10;
                    GameCanvas.boldFont.drawString(g, buffer.append(GameScreen.startsWith((10 + (i + (i + i)) + (2 + 2)) / (7 + 7), 101, "dc")).append(GameMidlet.session.playerName).toString(), this.listX + this.listWidth / 2, lineHeight / 2 + lineHeight, 2);
                }
                GameCanvas.boldFont.drawString(g, new StringBuffer(String.valueOf(GameMidlet.session.stats[2])).append(StringConstants.stat2Suffix).toString(), this.listX + this.listWidth / 2, lineHeight / 2 + (lineHeight << 1), 2);
                if (PersonalArea.guestMode) {
                    GameCanvas.boldFont.drawString(g, GameScreen.statusMessage, this.listX + this.listWidth / 2, lineHeight / 2 + lineHeight * 3, 2);
                }
            } else {
                g.translate(0, -Scroller.scrollY);
                if (this.mode == 0) {
                    this.drawItems(g);
                } else {

                    this.drawModes(g);
                }
            }
            if (GameCanvas.modalScreen == null || !Ads.blocking) {
                super.paint(g);
            }

            GameCanvas.drawBackground(g);
        }
    }

    public final void setItems(Vector items) {
        // Layout is recomputed before the new vector is stored and the viewport after it, since
        // updateViewport sizes the scroll area from the item count; the marquee restarts at zero.
        this.updateLayout();
        this.items = items;
        this.updateViewport();
        this.scrollOffset = 0;
    }

    private final void updateViewport() {
        // Without items the scroller is left as it was, so an enter that comes before setItems
        // configures nothing here.
        if (this.items == null) {
            return;
        }
        this.items.size();
        // Seven records with row height 30 give 210 pixels and seven rows; in state 25 this
        // becomes two rows and 60 pixels for the mode labels.
        int contentHeight = this.items.size() * this.rowHeight;
        int visibleCount = this.items.size();
        if (GameWorld.state == 25) {
            contentHeight = this.rowHeight << 1;
            visibleCount = 2;
        }
        GameCanvas.scroller.configure(this.listX, this.listY + (!LayoutMode.wide ? TitleBar.tabHeight + View.margin : 0), this.listWidth, this.rowHeight, this.listWidth, contentHeight, (this.listWidth), this.listHeight - (TitleBar.tabHeight + 2 * View.margin) - View.margin, visibleCount);
    }

    private final void updateLayout() {
        if (LayoutMode.wide) {
            // Wide layout spans the screen width plus 8 and fills the height left after 25 pixels
            // and the title bar, plus two margins.
            this.listWidth = GameCanvas.screenWidth + 8;
            this.listHeight = GameCanvas.screenHeight - 25 - BaseScreen.titleBarHeight + (View.margin << 1);
        } else {
            this.listWidth = LoginScreen.getInstance().panelWidth;
            this.listHeight = LoginScreen.getInstance().panelHeight;
        }
        this.rowHeight = BaseScreen.itemHeight;
        this.listX = GameCanvas.centerX - this.listWidth / 2;
    }

    private final void drawModes(Graphics g) {
        // There are always exactly two rows; only the selected one is shifted by the marquee
        // offset, and no highlight is drawn while locked.
        for (int i = 0; i < 2; ++i) {
            if (!this.locked && i == selectedIndex) {
                GameCanvas.painter.drawHighlight(g, this.listX + 3 * View.scale, i * this.rowHeight + 5, this.listWidth - 6 * View.scale, this.rowHeight);
            }
            GameCanvas.mediumFont.drawString(g, StringConstants.modeLabels[i], this.listX + 10 + ((selectedIndex == i) ? this.scrollOffset : 0), i * this.rowHeight + 5 + this.rowHeight / 2 - View.fontHeight / 2, 0);
        }
    }

    private final void drawItems(Graphics g) {
        // Text starts after the icon column, which is the icon width plus 14, with the icon
        // centred at half that width.
        int offset = this.icon.getWidth() + 14;
        int itemCount = this.items.size();
        for (int i = 0; i < itemCount; ++i) {
            if (i == selectedIndex && !this.locked) {
                if (LayoutMode.wide) {
                    g.setColor(14328855);
                    g.fillRect(this.listX, i * this.rowHeight, this.listWidth - 3 * View.scale, this.rowHeight);
                } else {
                    GameCanvas.painter.drawHighlight(g, this.listX + 6, i * this.rowHeight, this.listWidth - 6 * View.scale, this.rowHeight);
                }
            }
            g.drawImage(this.icon, this.listX + offset / 2, i * this.rowHeight + this.rowHeight / 2, 3);
        }
        for (int i = 0; i < itemCount; ++i) {
            Record record = (Record) this.items.elementAt(i);
            // The clip keeps labels out of the icon column; its top is scrollY because paint moved
            // the origin up by scrollY, so the clip follows the visible window.
            g.setClip(this.listX + offset - 3, Scroller.scrollY, this.listWidth - offset - 2, this.listHeight - (!LayoutMode.wide ? TitleBar.tabHeight + 2 * View.margin : 0));
            GameCanvas.mediumFont.drawString(g, record.label, this.listX + offset, i * this.rowHeight + this.rowHeight / 2 - View.fontHeight / 2, 0);
        }
    }

    public final void handleInput() {
        super.handleInput();
        if (!LayoutMode.wide) {
            // Pages can only be switched in narrow layout, from key flags 4 or 6 or from a tap on
            // the tab strip; the press flag for that tap is cleared after it is used.
            if (GameCanvas.keyHeldFlags[4] || GameCanvas.keyHeldFlags[6]) {
                this.togglePage();
            }
            if (GameCanvas.pointerJustPressed && GameCanvas.isTouchedIn(0, TitleBar.getInstance().top, GameCanvas.screenWidth, TitleBar.tabHeight)) {
                GameCanvas.pointerJustPressed = false;
                this.togglePage();
            }
        }
    }

    private final void togglePage() {
        String label;
        // Page 1 drops the left command, and updateScroll sets the commands again once the page is
        // back to 0; the page index goes to the title bar along with the title.
        if (this.page == 0) {
            this.page = 1;
            this.leftCommand = null;
            label = StringConstants.listTitles[2];
        } else {
            if (this.mode == 1) {
                label = StringConstants.listTitles[1];
            } else {
                label = StringConstants.listTitles[0];
            }
            this.page = 0;
        }
        TitleBar.getInstance().setTitle(label, this.page);
    }

    public final void onKeyAction(int code) {
    }

    public final void updateScroll() {
        if (this.previous != null) {
            this.previous.updateScroll();
        }
        int labelWidth;
        if (this.mode == 0) {
            Record record = (Record) this.items.elementAt(selectedIndex);
            labelWidth = GameCanvas.mediumFont.measure(record.label);
        } else {
            labelWidth = GameCanvas.mediumFont.measure(StringConstants.modeLabels[selectedIndex]);
        }
        // The marquee runs only for labels wider than listWidth - 20. With listWidth 150 and a
        // 200-pixel label, the offset falls by 1 per call to -80, then rises to 1 and falls again.
        if (labelWidth > this.listWidth - 20) {
            this.scrollOffset += this.scrollStep;
            if (this.scrollOffset <= -(labelWidth - (this.listWidth - 30))) {

                this.scrollStep = +1;
            }
            if (this.scrollOffset > 0) {
                this.scrollStep = -1;
            }
        } else {
            this.scrollOffset = 0;
        }
        // Soft commands are set on every update, overriding buildMenus: page 0 shows select, or
        // confirm in state 25, and page 1 shows neither.
        if (this.page == 0) {
            if (GameWorld.state != 25) {
                this.leftCommand = this.selectCommand;
                super.centerCommand = null;
            } else {
                this.leftCommand = null;
                super.centerCommand = this.confirmCommand;
            }
        } else {
            this.leftCommand = null;
            super.centerCommand = null;
        }
    }
}
