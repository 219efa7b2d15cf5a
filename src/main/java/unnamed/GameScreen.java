/*
 * Runs the in-map game screen: it keeps the shared static state for the current map, such as the
 * selected player, the duel pair, pending actions and item lists, and turns server events into
 * changes to GameWorld objects, soft-key menus and TabPanelScreen panels. Each frame, tick calls
 * BaseScreen.tick, then updateGame, then world input and the session player's update. updateGame
 * advances GameWorld, picks the soft-key commands, steps the duel sequence through battleStep and
 * stepTimer, and ages the on-screen message queue. paintScreen then draws the world, the player
 * effects and the sliding message. Outgoing actions go out through NetworkClient, NetworkSender
 * and ServerLink, and replies arrive in methods such as loadMap, queueMove, showInteraction and
 * showProfile.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

/**
 * Singleton held in instance. Most state is static so other classes can read and write it without
 * a reference, while the menu items, battle step, step timer and message queue live on the
 * instance.
 */
public final class GameScreen extends BaseScreen implements TextListener {

	public static GameScreen instance;
	/**
	 * Stored by loadMap and loadMapData; resumeMap sends mapType back to rejoin the same map.
	 */
	public static byte mapType;
	public static byte mapVariant;
	public static Image backgroundImage;
	private MenuItem defaultMenu;
	public MenuItem mainMenu;
	public MenuItem exitCommand;
	private MenuItem backMenu, infoMenu;
	public static String statusMessage = "";
	/**
	 * PlayerEffect objects updated in updateGame and painted between the world background and
	 * foreground; emptied whenever the map's objects are cleared, and removePlayer drops the one
	 * found for a leaving player.
	 */
	public static Vector activeEffects = new Vector();
	public static int menuIndex = -1;
	/**
	 * TextEntry rows listed by openInventory; each row's counter is copied into the count array
	 * handed to ActionMenuHost.
	 */
	public static Vector itemList;
	public static Vector pendingList;
	public static Vector slotList = new Vector();
	public static String pendingText, versionTag = "";
	public static int pendingIndex = -1;
	public static Image overlayImage, iconImage;
	public static boolean levelLimitEnabled;

	/** The server emptied the map: only the player stays on it. */
	public final void clearMap() {
		selectedPlayer = null;
		GameWorld.target = null;
		activeEffects.removeAllElements();
		GameWorld.objects.removeAllElements();
		GameWorld.addPlayer(GameMidlet.session);
	}

	/** The images restored after login are in: the players on the map take their looks again. */
	public final void onDataLoaded() {
		for (int i = 0; i < GameWorld.objects.size(); i++) {
			if (GameWorld.objects.elementAt(i) instanceof PlayerEntity) {
				((PlayerEntity) GameWorld.objects.elementAt(i)).refreshItems();
			}
		}
		startBoard();
	}

	/** The label and, under it, a bar filled to percent. */
	public static void drawBonus(Graphics g, String label, int x, int y, byte percent) {
		GameCanvas.boldFont.drawString(g, label, x, y, 2);
		// Bar size follows View.scale; with scale 2 the bar is 80 px wide and 8 px tall, centred
		// on x under the label.
		int w = 40 * View.scale, top = y + GameCanvas.boldFont.getHeight();
		g.setColor(0xffffff);
		g.drawRect(x - w / 2, top, w, 4 * View.scale);
		g.setColor(0x00c000);
		// percent is clamped to 0..100 before scaling to the inner width, so with w = 80 a value
		// of 50 fills 79*50/100 = 39 px, -5 fills nothing and 120 fills all 79 px.
		g.fillRect(x - w / 2 + 1, top + 1, (w - 1) * (percent < 0 ? 0 : percent > 100 ? 100 : percent) / 100, 4 * View.scale - 1);
	}
	/**
	 * Set by setupBattlefield and cleared by resetBattle, loadMap or the end of the duel sequence;
	 * while true, menu command 1 is ignored, sendPosition sends nothing and queueMove drops remote
	 * moves.
	 */
	public static boolean inBattle = false;
	/**
	 * Duel sequence position: 0 idle, 1 once setupBattlefield has placed a duelist, 2 to 5
	 * advanced by updateGame, 6 after player A reports the end with action 102.
	 */
	private byte battleStep = 0;
	/**
	 * Frame counter for battle step 5; -1 means it is not counting, and step 4 starts it at 0.
	 */
	private byte stepTimer = -1;
	public static byte phase;

	/**
	 * Rebuilt on construction and again on every onShow, so the labels follow
	 * GameCanvas.hasPointerEvents and initState as they are at the time of showing.
	 */
	public final void initMenus() {
		defaultMenu = new MenuItem(StringConstants.menuLabel, 0, this);
		leftCommand = defaultMenu;
		exitCommand = GameMenuScreen.getInstance().createItem(StringConstants.exitLabel, new ExitAction(this), 0x0f);
		// With pointer events the centre label is the select label while initState is 0 and the
		// menu label afterwards; without pointer events the label is empty.
		mainMenu = new MenuItem(GameCanvas.hasPointerEvents ? (GameCanvas.initState == 0 ? StringConstants.selectLabel : StringConstants.menuLabel) : "", 1, this);
		// The left key switches to the main menu only once initialisation has moved past state 0
		// and no modal screen is up.
		if (GameCanvas.initState > 0 && GameCanvas.modalScreen == null) {
			leftCommand = mainMenu;
		}
		backMenu = new MenuItem(StringConstants.backLabel, 2, this);
		// Built without this screen as listener; updateGame puts it on the right key only for
		// selected players whose id is above 2000000000.
		infoMenu = new MenuItem(StringConstants.infoLabel, 2);
	}

	/**
	 * Dispatch for the soft-key and action-menu codes: 0 inventory, 1 main menu (ignored during a
	 * duel), 2 restart, 3 reset to login, 4 player actions, 5 talk, 6 trade, 7 challenge, 8
	 * approach.
	 */
	public final void onCommand(int id) {
		if (id == 0) {
			openInventory();
		} else if (id == 1 && !inBattle) {
			GameMenuScreen.getInstance().show();
		} else if (id == 2) {
			restartGame();
		} else if (id == 3) {
			resetGameState();
		} else if (id == 4 && selectedPlayer == null) {
			onCommand(1);
		} else if (id == 4) {
			openPlayerActions();
		} else if (id == 5) {
			openPlayerDialog();
		} else if (id == 6) {
			requestTrade();
		} else if (id == 7) {
			requestChallenge();
		} else if (id == 8) {
			requestAttack();
		}
	}

	/** The target player's name on the centre key: talk, trade, challenge or approach. */
	private final void openPlayerActions() {
		Vector entries = new Vector();
		entries.addElement(new MenuItem(StringConstants.talkLabel, 5, this));
		entries.addElement(new MenuItem(StringConstants.tradeLabel, 6, this));
		entries.addElement(new MenuItem(StringConstants.challengeLabel, 7, this));
		entries.addElement(new MenuItem(StringConstants.approachLabel, 8, this));
		// The four entries carry codes 5 to 8, which come back into onCommand when picked.
		ActionMenuHost.getInstance().show(entries, 0);
	}

	public GameScreen() {
		initMenus();
	}

	/**
	 * Menus are rebuilt before the base class shows the screen, so the soft keys it installs match
	 * the current state.
	 */
	public final void onShow() {
		initMenus();
		super.onShow();
	}

	public static GameScreen getInstance() {
		if (instance == null) {
			instance = new GameScreen();
		}
		return instance;
	}

	/**
	 * Clears both pending action codes, then goes straight to the board if the client is already
	 * in mode 8; otherwise it asks the server for mode 8 and leaves the loading dialog up.
	 */
	public final void restartGame() {
		GameCanvas.showDefaultDialog();
		pendingAction = -1;
		subAction = -1;
		if (GameMidlet.screenMode == 8) {
			startBoard();
			return;
		}
		NetworkSender.getInstance().requestMode(8);
	}

	public static void openHub() {
		ChatScreen.getInstance().show(GameCanvas.currentScreen);
	}

	/**
	 * Sends action 100; when the server echoes it, showInteraction walks the actor next to the
	 * target.
	 */
	public final void requestAttack() {
		if (selectedPlayer == null) {
			return;
		}
		sendAction(100);
	}

	/**
	 * Sends a request of kind 0 for the selected player and does nothing without a selection.
	 */
	public static void requestTrade() {
		if (selectedPlayer != null) {
			NetworkClient.getInstance().sendPlayerRequest(0, selectedPlayer.id);
		}
	}

	/**
	 * Cleared on every map load and map clear. Many actions return quietly while it is null, but
	 * openPlayerDialog, sendAction and onCommand(2, arg) read its id directly, so their callers
	 * must make sure a player is selected.
	 */
	public static PlayerEntity selectedPlayer;

	/**
	 * Closes any popup first and ignores unknown players. Request 0 asks the user to confirm
	 * through TradeConfirmAction; request 1 remembers the player in targetPlayerId and asks the
	 * server for mode 11. Other request values do nothing.
	 */
	public final void onTradeRequest(byte request, int playerId) {
		GameCanvas.closePopup();
		final ActorBase player = GameWorld.findPlayer(playerId);
		if (player == null) {
			return;
		}
		if (request == 0) {
			GameCanvas.showConfirmDialog((StringConstants.playerPromptPrefix + player.name
					+ Assets.lastIndexOf("", ((13 << 2) + (3 + 3)) / (4 + (4 + 4))) + StringConstants.playerPromptSuffix),
					new TradeConfirmAction(this, playerId));
		} else if (request == 1) {
			targetPlayerId = playerId;
			NetworkSender.getInstance().requestMode(11);
			GameCanvas.showDefaultDialog();
		}
	}

	/**
	 * Requires selectedPlayer; opens or reuses a chat tab keyed by that player's id, then shows
	 * the chat over this screen so back returns here.
	 */
	public final void openPlayerDialog() {
		ChatScreen.getInstance().openTab(selectedPlayer.id, selectedPlayer.name);
		ChatScreen.getInstance().show(this);
	}

	/**
	 * Builds one row per itemList entry, each with code 2 and its row index, plus the back entry.
	 * On map 25, or with no list, only the back entry appears.
	 */
	private final void openInventory() {
		Vector entries = new Vector();
		short counts[] = null;
		// counts runs parallel to the item rows so the menu can draw a number beside each one.
		if (GameWorld.mapId != 25 && itemList != null && itemList.size() > 0) {
			counts = new short[itemList.size()];
			for (int i = 0; i < itemList.size(); i++) {
				final TextEntry line = (TextEntry) itemList.elementAt(i);
				counts[i] = (short) line.counter;
				entries.addElement(new MenuItem(line.text, 2, i));
			}
		}
		entries.addElement(backMenu);
		ActionMenuHost menu = ActionMenuHost.getInstance();
		menu.show(entries, 0);
		// counts stays null when no item rows were added, and then the menu height is left as show
		// computed it.
		ActionMenuHost.itemCounts = counts;
		if (counts != null) {
			// With counts present the menu is made one row taller.
			menu.height += menu.rowHeight;
		}
	}

	/**
	 * Poses are sent as their raw value; setPlayerState treats any value under 100 as a pose.
	 */
	public static void sendCommand(byte pose) {
		GameMidlet.session.setPose(pose);
		ServerLink.getInstance().broadcastAction(pose);
	}

	/**
	 * Motions are sent as 100 + motion, so motion 3 travels as 103. Resetting currentMotion and
	 * motionTick restarts the local animation from its first frame.
	 */
	public static void sendMoveCommand(int motion) {
		GameMidlet.session.setMotion(motion);
		GameMidlet.session.currentMotion = GameMidlet.session.motion;
		GameMidlet.session.motionTick = 0;
		ServerLink.getInstance().broadcastAction(100 + motion);
	}

