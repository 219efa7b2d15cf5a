/*
 * Runs the game's sign-in screen, which shows either a short menu of text rows or a form with name
 * and password fields, plus confirm and optional fields while registering. The static menuShown
 * flag picks which of the two is painted and which input path runs. Menu rows and commands are
 * sent to onCommand, onMenuCommand and onSelect by numeric id, and these start login, registration
 * or account actions. connect sends the login packet, using typed or saved credentials depending
 * on which fields are empty. saveState and loadState write and read one record in a fixed field
 * order, so the two must change together.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

/**
 * A single shared screen that swaps the leftCommand, rightCommand and centerCommand fields it
 * inherits as its mode and focus change.
 */
public final class LoginScreen extends BaseScreen {

	/**
	 * Decides whether saveState stores the typed name and password. It is flipped by
	 * toggleRemember, from command id 2 or a tap on the toggle button.
	 */
	private boolean rememberLogin = true;
	private MenuItem rememberItem;

	public MenuItem backToMenuItem;
	private MenuItem registerItem;

	public MenuItem selectItem;
	public MenuItem menuItem;
	/**
	 * Puts the form into four-field mode, so the focus index runs 0..3 instead of 0..2 and the
	 * confirm and optional fields are updated and painted.
	 */
	public boolean registering = false;
	public TextInputField nameField;
	public TextInputField passwordField;
	public TextInputField confirmField;
	public TextInputField optionalField;
	/**
	 * Focused form row: 0 is the name and 1 the password. Row 2 is the remember toggle when
	 * signing in or the confirm field when registering. Row 3 is the optional field, reachable
	 * only while registering.
	 */
	private int selected;
	/**
	 * Current logo height. update moves it halfway toward logoTargetY each frame.
	 */
	private int logoY;

	private int logoTargetY;
	/**
	 * An empty value means no server is chosen. Menu entry 8, the form footer and saveState all
	 * depend on it, and connect sends its hashCode.
	 */
	private String serverName = TextSource.endsWith((7 + (7 << 2) + (4 + 4)) / (7 << 2), "");
	public int panelX;
	public int panelY;
	public int panelWidth;
	public int panelHeight;
	public int buttonX;
	public static LoginScreen instance;
	public int buttonY;
	public int fieldWidth;
	public int fieldX;
	/**
	 * Millisecond timestamp refreshed by loadResources, key presses and a registration submit.
	 * update ends the app once it is more than 300 seconds old.
	 */
	public long lastActivity = 0L;

	public static int luckyScore = 0;

	public static String username;
	/**
	 * menuShown switches painting and input between the row menu and the form. isGuest is set by
	 * connect and connectWith and is persisted by saveState.
	 */
	public static boolean hasSave = false, menuShown, isGuest;
	/**
	 * Holds either two or three rows. The count changes what onSelect and connect do for the same
	 * selected row.
	 */
	private String[] menuLines = {
			TextStore.insert("", (15 * 13 + (3 + (3 + 3))) / (13 + (13 + 13)), 53),
			Assets.lastIndexOf("", (13 + (13 << 2) + (4 + 4)) / (13 + 13)),
			TextPool.getChars("", ((10 << 3) + (4 + 4)) / (10 << 2)) };

	public int lineHeight;

	public int offset;
	/**
	 * Highlighted menu row. The value -1 means none and is the starting state on pointer devices,
	 * so no highlight is drawn.
	 */
	private byte selectedLine;
	/**
	 * Credentials stored by connectWith. connect uses them when the name field is empty and clears
	 * them when a typed name is used.
	 */
	private String savedUser = "";
	private String savedPass = "";
	/**
	 * True from a pointer press on a menu row until the pointer is released.
	 */
	private boolean dragging;

	/**
	 * Creates the screen on the first call and returns that same object afterwards.
	 */
	public static LoginScreen getInstance() {
		if (instance == null)
			instance = new LoginScreen();
		return instance;
	}

	public final void activate() {
		// Items are rebuilt before the base activation so that selectItem and menuItem exist when
		// the commands are assigned below.
		createItems();
		super.activate();

		GameCanvas.clearPressedKeys();

		if (GameCanvas.hasPointerEvents)
			this.selectedLine = (byte) -1;

		menuShown = true;

		super.rightCommand = selectItem;

		// With no saved user and an empty name, the menu has two rows. For example, on a first run
		// selecting row 0 runs LoginAction and row 1 falls through to openAccountChoice. Otherwise
		// there are three rows, and the first one shows the typed name when there is one.
		if (this.savedUser.equals("") && this.nameField.getText().equals("")) {
			menuLines = new String[] {
					TextBank.regionMatches("", ((17 << 4) + (4 + (4 + 4))) / (17 << 2), 115),
					TextPool.getChars("", (19 + (19 + 19) + (4 + 4)) / (19 + 19)) };
		} else
			menuLines = new String[] {
					new StringBuffer()
							.append(GameWorld.replace((15 * 13 + (3 + (3 + 3))) / (15 + (15 + 15)), 74, ""))
							.append(!nameField.getText().equals("") ? new StringBuffer()
									.append(GameWorld.replace((10 * 9 + (4 + 4)) / (9 << 2), 108, ""))
									.append(nameField.getText()).toString() : "").toString(),
					TextTable.indexOf((16 * 10 + (3 + 3)) / (10 + (10 + 10)), ""),
					TextPool.getChars("", ((11 << 2) + (2 + 2)) / (4 + 4)) };
	}

