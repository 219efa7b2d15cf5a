package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class GameScreen extends BaseScreen implements TextListener {

	public static GameScreen instance;
	public static byte mapType;
	public static byte mapVariant;
	public static Image backgroundImage;
	private MenuItem defaultMenu;
	public MenuItem mainMenu;
	public MenuItem exitCommand;
	private MenuItem backMenu, infoMenu;
	public static String statusMessage = "";
	public static Vector activeEffects = new Vector();
	public static int menuIndex = -1;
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

	/** The label s and, under it, a bar filled to percent. */
	public static void drawBonus(Graphics g, String s, int x, int y, byte percent) {
		GameCanvas.boldFont.drawString(g, s, x, y, 2);
		int w = 40 * View.scale, top = y + GameCanvas.boldFont.getHeight();
		g.setColor(0xffffff);
		g.drawRect(x - w / 2, top, w, 4 * View.scale);
		g.setColor(0x00c000);
		g.fillRect(x - w / 2 + 1, top + 1, (w - 1) * (percent < 0 ? 0 : percent > 100 ? 100 : percent) / 100, 4 * View.scale - 1);
	}
	public static boolean inBattle = false;
	private byte battleStep = 0;
	private byte stepTimer = -1;
	public static byte phase;

	public final void initMenus() {
		defaultMenu = new MenuItem(StringConstants.menuLabel, 0, this);
		leftCommand = defaultMenu;
		exitCommand = GameMenuScreen.getInstance().createItem(StringConstants.exitLabel, new ExitAction(this), 0x0f);
		mainMenu = new MenuItem(GameCanvas.hasPointerEvents ? (GameCanvas.initState == 0 ? StringConstants.selectLabel : StringConstants.menuLabel) : "", 1, this);
		if (GameCanvas.initState > 0 && GameCanvas.modalScreen == null) {
			leftCommand = mainMenu;
		}
		backMenu = new MenuItem(StringConstants.backLabel, 2, this);
		infoMenu = new MenuItem(StringConstants.infoLabel, 2);
	}

	public final void onCommand(int i) {
		if (i == 0) {
			openInventory();
		} else if (i == 1 && !inBattle) {
			GameMenuScreen.getInstance().show();
		} else if (i == 2) {
			restartGame();
		} else if (i == 3) {
			resetGameState();
		} else if (i == 4 && selectedPlayer == null) {
			onCommand(1);
		} else if (i == 4) {
			openPlayerActions();
		} else if (i == 5) {
			openPlayerDialog();
		} else if (i == 6) {
			requestTrade();
		} else if (i == 7) {
			requestChallenge();
		} else if (i == 8) {
			requestAttack();
		}
	}

	/** The target player's name on the centre key: talk, trade, challenge or approach. */
	private final void openPlayerActions() {
		Vector v = new Vector();
		v.addElement(new MenuItem(StringConstants.talkLabel, 5, this));
		v.addElement(new MenuItem(StringConstants.tradeLabel, 6, this));
		v.addElement(new MenuItem(StringConstants.challengeLabel, 7, this));
		v.addElement(new MenuItem(StringConstants.approachLabel, 8, this));
		ActionMenuHost.getInstance().show(v, 0);
	}

	public GameScreen() {
		initMenus();
	}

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

	public final void requestAttack() {
		if (selectedPlayer == null) {
			return;
		}
		sendAction(100);
	}

	public static void requestTrade() {
		if (selectedPlayer != null) {
			NetworkClient.getInstance().sendPlayerRequest(0, ((ActorBase) selectedPlayer).id);
		}
	}

	public static PlayerEntity selectedPlayer;

	public final void onPlayerAction(byte b, int i) {
		GameCanvas.closePopup();
		final ActorBase a = GameWorld.findPlayer(i);
		if (a == null) {
			return;
		}
		if (b == 0) {
			GameCanvas.showConfirmDialog((StringConstants.playerPromptPrefix + a.name
					+ Assets.lastIndexOf("", ((13 << 2) + (3 + 3)) / (4 + (4 + 4))) + StringConstants.playerPromptSuffix),
					new TradeConfirmAction(this, i));
		} else if (b == 1) {
			targetPlayerId = i;
			NetworkSender.getInstance().requestMode(11);
			GameCanvas.showDefaultDialog();
		}
	}

	public final void openPlayerDialog() {
		ChatScreen.getInstance().openTab(((ActorBase) selectedPlayer).id, ((ActorBase) selectedPlayer).name);
		ChatScreen.getInstance().show(this);
	}

	private final void openInventory() {
		Vector v = new Vector();
		short vi[] = null;
		if (GameWorld.mapId != 25 && itemList != null && itemList.size() > 0) {
			vi = new short[itemList.size()];
			for (int i = 0; i < itemList.size(); i++) {
				final TextEntry dv = (TextEntry) itemList.elementAt(i);
				vi[i] = (short) dv.counter;
				v.addElement(new MenuItem(dv.text, 2, i));
			}
		}
		v.addElement(backMenu);
		ActionMenuHost u = ActionMenuHost.getInstance();
		u.show(v, 0);
		ActionMenuHost.itemCounts = vi;
		if (vi != null) {
			u.height += u.rowHeight;
		}
	}

	public static void sendCommand(byte b) {
		GameMidlet.session.setPose(b);
		ServerLink.getInstance().broadcastAction(b);
	}

	public static void sendMoveCommand(int i) {
		GameMidlet.session.setMotion(i);
		GameMidlet.session.currentMotion = GameMidlet.session.motion;
		GameMidlet.session.motionTick = 0;
		ServerLink.getInstance().broadcastAction(100 + i);
	}

	public static void setPlayerState(int i, byte b2) {
		final PlayerEntity a = GameWorld.findPlayer(i);
		if (a != null) {
			if (b2 >= 100) {
				a.setMotion(b2 - 100);
				a.currentMotion = a.motion;
				a.motionTick = 0;
			} else {
				a.setPose(b2);
			}
		}
	}

	public final void buildTabMenus() {
		Vector v = new Vector();
		for (int i = 0; i < 4; i++) {
			v.addElement(GameMenuScreen.getInstance().createItem(StringConstants.tabLabels[i], new TabSelectAction(this, i), i + 7));
		}
		GameMenuScreen.getInstance().focusItem = null;
		GameMenuScreen.getInstance().setItems(v);
	}

	public static boolean dismissed = false;

	public final void updateGame() {
		GameCanvas.world.update();
		if (GameCanvas.initState == 0 && GameWorld.target != null) {
			if (selectedPlayer == null || ((Drawable) GameWorld.target).state == 5 || ((ActorBase) selectedPlayer).id <= 2000000000) {
				rightCommand = null;
			} else {
				rightCommand = infoMenu;
			}
			centerCommand = GameWorld.targetMenu;
			if (((Drawable) GameWorld.target).state == 0) {
				((MenuItem) centerCommand).label = ((ActorBase) ((PlayerEntity) GameWorld.target)).name;
				if (((MenuItem) centerCommand).label.length() > 8) {
					((MenuItem) centerCommand).label = (((MenuItem) centerCommand).label.substring(0, 8)
							+ GameWorld.replace((20 * 13 + (4 + (4 + 4))) / (20 + (20 + 20)), 22, ""));
				}
			}
		}
		if (GameWorld.target == null && centerCommand == GameWorld.targetMenu) {
			centerCommand = null;
			rightCommand = null;
		}
		if (inBattle) {
			if ((battleStep == 1 && GameCanvas.screenState == -1)) {
				System.out.println("" + CardTable.valueOf("", (17 * 13 + (4 + (4 + 4))) / (13 << 2), 17) + battleStep);
				battleStep = 2;
				final ActorBase s = GameWorld.findPlayer(-100);
				final ActorBase s1 = GameWorld.findPlayer(playerIdA);
				final ActorBase s2 = GameWorld.findPlayer(playerIdB);
				if (s1 == null || s2 == null) {
					resetBattle();
				} else {
					(Camera.getInstance()).target = s;
					System.out.println(startsWith((16 + (16 << 2) + (3 + (3 + 3))) / (16 + (16 + 16)), 110, ""));
					s.say(150, (StringConstants.duelIntroLines[0]) + s1.name + (StringConstants.duelIntroLines[1]) + s2.name + (StringConstants.duelIntroLines[2]), (byte)0x01);
				}
			}

			if ((battleStep == 2 && GameCanvas.frameCounter % 4 == 2 && ((ActorBase) GameWorld.findPlayer(-100)).speech == null)) {
				battleStep = 3;
				final PlayerEntity a2 = GameWorld.findPlayer(playerIdA);
				final PlayerEntity a3 = GameWorld.findPlayer(playerIdB);
				if (a2 == null || a3 == null) {
					resetBattle();
				} else {
					((ActorBase) a3).targetX = 26 * GameWorld.tileSize - GameWorld.tileSize;
					a3.actionState = -5;
					((ActorBase) a2).targetX = 26 * GameWorld.tileSize - (GameWorld.tileSize << 1);
					a2.actionState = -5;
					Camera.getInstance().target = a2;
				}
			}

			if (battleStep == 3) {
				final PlayerEntity a2 = GameWorld.findPlayer(playerIdA);
				final PlayerEntity a3 = GameWorld.findPlayer(playerIdB);
				if (a2 != null && a3 != null && (a2.actionState == 0 && a3.actionState == 0)) {
					battleStep = 4;
					final ActorBase s = GameWorld.findPlayer(-100);
					(Camera.getInstance()).target = s;
					s.say(200, (StringConstants.duelStartLines[0]) + ((ActorBase) a2).name + (StringConstants.duelIntroLines[1]) + ((ActorBase) a3).name, (byte)0x01);
					s.say(200, (StringConstants.duelStartLines[1]), (byte)0x01);
					s.say(150, (StringConstants.duelStartLines[2]), (byte)0x01);
					s.say(100, (StringConstants.duelStartLines[3]), (byte)0x01);
				}
			}

			if (battleStep == 4) {
				final ActorBase a4 = GameWorld.findPlayer(playerIdA);
				final ActorBase b2 = GameWorld.findPlayer(playerIdB);
				if (a4 == null || b2 == null) {
					resetBattle();
				} else {
					a4.layer = (byte)0x04;
					b2.layer = (byte)0x04;
					final ActorBase host = GameWorld.findPlayer(-100);
					if (host.speech == null && host.speechQueue.size() == 0) {
						if (playerIdA == ((ActorBase) GameMidlet.session).id) {
							NetworkClient.getInstance().sendPlayerAction(playerIdB, 101);
						}
						stepTimer = 0;
						battleStep = 5;
					}
				}
			}
		}

		if (battleStep == 5 && stepTimer >= 0) {
			stepTimer++;
			if (stepTimer > 20) {
				if (stepTimer == 21) {
					GameCanvas.effects.addElement(new ScreenEffect(2, 0));
					Camera.getInstance().target = GameMidlet.session;
					((ActorBase) GameMidlet.session).layer = (byte)0x04;
				}
				if (((ActorBase) GameMidlet.session).id != playerIdA) {
					inBattle = false;
					stepTimer = -1;
				}
				if (GameMidlet.session.actionState == 0 && ((ActorBase) GameMidlet.session).id == playerIdA) {
					inBattle = false;
					final ActorBase a2 = GameWorld.findPlayer(playerIdA);
					final ActorBase b2 = GameWorld.findPlayer(playerIdB);
					if (a2 != null && b2 != null) {
						a2.layer = (byte)0x04;
						b2.layer = (byte)0x04;
					}
					battleStep = 6;
					stepTimer = -1;
					NetworkClient.getInstance().sendPlayerAction(playerIdB, 102);
				}
			}
		}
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
		if (messageTimer > 0 && --messageTimer == 0) {
			if (messageQueue.size() > 0) {
				messageQueue.removeElementAt(0);
			}
			if (messageQueue.size() > 0) {
				messageTimer = messageDuration;
			}
		}
	}

	public static int targetPlayerId = -1;

	private final void resetBattle() {
		inBattle = false;
		battleStep = 0;
		for (int i = 0; i < GameWorld.objects.size(); i++) {
			final Drawable ka = (Drawable) GameWorld.objects.elementAt(i);
			if (ka.state == 0) {
				final PlayerEntity a = (PlayerEntity) ka;
				((ActorBase) a).layer = 0x04;
			}
		}
	}

	public final void tick() {
		if (GameCanvas.pointerJustPressed && GameCanvas.isTouchedIn(0, 0, GameCanvas.screenWidth, 0)) {
			GameCanvas.pointerJustPressed = false;
			NetworkSender.getInstance().sendQueuedInt(((ActorBase) GameMidlet.session).id);
		}
		if (GameCanvas.modalScreen == null || !Ads.blocking) {
			super.tick();
		}
		updateGame();
		GameCanvas.world.updateInput();
		GameMidlet.session.update();
	}

	public final void paintScreen(Graphics g) {
		paintContent(g);
		if (GameCanvas.modalScreen == null || !Ads.blocking) {
			super.paintScreen(g);
		}
		GameCanvas.drawBackground(g);
	}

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
			String s = (String) messageQueue.elementAt(0);
			int i = messageDuration - messageTimer;
			if (i > 10) {
				i = 10;
			}
			int j = GameCanvas.screenWidth;
			for (int k = 0; k < i; k++) {
				j >>= 1;
			}
			GameCanvas.mediumFont.drawString(g, s, j + 3, 2, 0);
		}
		GameCanvas.resetClip(g);
	}

	public final void onCommand(int i, int j) {
		switch (i) {
			case 0: openInventory(); break;
			case 0x2: NetworkSender.getInstance().requestPlayerInfo(((ActorBase) selectedPlayer).id); break;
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
		if (variant == -1) {
			GameCanvas.showMessageDialog(StringConstants.mapUnavailableText, 0x34, null);
			return;
		}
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
		if (!GameCanvas.newPlayer && type == GameWorld.mapId && (type != GameWorld.mapId || GameWorld.zoneId != -1) && (GameWorld.zoneId != -1 || GameWorld.mapId != 14 && GameWorld.mapId != 15 && GameWorld.mapId != 16)) {
			activeEffects.removeAllElements();
			GameWorld.objects.removeAllElements();
			GameWorld.animations.removeAllElements();
			GameCanvas.effects.removeAllElements();
			GameWorld.addPlayer(GameMidlet.session);
		} else {
			((ActorBase) GameMidlet.session).needsSync = false;
			if (type != GameWorld.mapId) {
				((Drawable) GameMidlet.session).posY = startPosY;
				((Drawable) GameMidlet.session).posX = startPosX;
			}
			GameWorld.drawList.removeAllElements();
			GameCanvas.world.prepareMap(type + 1);
		}
		if (waypoints != null) {
			GameWorld.buildWaypoints();
		}
		if (GameWorld.pendingX != -1) {
			GameMidlet.session.setPosition(GameWorld.pendingX, GameWorld.pendingY);
			GameWorld.pendingY = -1;
			GameWorld.pendingX = -1;
		}
		if (GameWorld.savedPosY != -1) {
			((Drawable) GameMidlet.session).posY = GameWorld.savedPosY;
			((Drawable) GameMidlet.session).posX = GameWorld.savedPosX;
			GameWorld.savedPosX = -1;
			GameWorld.savedPosY = -1;
			sendPosition(((Drawable) GameMidlet.session).posY, ((Drawable) GameMidlet.session).posX, ((ActorBase) GameMidlet.session).direction, 0);
		}
		GameCanvas.instance.updateLayout();
		if (GameCanvas.currentScreen != this) {
			if (CardAreaScreen.screenState == 0) {
				getInstance().onShow();
			} else {
				CardAreaScreen.screenState = 2;
				SplashScreen.getInstance().onShow();
			}
		}
		for (int i = 0; i < objects.size(); i++) {
			final Drawable ka = (Drawable) objects.elementAt(i);
			if (ka.state == 0) {
				final PlayerEntity a2 = (PlayerEntity) ka;
				((ActorBase) a2).targetX = ((Drawable) a2).posY;
				((ActorBase) a2).targetY = ((Drawable) a2).posX;
				a2.lastDirection = ((ActorBase) a2).direction;
				a2.refreshLook();
				if (((ActorBase) a2).id != ((ActorBase) GameMidlet.session).id) {
					applyBuff(a2);
					GameWorld.addPlayer(a2);
				}
			} else if (ka.state == 5) {
				((MapObject)ka).originY = ((MapObject)ka).posY;
				((MapObject)ka).originX = ((MapObject)ka).posX;
				GameWorld.objects.addElement(ka);
			}
		}
		if (SceneTransition.running) {
			sendPosition(SceneTransition.hero.x, SceneTransition.hero.y, ((ActorBase) GameMidlet.session).direction, ((ActorBase) GameMidlet.session).moveFlags);
		} else {
			((Drawable) GameMidlet.session).posX++;
			sendCurrentPosition();
		}
		sendMoveCommand(GameMidlet.session.motion);
		if (GameCanvas.initState == 0 && GameCanvas.modalScreen == null) {
			leftCommand = defaultMenu;
		}
		selectedPlayer = null;
		if (GameWorld.mapId != 25) {
			GameCanvas.closePopup();
		}
		GameCanvas.instance.sizeChanged(0, 0);
		if (GameCanvas.newPlayer) {
			if (GameWorld.mapId == 9 && Ads.pendingCount != 0) {
				GameCanvas.modalScreen = new Ads();
				((Ads)GameCanvas.modalScreen).start();
			} else if (!SceneTransition.running && GameWorld.mapId == 23) {
				GameCanvas.modalScreen = new Ads();
				((Ads)GameCanvas.modalScreen).startAlternate();
			} else if (GameWorld.mapId == 25 && Ads.remaining > 0) {
				GameCanvas.modalScreen = new Ads();
				((Ads)GameCanvas.modalScreen).startWith(instance);
			}
			leftCommand = null;
			rightCommand = null;
		}
		((ActorBase) GameMidlet.session).frozen = false;
		((ActorBase) GameMidlet.session).moveFlags = 0;
		((ActorBase) GameMidlet.session).layer = 0x04;
		refreshPending = false;
		inBattle = false;
		GameCanvas.dialogScreen = null;
		if (GameWorld.mapId == 108) {
			(Camera.getInstance()).reset();
			(Camera.getInstance()).update();
		}
		if (GameCanvas.screenState == 0) {
			GameCanvas.screenState = 1;
		}
	}

	public static void showStatus() {
		int i = 0;
		switch (subAction) {
			case 0: i = 3; break;
			case 1: i = 7; break;
			case 2: i = 21; break;
			case 3: i = 22; break;
			case 4: i = 21; break;
			case 5: i = 22; break;
		}
		NetworkSender.getInstance().sendCode(i);
	}

	public static byte pendingAction = -1, subAction = -1;

	public final void startBattle(byte b) {
		if (pendingAction != -1) {
			return;
		}
		sendCurrentPosition();
		System.out.println("" + KeyPad.getChars("", (14 * 10 + (4 + 4)) / (14 + 14)) + b);
		GameCanvas.showDefaultDialog();
		pendingAction = b;
		NetworkSender.getInstance().requestMode(8);
	}

	public static void sendPosition(int i, int j, int k, int l) {
		if (GameMidlet.screenMode != 9 && GameMidlet.screenMode != 11 || inBattle) {
			return;
		}
		((ActorBase) GameMidlet.session).targetX = i;
		((ActorBase) GameMidlet.session).targetY = j;
		NetworkClient.getInstance().sendMove(i, j, k, l);
	}

	public final void sendCurrentPosition() {
		sendPosition(((Drawable) GameMidlet.session).posY, ((Drawable) GameMidlet.session).posX, ((ActorBase) GameMidlet.session).direction, ((ActorBase) GameMidlet.session).moveFlags);
	}

	public static void queueMove(int i, int j, int k, int l, short u) {
		final PlayerEntity a = GameWorld.findPlayer(i);
		if (i == ((ActorBase) GameMidlet.session).id || inBattle) {
			return;
		}
		if (a != null) {
			if (((ActorBase) a).needsSync && a.actionState == 0) {
				((ActorBase) a).needsSync = false;
				a.setPosition(j, k);
				((ActorBase) a).moveFlags = u;
			}
			if (((ActorBase) a).emotion == -3) {
				((ActorBase) a).emotion = 0;
			}
			a.targetIndex = -1;
			if (a.actionState == 0) {
				final Point jd = new Point(j, k, l);
				jd.tag = u;
				a.path.addElement(jd);
			}
		}
	}

	public final void addPlayer(PlayerEntity a) {
		applyBuff(a);
		a.refreshLook();
		((ActorBase) a).needsSync = true;
		final PlayerEntity a2 = GameWorld.findPlayer(((ActorBase) a).id);
		if (a2 != null) {
			GameWorld.objects.removeElement(a2);
		}
		GameWorld.addPlayer(a);
	}

	private static void applyBuff(PlayerEntity a) {
		ItemTemplate mi;
		if ((mi = GameDataStore.findItemOfType(a.items, 0x32)) != null) {
			a.characterClass = mi.classId;
		}
	}

	public static void removePlayer(int i) {
		final PlayerEntity a = GameWorld.findPlayer(i);
		if (a != null) {
			a.leave();
			a.removed = true;
			final PlayerEffect gm = SequenceInputScreen.findByPlayerId(i);
			if (gm != null) {
				activeEffects.removeElement(gm);
			}
		}
	}

	public final void onPointerPress(int i) {
		TouchHandler.getInstance().handlePointer(i, this);
		super.onPointerPress(i);
	}

	public final void onText(String s) {
		if (s.trim().equals("")) {
			return;
		}
		if (s.indexOf("" + KeyPad.getChars("", (10 * 9 + (3 + 3)) / (10 + 10))) != -1) {
			if (selectedPlayer != null) {
				NetworkSender.getInstance().sendIdName(((ActorBase) selectedPlayer).id, s);
			}
			return;
		}
		if (s.indexOf("" + PersonalArea.insert("", (19 * 12 + (4 + (4 + 4))) / (19 + (19 + 19)), 32)) == 0 && selectedPlayer != null) {
			if (((ActorBase) selectedPlayer).speech != null && ((ActorBase) selectedPlayer).speech.lines != null) {
				s += "" + SoundPlayer.indexOf((9 + ((9 + 9) + ((9 + 9) + (9 + 9))) + (3 + 3)) / (7 + 7), "");
				for (int i = 0; i < ((ActorBase) selectedPlayer).speech.lines.length; i++) {
					s += " " + (((ActorBase) selectedPlayer).speech.lines[i]);
				}
				s += GameWorld.replace((22 * 22 + (4 << 2)) / (22 << 2), 46, "");
				NetworkSender.getInstance().sendIdName(((ActorBase) selectedPlayer).id, s);
				return;
			}
		}
		NetworkClient.getInstance().sendChat(s);
	}

	public static void sendPlayerMessage(int id, String msg) {
		if (GameWorld.mapId == 24 || GameWorld.mapId == 53) {
			return;
		}
		ActorBase speaker = GameWorld.findPlayer(id);
		if (speaker == null) {
			return;
		}
		speaker.speech = null;
		speaker.say(100, msg, (id >= 2000000000 ? (byte)0x01 : (byte)0x00));
		if (id < 2000000000) {
			ChatScreen instance = ChatScreen.getInstance();
			String s = speaker.name + Assets.lastIndexOf("", (12 + 12 + (12 << 2) + (3 + 3)) / (12 + 12)) + msg;
			ChatTab tab = instance.systemTab;
			tab.addText(s);
		}
	}

	public static void requestChallenge() {
		if (selectedPlayer != null && selectedPlayer.actionState == 0) {
			NetworkClient.getInstance().sendPlayerAction(((ActorBase) selectedPlayer).id, 101);
			return;
		}
	}

	public final void showItemDialog(int id) {
		if (selectedPlayer == null) {
			return;
		}
		final ItemTemplate mi = (ItemTemplate) GameDataStore.getItem((short) id);
		GameCanvas.showPurchaseDialog(mi.prices[0], mi.prices[1], new ItemPriceAction(this, mi), new ItemAltPriceAction(this, mi), null);
	}

	public static void sendAction(int i) {
		NetworkClient.getInstance().sendPlayerAction(((ActorBase) selectedPlayer).id, i);
	}

	public final void onTradeOffer(int i, int j, int k, String s, int l) {
		if (k == -1) {
			GameCanvas.showAlert(s);
			return;
		}
		handleBattle((byte)0x01, i, j, k, l);
	}

	public final void onBattleResult(int i, int j, int k, String s, int l, int i2, int j2, int k2) {
		if (k == -1) {
			GameCanvas.showAlert(s);
			return;
		}
		if (i == ((ActorBase) GameMidlet.session).id) {
			System.out.println("" + KeyPad.getChars("", (11 * 10 + (4 + (4 + 4))) / (10 + (10 + 10))) + l);
			GameMidlet.session.addRewards(i2, j2, k2);
		}
		handleBattle((byte)0x00, i, j, k, 0);
	}

	private final void handleBattle(int type, int id1, int id2, int result, int extra) {
		final PlayerEntity a = GameWorld.findPlayer(id1);
		final PlayerEntity a2 = GameWorld.findPlayer(id2);
		if (a == null || a2 == null || a.actionState != 0 || a2.actionState != 0) {
			return;
		}
		a.opponentId = ((ActorBase) a2).id;
		a.focusId = ((ActorBase) a).id;
		a2.focusId = ((ActorBase) a).id;
		a2.opponentId = ((ActorBase) a2).id;
		if (id1 == ((ActorBase) GameMidlet.session).id) {
			((ActorBase) GameMidlet.session).targetY = ((Drawable) a2).posX;
			((ActorBase) GameMidlet.session).targetX = ((Drawable) GameMidlet.session).posY < ((Drawable) a2).posY ? (((Drawable) a2).posY - 15) : (((Drawable) a2).posY + 15);
			sendPosition(((ActorBase) GameMidlet.session).targetX, ((Drawable) a2).posX, ((ActorBase) GameMidlet.session).direction, ((ActorBase) GameMidlet.session).moveFlags);
		}
		if (id2 == ((ActorBase) GameMidlet.session).id) {
			sendPosition(((Drawable) GameMidlet.session).posY, ((Drawable) GameMidlet.session).posX, ((ActorBase) a).direction == 0 ? (int)ActorBase.defaultDirection : 0, ((ActorBase) GameMidlet.session).moveFlags);
		}
		if (type == 1) {
			a2.targetIndex = -1;
			switch (result) {
				case 0: {
					a.actionState = -3;
					a2.actionState = -3;
					String s = (((ActorBase) a).name) + " " + (StringConstants.greetText) + ((ActorBase) a2).name;
					enqueueMessage(s);
					break;
				}
				case 100: {
					if (a2.actionState == 0) {
						a.actionState = -2;
						a2.actionState = -2;
						a.path.removeAllElements();
						a2.path.removeAllElements();
						a.partner = a2;
						a.moveTo(((Drawable) a2).posY, ((Drawable) a2).posX + 5);
					}
					break;
				}
				case 101: {
					if (a2.actionState == 0) {
						a.actionState = 0x0b;
						a2.actionState = 0x0b;
						a.path.removeAllElements();
						a2.path.removeAllElements();
						a.partner = a2;
						if (((Drawable) a).posY < ((Drawable) a2).posY) {
							a.moveTo(((Drawable) a2).posY - 20, ((Drawable) a2).posX + 2);
						} else {
							a.moveTo(((Drawable) a2).posY + 20, ((Drawable) a2).posX + 2);
						}
					}
					break;
				}
				case 102:
				case 103: {
					a.actionState = 0x0c;
					a2.actionState = 0x0c;
					a.duelValue = (a2.duelValue = (short)extra);
					String s = (((ActorBase) a).name) + " " + (StringConstants.fightText) + " " + (((ActorBase) a2).name);
					enqueueMessage(s);
					break;
				}
				default: {
					String s = (((ActorBase) a).name) + " " + (Assets.lastIndexOf("", (16 + ((16 + 16) + ((16 + 16) + (16 + 16))) + (3 + (3 + 3))) / (16 + (16 + 16)))) + " " + (((ActorBase) a2).name);
					enqueueMessage(s);
					break;
				}
			}
		} else {
			a.actionState = 0x09;
			a2.actionState = 0x08;
			a2.targetIndex = -1;
			a2.giftItem = result;
			final ItemDef mi = GameDataStore.getItem((short) result);
			String s = (((ActorBase) a).name) + " " + (StringConstants.givesText) + " " + (mi.name) + " " + (StringConstants.toText) + " " + (((ActorBase) a2).name);
			enqueueMessage(s);
		}
		a2.currentMotion = a2.motion;
		a2.motionTick = 0;
		a.currentMotion = a.motion;
		a.motionTick = 0;
	}

	public static void updateItemOwnership(PlayerEntity a) {
		final ItemTemplate mi = (ItemTemplate) GameDataStore.getItem((short) a.giftItem);
		final ListEntry w = GameDataStore.findEntryByType(((ItemDef) mi).type, a.items);
		if (w == null) {
			a.addItem(new ListEntry((short) a.giftItem));
		} else {
			w.code = (short) a.giftItem;
			return;
		}
		a.refreshLook();
	}

	public static void showLeaveMessage(PlayerEntity a) {
		if (a == null) {
			return;
		}
		NetworkClient.getInstance().sendRemove(((ActorBase) a).id);
		GameCanvas.showAlert((StringConstants.removeText) + " " + (((ActorBase) a).name) + (StorageScreen.concat((10 + (10 + 10) + (2 + 2)) / (10 + 10), 12, "")) + (StringConstants.okText));
	}

	public final void showConfirmDialog(PlayerEntity a, String s) {
		final ChatTab y = new ChatTab(StringConstants.inviteTitle, -2,
			new MenuItem(StringConstants.okText, new InviteAcceptAction(this, a)),
			new MenuItem(StringConstants.cancelText, new InviteDeclineAction(this, a)), false);
		y.addText(s);
		ChatScreen instance = ChatScreen.getInstance();
		ChatTab tab = y;
		tab.unread = true;
		instance.addTab(tab);
		if (GameCanvas.currentScreen != ChatScreen.getInstance()) {
			BaseScreen.unreadCount++;
		}
	}

	public static void showMessage(boolean b, String s) {
		if (b) {
			ContactsScreen.clear();
			ContactsScreen.getInstance().refresh();
		}
		GameCanvas.showAlert(s);
	}

	public static void sendQuit() {
		if (selectedPlayer != null) {
			GameCanvas.showWarning(StringConstants.removeText);
			NetworkClient.getInstance().sendLeave(((ActorBase) selectedPlayer).id);
		}
	}

	public static void removeItem(int id, int itemId) {
		if (id == ((ActorBase) GameMidlet.session).id) {
			return;
		}
		final PlayerEntity a = GameWorld.findPlayer(id);
		if (a != null) {
			final ListEntry w = GameDataStore.findEntryByCode(a.items, itemId);
			if (w != null) {
				a.items.removeElement(w);
			}
		}
	}

	public final void onLayoutReady(int[] i) {
		GuideScreen.getInstance().setLayout(i);
		GuideScreen.getInstance().show(this);
	}

	public final void onSubmenuReady(Vector u) {
		GameMidlet.pendingItems = u;
		if (GameMenuScreen.getInstance().isOpen) {
			GameMenuScreen.getInstance();
			GameMenuScreen.close();
		} else {
			openTradeMenu();
		}
	}

	public static boolean refreshPending = false;

	public static void useItem(int id, short itemId) {
		final PlayerEntity a = GameWorld.findPlayer(id);
		if (a == null) {
			return;
		}
		ItemDef mi;
		if ((mi = GameDataStore.getItem(itemId)).type == -1) {
			if (a.mountId == itemId) {
				final Task ka = GameWorld.findTask(((ActorBase) a).id);
				if (ka != null) {
					GameWorld.objects.removeElement(ka);
					a.mountId = -1;
				}
			} else {
				a.setMount(itemId);
				ServerLink.getInstance().refreshPlayer(((ActorBase) a).id);
			}
		} else {
			final ListEntry w;
			if ((w = GameDataStore.findEntryByCode(a.items, itemId)) != null) {
				a.items.removeElement(w);
			} else {
				a.insertItem(new ListEntry(itemId));
				a.refreshLook();
			}
		}
		if (id == ((ActorBase) GameMidlet.session).id) {
			if (GameCanvas.currentScreen == TabPanelScreen.getInstance()) {
				TabPanelScreen.getInstance().close();
			}
			GameMidlet.pendingItems = null;
			GameCanvas.closePopup();
		}
		refreshPending = false;
	}

	public final MenuItem buildMenu(Vector u, int k, int l, boolean b) {
		final MenuItem menuItem = new MenuItem(StringConstants.sellLabel, new SellItemsAction(this, u, k, l));
		if (b) {
			return new MenuItem(StringConstants.menuLabel, new WrapMenuAction(this, menuItem));
		}
		return menuItem;
	}

	public final void openTradeMenu() {
		final PlayerEntity a = GameMidlet.session;
		if (GameCanvas.currentScreen == GameMenuScreen.screen) {
			return;
		}
		TabPanelScreen.getInstance().closeOnBack = true;
		TabPanelScreen.getInstance().setTabs(new String[] {StringConstants.shopTab, StringConstants.inventoryTab},
			new Vector[] {buildItemEntries(GameMidlet.pendingItems, ((ActorBase) a).id, 1), buildPlayerItems(a, 0)}, null);
		TabPanelScreen.getInstance().setCommand(buildMenu(a.items, 0, 0, false), 1);
		TabPanelScreen.getInstance().setCommand(buildMenu(GameMidlet.pendingItems, 1, 0, true), 0);
		if (GameCanvas.currentScreen != TabPanelScreen.getInstance()) {
			TabPanelScreen.getInstance().onShow();
		}
	}

	public final Vector buildPlayerItems(PlayerEntity a, int l) {
		final PlayerEntity snapshot = new PlayerEntity();
		((ActorBase) snapshot).name = ((ActorBase) a).name;
		snapshot.setMoney(a.getMoney());
		((ActorBase) snapshot).id = ((ActorBase) a).id;
		snapshot.mountId = a.mountId;
		snapshot.mountWear = a.mountWear;
		for (int i = 0; i < a.items.size(); i++) {
			ItemDef hp;
			ListEntry record;
			if ((hp = GameDataStore.getItem((record = (ListEntry)a.items.elementAt(i)).code)) != null && (hp.type != 0x1e && hp.type != 0x28)) {
				snapshot.addItem(record);
			}
		}
		if (snapshot.mountId != -1) {
			final ListEntry record = new ListEntry(snapshot.mountId);
			record.durability = (byte)(100 - snapshot.mountWear);
			snapshot.items.addElement(record);
		}
		final Vector v = new Vector();
		return buildItemEntries(snapshot.items, ((ActorBase) snapshot).id, 0);
	}

	public final Vector buildItemEntries(Vector u, int a, int b) {
		final Vector v = new Vector();
		for (int i = 0; i < u.size(); i++) {
			final int i1 = i;
			final ListEntry record = (ListEntry) u.elementAt(i1);
			final ItemDef mi = GameDataStore.getItem((record).code);
			String s = null;
			if (a == ((ActorBase) GameMidlet.session).id && (!GameDataStore.isWornSlot(mi.type) || b != 0)) {
				if (b == 1) {
					s = StringConstants.buyLabel;
				} else {
					s = StringConstants.useLabel;
				}
			}
			v.addElement(new ProgressButton(this, s, new ConfirmAction(this, record, a, b, i1), record, i1, b));
		}
		return v;
	}

	private final MenuItem makeActionEntry(PlayerStats a) {
		return new StatsEntry(this, null, null, a);
	}

	public final void showActionMenu(PlayerStats a) {
		final Vector v = new Vector();
		v.addElement(makeActionEntry(a));
		TabPanelScreen.getInstance().closeOnBack = true;
		TabPanelScreen.getInstance().setTabs(new String[] {StringConstants.infoTab}, new Vector[1], v);
		if (GameCanvas.currentScreen != TabPanelScreen.getInstance()) {
			TabPanelScreen.getInstance().onShow();
		}
	}

	public static Image panelImage;

	public static void drawProgressBar(Graphics g, String s, int i, int j, int k) {
		g.drawImage(panelImage, i, j + 2, 0x11);
		final int l = panelImage.getWidth() - 4 * View.scale;
		int i2;
		if ((i2 = (k * l) / 100) > l) {
			i2 = l;
		}
		if (i2 < 0) {
			i2 = 0;
		}
		GameCanvas.boldFont.drawString(g, s, i - 32 * View.scale, j + 4 * View.scale - View.fontHeight / 2, 1);
		final int i3;
		Theme.fillColorRect(i3 = i - 27 * View.scale, j + 4 * View.scale - 1, i2, 4 * View.scale, 47084, g);
		Theme.fillColorRect(i3, j + 5 * View.scale - 1, i2, 1 * View.scale, 8575990, g);
		Theme.fillColorRect(i3 + i2, j + 4 * View.scale - 1, 1, 4 * View.scale, 13379, g);
		if (!s.equals("")) {
			GameCanvas.boldFont.drawString(g, k + "", i + 29 * View.scale + GameCanvas.boldFont.measure(StringCodec.regionMatches("", (9 + (9 << 2) + (3 + 3)) / (9 + (9 + 9)), 57)), j + 4 * View.scale - View.fontHeight / 2, 1);
		}
	}

	public static byte lastPhase;

	public static String buildStatusText() {
		return StringConstants.expText + (StorageScreen.concat((15 + 15 + (15 << 2) + (3 + 3)) / (6 + (6 + 6)), 40, "")) + (GameCanvas.formatNumber(GameMidlet.session.stats[0])) + (StringConstants.expSuffix);
	}

	public static boolean paused = false;

	private static void showStatDelta(int a, int b) {
		if (a != b) {
			GameCanvas.addTextSprite((b - a > 0 ? "" : "") + (b - a), ((Drawable) GameMidlet.session).posY, ((Drawable) GameMidlet.session).posX - 40, -1, 0, -1);
		}
	}

	public final void showBattleSummary(int id, PlayerStats a, PlayerEntity b, String s, short i, byte j, byte k, String s2, short i1, String s3) {
		if (id == ((ActorBase) GameMidlet.session).id) {
			showStatDelta(GameMidlet.dataStore.attack, a.attack);
			showStatDelta(GameMidlet.dataStore.defense, a.defense);
			showStatDelta(GameMidlet.dataStore.health, a.health);
			showStatDelta(GameMidlet.dataStore.mana, a.mana);
			showStatDelta(GameMidlet.dataStore.speed, a.speed);
			showStatDelta(GameMidlet.dataStore.luck, a.luck);
			GameMidlet.dataStore = a;
		}
		GameCanvas.closePopup();
		final PlayerEntity a2 = GameWorld.findPlayer(id);
		if (a2 == null || !busy) {
			return;
		}
		busy = false;
		Vector all = new Vector();
		if (((ActorBase) a2).id != ((ActorBase) GameMidlet.session).id) {
			all = buildPlayerItems(a2, 0);
		}
		final Vector vector9 = new Vector();
		final String text = StringConstants.expText + (CardTable.valueOf("", (19 * 11 + (4 + 4)) / (19 + 19), 114)) + (GameCanvas.formatBalance(GameMidlet.session.stats[0], GameMidlet.session.stats[2], GameMidlet.session.credits, true));
		vector9.addElement(new PlayerInfoEntry(null, null, a2, GameWorld.findTask(((ActorBase) a2).id), new TextEntry(text, GameCanvas.boldFont.measure(text))));
		((ActorBase) a2).direction = 0;
		if (b != null) {
			b.title = a2.title;
			vector9.addElement(new CompareItemWidget(this, "", null, s, a2, b, i, j, k, s2));
		}
		if (((ActorBase) GameMidlet.session).id != ((ActorBase) a2).id) {
			vector9.addElement(makeActionEntry(a));
		}
		if (GameCanvas.currentScreen != GameMenuScreen.screen) {
			TabPanelScreen.getInstance().closeOnBack = true;
			if (((ActorBase) GameMidlet.session).id == ((ActorBase) a2).id) {
				if (b != null) {
					TabPanelScreen.getInstance().setTabs(new String[] {StringConstants.infoTab, StringConstants.equipmentTab},
						new Vector[2], vector9);
					if (i1 != -1) {
						TabPanelScreen.getInstance().setCommand(new MenuItem(s3, new OwnProfileAction(this, i1)), 1);
					}
				} else {
					TabPanelScreen.getInstance().setTabs(new String[] {StringConstants.infoTab},
						new Vector[1], vector9);
				}
			} else {
				if (b != null) {
					final Vector[] vectors = new Vector[4];
					vectors[3] = all;
					TabPanelScreen.getInstance().setTabs(new String[] {StringConstants.infoTab, StringConstants.equipmentTab, StringConstants.itemsTab, StringConstants.infoTab},
						vectors, vector9);
					if (i1 != -1) {
						TabPanelScreen.getInstance().setCommand(new MenuItem(s3, new OtherProfileAction(this, i1)), 1);
					}
				} else {
					final Vector[] vectors = new Vector[3];
					vectors[2] = all;
					TabPanelScreen.getInstance().setTabs(new String[] {StringConstants.infoTab, StringConstants.itemsTab, StringConstants.infoTab},
						vectors, vector9);
				}
			}
			if (GameCanvas.currentScreen != TabPanelScreen.getInstance()) {
				TabPanelScreen.getInstance().onShow();
			}
		}
	}

	public final void openItemKindMenu(String s, int i) {
		final Vector v = new Vector();
		for (int j = 0; j < GameDataStore.records.size(); j++) {
			final ItemRecord dh;
			if ((dh = (ItemRecord) GameDataStore.records.elementAt(j)).kind == i) {
				v.addElement(dh);
			}
		}
		final Vector v2 = new Vector();
		for (int j = 0; j < v.size(); j++) {
			final int k;
			final ItemRecord dh2 = (ItemRecord) v.elementAt(k = j);
			v2.addElement(new RecordEntry(this, StringConstants.viewLabel, new ApplyAction(this, dh2), dh2, k));
		}
		TabPanelScreen.getInstance().onShow();
		TabPanelScreen.getInstance().setTabs(new String[] {s}, new Vector[] {v2}, null);
	}

	public final void confirmQuest(ItemRecord dh) {
		GameCanvas.showConfirmDialog(StringConstants.confirmQuestText, new QuestConfirmAction(this, dh));
	}

	public static void completeQuest(short i, int j) {
		GameCanvas.closePopup();
		TabPanelScreen.refreshNeeded = true;
		final ItemRecord dh;
		if ((dh = ItemRecord.findById(GameDataStore.records, i)) != null) {
			if (dh.kind == 5) {
				ServerLink.getInstance().refreshPlayer(((ActorBase) GameMidlet.session).id);
			}
			GameMidlet.session.setMoney(j);
		}
	}

	public final void openItemList(byte b, int id, String s, short[] si, int i, String[] extras) {
		if (GameCanvas.currentScreen == TabPanelScreen.getInstance()) {
			return;
		}
		snapshotPlayer(GameMidlet.session);
		if (id == 0x1a) {
			if (selectedPlayer == null) {
				return;
			}
			snapshotPlayer(selectedPlayer);
		} else {
			snapshotPlayer(GameMidlet.session);
		}
		final Vector items = new Vector();
		if (b == 0) {
			if (si == null || si.length == 0) {
				for (int j = 0; j < GameDataStore.itemTable.length; j++) {
					ItemDef mi;
					if ((mi = GameDataStore.itemTable[j]) != null && ((mi.prices[0] > 0 || mi.prices[1] > 0) && id == mi.shopId)) {
						items.addElement(mi);
					}
				}
			} else {
				for (int j = 0; j < si.length; j++) {
					final ItemDef mi = GameDataStore.getItem(si[j]);
					items.addElement(mi);
				}
			}
			if (id == 0x1a) {
				final Vector[] vectors = new Vector[6];
				for (int l = 0; l < 6; l++) {
					vectors[l] = new Vector();
				}
				final int[] array = new int[6];
				for (int l = 0; l < items.size(); l++) {
					final ItemDef mi2 = (ItemDef) items.elementAt(l);
					String s4 = "";
					if (extras != null && extras.length > 0) {
						s4 = extras[l];
					}
					final String string2 = PersonalArea.insert("", (16 * 9 + (4 + (4 + 4))) / (16 << 2), 5);
					if (mi2.type == 0x14) {
						vectors[0].addElement(new ItemInfoPanel(this, string2, new ItemSelectAction(this, mi2, (si != null) ? si[l] : -1, id, s4, i, array[0]), mi2, (si != null) ? si[l] : -1, array[0], i, id));
						array[0]++;
					} else if (mi2.type == 0xa) {
						vectors[1].addElement(new ItemInfoPanel(this, string2, new ItemSelectAction(this, mi2, (si != null) ? si[l] : -1, id, s4, i, array[1]), mi2, (si != null) ? si[l] : -1, array[1], i, id));
						array[1]++;
					} else if (mi2.type == 0x34 || mi2.type == 0x35 || mi2.type == 5) {
						vectors[2].addElement(new ItemInfoPanel(this, string2, new ItemSelectAction(this, mi2, (si != null) ? si[l] : -1, id, s4, i, array[2]), mi2, (si != null) ? si[l] : -1, array[2], i, id));
						array[2]++;
					} else if (mi2.type == 0x3c) {
						vectors[3].addElement(new ItemInfoPanel(this, string2, new ItemSelectAction(this, mi2, (si != null) ? si[l] : -1, id, s4, i, array[3]), mi2, (si != null) ? si[l] : -1, array[3], i, id));
						array[3]++;
					} else if (mi2.type == 0x46) {
						vectors[4].addElement(new ItemInfoPanel(this, string2, new ItemSelectAction(this, mi2, (si != null) ? si[l] : -1, id, s4, i, array[4]), mi2, (si != null) ? si[l] : -1, array[4], i, id));
						array[4]++;
					} else {
						final Vector vector = vectors[5];
						vector.addElement(new ItemInfoPanel(this, string2, new ItemSelectAction(this, mi2, (si != null) ? si[l] : -1, id, s4, i, array[5]), mi2, (si != null) ? si[l] : -1, array[5], i, id));
						array[5]++;
					}
				}
				final String[] array2 = {CardTable.valueOf("", ((21 << 3) + (4 + (4 + 4))) / (8 << 2), 122),
						GameWorld.replace((11 + (11 << 2) + (3 + 3)) / (11 + 11), 120, ""),
						PersonalArea.insert("", (22 * 11 + (4 + (4 + 4))) / (11 << 2), 64),
						startsWith((8 + (8 + 8) + (3 + 3)) / (3 + (3 + 3)), 122, ""),
						CacheEntry.endsWith((3 + (3 + 3) + (2 + 2)) / (3 + 3), ""),
						GameWorld.replace((11 + (11 + 11) + (2 + 2)) / (11 + 11), 67, "")};
				final int[] array3 = new int[6];
				for (int l = 0; l < vectors.length; l++) {
					// the last tab is always shown, so it always needs a slot
					if (vectors[l].size() > 0 || l == 5) {
						array3[0]++;
					}
				}
				final byte[] array4 = {0, 1, 2, 3, 4, 5};
				final Vector[] array5 = new Vector[array3[0]];
				final byte[] array6 = new byte[array3[0]];
				final String[] array7 = new String[array3[0]];
				int n = 0;
				for (int l = 0; l < vectors.length; l++) {
					if (vectors[l].size() > 0 || l == 5) {
						if (l == 5) {
							for (int l2 = vectors[5].size(), l3 = 0; l3 < npcList.size(); l3++) {
								final NpcInfo gW = (NpcInfo) npcList.elementAt(l3);
								vectors[5].addElement(new TimedHint(this, StringConstants.fightText, new HintAction(this, l3, gW.npcId), l3, gW, l2));
							}
						}
						array5[n] = vectors[l];
						array6[n] = array4[l];
						array7[n] = array2[l];
						n++;
					}
				}
				TabPanelScreen.getInstance().onShow();
				TabPanelScreen.compact = true;
				TabPanelScreen.getInstance().setTabs(array7, array5, null);
			} else {
				Vector entries = new Vector();
				for (int j = 0; j < items.size(); j++) {
					final ItemDef mi3 = (ItemDef) items.elementAt(j);
					String s2 = "";
					if (extras != null && extras.length > 0) {
						s2 = extras[j];
					}
					String s3;
					if (id == 100) {
						s3 = StringConstants.upgradeLabel;
					} else if (id == 0x1a) {
						s3 = PersonalArea.insert("", (18 * 11 + (4 + 4)) / (11 << 2), 124);
					} else {
						s3 = StringConstants.viewLabel;
					}
					entries.addElement(new ItemInfoPanel(this, s3, new ItemSelectAction(this, mi3, (si != null) ? si[j] : -1, id, s2, i, j), mi3, (si != null) ? si[j] : -1, j, i, id));
				}
				if (entries.size() > 0) {
					TabPanelScreen.getInstance().onShow();
					TabPanelScreen.compact = true;
					TabPanelScreen.getInstance().setTabs(new String[] {s}, new Vector[] {entries}, null);
				}
			}
			GameCanvas.closePopup();
		}
	}

	public static void setMoveMode(int a, byte mode) {
		if (a == ((ActorBase) GameMidlet.session).id) {
			GameMidlet.session.mountWear = mode;
			return;
		}
		final PlayerEntity a2;
		if ((a2 = GameWorld.findPlayer(a)) != null) {
			a2.mountWear = mode;
		}
	}

	public final void showOptions(int a, int b, String s, String[] array) {
		Vector data = new Vector();
		for (int i = 0; i < array.length; i++) {
			data.addElement(new MenuItem(array[i], new OptionAction(this, a, b, i)));
		}
		GameCanvas.showDialogItems(s, data);
	}

	public static int previousMode = -1;

	public static void setPlayerRank(int i, short i2) {
		final PlayerEntity a = GameWorld.findPlayer(i);
		if (a != null) {
			a.rank = i2;
		}
	}

	private Vector messageQueue = new Vector();

	private void enqueueMessage(String s) {
		messageQueue.addElement(s);
		if (messageTimer == 0) {
			messageTimer = messageDuration;
		}
	}

	private int messageTimer = 0, messageDuration = 60;

	public final void showRewards(Vector u) {
		if (u.size() == 0) {
			return;
		}
		final Vector v = new Vector();
		for (int i = 0; i < u.size(); i++) {
			TextEntry dv = (TextEntry) u.elementAt(i);
			v.addElement(new RewardEntry(this, dv.text, new RewardAction(this, dv), dv));
		}
		GameMenuScreen.getInstance().setItems(v);
	}

	public static void spawnObject(byte a, int j, short i, int j2, short i3, short i4) {
		final MapObject gg = new MapObject(a, i, j2);
		gg.setup(j, i3, i4);
		GameWorld.objects.addElement(gg);
		GameWorld.sortObjects(GameWorld.drawList);
	}

	public static int pendingLevel = -1;

	public static void updateObject(int i, int j) {
		MapObject found = null;
		for (int l = 0; l < GameWorld.objects.size(); l++) {
			Drawable ka = (Drawable) GameWorld.objects.elementAt(l);
			if (ka.state == 5 && ((MapObject)ka).objectId == i) {
				found = (MapObject)ka;
				break;
			}
		}
		if (found != null) {
			found.updateState(j);
		}
	}

	public static void registerListener(MapEffect listener) {
		if (GameWorld.skillEffects == null) {
			GameWorld.skillEffects = new Vector();
		}
		GameWorld.skillEffects.addElement(listener);
	}

	public static void setPlayerPath(int i, Vector u) {
		final PlayerEntity a = GameWorld.findPlayer(i);
		if (a != null) {
			a.route = u;
			a.routeIndex = 0;
		}
	}

	public boolean ready = true;

	public final void startSession() {
		if (!ready) {
			return;
		}
		ready = true;
		GameCanvas.showDefaultDialog();
		if (BoardScreen.getInstance().selectedIndex == 2) {
			NetworkSender.getInstance().sendBoardPlace((byte)-1);
		} else {
			final byte[] array = {0, 13, 20, 9, 23, 11, (byte)17};
			NetworkClient.getInstance().sendJoinMap(array[BoardScreen.getInstance().selectedIndex], -1);
		}
	}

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
		if (!ready) {
			NetworkSender.getInstance().requestMode(9);
			NetworkSender.getInstance().sendBoardPlace((byte)0);
			return;
		}
		final int l = 16 * View.scale;
		GameWorld.zoneId = -1;
		Assets.showLoading(StringConstants.loadingText);
		final SpriteSheet imageSet = SpriteSheet.load(CardTable.valueOf("", (11 * 10 + (4 + 4)) / (10 << 2), 98), l, l);
		Assets.hideLoading();
		final Vector s = new Vector();
		ItemData va = null;
		final byte[] array = new byte[884];
		int i = 0;
		final InputStream imageStream = IoUtil.openResource(StringConstants.resourcePath() + CacheEntry.endsWith((14 * 10 + (4 + (4 + 4))) / (10 << 2), ""));
		try {
			for (int j = 0; j < 26; j++) {
				for (int m = 0; m < 34; m++) {
					array[j * 34 + m] = (byte) imageStream.read();
					if (array[j * 34 + m] == 69) {
						(va = new ItemData()).kind = (byte) m;
						va.flags = (byte) j;
						va.count = (short) (819 + i);
						va.label = StringConstants.boardLabels[i];
						s.addElement(va);
						i++;
					}
				}
			}
			imageStream.close();
		} catch (IOException ioException3) {
			ioException3.printStackTrace();
		}
		GameWorld.mapId = -1;
		BoardScreen.showHint = true;
		BoardScreen.getInstance().enter(imageSet, array, s, (byte) 34, 16 * View.scale, new MenuItem(StringConstants.selectLabel, new BoardSelectAction(this)));
		BoardScreen.getInstance().pendingAction = new CursorMoveAction(this);
		BoardScreen.getInstance().selectedIndex = 3;
		BoardScreen.getInstance().onShow();
		GameCanvas.closePopup();
		if (BoardScreen.backAction != null && (BoardScreen.state == 0 && !GameCanvas.newPlayer)) {
			BoardScreen.backAction.execute();
			BoardScreen.state = 1;
		}
	}

	public final void startNameEntry() {
		final TextInputField[] editControls = new TextInputField[3];
		for (int i = 0; i < 3; i++) {
			editControls[i] = new TextInputField();
			editControls[i].setMode(2);
		}
		editControls[0].setActive(true);
		final MenuItem cmd = new MenuItem(StringConstants.submitLabel, new PasswordSubmitAction(this, editControls));
		InputDialog.getInstance().setup(editControls, StringConstants.passwordTitle, StringConstants.passwordHint, cmd);
		GameCanvas.dialogScreen = InputDialog.getInstance();
	}

	public static boolean validateNames(TextInputField[] editControls) {
		int i = -1;
		for (int j = 0; j < 3; j++) {
			if (editControls[j].getText().equals("")) {
				i = j;
			}
		}
		if (!editControls[1].getText().equals(editControls[2].getText())) {
			i = 3;
		}
		if (editControls[0].getText().equals(editControls[1].getText())) {
			i = 4;
		}
		if (i != -1) {
			GameCanvas.showAlert(StringConstants.passwordErrors[i]);
			return false;
		}
		return true;
	}

	public static short[] tileCodes;

	public static void loadMapData(byte[] array, byte b, byte b2, byte b3, Image image, short[] array2, Vector u, Vector u2) {
		tileCodes = array2;
		GameCanvas.screenState = 0;
		mapType = b;
		GameWorld.waypoints = u;
		GameWorld.portals = u2;
		final InputStream byteStream = new ByteArrayInputStream(array);
		GameWorld.tileData = new short[array.length];
		GameWorld.columns = b3;
		GameWorld.rows = (short) (array.length / b3);
		GameWorld.tileImage = image;
		if (image != null) {
			final int[] array3 = new int[4];
			image.getRGB(array3, 0, 2, 0, 0, 2, 2);
			GameWorld.backgroundColor = array3[0];
		}
		try {
			for (int i = 0; i < GameWorld.tileData.length; i++) {
				GameWorld.tileData[i] = (short) byteStream.read();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (b2 != GameWorld.zoneId) {
			NetworkSender.getInstance().requestZone(b2);
		} else {
			GameCanvas.world.finishLoading();
		}
	}

	public final void confirmExit() {
		GameCanvas.showConfirmDialog(StringConstants.quitConfirmText, new QuitAction(this));
	}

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

	public final void onMenuCommand(int code, int value) {
		switch (code) {
			case 0:
				busy = true;
				ServerLink.getInstance().requestInfo(((ActorBase) GameMidlet.session).id);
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

	public static void openSettings(int action) {
		StorageScreen.getInstance().requestedGroup = (byte) action;
		if (GameMidlet.session.groupId != action && GameMidlet.session.groupId != -1) {
			StorageScreen.getInstance().open();
			return;
		}
		final Vector v = new Vector();
		v.addElement(new MenuItem(StringConstants.optionYes, 0));
		v.addElement(new MenuItem(StringConstants.optionNo, 1));
		ActionMenuHost.getInstance().show(v, 2);
	}

	public static void snapshotPlayer(PlayerEntity a) {
		snapshot = new PlayerEntity();
		snapshot.items = new Vector();
		((ActorBase) snapshot).direction = 0;
		snapshot.characterClass = a.characterClass;
		snapshot.appearance = a.appearance;
		for (int i = 0; i < a.items.size(); i++) {
			final ListEntry item = new ListEntry();
			item.code = ((ListEntry)a.items.elementAt(i)).code;
			snapshot.addItem(item);
		}
	}

	public static PlayerEntity snapshot;
	public static boolean busy = false;

	private final void openPlayerMenu(PlayerEntity a, int l) {
		snapshotPlayer(a);
		byte[] stuff = null;
		final byte[] array4 = new byte[2];
		if (pendingAction == 3) {
			array4[0] = 3;
			array4[1] = 8;
		}
		System.out.println(startsWith((11 + ((11 + 11) + ((11 + 11) + (11 + 11))) + (3 + 3)) / (7 + 7), 100, "") + pendingAction);
		final Vector[] array;
		final String[] array3;
		final byte[] array2;
		switch (pendingAction) {
			case 1:
			case 6: {
				stuff = new byte[] {10, 20};
				array = new Vector[2];
				array[0] = new Vector();
				array[1] = new Vector();
				array3 = new String[2];
				array3[0] = StringConstants.weaponTab;
				array3[1] = StringConstants.secondWeaponTab;
				array4[0] = 1;
				array4[1] = 6;
				array2 = new byte[2];
				break;
			}
			case 2:
			case 7: {
				stuff = new byte[] {40, 50};
				array = new Vector[2];
				array[0] = new Vector();
				array[1] = new Vector();
				array3 = new String[2];
				array3[0] = StringConstants.armorTab;
				array3[1] = StringConstants.secondArmorTab;
				array2 = new byte[2];
				array4[0] = 2;
				array4[1] = 7;
				break;
			}
			default: {
				array = new Vector[1];
				array[0] = new Vector();
				array3 = new String[1];
				array3[0] = StringConstants.equipTab;
				array2 = new byte[1];
				break;
			}
		}
		for (int i = 0; i < GameDataStore.itemTable.length; i++) {
			ItemDef hp;
			byte value2;
			if ((hp = GameDataStore.itemTable[i]) != null && hp.baseIndex != -2) {
				if ((hp = GameDataStore.itemTable[i]).baseIndex >= 0) {
					value2 = ((ItemTemplate) GameDataStore.itemTable[hp.baseIndex]).classId;
				} else {
					value2 = ((ItemTemplate)hp).classId;
				}
				if (hp != null) {
					if ((hp.prices[0] > 0 || hp.prices[1] > 0) && (a.characterClass == value2 || value2 == 0) && (array4[0] == hp.shopId || array4[1] == hp.shopId) && hp.baseIndex > -2) {
						if (stuff != null) {
							for (int j = 0; j < array.length; j++) {
								if (stuff[j] == hp.type) {
									final int value4 = array2[j];
									array[j].addElement(new ShopEntry(this, StringConstants.selectLabel, new ShopBuyAction(this, hp), hp, (byte)value4));
									array2[j]++;
								}
							}
						} else {
							final int value5 = array2[0];
							array[0].addElement(new EquipEntry(this, StringConstants.selectLabel, new EquipBuyAction(this, hp), hp, (byte)value5));
							array2[0]++;
						}
					}
				}
			}
		}
		TabPanelScreen.getInstance().onShow();
		TabPanelScreen.compact = true;
		TabPanelScreen.getInstance().setTabs(array3, array, null);
		TabPanelScreen.side = l;
		TabPanelScreen.getInstance().layout();
		GameCanvas.closePopup();
		if (GameWorld.mapId == 0x39 && GameCanvas.newPlayer) {
			GameCanvas.modalScreen = new Ads();
			((Ads)GameCanvas.modalScreen).startAt(TabPanelScreen.screen);
		}
	}

	public static void equipItem(ItemDef mi) {
		snapshot = new PlayerEntity();
		((ActorBase) snapshot).direction = 0;
		snapshot.items = new Vector();
		boolean b = false;
		for (int i = 0; i < GameMidlet.session.items.size(); i++) {
			final ListEntry item = new ListEntry();
			item.code = ((ListEntry)GameMidlet.session.items.elementAt(i)).code;
			final ItemDef mi2 = GameDataStore.getItem(item.code);
			if (mi2.type == mi.type) {
				item.code = mi.id;
				b = true;
			}
			snapshot.addItem(item);
		}
		if (!b) {
			ListEntry item = new ListEntry();
			item.code = mi.id;
			snapshot.addItem(item);
			snapshot.refreshLook();
		}
	}

	public static int playerIdA, playerIdB;

	public static void showItemById(int i) {
		showItemDetails(GameDataStore.getItem((short) i));
	}

	public static void showItemDetails(ItemDef mi) {
		GameCanvas.showPurchaseDialog(mi.prices[0], mi.prices[1], new PriceBuyAction(mi), new AltPriceBuyAction(mi), null);
	}

	public static void applyReward(short i, String s, int j, int j2, int j3) {
		GameCanvas.showAlert(s);
		GameMidlet.session.setMoney(j);
		GameMidlet.session.setPoints(j2);
		GameMidlet.session.credits = j3;
		final ItemDef mi;
		if ((mi = GameDataStore.getItem(i)).baseIndex != -2) {
			final ListEntry w;
			if ((w = GameDataStore.findEntryByType(mi.type, GameMidlet.session.items)) != null) {
				w.code = i;
			} else if (mi.type == -1 && GameMidlet.session.mountId != -1) {
				GameMidlet.session.setMount(i);
				ServerLink.getInstance().refreshPlayer(((ActorBase) GameMidlet.session).id);
			} else {
				GameMidlet.session.addItem(new ListEntry(i));
				GameMidlet.session.refreshLook();
			}
			GameMidlet.session.setMotion(0x0b);
			if (mi.type == -1 && GameMidlet.session.mountId == -1) {
				GameMidlet.session.refreshMount();
				ServerLink.getInstance().refreshPlayer(((ActorBase) GameMidlet.session).id);
			}
		}
		GameMidlet.pendingItems = null;
	}

	public static void resumeMap() {
		NetworkClient.getInstance().sendJoinMap(mapType, -1);
		pendingAction = -1;
	}

	public final void onRetry() {
		onMenuCommand(3, -1);
	}

	public final void applyMapResult(byte b, Vector u, Vector y, Vector portals) {
		GameWorld.waypoints = y;
		GameWorld.portals = portals;
		GameCanvas.world.prepareMap(b);
		if (y != null) {
			GameWorld.buildWaypoints();
		}
		for (int i = 0; i < u.size(); i++) {
			final Drawable ka = (Drawable)u.elementAt(i);
			if (ka.state == 0) {
				final PlayerEntity a = (PlayerEntity)ka;
				((ActorBase) a).targetX = ((Drawable) a).posY;
				((ActorBase) a).targetY = ((Drawable) a).posX;
				a.lastDirection = ((ActorBase) a).direction;
				a.refreshLook();
				if (((ActorBase) a).id != ((ActorBase) GameMidlet.session).id) {
					applyBuff(a);
					GameWorld.addPlayer(a);
				}
			} else if (ka.state == 5) {
				((MapObject)ka).originY = ((MapObject)ka).posY;
				((MapObject)ka).originX = ((MapObject)ka).posX;
				GameWorld.objects.addElement(ka);
			}
		}
		if (SceneTransition.running) {
			sendPosition(SceneTransition.hero.x, SceneTransition.hero.y, ((ActorBase) GameMidlet.session).direction, ((ActorBase) GameMidlet.session).moveFlags);
		} else {
			((Drawable) GameMidlet.session).posX++;
			sendCurrentPosition();
		}
		sendMoveCommand(GameMidlet.session.motion);
		if (GameCanvas.newPlayer && b == 101) {
			GameCanvas.modalScreen = new Ads();
			((Ads)GameCanvas.modalScreen).startAfterBattle();
		}
	}

	public static void enterLevel(int level) {
		pendingLevel = level;
		previousMode = GameWorld.mapId;
		getInstance().sendCurrentPosition();
		NetworkSender.getInstance().requestMode(8);
		GameCanvas.showDefaultDialog();
	}

	public final void setupBattlefield(int a, int b) {
		if (GameCanvas.currentScreen == TabPanelScreen.screen) {
			TabPanelScreen.getInstance().close();
		}
		System.out.println(CardTable.valueOf("", ((13 << 2) + (4 + (4 + 4))) / (4 << 2), 89));
		GameCanvas.screenState = 1;
		playerIdA = a;
		playerIdB = b;
		inBattle = true;
		battleStep = 0;
		for (int i = 0; i < routeNodes.size() - 1; i++) {
			Point jd = (Point) routeNodes.elementAt(i);
			for (int j = i + 1; j < routeNodes.size(); j++) {
				final Point jd2;
				if (jd.index > (jd2 = (Point) routeNodes.elementAt(j)).index) {
					routeNodes.setElementAt(jd2, i);
					routeNodes.setElementAt(jd, j);
					jd = jd2;
				}
			}
		}
		for (int i = 0; i < GameWorld.objects.size() - 1; i++) {
			Drawable ka = (Drawable)GameWorld.objects.elementAt(i);
			if (ka.state == 0) {
				for (int j = i + 1; j < GameWorld.objects.size(); j++) {
					final Drawable ka2 = (Drawable)GameWorld.objects.elementAt(j);
					if (ka2.state == 0 && ((ActorBase) (PlayerEntity)ka).id > ((ActorBase) (PlayerEntity)ka2).id) {
						GameWorld.objects.setElementAt(ka2, i);
						GameWorld.objects.setElementAt(ka, j);
						ka = ka2;
					}
				}
			}
		}
		for (int i = 0; i < GameWorld.objects.size(); i++) {
			final Drawable ka = (Drawable)GameWorld.objects.elementAt(i);
			if (ka.state == 0) {
				final PlayerEntity a2 = (PlayerEntity) ka;
				a2.path.removeAllElements();
				if (((ActorBase) a2).id == b) {
					((ActorBase) a2).targetX = (((Drawable) a2).posY = 0);
					((ActorBase) a2).targetY = (((Drawable) a2).posX = 8 * GameWorld.tileSize + GameWorld.tileSize / 2 - GameWorld.tileSize / 2);
					((ActorBase) a2).layer = 2;
					battleStep = 1;
					a2.wearItem(2475, 20);
					a2.wearItem(2476, 10);
					a2.wearItem(300, 60);
					a2.wearItem(302, 70);
					a2.refreshLook();
				} else if (((ActorBase) a2).id == a) {
					((ActorBase) a2).targetX = (((Drawable) a2).posY = 0);
					((ActorBase) a2).targetY = (((Drawable) a2).posX = 8 * GameWorld.tileSize + GameWorld.tileSize / 2 + GameWorld.tileSize / 2);
					((ActorBase) a2).layer = 2;
					battleStep = 1;
					a2.wearItem(2477, 20);
					a2.wearItem(2478, 10);
					a2.refreshLook();
				}
			}
		}
		final PlayerEntity b2 = GameWorld.findPlayer(a);
		final PlayerEntity a3 = GameWorld.findPlayer(b);
		GameWorld.objects.removeElement(b2);
		GameWorld.objects.removeElement(a3);
		int n = 0;
		for (int i = 0; i < GameWorld.objects.size(); i++) {
			final Drawable ka;
			final ActorBase s;
			if ((ka = (Drawable)GameWorld.objects.elementAt(i)).state == 0 && (s = (PlayerEntity)ka).id != -100) {
				final Point jd3 = (Point) routeNodes.elementAt(n / 2);
				GameCanvas.pointerX = (GameCanvas.pressX = jd3.x - (Camera.getInstance()).offsetX + GameWorld.tileSize / 2);
				GameCanvas.pointerY = (GameCanvas.pressY = jd3.y - (Camera.getInstance()).offsetY + GameWorld.tileSize / 2 + i % 2 * (GameWorld.tileSize - 5));
				n++;
				s.setPosition(GameCanvas.pointerX + (Camera.getInstance()).offsetX, GameCanvas.pointerY + (Camera.getInstance()).offsetY);
			}
		}
		GameWorld.objects.addElement(b2);
		GameWorld.objects.addElement(a3);
		GameWorld.sortObjects(GameWorld.objects);
		GameCanvas.closePopup();
		System.out.println(PersonalArea.insert("", ((11 << 2) + (4 + (4 + 4))) / (11 + (11 + 11)), 31) + inBattle
				+ GameWorld.replace(((5 << 2) + (2 + 2)) / (4 + 4), 83, "") + battleStep);
	}

	public static Vector npcList, routeNodes;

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