	/**
	 * Decodes the value sent by sendCommand or sendMoveCommand: 103 becomes setMotion(3) with the
	 * animation restarted, 4 becomes setPose(4). Unknown player ids are ignored.
	 */
	public static void setPlayerState(int playerId, byte state) {
		final PlayerEntity player = GameWorld.findPlayer(playerId);
		if (player != null) {
			if (state >= 100) {
				player.setMotion(state - 100);
				player.currentMotion = player.motion;
				player.motionTick = 0;
			} else {
				player.setPose(state);
			}
		}
	}

	/**
	 * Four tab entries whose codes run from 7 to 10; the focus is reset before the items are
	 * replaced.
	 */
	public final void buildTabMenus() {
		Vector tabs = new Vector();
		for (int i = 0; i < 4; i++) {
			tabs.addElement(GameMenuScreen.getInstance().createItem(StringConstants.tabLabels[i], new TabSelectAction(this, i), i + 7));
		}
		GameMenuScreen.getInstance().focusItem = null;
		GameMenuScreen.getInstance().setItems(tabs);
	}

	public static boolean dismissed = false;

	/**
	 * Per-frame logic, called from tick after the base screen has handled input.
	 */
	public final void updateGame() {
		GameCanvas.world.update();
		if (GameCanvas.initState == 0 && GameWorld.target != null) {
			// The right key stays empty unless a player is selected whose id is above 2000000000
			// and the target is not a state-5 map object.
			if (selectedPlayer == null || GameWorld.target.state == 5 || selectedPlayer.id <= 2000000000) {
				rightCommand = null;
			} else {
				rightCommand = infoMenu;
			}
			centerCommand = GameWorld.targetMenu;
			// Only a player target (state 0) puts its name on the centre key; names longer than 8
			// characters are cut to 8 and given a short suffix.
			if (GameWorld.target.state == 0) {
				centerCommand.label = ((PlayerEntity) GameWorld.target).name;
				if (centerCommand.label.length() > 8) {
					centerCommand.label = (centerCommand.label.substring(0, 8)
							+ GameWorld.replace((20 * 13 + (4 + (4 + 4))) / (20 + (20 + 20)), 22, ""));
				}
			}
		}
		// Once the target is gone, the target menu and the right key are both removed together.
		if (GameWorld.target == null && centerCommand == GameWorld.targetMenu) {
			centerCommand = null;
			rightCommand = null;
		}
		if (inBattle) {
			// Step 1 waits until GameCanvas.screenState is -1 before the intro starts.
			if ((battleStep == 1 && GameCanvas.screenState == -1)) {
				System.out.println("" + CardTable.valueOf("", (17 * 13 + (4 + (4 + 4))) / (13 << 2), 17) + battleStep);
				battleStep = 2;
				// The player with id -100 is the duel host: the camera moves to it and it
				// announces both duelists. If either duelist is no longer on the map, the duel is
				// abandoned through resetBattle.
				final ActorBase host = GameWorld.findPlayer(-100);
				final ActorBase first = GameWorld.findPlayer(playerIdA);
				final ActorBase second = GameWorld.findPlayer(playerIdB);
				if (first == null || second == null) {
					resetBattle();
				} else {
					(Camera.getInstance()).target = host;
					System.out.println(startsWith((16 + (16 << 2) + (3 + (3 + 3))) / (16 + (16 + 16)), 110, ""));
					host.say(150, (StringConstants.duelIntroLines[0]) + first.name + (StringConstants.duelIntroLines[1]) + second.name + (StringConstants.duelIntroLines[2]), (byte)0x01);
				}
			}

			// Step 2 is checked only on frames where frameCounter % 4 == 2, and only once the
			// host's speech has finished.
			if ((battleStep == 2 && GameCanvas.frameCounter % 4 == 2 && GameWorld.findPlayer(-100).speech == null)) {
				battleStep = 3;
				final PlayerEntity first = GameWorld.findPlayer(playerIdA);
				final PlayerEntity second = GameWorld.findPlayer(playerIdB);
				if (first == null || second == null) {
					resetBattle();
				} else {
					// Walk targets near column 26: with tileSize 24, the second duelist walks to
					// 600 and the first to 576, one tile to the left. actionState -5 marks them as
					// walking.
					second.targetX = 26 * GameWorld.tileSize - GameWorld.tileSize;
					second.actionState = -5;
					first.targetX = 26 * GameWorld.tileSize - (GameWorld.tileSize << 1);
					first.actionState = -5;
					Camera.getInstance().target = first;
				}
			}

			if (battleStep == 3) {
				final PlayerEntity first = GameWorld.findPlayer(playerIdA);
				final PlayerEntity second = GameWorld.findPlayer(playerIdB);
				// Step 3 waits for both walks to finish (actionState back to 0); if a duelist is
				// missing, it stays at step 3 instead of resetting.
				if (first != null && second != null && (first.actionState == 0 && second.actionState == 0)) {
					battleStep = 4;
					final ActorBase host = GameWorld.findPlayer(-100);
					(Camera.getInstance()).target = host;
					// Four host lines are queued. Step 4 waits until the host's speech and queue
					// are both empty.
					host.say(200, (StringConstants.duelStartLines[0]) + first.name + (StringConstants.duelIntroLines[1]) + second.name, (byte)0x01);
					host.say(200, (StringConstants.duelStartLines[1]), (byte)0x01);
					host.say(150, (StringConstants.duelStartLines[2]), (byte)0x01);
					host.say(100, (StringConstants.duelStartLines[3]), (byte)0x01);
				}
			}

			// Step 4 holds both duelists on layer 4 each frame. When the host falls silent, only
			// player A's client sends action 101 to player B, and every client starts the step-5
			// frame count.
			if (battleStep == 4) {
				final ActorBase first = GameWorld.findPlayer(playerIdA);
				final ActorBase second = GameWorld.findPlayer(playerIdB);
				if (first == null || second == null) {
					resetBattle();
				} else {
					first.layer = 0x04;
					second.layer = 0x04;
					final ActorBase host = GameWorld.findPlayer(-100);
					if (host.speech == null && host.speechQueue.size() == 0) {
						if (playerIdA == GameMidlet.session.id) {
							NetworkClient.getInstance().sendPlayerAction(playerIdB, 101);
						}
						stepTimer = 0;
						battleStep = 5;
					}
				}
			}
		}

		// Sits outside the inBattle block so the count still runs after inBattle is cleared. On
		// the 21st frame it adds a ScreenEffect once, moves the camera back to the session player
		// and puts that player on layer 4.
		if (battleStep == 5 && stepTimer >= 0) {
			stepTimer++;
			if (stepTimer > 20) {
				if (stepTimer == 21) {
					GameCanvas.effects.addElement(new ScreenEffect(2, 0));
					Camera.getInstance().target = GameMidlet.session;
					GameMidlet.session.layer = 0x04;
				}
				// Every client except player A's leaves the duel as soon as the 20 frames have
				// passed.
				if (GameMidlet.session.id != playerIdA) {
					inBattle = false;
					stepTimer = -1;
				}
				// Player A's client waits for its own action to finish, then restores both layers,
				// marks step 6 and reports the end to player B with action 102.
				if (GameMidlet.session.actionState == 0 && GameMidlet.session.id == playerIdA) {
					inBattle = false;
					final ActorBase first = GameWorld.findPlayer(playerIdA);
					final ActorBase second = GameWorld.findPlayer(playerIdB);
					if (first != null && second != null) {
						first.layer = 0x04;
						second.layer = 0x04;
					}
					battleStep = 6;
					stepTimer = -1;
					NetworkClient.getInstance().sendPlayerAction(playerIdB, 102);
				}
			}
		}
		// When idle with no modal screen the right key defaults to the main menu; any modal screen
		// clears it.
		if (rightCommand == null && GameCanvas.initState == 0 && GameCanvas.modalScreen == null) {
			rightCommand = mainMenu;
		} else if (GameCanvas.modalScreen != null) {
			rightCommand = null;
		}
		if (activeEffects.size() > 0) {
			for (int i = 0; i < activeEffects.size(); i++) {
				((PlayerEffect)activeEffects.elementAt(i)).update();
			}
		}
		// When the display timer runs out, the shown message is dropped, and the next one, if any,
		// gets a full duration. Otherwise the timer stays at 0 so that enqueueMessage restarts it.
		if (messageTimer > 0 && --messageTimer == 0) {
			if (messageQueue.size() > 0) {
				messageQueue.removeElementAt(0);
			}
			if (messageQueue.size() > 0) {
				messageTimer = messageDuration;
			}
		}
	}

	/**
	 * Set when a trade request of kind 1 arrives, before mode 11 is requested.
	 */
	public static int targetPlayerId = -1;

	/**
	 * Stops the duel and returns every player object to layer 4; stepTimer is left as it was.
	 */
	private final void resetBattle() {
		inBattle = false;
		battleStep = 0;
		for (int i = 0; i < GameWorld.objects.size(); i++) {
			final Drawable object = (Drawable) GameWorld.objects.elementAt(i);
			if (object.state == 0) {
				((PlayerEntity) object).layer = 0x04;
			}
		}
	}

	/**
	 * Frame order: top-edge touch check, base screen input, game update, world input, then the
	 * session player's own update.
	 */
	public final void tick() {
		// A fresh press inside the strip tested by isTouchedIn(0, 0, screenWidth, 0) is consumed
		// here, and the session player's id is queued for sending.
		if (GameCanvas.pointerJustPressed && GameCanvas.isTouchedIn(0, 0, GameCanvas.screenWidth, 0)) {
			GameCanvas.pointerJustPressed = false;
			NetworkSender.getInstance().sendQueuedInt(GameMidlet.session.id);
		}
		// Base input is skipped only when a modal screen exists and Ads.blocking is set.
		if (GameCanvas.modalScreen == null || !Ads.blocking) {
			super.tick();
		}
		updateGame();
		GameCanvas.world.updateInput();
		GameMidlet.session.update();
	}

	/**
	 * The game picture is drawn first, base-screen decorations (skipped under a blocking modal)
	 * over it, and GameCanvas.drawBackground last.
	 */
	public final void paintScreen(Graphics g) {
		paintContent(g);
		if (GameCanvas.modalScreen == null || !Ads.blocking) {
			super.paintScreen(g);
		}
		GameCanvas.drawBackground(g);
	}

	/**
	 * Effects go between the world's background and foreground layers, and the clip is reset
	 * before and after so world clipping does not cut the message text.
	 */
	public final void paintContent(Graphics g) {
		GameCanvas.resetClip(g);
		GameCanvas.world.paintBackground(g);
		if (activeEffects.size() > 0) {
			for (int i = 0; i < activeEffects.size(); i++) {
				((PlayerEffect)activeEffects.elementAt(i)).paint(g);
			}
		}
		GameCanvas.world.paintForeground(g);
		GameCanvas.resetClip(g);
		if (messageQueue.size() != 0) {
			String message = (String) messageQueue.elementAt(0);
			// Slide-in: steps counts frames since the message appeared, capped at 10, and x is
			// halved once per step. With a 240 px screen, frame 0 gives 240 (past the right edge),
			// frame 1 gives 120, frame 3 gives 30 and frame 10 gives 0, so the text settles at x =
			// 3.
			int steps = messageDuration - messageTimer;
			if (steps > 10) {
				steps = 10;
			}
			int x = GameCanvas.screenWidth;
			for (int k = 0; k < steps; k++) {
				x >>= 1;
			}
			GameCanvas.mediumFont.drawString(g, message, x + 3, 2, 0);
		}
		GameCanvas.resetClip(g);
	}

	/**
	 * Handles commands that carry an argument. Code 2 needs selectedPlayer; 0x34 matches the code
	 * loadMap passes to its unavailable-map dialog and asks for mode 8 again while the board is on
	 * screen with mapId -1.
	 */
	public final void onCommand(int id, int arg) {
		switch (id) {
			case 0: openInventory(); break;
			case 0x2: NetworkSender.getInstance().requestPlayerInfo(selectedPlayer.id); break;
			case 0x34: {
				if ((GameCanvas.currentScreen == BoardScreen.instance && GameWorld.mapId == -1)) {
					GameCanvas.showDefaultDialog();
					NetworkSender.getInstance().requestMode(8);
				}
				break;
			}
		}
	}