	/**
	 * Loads the logo from the login pack and sets up the world, session position and camera behind
	 * the form.
	 */
	public final void loadResources() {
		this.lastActivity = System.currentTimeMillis();

		Assets.openPack(StringConstants.loginResource);
		try {
			// Platform 6 loads the logo by a fixed name. Other platforms prefix the name with a
			// looked-up string. On an IOException the trace is printed and logoImage keeps its
			// earlier value.
			logoImage = GameMidlet.platformId == 6 ? Image
					.createImage(GameWorld.replace((8 + (8 + 8) + (2 + 2)) / (3 + 3), 101, ""))
					: Image.createImage(new StringBuffer().append(StringConstants.lookupString())
							.append(TextCatalog.concat((19 * 13 + (4 + (4 + 4))) / (19 + (19 + 19)), 49, ""))
							.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}

		// This runs after the try block on both paths, so the pack is closed even when image
		// loading fails.
		Assets.closePack();

		this.logoY = -50;
		GameCanvas.world.makePlainGround(26);

		// Places the session halfway down the world plus 30. For example, 20 rows give 20*24/2+30
		// = 270.
		GameMidlet.session.posY = GameMidlet.session.baseY = GameWorld.rows * 24 / 2 + 30;
		Camera camera = Camera.getInstance();
		// The target distance and current distance are both 200, so the camera starts at rest with
		// no zoom.
		Camera.getInstance().targetDistance = 200;
		camera.distance = 200;

		// Focus starts on the name field with selected at 0, so typing goes to the first row.
		this.nameField.setActive(true);
		this.passwordField.setActive(false);
		selected = 0;
		this.nameField.setActive(true);
	}

	public final void createItems() {
		// Each id matches an onCommand case: 0 builds the menu, 3 validates registration, 1
		// returns to the row menu, 2 toggles remember and 104 selects the current row.
		this.menuItem = new MenuItem(StringConstants.menuLabel, 0);
		this.registerItem = new MenuItem(StringConstants.registerLabel, 3);
		this.backToMenuItem = new MenuItem(StringConstants.okLabel, 1);
		this.rememberItem = new MenuItem(StringConstants.toggleOffLabel, 2);
		this.selectItem = new MenuItem(StringConstants.okLabel, 104);
		super.leftCommand = menuItem;
	}

	public LoginScreen() {
		this.nameField = new TextInputField();
		this.passwordField = new TextInputField();
		this.confirmField = new TextInputField();
		this.optionalField = new TextInputField();
		layout();
		this.nameField.setActive(true);
		// Mode 0 is used for the name and optional fields and mode 2 for both password fields.
		this.nameField.setMode(0);
		this.passwordField.setMode(2);
		this.confirmField.setMode(2);
		this.optionalField.setMode(0);
		this.optionalField.hint = TextPool.getChars("", (16 * 9 + (3 + (3 + 3))) / (9 + (9 + 9)));
		this.selected = 0;
		// When no record exists under IoUtil.storeName, saveGlobals writes one.
		if (IoUtil.readRecord(IoUtil.storeName) == null)
			GameDataStore.saveGlobals();
	}

	public final void layout() {
		if (GameCanvas.screenHeight > 200)
			this.logoTargetY = (GameCanvas.centerY - 80);
		else {
			this.logoTargetY = (GameCanvas.centerY - 65);
		}
		this.logoY = -50;
		// The field width is clamped to 70..99 pixels. For example, a width of 240 gives 210,
		// which clamps to 99, and fieldX becomes 29 + ((240-99)>>1) = 99.
		this.fieldWidth = (GameCanvas.screenWidth - 30);
		if (this.fieldWidth < 70) {
			this.fieldWidth = 70;
		}
		if (this.fieldWidth > 99) {
			this.fieldWidth = 99;
		}
		this.fieldX = (29 + (GameCanvas.screenWidth - this.fieldWidth >> 1));
		// Narrow screens get a fixed width instead. At 128 pixels, fieldWidth is 80 and fieldX is
		// 20 + (48>>1) = 44.
		if (GameCanvas.screenWidth <= 128) {
			this.fieldWidth = 80;
			this.fieldX = (20 + (GameCanvas.screenWidth - this.fieldWidth >> 1));
		}

		// Each step of View.scale above 1 moves the fields 40 pixels left.
		this.fieldX = (this.fieldX - (View.scale - 1) * 40);

		GameCanvas.painter.layoutLogin(this);

		// The logo target is taken from panelY only after layoutLogin has run. Setting logoY to
		// the same value means the logo appears already in place, with no slide.
		this.logoTargetY = (this.panelY / 2);

		this.logoY = this.logoTargetY;
		Camera.getInstance().target = GameMidlet.session;
		Camera.getInstance().snap();
	}

	/**
	 * Types 0 and 1 switch the form into or out of register mode and redo the layout. Types 2 to 9
	 * are the ids of the entries built by onCommand case 0. Dialog ids 54 and 55 and prompt id 100
	 * match onCommand cases.
	 */
	public final void onMenuCommand(int type, int id) {
		switch (type) {
		case 0:
			this.registering = true;
			GameCanvas.painter.layoutLogin(this);
			break;
		case 1:
			this.registering = false;
			GameCanvas.painter.layoutLogin(this);
			break;
		case 2:
			GameCanvas.showConfirmDialog(StringConstants.exitConfirmText, 54);
			break;
		case 3:
			GameCanvas.showMessageDialog(StringConstants.resetConfirmText, 55, null);
			break;
		case 4:
			GameCanvas.inputPrompt.showInput(StringConstants.inputPromptText, 100, 3);
			break;
		case 5:
			SettingsScreen.getInstance().show();
			break;
		case 6:
			GameMidlet.openPlatformUrl(new StringBuffer()
					.append(Assets.lastIndexOf("", (11 + 11 + (11 << 2) + (4 + 4)) / (6 << 2)))
					.append(GameMidlet.platformId).toString());
			break;
		case 7:
			GameMidlet.openPlatformUrl(new StringBuffer()
					.append(TextSource.endsWith((20 * 14 + (4 + (4 + 4))) / (14 << 2), ""))
					.append(GameMidlet.platformId)
					.append(TextCatalog.concat((16 * 9 + (4 + (4 + 4))) / (16 << 2), 2, ""))
					.append(GameMidlet.configText).toString());
			break;
		case 8:
			// When a server is known, its name is appended to a link and opened. Otherwise the
			// client connects if needed and requests server detail of kind 5.
			if (!this.serverName.equals("")) {
				GameMidlet.openPlatformUrl(new StringBuffer()
						.append(Assets.lastIndexOf("", (22 * 20 + (4 << 2)) / (20 << 2)))
						.append(this.serverName).toString());
			} else {
				if (!Connection.getInstance().connected) {
					GameCanvas.showModalDialog(StringConstants.notConnectedText);
					GameCanvas.connectToServer();
				} else
					GameCanvas.showDefaultDialog();
				NetworkSender.getWriter().requestServerDetail((byte) 5, null);
			}
			break;
		case 9:
			GameCanvas.showAlert(new StringBuffer().append(StringConstants.resetNoticeText)
					.append(StringConstants.resetLabel).toString());

			// The notice is shown first, then every store is deleted.
			GameDataStore.deleteAllStores();
		}
	}

	private final void toggleRemember() {
		if (!this.rememberLogin) {
			this.rememberLogin = true;
			this.rememberItem.label = StringConstants.toggleOnLabel;
		} else {
			this.rememberLogin = false;
			this.rememberItem.label = StringConstants.toggleOffLabel;
		}
	}

	/**
	 * Runs screen commands by id, including menu entries, dialog answers and the prompt result.
	 */
	public final void onCommand(int id, int param) {
		switch (id) {
		case 0:
			Vector items = new Vector();
			MenuItem exitEntry;
			exitEntry = new MenuItem(StringConstants.exitLabel, 2);
			items.addElement(new MenuItem(StringConstants.inputLabel, 4));
			items.addElement(new MenuItem(StringConstants.optionsLabel, 5));
			// The link and server entries are added only when setting 4 is 0. Exit is always added
			// last.
			if (SettingsScreen.getInstance().values[4] == 0)
				items.addElement(new MenuItem(StringConstants.linkLabel, 6));
			items.addElement(new MenuItem(StringConstants.platformLinkLabel, 7));
			if (SettingsScreen.getInstance().values[4] == 0)
				items.addElement(new MenuItem(StringConstants.serverLabel, 8));
			items.addElement(new MenuItem(StringConstants.resetLabel, 9));
			items.addElement(exitEntry);
			ActionMenuHost.getInstance().showMenu(items, 0);
			break;
		case 1:
			menuShown = true;
			super.leftCommand = this.menuItem;
			super.rightCommand = this.selectItem;

			// Returning to the row menu highlights row 0 and always rebuilds three rows.
			this.selectedLine = 0;
			menuLines = new String[] {
					new StringBuffer()
							.append(Assets.lastIndexOf("",
									(7 + ((7 + 7) + ((7 + 7) + (7 + 7))) + (2 + 2)) / (7 + 7)))
							.append(!this.nameField.getText().equals("") ? new StringBuffer()
									.append(TextLibrary.startsWith(((13 << 2) + (4 + (4 + 4))) / (13 + (13 + 13)), 75, ""))
									.append(this.nameField.getText()).toString() : "").toString(),
					TextPool.getChars("", (23 * 9 + (4 << 2)) / (23 << 2)),
					TextSource.endsWith((11 + ((11 + 11) + ((11 + 11) + (11 + 11))) + (4 + (4 + 4))) / (7 + (7 + 7)), "") };
			break;
		case 102:
			showRegisterDialog();
			break;
		case 104:
			onSelect();
			break;
		case 51:
			login();
			break;
		case 52:

			break;
		case 53:
			GameMidlet.openPlatformUrl(TextPool.getChars("", ((19 << 3) + (4 + (4 + 4))) / (8 << 2)));
			break;
		case 100:
			String text = GameCanvas.inputPrompt.getInput();
			// An empty prompt answer does nothing.
			if (text.equals(""))
				break;
			SubmitInputAction submit = new SubmitInputAction(
					this, text);
			submit.execute();
			break;
		case 2:
			toggleRemember();
			break;
		case 101:
			login();
			break;
		case 3:
			// Checks run in order, and only the first failure is shown: empty name, empty
			// password, empty confirm, then mismatched passwords.
			if (this.nameField.getText().equals(""))
				GameCanvas.showAlert(StringConstants.registerErrors[0]);
			else if (this.passwordField.getText().equals(""))
				GameCanvas.showAlert(StringConstants.registerErrors[1]);
			else if (this.confirmField.getText().equals(""))
				GameCanvas.showAlert(StringConstants.registerErrors[2]);
			else if (!this.passwordField.getText().equals(this.confirmField.getText()))
				GameCanvas.showAlert(StringConstants.registerErrors[3]);
			else {
				GameCanvas.clearPressedKeys();
				this.lastActivity = System.currentTimeMillis();
				// A non-empty optional field first shows a confirm dialog whose id 102 leads to
				// showRegisterDialog. Without it, the dialog opens directly.
				if (!this.optionalField.getText().equals(""))
					GameCanvas.showConfirmDialog(
							TextStore.insert("", ((12 << 3) + (3 + 3)) / (12 + 12), 84),
							102);
				else
					showRegisterDialog();
			}
			break;
		case 54:
			GameMidlet.quit();
			break;
		case 55:
			// hasSave is cleared before saveState so the written record already carries false. A
			// store is then deleted and the app quits.
			hasSave = false;
			saveState();

			GameDataStore.deleteStore(TextTable.indexOf((23 * 11 + (4 + 4)) / (23 + 23), ""));
			GameMidlet.quit();
			break;
		case 103:
			break;
		case 50:
			GameCanvas.showAlert(StringConstants.infoText);
			break;
		}
	}

	/**
	 * Sends a registration rather than a sign-in. Name and password are lowercased and the
	 * optional text is sent unchanged. The form then leaves register mode, and the right command
	 * returns to the row menu through id 1.
	 */
	private final void login() {
		GameCanvas.showDefaultDialog();
		GameCanvas.connectToServer();

		NetworkSender.getWriter().sendRegistration(this.nameField.getText().toLowerCase(),
				this.passwordField.getText().toLowerCase(), this.optionalField.getText());
		this.registering = false;
		super.rightCommand = this.backToMenuItem;
		GameCanvas.painter.layoutLogin(this);
	}

	/**
	 * Offers three choices. Id 51 runs login, 52 has an empty case, and 53 opens a fixed link.
	 */
	private static void showRegisterDialog() {
		Vector items = new Vector();
		items.addElement(new MenuItem(StringConstants.confirmLabel, 51));

		items.addElement(new MenuItem(StringConstants.cancelLabel, 52));

		items.addElement(new MenuItem(StringConstants.websiteLabel, 53));

		GameCanvas.showDialogItems(StringConstants.registerDialogTitle, items);
	}

	public final void update() {
		// quit the application after five idle minutes
		long elapsed = (System.currentTimeMillis() - this.lastActivity) / 1000L;
		// For example, a lastActivity ten minutes old gives 600 seconds, which is over 300 and
		// destroys the MIDlet.
		if (elapsed > 300L) {
			GameMidlet.instance.notifyDestroyed();
		}
		// The delete command is hidden while the menu, another screen or an overlay is up. In form
		// mode it belongs to the active field, and the optional field gets none.
		if ((menuShown) || (this != GameCanvas.currentScreen) || (GameCanvas.overlay != null)) {
			super.centerCommand = null;
		} else if (!menuShown) {
			this.nameField.update();
			this.passwordField.update();
			if (this.registering) {
				this.confirmField.update();
				this.optionalField.update();
			}
			if (this.nameField.isActive())
				super.centerCommand = this.nameField.getDeleteItem();
			else if (this.passwordField.isActive())
				super.centerCommand = this.passwordField.getDeleteItem();
			else if (this.confirmField.isActive()) {
				super.centerCommand = this.confirmField.getDeleteItem();
			}
		}
		// ease the logo towards its target position
		if (this.logoTargetY != this.logoY) {
			// For example, moving from -50 to a target of 40 adds 45, then 22, then 11, so the
			// logo is at -5, 17 and 28.
			this.logoY += (this.logoTargetY - this.logoY >> 1);
		}

		// Register mode always replaces the right command. When signing in on row 2, the remember
		// item replaces the delete command set above.
		if (this.registering)
			super.rightCommand = this.registerItem;
		else if (this.selected == 2)
			super.centerCommand = this.rememberItem;

		GameCanvas.world.update();
	}

	public final void keyPressed(int keyCode) {
		this.lastActivity = System.currentTimeMillis();
		// Only the first active field gets the key, checked in form order. The key is then passed
		// to the base screen, and the idle timer resets on every key.
		if (this.nameField.isActive()) {
			this.nameField.handleKey(keyCode);
		} else if (this.passwordField.isActive())
			this.passwordField.handleKey(keyCode);
		else if (this.confirmField.isActive())
			this.confirmField.handleKey(keyCode);
		else if (this.optionalField.isActive())
			this.optionalField.handleKey(keyCode);
		super.keyPressed(keyCode);
	}

	/**
	 * The background is drawn after the menu and the base screen.
	 */
	public final void paintScreen(Graphics g) {
		paintMenu(g);
		super.paintScreen(g);

		GameCanvas.drawBackground(g);
	}

	public final void paintMenu(Graphics g) {
		GameCanvas.world.paint(g);
		GameCanvas.world.paintOverlay(g);
		GameCanvas.resetClip(g);
		if (menuShown) {
			GameCanvas.painter.drawPanel(g, this.panelX, this.panelY, this.panelWidth,
					this.panelHeight, 0);
			// The origin moves to the panel plus the scroll offset, so row i sits at i*lineHeight.
			// For example, with a row height of 20 and a font height of 10, row 1's text starts at
			// 20+10-5 = 25.
			g.translate(this.panelX, this.panelY + this.offset);
			if (this.selectedLine != -1)
				GameCanvas.painter.drawHighlight(g, 5 * View.scale, this.selectedLine * this.lineHeight,
						this.panelWidth - 10 * View.scale, this.lineHeight);
			for (int i = 0; i < menuLines.length; i++) {
				GameCanvas.smallFont.drawString(g, menuLines[i], this.panelWidth / 2, i
						* this.lineHeight + this.lineHeight / 2 - GameCanvas.smallFont.getHeight() / 2,
						2);
			}
		} else if ((GameCanvas.popupScreen == null) && (this == GameCanvas.currentScreen)) {
			GameCanvas.painter.drawPanel(g, this.panelX, this.panelY, this.panelWidth,
					this.panelHeight, 0);
			g.setClip(this.panelX + 4, this.panelY + 4, this.panelWidth - 8, this.panelHeight - 8);
			// The server name is drawn at the bottom right only when it is set and setting 4 is 0.
			if ((!this.serverName.equals("")) && (SettingsScreen.getInstance().values[4] == 0)) {
				GameCanvas.painter.drawText(g,
						new StringBuffer().append(TextSource.endsWith((15 * 9 + (3 + 3)) / (9 + (9 + 9)), ""))
								.append(this.serverName).toString(),
						this.panelX + this.panelWidth - 8, this.panelY + this.panelHeight
								- View.fontHeight - 4, 1);
			}

			this.nameField.paint(g);

			// The clip is set again after the name field paints, so the labels stay inside the
			// panel's 4-pixel inset.
			g.setClip(this.panelX + 4, this.panelY + 4, this.panelWidth - 8, this.panelHeight - 8);

			int labelWidth;
			int labelX;
			// A label narrower than the space left of the field is centred there plus
			// labelPadding. Otherwise it ends 5 pixels before the field. For example, a space of
			// 60 and a label of 40 give 10 plus padding.
			if ((labelWidth = GameCanvas.smallFont
					.measure(new StringBuffer().append(StringConstants.usernameLabel).append("").toString())) < this.nameField.boundX
							- this.panelX) {
				labelX = (this.nameField.boundX - this.panelX - labelWidth) / 2 + View.labelPadding;
			} else {
				labelX = this.nameField.boundX - labelWidth - 5;
			}
			GameCanvas.painter.drawText(g, StringConstants.usernameLabel,
					this.panelX + labelX, this.nameField.boundY
							+ this.nameField.boundHeight / 2 - View.fontHeight / 2,
					0);

			GameCanvas.painter.drawText(g,
					new StringBuffer().append(StringConstants.passwordLabel).append("").toString(),
					this.panelX + labelX, this.passwordField.boundY + this.nameField.boundHeight / 2 - View.fontHeight
							/ 2,
					0);
			if (!this.registering) {
				// When signing in, row 2 is the remember toggle, drawn with the current focus
				// index and state.
				GameCanvas.painter.drawSeat(g, this.buttonX, this.buttonY, this.selected,
						this.rememberLogin);
			} else {
				// The confirm and optional labels are drawn as two lines, one above the field's
				// centre and one from it.
				GameCanvas.painter.drawText(g, StringConstants.retypeLabel, this.panelX + labelX,
						this.confirmField.boundY + this.nameField.boundHeight / 2 - View.fontHeight, 0);

				GameCanvas.painter.drawText(g,
						new StringBuffer().append(StringConstants.passwordLabel).append("").toString(),
						this.panelX + labelX, this.confirmField.boundY + this.nameField.boundHeight / 2, 0);
				GameCanvas.painter.drawText(g, TextBank.regionMatches("", ((15 << 3) + (4 + (4 + 4))) / (15
						+ (15 + 15)), 1), this.panelX + labelX,
						this.optionalField.boundY + this.nameField.boundHeight / 2 - View.fontHeight, 0);

				GameCanvas.painter.drawText(g, GameWorld.replace((10 * 9 + (4 << 2)) / (9 << 2), 111, ""), this.panelX
						+ labelX, this.optionalField.boundY + this.nameField.boundHeight / 2,
						0);

				this.confirmField.paint(g);
				this.optionalField.paint(g);
			}
			this.passwordField.paint(g);
		}

		GameCanvas.resetClip(g);
		// Anchor 3 is HCENTER|VCENTER, so the logo is centred on centerX and logoY.
		g.drawImage(logoImage, GameCanvas.centerX, this.logoY, 3);
	}

	public final void updateInput() {
		if (menuShown) {
			// Keys 2 and 8 move the highlight with wraparound. From -1, pressing up goes to the
			// last row. On the third of three rows, pressing down gives 3, which wraps to 0.
			if (GameCanvas.consumeKey(2)) {
				this.selectedLine = (byte) (this.selectedLine - 1);
				if (this.selectedLine < 0) {
					this.selectedLine = (byte) (menuLines.length - 1);
				}
			} else if (GameCanvas.consumeKey(8)) {
				this.selectedLine = (byte) (this.selectedLine + 1);
				if (this.selectedLine >= menuLines.length)
					this.selectedLine = 0;
			}
			int i;
			// A press on a row selects it, consumes the press and starts a drag.
			if (GameCanvas.pointerJustPressed) {
				for (i = 0; i < menuLines.length; i++) {
					if (!GameCanvas.isPointInside(this.panelX, this.panelY
							+ this.offset + i * this.lineHeight, this.panelWidth, this.lineHeight))
						continue;
					this.selectedLine = (byte) i;
					GameCanvas.pointerJustPressed = false;
					this.dragging = true;
					break;
				}
			}
			if (this.dragging) {
				// Dragging off the row clears the highlight. A release then runs onSelect only if
				// the highlight survived, so releasing elsewhere cancels.
				if ((GameCanvas.pointerDown)
						&& (!GameCanvas.isPointInside(this.panelX, this.panelY
								+ this.offset + this.selectedLine * this.lineHeight, this.panelWidth,
								this.lineHeight))) {
					this.selectedLine = (byte) -1;
				}
				if (GameCanvas.released) {
					GameCanvas.released = false;
					this.dragging = false;
					if (this.selectedLine != -1)
						onSelect();
				}
			}
			super.updateInput();
		} else {
			// A release inside the toggle area flips remember. The area starts 10 pixels left of
			// buttonX and is 70 pixels wide.
			if ((GameCanvas.released) && (GameCanvas.isTouchedIn(0, 0, GameCanvas.screenWidth,
					GameCanvas.screenHeight)) && (GameCanvas.isTouchedIn(this.buttonX - 10,
							this.buttonY, 70, buttonHeight * View.scale + 10))) {
				toggleRemember();
			}

			// Up wraps from row 0 to the last row: 3 while registering, otherwise 2.
			if (GameCanvas.keyPressedFlags[2]) {
				if (this.selected > 0)
					this.selected -= 1;
				else if (this.registering)
					this.selected = 3;
				else
					this.selected = 2;
			}
			if (GameCanvas.keyPressedFlags[8]) {
				if (this.selected < (this.registering ? 3 : 2))
					this.selected += 1;
				else {
					this.selected = 0;
				}
			}
			if ((GameCanvas.keyPressedFlags[2]) || (GameCanvas.keyPressedFlags[8])) {
				GameCanvas.clearPressedKeys();
				// Only after a move is focus reassigned to match selected.
				if (this.selected == 0) {
					this.nameField.setActive(true);
					this.passwordField.setActive(false);
					this.confirmField.setActive(false);
					this.optionalField.setActive(false);
				} else if (this.selected == 1) {
					this.nameField.setActive(false);
					this.passwordField.setActive(true);
					this.confirmField.setActive(false);
					this.optionalField.setActive(false);
				} else if (this.selected == 2) {
					this.nameField.setActive(false);
					this.passwordField.setActive(false);
					// Row 2 clears the delete command. When not registering, no field is active
					// and update shows the remember item instead.
					super.centerCommand = null;
					if (this.registering) {
						this.confirmField.setActive(true);
						this.optionalField.setActive(false);
					}
				} else {
					this.nameField.setActive(false);
					this.passwordField.setActive(false);
					this.confirmField.setActive(false);
					this.optionalField.setActive(true);
				}
			}

			super.updateInput();
		}
	}

	/**
	 * Runs the highlighted menu row. Its meaning depends on whether the menu has two or three
	 * rows.
	 */
	private final void onSelect() {
		System.out.println(new StringBuffer()
				.append(TextSource.endsWith(((23 << 3) + (4 + 4)) / (8 << 2), "")).append(isGuest)
				.append(Assets.lastIndexOf("", (13 * 12 + (4 << 2)) / (13 << 2)))
				.append(this.selectedLine).toString());

		switch (this.selectedLine) {
		case 0:
			// In a two-line menu, row 0 runs LoginAction. Otherwise a guest goes straight to the
			// server list.
			if (menuLines.length == 2) {
				LoginAction loginAction = new LoginAction(this);
				loginAction.execute();
				break;
			}
			if (LoginScreen.isGuest) {
				ServerListScreen.getInstance().open();
				return;
			}
			String name = this.nameField.getText().toLowerCase().trim();
			String password = this.passwordField.getText();
			if (!name.equals("")) {
				// A name with no password moves focus to the password field instead of continuing.
				// An empty name does nothing.
				if (password.equals("")) {
					this.selected = 1;
					this.nameField.setActive(false);
					this.passwordField.setActive(true);
					break;
				}
				ServerListScreen.getInstance().open();
			}
			break;
		case 1:
			if (menuLines.length != 2) {
				Task action = new LoginAction(this);
				// A saved user with an empty name field asks for confirmation before running the
				// action.
				if ((!this.savedUser.equals("")) && (this.nameField.getText().equals("")))
					GameCanvas.showConfirmDialog(
							TextTable.indexOf(((10 << 2) + (3 + 3)) / (10 + 10), ""),
							action);
				else
					action.execute();
				break;
			}
			// with only two lines the second one opens the dialog
		case 2:
			openAccountChoice();
			break;
		}
	}

	/**
	 * Runs AccountChoiceAction, with the same saved-user confirmation as row 1.
	 */
	private final void openAccountChoice() {
		Task action = new AccountChoiceAction(this);
		if ((!this.savedUser.equals("")) && (this.nameField.getText().equals("")))
			GameCanvas.showConfirmDialog(
					TextRegistry.valueOf("", (23 * 17 + (4 << 2)) / (17 << 2), 76),
					action);
		else
			action.execute();
	}

	public final void saveState() {
		System.out
				.println(TextTable.indexOf((6 + (6 + 6) + (3 + 3)) / (3 + (3 + 3)), ""));

		// Fields are written in a fixed order: a leading string, savedOption, server, saved
		// credentials, typed credentials, score and two flags. loadState reads them back in the
		// same order.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeUTF(TextBank.regionMatches("", (7 + (7 << 2) + (2 + 2)) / (5 + 5), 40));

			out.writeByte(this.savedOption);
			out.writeUTF(this.serverName);

			out.writeUTF(this.savedUser);
			out.writeUTF(this.savedPass);

			// the typed login is kept only while the toggle is on; the record has its place either way
			out.writeUTF(this.rememberLogin ? getInstance().nameField.getText() : "");

			out.writeUTF(this.rememberLogin ? getInstance().passwordField.getText() : "");
			out.writeInt(luckyScore);
			out.writeBoolean(hasSave);
			out.writeBoolean(isGuest);
			// The bytes are taken before close. Any exception is printed and the record write may
			// not happen.
			byte[] data = bytes.toByteArray();
			IoUtil.writeRecord(GameWorld.replace(((13 << 2) + (4 + 4)) / (4 << 2), 46, ""), data);

			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void loadState() {
		DataInputStream in;
		// Returns quietly when no store exists.
		if ((in = GameDataStore.openStore(TextStore.insert("", (13 * 9 + (3 + (3 + 3))) / (9 + (9 + 9)), 98))) == null)
			return;
		String version = "";
		try {
			version = in.readUTF();

			// Reads mirror saveState's order. When a read fails, fields read before the failure
			// keep their new values and a store is deleted.
			this.savedOption = in.readByte();
			this.serverName = in.readUTF();

			this.savedUser = in.readUTF();
			this.savedPass = in.readUTF();
			this.nameField.setText(in.readUTF());
			this.passwordField.setText(in.readUTF());
			luckyScore = in.readInt();
			hasSave = in.readBoolean();
			isGuest = in.readBoolean();
			in.close();
		} catch (Exception e) {
			GameDataStore.deleteStore(GameWorld.replace((5 + (5 << 2) + (2 + 2)) / (5 + 5), 54, ""));
		}

		// A false hasSave removes a further store.
		if (!hasSave) {
			GameDataStore.deleteStore(TextTable.indexOf((21 * 11 + (4 << 2)) / (21 << 2), ""));
		}

		// stored data from another version is discarded
		if (!TextTable.indexOf(((6 << 2) + (2 + 2)) / (6 + 6), "").equals(version))
			GameDataStore.deleteAllStores();
	}

	public final void setServer(String serverName) {
		this.serverName = serverName;
	}

	public final void connect() {
		GameCanvas.connectToServer();
		// The server name's hashCode is sent first on every path.
		NetworkSender.getWriter().sendServerHash(getInstance().serverName.hashCode());

		System.out
				.println(new StringBuffer()
						.append(GameWorld.replace((10 + 10 + (10 << 2) + (4 + (4 + 4))) / (10 << 2), 63, ""))
						.append(menuShown)
						.append(TextRegistry.valueOf("",
								(15 + ((15 + 15) + ((15 + 15) + (15 + 15))) + (4 + (4 + 4))) / (7 + (7 + 7)), 97))
						.append(this.selectedLine).toString());
		// These are the same rows that run LoginAction in onSelect: row 0 of two or row 1 of
		// three. For them, only an empty packet with code -12 is sent.
		if (((menuShown) && (((this.selectedLine == 0) && (menuLines.length == 2)) || ((this.selectedLine == 1) && (menuLines.length == 3)))))

		{
			PacketWriter writer = NetworkSender.getWriter();
			System.out.println(TextSource.endsWith((21 + ((21 + 21) + ((21 + 21) + (21 + 21))) + (4 + 4)) / (21 + 21), ""));
			writer.open((byte) -12);
			writer.flush();
			return;
		}
		// An empty name field logs in with the saved credentials and marks the session as a guest.
		if (this.nameField.getText().equals("")) {
			NetworkSender.getWriter().sendLogin(this.savedUser,
					this.savedPass, TextBank.regionMatches("", (6 + 6 + (6 << 2) + (4 + 4)) / (6 + 6), 48));

			isGuest = true;
			return;
		}

		isGuest = false;

		// A typed login clears the saved credentials. The name is lowercased but the password is
		// sent as typed.
		this.savedUser = "";
		this.savedPass = "";

		NetworkSender.getWriter().sendLogin(this.nameField.getText().toLowerCase(),
				this.passwordField.getText(), TextPool.getChars("", ((8 << 2) + (2 + 2)) / (4 + 4)));
	}

	/**
	 * Stores the given credentials and empties both fields so connect takes the saved-credentials
	 * path. Clearing menuShown skips connect's menu special case.
	 */
	public final void connectWith(String user, String pass) {
		System.out.println(new StringBuffer()
				.append(GameWorld.replace((9 + 9 + (9 << 2) + (4 + 4)) / (6 + 6), 9, "")).append(user)
				.toString());

		this.savedUser = user;
		this.savedPass = pass;
		this.nameField.setText("");
		this.passwordField.setText("");
		isGuest = true;
		menuShown = false;
		connect();
	}
}