	public final void loadMap(byte type, byte variant, short startPosY, short startPosX, Vector objects, Vector waypoints, Vector portals) {
		// Variant -1 means the map cannot be entered: a message is shown and nothing else changes.
		if (variant == -1) {
			GameCanvas.showMessageDialog(StringConstants.mapUnavailableText, 0x34, null);
			return;
		}
		// Waypoints and portals are taken only when no zone is active.
		if (GameWorld.zoneId == -1) {
			GameWorld.waypoints = waypoints;
			GameWorld.portals = portals;
		}
		SoundPlayer.instance.play(type);
		GameCanvas.clearReleasedKeys();
		mapType = type;
		mapVariant = variant;
		selectedPlayer = null;
		GameWorld.target = null;
		GameMidlet.session.actionState = 0;
		// Because of the middle clause, this reduces to: not a new player, same map id, and zoneId
		// != -1. The loaded world is then kept and only its objects are cleared; otherwise the map
		// is prepared from scratch with type + 1, and the start position is applied only when the
		// map changes.
		if (!GameCanvas.newPlayer && type == GameWorld.mapId && (type != GameWorld.mapId || GameWorld.zoneId != -1) && (GameWorld.zoneId != -1 || GameWorld.mapId != 14 && GameWorld.mapId != 15 && GameWorld.mapId != 16)) {
			activeEffects.removeAllElements();
			GameWorld.objects.removeAllElements();
			GameWorld.animations.removeAllElements();
			GameCanvas.effects.removeAllElements();
			GameWorld.addPlayer(GameMidlet.session);
		} else {
			GameMidlet.session.needsSync = false;
			if (type != GameWorld.mapId) {
				GameMidlet.session.posY = startPosY;
				GameMidlet.session.posX = startPosX;
			}
			GameWorld.drawList.removeAllElements();
			GameCanvas.world.prepareMap(type + 1);
		}
		if (waypoints != null) {
			GameWorld.buildWaypoints();
		}
		// A position queued in GameWorld.pendingX/pendingY is applied once and then reset to -1.
		if (GameWorld.pendingX != -1) {
			GameMidlet.session.setPosition(GameWorld.pendingX, GameWorld.pendingY);
			GameWorld.pendingY = -1;
			GameWorld.pendingX = -1;
		}
		// A saved position is restored, reset to -1 and sent at once with move flags 0.
		if (GameWorld.savedPosY != -1) {
			GameMidlet.session.posY = GameWorld.savedPosY;
			GameMidlet.session.posX = GameWorld.savedPosX;
			GameWorld.savedPosX = -1;
			GameWorld.savedPosY = -1;
			sendPosition(GameMidlet.session.posY, GameMidlet.session.posX, GameMidlet.session.direction, 0);
		}
		GameCanvas.instance.updateLayout();
		// If another screen is up, this screen is shown when CardAreaScreen is in state 0;
		// otherwise CardAreaScreen moves to state 2 and the splash screen is shown.
		if (GameCanvas.currentScreen != this) {
			if (CardAreaScreen.screenState == 0) {
				getInstance().onShow();
			} else {
				CardAreaScreen.screenState = 2;
				SplashScreen.getInstance().onShow();
			}
		}
		// Player objects (state 0) get their target set to their current position so they stand
		// still, and the entry for the session player is not added twice. Map objects (state 5)
		// remember their origin. Objects in any other state are not added.
		for (int i = 0; i < objects.size(); i++) {
			final Drawable object = (Drawable) objects.elementAt(i);
			if (object.state == 0) {
				final PlayerEntity player = (PlayerEntity) object;
				player.targetX = player.posY;
				player.targetY = player.posX;
				player.lastDirection = player.direction;
				player.refreshLook();
				if (player.id != GameMidlet.session.id) {
					applyItemClass(player);
					GameWorld.addPlayer(player);
				}
			} else if (object.state == 5) {
				((MapObject)object).originY = ((MapObject)object).posY;
				((MapObject)object).originX = ((MapObject)object).posX;
				GameWorld.objects.addElement(object);
			}
		}
		// During a SceneTransition, the transition hero's coordinates are announced; otherwise
		// posX is moved by one before the current position is sent.
		if (SceneTransition.running) {
			sendPosition(SceneTransition.hero.x, SceneTransition.hero.y, GameMidlet.session.direction, GameMidlet.session.moveFlags);
		} else {
			GameMidlet.session.posX++;
			sendCurrentPosition();
		}
		// Rebroadcasts the current motion so other clients see the right animation on arrival.
		sendMoveCommand(GameMidlet.session.motion);
		if (GameCanvas.initState == 0 && GameCanvas.modalScreen == null) {
			leftCommand = defaultMenu;
		}
		selectedPlayer = null;
		if (GameWorld.mapId != 25) {
			GameCanvas.closePopup();
		}
		GameCanvas.instance.sizeChanged(0, 0);
		// New players get an Ads modal on maps 9 (with pending items), 23 (outside a transition)
		// or 25 (with items remaining), and their soft keys are emptied.
		if (GameCanvas.newPlayer) {
			if (GameWorld.mapId == 9 && Ads.pendingCount != 0) {
				GameCanvas.modalScreen = new Ads();
				GameCanvas.modalScreen.start();
			} else if (!SceneTransition.running && GameWorld.mapId == 23) {
				GameCanvas.modalScreen = new Ads();
				GameCanvas.modalScreen.startAlternate();
			} else if (GameWorld.mapId == 25 && Ads.remaining > 0) {
				GameCanvas.modalScreen = new Ads();
				GameCanvas.modalScreen.startWith(instance);
			}
			leftCommand = null;
			rightCommand = null;
		}
		// Per-map session state is reset: unfrozen, no move flags, layer 4, no duel, no dialog.
		GameMidlet.session.frozen = false;
		GameMidlet.session.moveFlags = 0;
		GameMidlet.session.layer = 0x04;
		refreshPending = false;
		inBattle = false;
		GameCanvas.dialogScreen = null;
		if (GameWorld.mapId == 108) {
			(Camera.getInstance()).reset();
			(Camera.getInstance()).update();
		}
		// A screen state of 0 moves to 1 once the map is in place; other states are kept.
		if (GameCanvas.screenState == 0) {
			GameCanvas.screenState = 1;
		}
	}

	/**
	 * Maps subAction to the code sent: 0→3, 1→7, 2 and 4→21, 3 and 5→22; any other value,
	 * including -1, sends 0.
	 */
	public static void showStatus() {
		int code = 0;
		switch (subAction) {
			case 0: code = 3; break;
			case 1: code = 7; break;
			case 2: code = 21; break;
			case 3: code = 22; break;
			case 4: code = 21; break;
			case 5: code = 22; break;
		}
		NetworkSender.getInstance().sendCode(code);
	}

	/**
	 * pendingAction blocks a second startBattle until restartGame or resumeMap clears it, and
	 * openPlayerMenu uses it to choose its tabs and shops.
	 */
	public static byte pendingAction = -1, subAction = -1;

	/**
	 * Ignored while another action is pending; sends the current position before asking for mode
	 * 8.
	 */
	public final void startBattle(byte action) {
		if (pendingAction != -1) {
			return;
		}
		sendCurrentPosition();
		System.out.println("" + KeyPad.getChars("", (14 * 10 + (4 + 4)) / (14 + 14)) + action);
		GameCanvas.showDefaultDialog();
		pendingAction = action;
		NetworkSender.getInstance().requestMode(8);
	}

	/**
	 * Sends only in screen mode 9 or 11 and never during a duel. The target is stored locally
	 * first so the session player walks there without waiting for an echo.
	 */
	public static void sendPosition(int x, int y, int direction, int flags) {
		if (GameMidlet.screenMode != 9 && GameMidlet.screenMode != 11 || inBattle) {
			return;
		}
		GameMidlet.session.targetX = x;
		GameMidlet.session.targetY = y;
		NetworkClient.getInstance().sendMove(x, y, direction, flags);
	}

	public final void sendCurrentPosition() {
		sendPosition(GameMidlet.session.posY, GameMidlet.session.posX, GameMidlet.session.direction, GameMidlet.session.moveFlags);
	}

	/**
	 * Ignores the session player's own moves and every move during a duel.
	 */
	public static void queueMove(int playerId, int x, int y, int direction, short flags) {
		final PlayerEntity player = GameWorld.findPlayer(playerId);
		if (playerId == GameMidlet.session.id || inBattle) {
			return;
		}
		if (player != null) {
			// The first move after addPlayer (needsSync true) snaps an idle player to the reported
			// spot instead of walking from wherever it was created.
			if (player.needsSync && player.actionState == 0) {
				player.needsSync = false;
				player.setPosition(x, y);
				player.moveFlags = flags;
			}
			if (player.emotion == -3) {
				player.emotion = 0;
			}
			player.targetIndex = -1;
			// Points are queued on the player's path only while it is idle; moves that arrive
			// during an interaction are dropped.
			if (player.actionState == 0) {
				final Point point = new Point(x, y, direction);
				point.tag = flags;
				player.path.addElement(point);
			}
		}
	}

	/**
	 * Replaces any object with the same id, so a player who re-enters never appears twice, and
	 * marks it for a position snap on its first queued move.
	 */
	public final void addPlayer(PlayerEntity player) {
		applyItemClass(player);
		player.refreshLook();
		player.needsSync = true;
		final PlayerEntity old = GameWorld.findPlayer(player.id);
		if (old != null) {
			GameWorld.objects.removeElement(old);
		}
		GameWorld.addPlayer(player);
	}

	/**
	 * The class comes from the first worn item of type 0x32, if any; otherwise the player keeps
	 * its current class.
	 */
	private static void applyItemClass(PlayerEntity player) {
		ItemTemplate item;
		if ((item = GameDataStore.findItemOfType(player.items, 0x32)) != null) {
			player.characterClass = item.classId;
		}
	}

	/**
	 * The player is told to leave and flagged as removed rather than taken out of the list here;
	 * its effect, if any, is dropped at once.
	 */
	public static void removePlayer(int playerId) {
		final PlayerEntity player = GameWorld.findPlayer(playerId);
		if (player != null) {
			player.leave();
			player.removed = true;
			final PlayerEffect effect = SequenceInputScreen.findByPlayerId(playerId);
			if (effect != null) {
				activeEffects.removeElement(effect);
			}
		}
	}

	public final void onPointerPress(int slot) {
		TouchHandler.getInstance().handlePointer(slot, this);
		super.onPointerPress(slot);
	}

	/**
	 * Blank input is ignored. Text containing the marker built by KeyPad.getChars goes to the
	 * selected player through sendIdName, or nowhere without a selection.
	 */
	public final void onText(String text) {
		if (text.trim().equals("")) {
			return;
		}
		if (text.indexOf("" + KeyPad.getChars("", (10 * 9 + (3 + 3)) / (10 + 10))) != -1) {
			if (selectedPlayer != null) {
				NetworkSender.getInstance().sendIdName(selectedPlayer.id, text);
			}
			return;
		}
		// Text that starts with the second marker, sent while the selected player is showing
		// speech lines, gets those lines appended after it, separated by spaces, and goes to that
		// player instead of the public chat.
		if (text.indexOf("" + PersonalArea.insert("", (19 * 12 + (4 + (4 + 4))) / (19 + (19 + 19)), 32)) == 0 && selectedPlayer != null) {
			if (selectedPlayer.speech != null && selectedPlayer.speech.lines != null) {
				text += "" + SoundPlayer.indexOf((9 + ((9 + 9) + ((9 + 9) + (9 + 9))) + (3 + 3)) / (7 + 7), "");
				for (int i = 0; i < selectedPlayer.speech.lines.length; i++) {
					text += " " + (selectedPlayer.speech.lines[i]);
				}
				text += GameWorld.replace((22 * 22 + (4 << 2)) / (22 << 2), 46, "");
				NetworkSender.getInstance().sendIdName(selectedPlayer.id, text);
				return;
			}
		}
		NetworkClient.getInstance().sendChat(text);
	}

	/**
	 * Messages are suppressed on maps 24 and 53 and for unknown ids.
	 */
	public static void sendPlayerMessage(int id, String msg) {
		if (GameWorld.mapId == 24 || GameWorld.mapId == 53) {
			return;
		}
		ActorBase speaker = GameWorld.findPlayer(id);
		if (speaker == null) {
			return;
		}
		speaker.speech = null;
		// Clearing speech first makes the new line replace whatever the speaker was saying. Ids of
		// 2000000000 and above use flag 1 and are not copied into the chat log.
		speaker.say(100, msg, (id >= 2000000000 ? (byte)0x01 : (byte)0x00));
		if (id < 2000000000) {
			ChatScreen chat = ChatScreen.getInstance();
			String line = speaker.name + Assets.lastIndexOf("", (12 + 12 + (12 << 2) + (3 + 3)) / (12 + 12)) + msg;
			chat.systemTab.addText(line);
		}
	}

	/**
	 * Only an idle selected player can be challenged; it sends action 101.
	 */
	public static void requestChallenge() {
		if (selectedPlayer != null && selectedPlayer.actionState == 0) {
			NetworkClient.getInstance().sendPlayerAction(selectedPlayer.id, 101);
			return;
		}
	}

	/**
	 * Needs a selected player; the item must be an ItemTemplate, and its two prices feed the two
	 * purchase choices.
	 */
	public final void showItemDialog(int id) {
		if (selectedPlayer == null) {
			return;
		}
		final ItemTemplate item = (ItemTemplate) GameDataStore.getItem((short) id);
		GameCanvas.showPurchaseDialog(item.prices[0], item.prices[1], new ItemPriceAction(this, item), new ItemAltPriceAction(this, item), null);
	}

	/**
	 * Requires selectedPlayer; callers check it first.
	 */
	public static void sendAction(int action) {
		NetworkClient.getInstance().sendPlayerAction(selectedPlayer.id, action);
	}

	/**
	 * Action -1 carries an error text and is only shown as an alert.
	 */
	public final void onPlayerInteraction(int actorId, int targetId, int action, String text, int value) {
		if (action == -1) {
			GameCanvas.showAlert(text);
			return;
		}
		showInteraction(1, actorId, targetId, action, value);
	}

	/**
	 * itemId -1 carries an error text. When the session player is the giver, its money, gold and
	 * balance are updated before the gift is shown as a type-0 interaction.
	 */
	public final void onGift(int fromId, int toId, int itemId, String text, int value, int money, int gold, int balance) {
		if (itemId == -1) {
			GameCanvas.showAlert(text);
			return;
		}
		if (fromId == GameMidlet.session.id) {
			System.out.println("" + KeyPad.getChars("", (11 * 10 + (4 + (4 + 4))) / (10 + (10 + 10))) + value);
			GameMidlet.session.addRewards(money, gold, balance);
		}
		showInteraction(0, fromId, toId, itemId, 0);
	}

	/**
	 * Type 1 is a player action with result as its code; type 0 is a gift with result as the item
	 * id.
	 */
	private final void showInteraction(int type, int actorId, int targetId, int result, int extra) {
		final PlayerEntity actor = GameWorld.findPlayer(actorId);
		final PlayerEntity target = GameWorld.findPlayer(targetId);
		// Both players must be on the map and idle, otherwise the event is dropped.
		if (actor == null || target == null || actor.actionState != 0 || target.actionState != 0) {
			return;
		}
		actor.opponentId = target.id;
		actor.focusId = actor.id;
		target.focusId = actor.id;
		target.opponentId = target.id;
		if (actorId == GameMidlet.session.id) {
			GameMidlet.session.targetY = target.posX;
			// The session actor steps to 15 units from the target on the side it is already on;
			// for example, at 100 with the target at 200 it goes to 185.
			GameMidlet.session.targetX = GameMidlet.session.posY < target.posY ? (target.posY - 15) : (target.posY + 15);
			sendPosition(GameMidlet.session.targetX, target.posX, GameMidlet.session.direction, GameMidlet.session.moveFlags);
		}
		if (targetId == GameMidlet.session.id) {
			// When the session player is the target, it resends its own spot with a direction
			// chosen from the actor's direction.
			sendPosition(GameMidlet.session.posY, GameMidlet.session.posX, actor.direction == 0 ? ActorBase.defaultDirection : 0, GameMidlet.session.moveFlags);
		}
		if (type == 1) {
			target.targetIndex = -1;
			switch (result) {
				case 0: {
					actor.actionState = -3;
					target.actionState = -3;
					String text = (actor.name) + " " + (StringConstants.greetText) + target.name;
					enqueueMessage(text);
					break;
				}
				// Code 100 (attack or approach) clears both paths, pairs the players and walks the
				// actor to 5 units past the target's posX.
				case 100: {
					if (target.actionState == 0) {
						actor.actionState = -2;
						target.actionState = -2;
						actor.path.removeAllElements();
						target.path.removeAllElements();
						actor.partner = target;
						actor.moveTo(target.posY, target.posX + 5);
					}
					break;
				}
				// Code 101 (challenge) stands the actor 20 units to the side it is already on; for
				// example, actor at 50 and target at 80 gives moveTo(60, posX + 2).
				case 101: {
					if (target.actionState == 0) {
						actor.actionState = 0x0b;
						target.actionState = 0x0b;
						actor.path.removeAllElements();
						target.path.removeAllElements();
						actor.partner = target;
						if (actor.posY < target.posY) {
							actor.moveTo(target.posY - 20, target.posX + 2);
						} else {
							actor.moveTo(target.posY + 20, target.posX + 2);
						}
					}
					break;
				}
				// Codes 102 and 103 start the fight state on both players and give both the same
				// duelValue taken from extra.
				case 102:
				case 103: {
					actor.actionState = 0x0c;
					target.actionState = 0x0c;
					actor.duelValue = (target.duelValue = (short)extra);
					String text = (actor.name) + " " + (StringConstants.fightText) + " " + (target.name);
					enqueueMessage(text);
					break;
				}
				default: {
					String text = (actor.name) + " " + (Assets.lastIndexOf("", (16 + ((16 + 16) + ((16 + 16) + (16 + 16))) + (3 + (3 + 3))) / (16 + (16 + 16)))) + " " + (target.name);
					enqueueMessage(text);
					break;
				}
			}
		} else {
			actor.actionState = 0x09;
			target.actionState = 0x08;
			target.targetIndex = -1;
			target.giftItem = result;
			final ItemDef item = GameDataStore.getItem((short) result);
			String text = (actor.name) + " " + (StringConstants.givesText) + " " + (item.name) + " " + (StringConstants.toText) + " " + (target.name);
			enqueueMessage(text);
		}
		// Both animations restart so the new states show from their first frame.
		target.currentMotion = target.motion;
		target.motionTick = 0;
		actor.currentMotion = actor.motion;
		actor.motionTick = 0;
	}

	/**
	 * Uses the player's giftItem. An owned entry of the same type has its code replaced and
	 * returns without refreshLook; otherwise a new entry is added and the look is rebuilt.
	 */
	public static void updateItemOwnership(PlayerEntity player) {
		final ItemTemplate item = (ItemTemplate) GameDataStore.getItem((short) player.giftItem);
		final ListEntry record = GameDataStore.findEntryByType(item.type, player.items);
		if (record == null) {
			player.addItem(new ListEntry((short) player.giftItem));
		} else {
			record.code = (short) player.giftItem;
			return;
		}
		player.refreshLook();
	}

	/**
	 * Null is ignored; otherwise the remove request is sent and an alert naming the player is
	 * shown.
	 */
	public static void showLeaveMessage(PlayerEntity player) {
		if (player == null) {
			return;
		}
		NetworkClient.getInstance().sendRemove(player.id);
		GameCanvas.showAlert((StringConstants.removeText) + " " + (player.name) + (StorageScreen.concat((10 + (10 + 10) + (2 + 2)) / (10 + 10), 12, "")) + (StringConstants.okText));
	}

	/**
	 * Adds an unread invitation tab with OK and cancel actions; the unread counter rises only when
	 * the chat screen is not already on screen.
	 */
	public final void showInvitation(PlayerEntity sender, String text) {
		final ChatTab invitation = new ChatTab(StringConstants.inviteTitle, -2,
			new MenuItem(StringConstants.okText, new InviteAcceptAction(this, sender)),
			new MenuItem(StringConstants.cancelText, new InviteDeclineAction(this, sender)), false);
		invitation.addText(text);
		ChatScreen chat = ChatScreen.getInstance();
		invitation.unread = true;
		chat.addTab(invitation);
		if (GameCanvas.currentScreen != ChatScreen.getInstance()) {
			BaseScreen.unreadCount++;
		}
	}

	/**
	 * With refresh set, the contacts cache is cleared and reloaded before the alert.
	 */
	public static void showMessage(boolean refresh, String text) {
		if (refresh) {
			ContactsScreen.clear();
			ContactsScreen.getInstance().refresh();
		}
		GameCanvas.showAlert(text);
	}

	/**
	 * Needs a selected player; shows a warning and sends the leave request for it.
	 */
	public static void sendQuit() {
		if (selectedPlayer != null) {
			GameCanvas.showWarning(StringConstants.removeText);
			NetworkClient.getInstance().sendLeave(selectedPlayer.id);
		}
	}

	/**
	 * Updates for the session player are ignored; for others, the first entry with that code is
	 * removed.
	 */
	public static void removeItem(int id, int itemId) {
		if (id == GameMidlet.session.id) {
			return;
		}
		final PlayerEntity player = GameWorld.findPlayer(id);
		if (player != null) {
			final ListEntry record = GameDataStore.findEntryByCode(player.items, itemId);
			if (record != null) {
				player.items.removeElement(record);
			}
		}
	}

	/**
	 * Hands the layout to the guide screen and opens it over this screen.
	 */
	public final void onLayoutReady(int[] layout) {
		GuideScreen.getInstance().setLayout(layout);
		GuideScreen.getInstance().show(this);
	}

	/**
	 * The items are kept in GameMidlet.pendingItems. If the menu is open it is closed, otherwise
	 * the trade panel opens at once.
	 */
	public final void onSubmenuReady(Vector items) {
		GameMidlet.pendingItems = items;
		if (GameMenuScreen.getInstance().isOpen) {
			GameMenuScreen.getInstance();
			GameMenuScreen.close();
		} else {
			openTradeMenu();
		}
	}

	/**
	 * Cleared by loadMap and at the end of useItem.
	 */
	public static boolean refreshPending = false;

	/**
	 * Items of type -1 are mounts: using the current mount removes its task object, and using any
	 * other mount equips it. Other items are toggled: removed if owned, otherwise inserted and the
	 * look rebuilt.
	 */
	public static void useItem(int id, short itemId) {
		final PlayerEntity player = GameWorld.findPlayer(id);
		if (player == null) {
			return;
		}
		ItemDef item;
		if ((item = GameDataStore.getItem(itemId)).type == -1) {
			if (player.mountId == itemId) {
				final Task mount = GameWorld.findTask(player.id);
				if (mount != null) {
					GameWorld.objects.removeElement(mount);
					player.mountId = -1;
				}
			} else {
				player.setMount(itemId);
				ServerLink.getInstance().refreshPlayer(player.id);
			}
		} else {
			final ListEntry record;
			if ((record = GameDataStore.findEntryByCode(player.items, itemId)) != null) {
				player.items.removeElement(record);
			} else {
				player.insertItem(new ListEntry(itemId));
				player.refreshLook();
			}
		}
		// For the session player, the panel is closed, the pending item list is dropped and the
		// popup is closed.
		if (id == GameMidlet.session.id) {
			if (GameCanvas.currentScreen == TabPanelScreen.getInstance()) {
				TabPanelScreen.getInstance().close();
			}
			GameMidlet.pendingItems = null;
			GameCanvas.closePopup();
		}
		refreshPending = false;
	}

	/**
	 * Sell command over the given items; with wrapped set it is nested under a menu item through
	 * WrapMenuAction.
	 */
	public final MenuItem buildMenu(Vector items, int mode, int level, boolean wrapped) {
		final MenuItem menuItem = new MenuItem(StringConstants.sellLabel, new SellItemsAction(this, items, mode, level));
		if (wrapped) {
			return new MenuItem(StringConstants.menuLabel, new WrapMenuAction(this, menuItem));
		}
		return menuItem;
	}

	/**
	 * Does nothing while the game menu screen is current. The shop tab lists pendingItems (mode 1)
	 * and the inventory tab lists the player's items (mode 0), each with its own sell command.
	 */
	public final void openTradeMenu() {
		final PlayerEntity player = GameMidlet.session;
		if (GameCanvas.currentScreen == GameMenuScreen.screen) {
			return;
		}
		TabPanelScreen.getInstance().closeOnBack = true;
		TabPanelScreen.getInstance().setTabs(new String[] {StringConstants.shopTab, StringConstants.inventoryTab},
			new Vector[] {buildItemEntries(GameMidlet.pendingItems, player.id, 1), buildPlayerItems(player, 0)}, null);
		TabPanelScreen.getInstance().setCommand(buildMenu(player.items, 0, 0, false), 1);
		TabPanelScreen.getInstance().setCommand(buildMenu(GameMidlet.pendingItems, 1, 0, true), 0);
		if (GameCanvas.currentScreen != TabPanelScreen.getInstance()) {
			TabPanelScreen.getInstance().onShow();
		}
	}

	/**
	 * Builds a throwaway copy of the player so its items can be filtered without touching the real
	 * list, then turns the copy's items into rows.
	 */
	public final Vector buildPlayerItems(PlayerEntity player, int mode) {
		final PlayerEntity snapshot = new PlayerEntity();
		snapshot.name = player.name;
		snapshot.setMoney(player.getMoney());
		snapshot.id = player.id;
		snapshot.mountId = player.mountId;
		snapshot.mountWear = player.mountWear;
		for (int i = 0; i < player.items.size(); i++) {
			ItemDef item;
			ListEntry record;
			// Items of type 0x1e and 0x28, and codes with no item definition, are left out.
			if ((item = GameDataStore.getItem((record = (ListEntry)player.items.elementAt(i)).code)) != null && (item.type != 0x1e && item.type != 0x28)) {
				snapshot.addItem(record);
			}
		}
		if (snapshot.mountId != -1) {
			final ListEntry record = new ListEntry(snapshot.mountId);
			// The mount is listed as an extra item whose durability is 100 minus wear; for
			// example, wear 30 shows 70.
			record.durability = (byte)(100 - snapshot.mountWear);
			snapshot.items.addElement(record);
		}
		return buildItemEntries(snapshot.items, snapshot.id, 0);
	}

	/**
	 * Items owned by someone else get no label. For the session player's own items, mode 1 labels
	 * them to buy, other modes to use, except worn-slot items in mode 0, which get no label.
	 */
	public final Vector buildItemEntries(Vector records, int ownerId, int mode) {
		final Vector entries = new Vector();
		for (int i = 0; i < records.size(); i++) {
			final ListEntry record = (ListEntry) records.elementAt(i);
			final ItemDef item = GameDataStore.getItem((record).code);
			String label = null;
			if (ownerId == GameMidlet.session.id && (!GameDataStore.isWornSlot(item.type) || mode != 0)) {
				if (mode == 1) {
					label = StringConstants.buyLabel;
				} else {
					label = StringConstants.useLabel;
				}
			}
			entries.addElement(new ProgressButton(this, label, new ConfirmAction(this, record, ownerId, mode, i), record, i, mode));
		}
		return entries;
	}

	private final MenuItem makeStatsEntry(PlayerStats stats) {
		return new StatsEntry(this, null, null, stats);
	}

	/**
	 * One info tab holding a single stats row.
	 */
	public final void showStats(PlayerStats stats) {
		final Vector entries = new Vector();
		entries.addElement(makeStatsEntry(stats));
		TabPanelScreen.getInstance().closeOnBack = true;
		TabPanelScreen.getInstance().setTabs(new String[] {StringConstants.infoTab}, new Vector[1], entries);
		if (GameCanvas.currentScreen != TabPanelScreen.getInstance()) {
			TabPanelScreen.getInstance().onShow();
		}
	}

	public static Image panelImage;

	/**
	 * Draws panelImage centred on x, the label to its left, a bar filled to percent and, for a
	 * non-empty label, the number on the right.
	 */
	public static void drawProgressBar(Graphics g, String label, int x, int y, int percent) {
		g.drawImage(panelImage, x, y + 2, 0x11);
		final int width = panelImage.getWidth() - 4 * View.scale;
		int filled;
		// Fill is percent of the bar width, clamped; for example, a panel 100 px wide at scale 2
		// gives width 92, so 50% fills 46 px and 150% fills 92 px.
		if ((filled = (percent * width) / 100) > width) {
			filled = width;
		}
		if (filled < 0) {
			filled = 0;
		}
		GameCanvas.boldFont.drawString(g, label, x - 32 * View.scale, y + 4 * View.scale - View.fontHeight / 2, 1);
		final int barX;
		// Three rectangles: the bar body, a one-unit highlight line inside it, and a one-pixel end
		// mark at the fill edge.
		Theme.fillColorRect(barX = x - 27 * View.scale, y + 4 * View.scale - 1, filled, 4 * View.scale, 47084, g);
		Theme.fillColorRect(barX, y + 5 * View.scale - 1, filled, 1 * View.scale, 8575990, g);
		Theme.fillColorRect(barX + filled, y + 4 * View.scale - 1, 1, 4 * View.scale, 13379, g);
		if (!label.equals("")) {
			GameCanvas.boldFont.drawString(g, percent + "", x + 29 * View.scale + GameCanvas.boldFont.measure(StringCodec.regionMatches("", (9 + (9 << 2) + (3 + 3)) / (9 + (9 + 9)), 57)), y + 4 * View.scale - View.fontHeight / 2, 1);
		}
	}

	public static byte lastPhase;

	public static String buildStatusText() {
		return StringConstants.expText + (StorageScreen.concat((15 + 15 + (15 << 2) + (3 + 3)) / (6 + (6 + 6)), 40, "")) + (GameCanvas.formatNumber(GameMidlet.session.stats[0])) + (StringConstants.expSuffix);
	}

	public static boolean paused = false;

	/**
	 * Floats the difference above the session player; for example, 10 to 13 shows 3 and 13 to 10
	 * shows -3. No change shows nothing.
	 */
	private static void showStatDelta(int before, int after) {
		if (before != after) {
			GameCanvas.addTextSprite((after - before > 0 ? "" : "") + (after - before), GameMidlet.session.posY, GameMidlet.session.posX - 40, -1, 0, -1);
		}
	}

	/**
	 * For the session player, stat changes are floated first, and the new stats replace
	 * GameMidlet.dataStore whether or not a panel follows.
	 */
	public final void showProfile(int playerId, PlayerStats stats, PlayerEntity partner, String title, short imageId, byte bonusValue, byte bonusPercent, String footer, short commandId, String commandLabel) {
		if (playerId == GameMidlet.session.id) {
			showStatDelta(GameMidlet.dataStore.attack, stats.attack);
			showStatDelta(GameMidlet.dataStore.defense, stats.defense);
			showStatDelta(GameMidlet.dataStore.health, stats.health);
			showStatDelta(GameMidlet.dataStore.mana, stats.mana);
			showStatDelta(GameMidlet.dataStore.speed, stats.speed);
			showStatDelta(GameMidlet.dataStore.luck, stats.luck);
			GameMidlet.dataStore = stats;
		}
		GameCanvas.closePopup();
		final PlayerEntity player = GameWorld.findPlayer(playerId);
		// The panel opens only when profileRequested was set, by onMenuCommand code 0; the flag is
		// cleared so one request opens one panel.
		if (player == null || !profileRequested) {
			return;
		}
		profileRequested = false;
		Vector items = new Vector();
		if (player.id != GameMidlet.session.id) {
			items = buildPlayerItems(player, 0);
		}
		final Vector entries = new Vector();
		final String text = StringConstants.expText + (CardTable.valueOf("", (19 * 11 + (4 + 4)) / (19 + 19), 114)) + (GameCanvas.formatBalance(GameMidlet.session.stats[0], GameMidlet.session.stats[2], GameMidlet.session.credits, true));
		entries.addElement(new PlayerInfoEntry(null, null, player, GameWorld.findTask(player.id), new TextEntry(text, GameCanvas.boldFont.measure(text))));
		player.direction = 0;
		if (partner != null) {
			partner.title = player.title;
			entries.addElement(new CompareItemWidget(this, "", null, title, player, partner, imageId, bonusValue, bonusPercent, footer));
		}
		if (GameMidlet.session.id != player.id) {
			entries.addElement(makeStatsEntry(stats));
		}
		// Tab layouts: own profile with a partner gets info and equipment, own without a partner
		// gets info only; another player gets an items tab too (index 3 with a partner, 2
		// without).
		if (GameCanvas.currentScreen != GameMenuScreen.screen) {
			TabPanelScreen.getInstance().closeOnBack = true;
			if (GameMidlet.session.id == player.id) {
				if (partner != null) {
					TabPanelScreen.getInstance().setTabs(new String[] {StringConstants.infoTab, StringConstants.equipmentTab},
						new Vector[2], entries);
					if (commandId != -1) {
						TabPanelScreen.getInstance().setCommand(new MenuItem(commandLabel, new OwnProfileAction(this, commandId)), 1);
					}
				} else {
					TabPanelScreen.getInstance().setTabs(new String[] {StringConstants.infoTab},
						new Vector[1], entries);
				}
			} else {
				if (partner != null) {
					final Vector[] tabs = new Vector[4];
					tabs[3] = items;
					TabPanelScreen.getInstance().setTabs(new String[] {StringConstants.infoTab, StringConstants.equipmentTab, StringConstants.itemsTab, StringConstants.infoTab},
						tabs, entries);
					if (commandId != -1) {
						TabPanelScreen.getInstance().setCommand(new MenuItem(commandLabel, new OtherProfileAction(this, commandId)), 1);
					}
				} else {
					final Vector[] tabs = new Vector[3];
					tabs[2] = items;
					TabPanelScreen.getInstance().setTabs(new String[] {StringConstants.infoTab, StringConstants.itemsTab, StringConstants.infoTab},
						tabs, entries);
				}
			}
			if (GameCanvas.currentScreen != TabPanelScreen.getInstance()) {
				TabPanelScreen.getInstance().onShow();
			}
		}
	}

	/**
	 * Lists every GameDataStore record of the given kind, each with an ApplyAction.
	 */
	public final void openItemKindMenu(String title, int kind) {
		final Vector records = new Vector();
		for (int j = 0; j < GameDataStore.records.size(); j++) {
			final ItemRecord record;
			if ((record = (ItemRecord) GameDataStore.records.elementAt(j)).kind == kind) {
				records.addElement(record);
			}
		}
		final Vector entries = new Vector();
		for (int j = 0; j < records.size(); j++) {
			final ItemRecord record = (ItemRecord) records.elementAt(j);
			entries.addElement(new RecordEntry(this, StringConstants.viewLabel, new ApplyAction(this, record), record, j));
		}
		// The panel is shown before its tabs are set, so setTabs fills the screen already on
		// display.
		TabPanelScreen.getInstance().onShow();
		TabPanelScreen.getInstance().setTabs(new String[] {title}, new Vector[] {entries}, null);
	}

	public final void confirmQuest(ItemRecord quest) {
		GameCanvas.showConfirmDialog(StringConstants.confirmQuestText, new QuestConfirmAction(this, quest));
	}

	/**
	 * Marks the panel for refresh; a known quest of kind 5 also refreshes the session player, and
	 * any known quest sets the new money.
	 */
	public static void completeQuest(short questId, int money) {
		GameCanvas.closePopup();
		TabPanelScreen.refreshNeeded = true;
		final ItemRecord quest;
		if ((quest = ItemRecord.findById(GameDataStore.records, questId)) != null) {
			if (quest.kind == 5) {
				ServerLink.getInstance().refreshPlayer(GameMidlet.session.id);
			}
			GameMidlet.session.setMoney(money);
		}
	}

	/**
	 * Does nothing while the tab panel is already showing. It snapshots the session player, or the
	 * selected player for list 0x1a (which needs a selection), before building the list.
	 */
	public final void openItemList(byte kind, int listId, String title, short[] ids, int ownerId, String[] extras) {
		if (GameCanvas.currentScreen == TabPanelScreen.getInstance()) {
			return;
		}
		snapshotPlayer(GameMidlet.session);
		if (listId == 0x1a) {
			if (selectedPlayer == null) {
				return;
			}
			snapshotPlayer(selectedPlayer);
		} else {
			snapshotPlayer(GameMidlet.session);
		}
		final Vector items = new Vector();
		// Only kind 0 builds a panel; for other kinds only the snapshot is taken.
		if (kind == 0) {
			if (ids == null || ids.length == 0) {
				for (int j = 0; j < GameDataStore.itemTable.length; j++) {
					ItemDef item;
					// With no ids given, every priced item of this shop is listed; with ids,
					// exactly those items are listed in order.
					if ((item = GameDataStore.itemTable[j]) != null && ((item.prices[0] > 0 || item.prices[1] > 0) && listId == item.shopId)) {
						items.addElement(item);
					}
				}
			} else {
				for (int j = 0; j < ids.length; j++) {
					items.addElement(GameDataStore.getItem(ids[j]));
				}
			}
			if (listId == 0x1a) {
				final Vector[] tabs = new Vector[6];
				for (int l = 0; l < 6; l++) {
					tabs[l] = new Vector();
				}
				final int[] counts = new int[6];
				for (int l = 0; l < items.size(); l++) {
					final ItemDef item = (ItemDef) items.elementAt(l);
					String extra = "";
					// extras, when present, is indexed like the items, so it must be at least as
					// long as the item list.
					if (extras != null && extras.length > 0) {
						extra = extras[l];
					}
					final String label = PersonalArea.insert("", (16 * 9 + (4 + (4 + 4))) / (16 << 2), 5);
					// List 0x1a is sorted into six tabs by item type, the last taking every other
					// type; the counts array gives each row its index within its own tab.
					if (item.type == 0x14) {
						tabs[0].addElement(new ItemInfoPanel(this, label, new ItemSelectAction(this, item, (ids != null) ? ids[l] : -1, listId, extra, ownerId, counts[0]), item, (ids != null) ? ids[l] : -1, counts[0], ownerId, listId));
						counts[0]++;
					} else if (item.type == 0xa) {
						tabs[1].addElement(new ItemInfoPanel(this, label, new ItemSelectAction(this, item, (ids != null) ? ids[l] : -1, listId, extra, ownerId, counts[1]), item, (ids != null) ? ids[l] : -1, counts[1], ownerId, listId));
						counts[1]++;
					} else if (item.type == 0x34 || item.type == 0x35 || item.type == 5) {
						tabs[2].addElement(new ItemInfoPanel(this, label, new ItemSelectAction(this, item, (ids != null) ? ids[l] : -1, listId, extra, ownerId, counts[2]), item, (ids != null) ? ids[l] : -1, counts[2], ownerId, listId));
						counts[2]++;
					} else if (item.type == 0x3c) {
						tabs[3].addElement(new ItemInfoPanel(this, label, new ItemSelectAction(this, item, (ids != null) ? ids[l] : -1, listId, extra, ownerId, counts[3]), item, (ids != null) ? ids[l] : -1, counts[3], ownerId, listId));
						counts[3]++;
					} else if (item.type == 0x46) {
						tabs[4].addElement(new ItemInfoPanel(this, label, new ItemSelectAction(this, item, (ids != null) ? ids[l] : -1, listId, extra, ownerId, counts[4]), item, (ids != null) ? ids[l] : -1, counts[4], ownerId, listId));
						counts[4]++;
					} else {
						tabs[5].addElement(new ItemInfoPanel(this, label, new ItemSelectAction(this, item, (ids != null) ? ids[l] : -1, listId, extra, ownerId, counts[5]), item, (ids != null) ? ids[l] : -1, counts[5], ownerId, listId));
						counts[5]++;
					}
				}
				final String[] titles = {CardTable.valueOf("", ((21 << 3) + (4 + (4 + 4))) / (8 << 2), 122),
						GameWorld.replace((11 + (11 << 2) + (3 + 3)) / (11 + 11), 120, ""),
						PersonalArea.insert("", (22 * 11 + (4 + (4 + 4))) / (11 << 2), 64),
						startsWith((8 + (8 + 8) + (3 + 3)) / (3 + (3 + 3)), 122, ""),
						CacheEntry.endsWith((3 + (3 + 3) + (2 + 2)) / (3 + 3), ""),
						GameWorld.replace((11 + (11 + 11) + (2 + 2)) / (11 + 11), 67, "")};
				final int[] shown = new int[6];
				// shown[0] counts the tabs to display; for example, tab sizes {2,0,1,0,0,0} give 3
				// tabs, since the last one is always kept.
				for (int l = 0; l < tabs.length; l++) {
					// the last tab is always shown, so it always needs a slot
					if (tabs[l].size() > 0 || l == 5) {
						shown[0]++;
					}
				}
				final byte[] tabIds = {0, 1, 2, 3, 4, 5};
				final Vector[] shownTabs = new Vector[shown[0]];
				final byte[] shownIds = new byte[shown[0]];
				final String[] shownTitles = new String[shown[0]];
				int next = 0;
				for (int l = 0; l < tabs.length; l++) {
					if (tabs[l].size() > 0 || l == 5) {
						if (l == 5) {
							// NPC hints are added to the last tab after its items, each
							// remembering the tab's item count as its start.
							for (int start = tabs[5].size(), k = 0; k < npcList.size(); k++) {
								final NpcInfo info = (NpcInfo) npcList.elementAt(k);
								tabs[5].addElement(new TimedHint(this, StringConstants.fightText, new HintAction(this, k, info.npcId), k, info, start));
							}
						}
						shownTabs[next] = tabs[l];
						shownIds[next] = tabIds[l];
						shownTitles[next] = titles[l];
						next++;
					}
				}
				TabPanelScreen.getInstance().onShow();
				TabPanelScreen.compact = true;
				TabPanelScreen.getInstance().setTabs(shownTitles, shownTabs, null);
			} else {
				// Other lists use one tab; the row label depends on the list id, and an empty list
				// opens nothing.
				Vector entries = new Vector();
				for (int j = 0; j < items.size(); j++) {
					final ItemDef item = (ItemDef) items.elementAt(j);
					String extra = "";
					if (extras != null && extras.length > 0) {
						extra = extras[j];
					}
					String label;
					if (listId == 100) {
						label = StringConstants.upgradeLabel;
					} else if (listId == 0x1a) {
						label = PersonalArea.insert("", (18 * 11 + (4 + 4)) / (11 << 2), 124);
					} else {
						label = StringConstants.viewLabel;
					}
					entries.addElement(new ItemInfoPanel(this, label, new ItemSelectAction(this, item, (ids != null) ? ids[j] : -1, listId, extra, ownerId, j), item, (ids != null) ? ids[j] : -1, j, ownerId, listId));
				}
				if (entries.size() > 0) {
					TabPanelScreen.getInstance().onShow();
					TabPanelScreen.compact = true;
					TabPanelScreen.getInstance().setTabs(new String[] {title}, new Vector[] {entries}, null);
				}
			}
			GameCanvas.closePopup();
		}
	}

	/**
	 * The session player is updated directly; other unknown ids are ignored.
	 */
	public static void setMountWear(int playerId, byte wear) {
		if (playerId == GameMidlet.session.id) {
			GameMidlet.session.mountWear = wear;
			return;
		}
		final PlayerEntity player;
		if ((player = GameWorld.findPlayer(playerId)) != null) {
			player.mountWear = wear;
		}
	}

	/**
	 * One dialog row per option, each reporting the owner, kind and option index back through
	 * OptionAction.
	 */
	public final void showOptions(int ownerId, int kind, String title, String[] options) {
		Vector items = new Vector();
		for (int i = 0; i < options.length; i++) {
			items.addElement(new MenuItem(options[i], new OptionAction(this, ownerId, kind, i)));
		}
		GameCanvas.showDialogItems(title, items);
	}

	/**
	 * Set by enterLevel to the map id the player left.
	 */
	public static int previousMode = -1;

	public static void setPlayerRank(int playerId, short rank) {
		final PlayerEntity player = GameWorld.findPlayer(playerId);
		if (player != null) {
			player.rank = rank;
		}
	}

	/**
	 * Messages shown at the top of the screen one at a time, oldest first; paintContent draws the
	 * head and updateGame drops it when its time runs out.
	 */
	private Vector messageQueue = new Vector();

	/**
	 * The timer is started only when idle, so a message added while another is showing waits its
	 * turn.
	 */
	private void enqueueMessage(String message) {
		messageQueue.addElement(message);
		if (messageTimer == 0) {
			messageTimer = messageDuration;
		}
	}

	/**
	 * Each message stays on screen for 60 frames.
	 */
	private int messageTimer = 0, messageDuration = 60;

	/**
	 * An empty reward list leaves the menu unchanged.
	 */
	public final void showRewards(Vector rewards) {
		if (rewards.size() == 0) {
			return;
		}
		final Vector entries = new Vector();
		for (int i = 0; i < rewards.size(); i++) {
			TextEntry reward = (TextEntry) rewards.elementAt(i);
			entries.addElement(new RewardEntry(this, reward.text, new RewardAction(this, reward), reward));
		}
		GameMenuScreen.getInstance().setItems(entries);
	}

	/**
	 * The object is added to GameWorld.objects and then the draw list is re-sorted.
	 */
	public static void spawnObject(byte type, int y, short objectId, int x, short width, short height) {
		final MapObject object = new MapObject(type, objectId, x);
		object.setup(y, width, height);
		GameWorld.objects.addElement(object);
		GameWorld.sortObjects(GameWorld.drawList);
	}

	public static int pendingLevel = -1;

	/**
	 * Updates only the first map object (state 5) with that id; unknown ids are ignored.
	 */
	public static void updateObject(int objectId, int state) {
		MapObject found = null;
		for (int l = 0; l < GameWorld.objects.size(); l++) {
			Drawable object = (Drawable) GameWorld.objects.elementAt(l);
			if (object.state == 5 && ((MapObject)object).objectId == objectId) {
				found = (MapObject)object;
				break;
			}
		}
		if (found != null) {
			found.updateState(state);
		}
	}

	/**
	 * The listener list is created on first use.
	 */
	public static void registerListener(MapEffect listener) {
		if (GameWorld.skillEffects == null) {
			GameWorld.skillEffects = new Vector();
		}
		GameWorld.skillEffects.addElement(listener);
	}

	/**
	 * The route is followed from its first point.
	 */
	public static void setPlayerPath(int playerId, Vector route) {
		final PlayerEntity player = GameWorld.findPlayer(playerId);
		if (player != null) {
			player.route = route;
			player.routeIndex = 0;
		}
	}

	public boolean ready = true;

	/**
	 * Board index 2 sends board place -1; other indices map through the table, so the default
	 * index 3 joins map 9.
	 */
	public final void joinSelectedPlace() {
		if (!ready) {
			return;
		}
		ready = true;
		GameCanvas.showDefaultDialog();
		if (BoardScreen.getInstance().selectedIndex == 2) {
			NetworkSender.getInstance().sendBoardPlace((byte)-1);
		} else {
			final byte[] maps = {0, 13, 20, 9, 23, 11, 17};
			NetworkClient.getInstance().sendJoinMap(maps[BoardScreen.getInstance().selectedIndex], -1);
		}
	}

	/**
	 * A player with no class is sent to character creation, unless the options menu is showing.
	 */
	public final void startBoard() {
		if (GameMidlet.session.characterClass == 0) {
			if (MenuController.optionsShown) {
				return;
			}
			CharacterCreationScreen.getInstance().enter();
			GameCanvas.closePopup();
			return;
		}
		if (GameCanvas.currentScreen != ChatScreen.instance && GameCanvas.currentScreen != SettingsScreen.instance) {
			GameCanvas.screenState = 0;
		}
		// When not ready, the server is asked for mode 9 and board place 0 instead of building the
		// board locally.
		if (!ready) {
			NetworkSender.getInstance().requestMode(9);
			NetworkSender.getInstance().sendBoardPlace((byte)0);
			return;
		}
		final int cellSize = 16 * View.scale;
		GameWorld.zoneId = -1;
		Assets.showLoading(StringConstants.loadingText);
		final SpriteSheet imageSet = SpriteSheet.load(CardTable.valueOf("", (11 * 10 + (4 + 4)) / (10 << 2), 98), cellSize, cellSize);
		Assets.hideLoading();
		final Vector places = new Vector();
		ItemData place = null;
		// The board is 26 rows of 34 columns, 884 bytes read row by row from the resource.
		final byte[] tiles = new byte[884];
		int placeCount = 0;
		final InputStream imageStream = IoUtil.openResource(StringConstants.resourcePath() + CacheEntry.endsWith((14 * 10 + (4 + (4 + 4))) / (10 << 2), ""));
		try {
			for (int j = 0; j < 26; j++) {
				for (int m = 0; m < 34; m++) {
					tiles[j * 34 + m] = (byte) imageStream.read();
					// Each byte 69 becomes a place: kind is its column, flags its row, count runs
					// from 819 upward, and its label is taken from boardLabels in reading order.
					// For example, the first one at row 2, column 5 gives kind 5, flags 2 and
					// count 819.
					if (tiles[j * 34 + m] == 69) {
						(place = new ItemData()).kind = (byte) m;
						place.flags = (byte) j;
						place.count = (short) (819 + placeCount);
						place.label = StringConstants.boardLabels[placeCount];
						places.addElement(place);
						placeCount++;
					}
				}
			}
			imageStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		GameWorld.mapId = -1;
		BoardScreen.showHint = true;
		BoardScreen.getInstance().enter(imageSet, tiles, places, (byte) 34, 16 * View.scale, new MenuItem(StringConstants.selectLabel, new BoardSelectAction(this)));
		BoardScreen.getInstance().pendingAction = new CursorMoveAction(this);
		BoardScreen.getInstance().selectedIndex = 3;
		BoardScreen.getInstance().onShow();
		GameCanvas.closePopup();
		// The stored back action runs once, when the board is in state 0 and the player is not
		// new, after which the state becomes 1.
		if (BoardScreen.backAction != null && (BoardScreen.state == 0 && !GameCanvas.newPlayer)) {
			BoardScreen.backAction.execute();
			BoardScreen.state = 1;
		}
	}

	/**
	 * Three masked fields with the first active; PasswordSubmitAction receives the same array that
	 * validatePasswords checks.
	 */
	public final void startPasswordChange() {
		final TextInputField[] fields = new TextInputField[3];
		for (int i = 0; i < 3; i++) {
			fields[i] = new TextInputField();
			fields[i].setMode(2);
		}
		fields[0].setActive(true);
		final MenuItem submit = new MenuItem(StringConstants.submitLabel, new PasswordSubmitAction(this, fields));
		InputDialog.getInstance().setup(fields, StringConstants.passwordTitle, StringConstants.passwordHint, submit);
		GameCanvas.dialogScreen = InputDialog.getInstance();
	}

	/**
	 * Later checks overwrite earlier ones, so the last failing rule picks the message. With all
	 * three fields empty, the first loop ends at 2, but fields 0 and 1 are then equal, so error 4
	 * is shown.
	 */
	public static boolean validatePasswords(TextInputField[] fields) {
		int error = -1;
		for (int j = 0; j < 3; j++) {
			if (fields[j].getText().equals("")) {
				error = j;
			}
		}
		if (!fields[1].getText().equals(fields[2].getText())) {
			error = 3;
		}
		if (fields[0].getText().equals(fields[1].getText())) {
			error = 4;
		}
		if (error != -1) {
			GameCanvas.showAlert(StringConstants.passwordErrors[error]);
			return false;
		}
		return true;
	}

	/**
	 * Tile codes handed over with the last map data.
	 */
	public static short[] tileCodes;

	/**
	 * Replaces the tile grid of the map from raw bytes; finishLoading runs here only when the zone
	 * is unchanged, otherwise the new zone is requested first.
	 */
	public static void loadMapData(byte[] data, byte type, byte zone, byte columns, Image image, short[] codes, Vector waypoints, Vector portals) {
		tileCodes = codes;
		GameCanvas.screenState = 0;
		mapType = type;
		GameWorld.waypoints = waypoints;
		GameWorld.portals = portals;
		final InputStream byteStream = new ByteArrayInputStream(data);
		GameWorld.tileData = new short[data.length];
		GameWorld.columns = columns;
		// Rows follow from the byte count; for example, 600 bytes with 30 columns gives 20 rows. A
		// column count of 0 throws ArithmeticException.
		GameWorld.rows = (short) (data.length / columns);
		GameWorld.tileImage = image;
		if (image != null) {
			final int[] pixels = new int[4];
			// The background colour comes from the top-left pixel of a 2×2 read.
			image.getRGB(pixels, 0, 2, 0, 0, 2, 2);
			GameWorld.backgroundColor = pixels[0];
		}
		try {
			for (int i = 0; i < GameWorld.tileData.length; i++) {
				// ByteArrayInputStream.read returns 0 to 255, so tile values are unsigned.
				GameWorld.tileData[i] = (short) byteStream.read();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (zone != GameWorld.zoneId) {
			NetworkSender.getInstance().requestZone(zone);
		} else {
			GameCanvas.world.finishLoading();
		}
	}

	public final void confirmExit() {
		GameCanvas.showConfirmDialog(StringConstants.quitConfirmText, new QuitAction(this));
	}

	/**
	 * Drops the connection and the whole session state and goes back to login: session items, map
	 * cache, tile size (back to 24), contacts cache, objects, messages and the packet fallback.
	 */
	public static void resetGameState() {
		if (GameMidlet.session.items != null) {
			GameMidlet.session.items.removeAllElements();
		}
		GameWorld.selectedIndex = -1;
		GameWorld.cachedMap = null;
		GameWorld.tileSize = 24;
		Connection.getInstance().close();
		LoginScreen.getInstance().activate();
		LoginScreen.getInstance().loadResources();
		CardAreaScreen.visible = false;
		CardAreaScreen.screenState = 0;
		ContactsScreen.cache = null;
		GameWorld.objects.removeAllElements();
		GameMidlet.session = new PlayerEntity();
		GameMidlet.dataStore = new PlayerStats();
		GameCanvas.messages.removeAllElements();
		PacketHandler.getInstance().fallback = null;
	}

	/**
	 * Code 0 requests the session player's own profile and arms profileRequested for showProfile;
	 * 3 and 4 open the shop panel on side 0 or 1.
	 */
	public final void onMenuCommand(int code, int value) {
		switch (code) {
			case 0:
				profileRequested = true;
				ServerLink.getInstance().requestInfo(GameMidlet.session.id);
				GameCanvas.showDefaultDialog();
				break;
			case 1:
				StorageScreen.getInstance().open();
				break;
			case 2:
				NetworkSender.getInstance().requestPlayerInfo(value);
				break;
			case 3:
				getInstance().openPlayerMenu(GameMidlet.session, 0);
				break;
			case 4:
				getInstance().openPlayerMenu(GameMidlet.session, 1);
				break;
		}
	}

	public static byte[] pendingData = new byte[0];

	/**
	 * A session player in another group (not -1) goes to the storage screen; otherwise a yes/no
	 * menu opens in mode 2.
	 */
	public static void openSettings(int group) {
		StorageScreen.getInstance().requestedGroup = (byte) group;
		if (GameMidlet.session.groupId != group && GameMidlet.session.groupId != -1) {
			StorageScreen.getInstance().open();
			return;
		}
		final Vector items = new Vector();
		items.addElement(new MenuItem(StringConstants.optionYes, 0));
		items.addElement(new MenuItem(StringConstants.optionNo, 1));
		ActionMenuHost.getInstance().show(items, 2);
	}

	/**
	 * Preview copy used by the shop and item panels: class, appearance and fresh entries holding
	 * only the item codes, facing direction 0.
	 */
	public static void snapshotPlayer(PlayerEntity player) {
		snapshot = new PlayerEntity();
		snapshot.items = new Vector();
		snapshot.direction = 0;
		snapshot.characterClass = player.characterClass;
		snapshot.appearance = player.appearance;
		for (int i = 0; i < player.items.size(); i++) {
			final ListEntry item = new ListEntry();
			item.code = ((ListEntry)player.items.elementAt(i)).code;
			snapshot.addItem(item);
		}
	}

	/**
	 * Preview player rebuilt by snapshotPlayer and equipItem for the item panels.
	 */
	public static PlayerEntity snapshot;
	public static boolean profileRequested = false;

	/**
	 * pendingAction picks the shops and tabs: 1 or 6 gives weapon tabs (types 10 and 20, shops 1
	 * and 6), 2 or 7 gives armour (types 40 and 50, shops 2 and 7), 3 gives one tab from shops 3
	 * and 8, anything else one tab from shop 0.
	 */
	private final void openPlayerMenu(PlayerEntity player, int side) {
		snapshotPlayer(player);
		byte[] types = null;
		final byte[] shopIds = new byte[2];
		if (pendingAction == 3) {
			shopIds[0] = 3;
			shopIds[1] = 8;
		}
		System.out.println(startsWith((11 + ((11 + 11) + ((11 + 11) + (11 + 11))) + (3 + 3)) / (7 + 7), 100, "") + pendingAction);
		final Vector[] tabs;
		final String[] titles;
		final byte[] counts;
		switch (pendingAction) {
			case 1:
			case 6: {
				types = new byte[] {10, 20};
				tabs = new Vector[2];
				tabs[0] = new Vector();
				tabs[1] = new Vector();
				titles = new String[2];
				titles[0] = StringConstants.weaponTab;
				titles[1] = StringConstants.secondWeaponTab;
				shopIds[0] = 1;
				shopIds[1] = 6;
				counts = new byte[2];
				break;
			}
			case 2:
			case 7: {
				types = new byte[] {40, 50};
				tabs = new Vector[2];
				tabs[0] = new Vector();
				tabs[1] = new Vector();
				titles = new String[2];
				titles[0] = StringConstants.armorTab;
				titles[1] = StringConstants.secondArmorTab;
				counts = new byte[2];
				shopIds[0] = 2;
				shopIds[1] = 7;
				break;
			}
			default: {
				tabs = new Vector[1];
				tabs[0] = new Vector();
				titles = new String[1];
				titles[0] = StringConstants.equipTab;
				counts = new byte[1];
				break;
			}
		}
		for (int i = 0; i < GameDataStore.itemTable.length; i++) {
			ItemDef item;
			byte classId;
			// The class is read from the base template when baseIndex is 0 or more, otherwise from
			// the item itself.
			if ((item = GameDataStore.itemTable[i]) != null && item.baseIndex != -2) {
				if ((item = GameDataStore.itemTable[i]).baseIndex >= 0) {
					classId = ((ItemTemplate) GameDataStore.itemTable[item.baseIndex]).classId;
				} else {
					classId = ((ItemTemplate)item).classId;
				}
				if (item != null) {
					// An item is listed when priced, matching the player's class or class 0, and
					// sold by one of the chosen shops.
					if ((item.prices[0] > 0 || item.prices[1] > 0) && (player.characterClass == classId || classId == 0) && (shopIds[0] == item.shopId || shopIds[1] == item.shopId) && item.baseIndex > -2) {
						if (types != null) {
							for (int j = 0; j < tabs.length; j++) {
								if (types[j] == item.type) {
									tabs[j].addElement(new ShopEntry(this, StringConstants.selectLabel, new ShopBuyAction(this, item), item, counts[j]));
									counts[j]++;
								}
							}
						} else {
							tabs[0].addElement(new EquipEntry(this, StringConstants.selectLabel, new EquipBuyAction(this, item), item, counts[0]));
							counts[0]++;
						}
					}
				}
			}
		}
		// The panel is shown, filled, put on the requested side and laid out, in that order.
		TabPanelScreen.getInstance().onShow();
		TabPanelScreen.compact = true;
		TabPanelScreen.getInstance().setTabs(titles, tabs, null);
		TabPanelScreen.side = side;
		TabPanelScreen.getInstance().layout();
		GameCanvas.closePopup();
		// On map 0x39 a new player gets an Ads modal over the panel.
		if (GameWorld.mapId == 0x39 && GameCanvas.newPlayer) {
			GameCanvas.modalScreen = new Ads();
			GameCanvas.modalScreen.startAt(TabPanelScreen.screen);
		}
	}

	/**
	 * Builds a preview of the session player with the item worn: it replaces the code of the owned
	 * item of the same type, or is appended and the look rebuilt when no type matches.
	 */
	public static void equipItem(ItemDef item) {
		snapshot = new PlayerEntity();
		snapshot.direction = 0;
		snapshot.items = new Vector();
		boolean replaced = false;
		for (int i = 0; i < GameMidlet.session.items.size(); i++) {
			final ListEntry entry = new ListEntry();
			entry.code = ((ListEntry)GameMidlet.session.items.elementAt(i)).code;
			final ItemDef worn = GameDataStore.getItem(entry.code);
			if (worn.type == item.type) {
				entry.code = item.id;
				replaced = true;
			}
			snapshot.addItem(entry);
		}
		if (!replaced) {
			ListEntry entry = new ListEntry();
			entry.code = item.id;
			snapshot.addItem(entry);
			snapshot.refreshLook();
		}
	}

	/**
	 * Duelists: A is the one whose client reports the start and end of the fight.
	 */
	public static int playerIdA, playerIdB;

	public static void showItemById(int itemId) {
		showItemDetails(GameDataStore.getItem((short) itemId));
	}

	public static void showItemDetails(ItemDef item) {
		GameCanvas.showPurchaseDialog(item.prices[0], item.prices[1], new PriceBuyAction(item), new AltPriceBuyAction(item), null);
	}

	/**
	 * The money, points and credits always apply; the item applies only when its baseIndex is not
	 * -2. It replaces the owned item of the same type, changes an existing mount, or is added. A
	 * mount gained with none equipped refreshes the mount instead.
	 */
	public static void applyReward(short itemId, String text, int money, int points, int credits) {
		GameCanvas.showAlert(text);
		GameMidlet.session.setMoney(money);
		GameMidlet.session.setPoints(points);
		GameMidlet.session.credits = credits;
		final ItemDef item;
		if ((item = GameDataStore.getItem(itemId)).baseIndex != -2) {
			final ListEntry record;
			if ((record = GameDataStore.findEntryByType(item.type, GameMidlet.session.items)) != null) {
				record.code = itemId;
			} else if (item.type == -1 && GameMidlet.session.mountId != -1) {
				GameMidlet.session.setMount(itemId);
				ServerLink.getInstance().refreshPlayer(GameMidlet.session.id);
			} else {
				GameMidlet.session.addItem(new ListEntry(itemId));
				GameMidlet.session.refreshLook();
			}
			GameMidlet.session.setMotion(0x0b);
			if (item.type == -1 && GameMidlet.session.mountId == -1) {
				GameMidlet.session.refreshMount();
				ServerLink.getInstance().refreshPlayer(GameMidlet.session.id);
			}
		}
		GameMidlet.pendingItems = null;
	}

	/**
	 * Rejoins the last map type and clears the pending action.
	 */
	public static void resumeMap() {
		NetworkClient.getInstance().sendJoinMap(mapType, -1);
		pendingAction = -1;
	}

	public final void onRetry() {
		onMenuCommand(3, -1);
	}

	/**
	 * Like the object part of loadMap, but the existing objects are not cleared first; type 101
	 * shows an Ads modal to new players.
	 */
	public final void applyMapResult(byte type, Vector objects, Vector waypoints, Vector portals) {
		GameWorld.waypoints = waypoints;
		GameWorld.portals = portals;
		GameCanvas.world.prepareMap(type);
		if (waypoints != null) {
			GameWorld.buildWaypoints();
		}
		for (int i = 0; i < objects.size(); i++) {
			final Drawable object = (Drawable)objects.elementAt(i);
			if (object.state == 0) {
				final PlayerEntity player = (PlayerEntity)object;
				player.targetX = player.posY;
				player.targetY = player.posX;
				player.lastDirection = player.direction;
				player.refreshLook();
				if (player.id != GameMidlet.session.id) {
					applyItemClass(player);
					GameWorld.addPlayer(player);
				}
			} else if (object.state == 5) {
				((MapObject)object).originY = ((MapObject)object).posY;
				((MapObject)object).originX = ((MapObject)object).posX;
				GameWorld.objects.addElement(object);
			}
		}
		if (SceneTransition.running) {
			sendPosition(SceneTransition.hero.x, SceneTransition.hero.y, GameMidlet.session.direction, GameMidlet.session.moveFlags);
		} else {
			GameMidlet.session.posX++;
			sendCurrentPosition();
		}
		sendMoveCommand(GameMidlet.session.motion);
		if (GameCanvas.newPlayer && type == 101) {
			GameCanvas.modalScreen = new Ads();
			GameCanvas.modalScreen.startAfterBattle();
		}
	}

	/**
	 * Remembers the level and the current map, sends the position, then requests mode 8.
	 */
	public static void enterLevel(int level) {
		pendingLevel = level;
		previousMode = GameWorld.mapId;
		getInstance().sendCurrentPosition();
		NetworkSender.getInstance().requestMode(8);
		GameCanvas.showDefaultDialog();
	}

	/**
	 * Prepares the duel scene: closes the tab panel, sorts the route nodes and players, dresses
	 * and places both duelists and spreads the other players over the route nodes.
	 */
	public final void setupBattlefield(int firstId, int secondId) {
		if (GameCanvas.currentScreen == TabPanelScreen.screen) {
			TabPanelScreen.getInstance().close();
		}
		System.out.println(CardTable.valueOf("", ((13 << 2) + (4 + (4 + 4))) / (4 << 2), 89));
		GameCanvas.screenState = 1;
		playerIdA = firstId;
		playerIdB = secondId;
		inBattle = true;
		battleStep = 0;
		// Selection-style sort of routeNodes by ascending index.
		for (int i = 0; i < routeNodes.size() - 1; i++) {
			Point node = (Point) routeNodes.elementAt(i);
			for (int j = i + 1; j < routeNodes.size(); j++) {
				final Point other;
				if (node.index > (other = (Point) routeNodes.elementAt(j)).index) {
					routeNodes.setElementAt(other, i);
					routeNodes.setElementAt(node, j);
					node = other;
				}
			}
		}
		// The same sort for player objects by ascending id; non-player objects are left where they
		// are.
		for (int i = 0; i < GameWorld.objects.size() - 1; i++) {
			Drawable object = (Drawable)GameWorld.objects.elementAt(i);
			if (object.state == 0) {
				for (int j = i + 1; j < GameWorld.objects.size(); j++) {
					final Drawable other = (Drawable)GameWorld.objects.elementAt(j);
					if (other.state == 0 && ((PlayerEntity) object).id > ((PlayerEntity) other).id) {
						GameWorld.objects.setElementAt(other, i);
						GameWorld.objects.setElementAt(object, j);
						object = other;
					}
				}
			}
		}
		for (int i = 0; i < GameWorld.objects.size(); i++) {
			final Drawable object = (Drawable)GameWorld.objects.elementAt(i);
			if (object.state == 0) {
				final PlayerEntity player = (PlayerEntity) object;
				player.path.removeAllElements();
				if (player.id == secondId) {
					player.targetX = (player.posY = 0);
					// Duelists start at posY 0 half a tile either side of row 8's centre; with
					// tileSize 24, the second is at 192 and the first at 216, both on layer 2.
					player.targetY = (player.posX = 8 * GameWorld.tileSize + GameWorld.tileSize / 2 - GameWorld.tileSize / 2);
					player.layer = 2;
					battleStep = 1;
					player.wearItem(2475, 20);
					player.wearItem(2476, 10);
					player.wearItem(300, 60);
					player.wearItem(302, 70);
					player.refreshLook();
				} else if (player.id == firstId) {
					player.targetX = (player.posY = 0);
					player.targetY = (player.posX = 8 * GameWorld.tileSize + GameWorld.tileSize / 2 + GameWorld.tileSize / 2);
					player.layer = 2;
					battleStep = 1;
					player.wearItem(2477, 20);
					player.wearItem(2478, 10);
					player.refreshLook();
				}
			}
		}
		final PlayerEntity first = GameWorld.findPlayer(firstId);
		final PlayerEntity second = GameWorld.findPlayer(secondId);
		// Both duelists are taken out so that only spectators are placed on route nodes, then
		// added back before sorting.
		GameWorld.objects.removeElement(first);
		GameWorld.objects.removeElement(second);
		int placed = 0;
		for (int i = 0; i < GameWorld.objects.size(); i++) {
			final Drawable object;
			final ActorBase actor;
			if ((object = (Drawable)GameWorld.objects.elementAt(i)).state == 0 && (actor = (PlayerEntity)object).id != -100) {
				// Two spectators share each node and are offset vertically by i % 2. The pointer
				// and press coordinates are set to the chosen spot as a side effect.
				final Point node = (Point) routeNodes.elementAt(placed / 2);
				GameCanvas.pointerX = (GameCanvas.pressX = node.x - (Camera.getInstance()).offsetX + GameWorld.tileSize / 2);
				GameCanvas.pointerY = (GameCanvas.pressY = node.y - (Camera.getInstance()).offsetY + GameWorld.tileSize / 2 + i % 2 * (GameWorld.tileSize - 5));
				placed++;
				actor.setPosition(GameCanvas.pointerX + (Camera.getInstance()).offsetX, GameCanvas.pointerY + (Camera.getInstance()).offsetY);
			}
		}
		GameWorld.objects.addElement(first);
		GameWorld.objects.addElement(second);
		GameWorld.sortObjects(GameWorld.objects);
		GameCanvas.closePopup();
		System.out.println(PersonalArea.insert("", ((11 << 2) + (4 + (4 + 4))) / (11 + (11 + 11)), 31) + inBattle
				+ GameWorld.replace(((5 << 2) + (2 + 2)) / (4 + 4), 83, "") + battleStep);
	}

	/**
	 * NPCs added as hints to list 0x1a, and the route nodes used to place duel spectators.
	 */
	public static Vector npcList, routeNodes;

	/**
	 * Each character is XORed with the low bits of a rolling key: the key starts at a − 7, grows
	 * by b per character and is masked with 95 (by Java precedence). The result is interned.
	 */
	public static String startsWith(int a, int b, String s) {
		a -= 7;
		final char[] array = s.toCharArray();
		final int length = array.length;
		int j = 0;
		final int mask = (4 << 1 + 4) - 1 ^ 0x20;
		while (j != length) {
			final int n2 = j;
			final int n3 = array[n2] ^ a & mask;
			a += b;
			j++;
			array[n2] = (char)n3;
		}
		return String.valueOf(array, 0, length).intern();
	}
}
