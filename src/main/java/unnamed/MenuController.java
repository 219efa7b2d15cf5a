/*
 * Static and instance entry points that react to server-driven state: session start, screen-mode
 * changes, and dialogs for messages, options, lists and prompts. startSession resets storage,
 * installs MatchHandler as the packet fallback, and either requests resources or starts the board.
 * setScreenMode switches on the new mode, often replacing PacketHandler's fallback and sending a
 * request. It stores the mode in GameMidlet.screenMode only after the switch, so the branches can
 * still read the previous mode. The dialog methods wrap menu items in task objects that call back
 * into this controller.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import main.GameMidlet;

public final class MenuController {
    /**
     * Set when showOptions opens its dialog; cleared by setScreenMode when the previous mode was
     * 9.
     */
    public static boolean optionsShown = false;

    public static void showMessage(String message) {
        GameCanvas.showAlert(message);
    }

    /** The texts of the server's error codes are not in the code: the code itself is shown. */
    public static void showErrorCode(byte code) {
        showMessage(String.valueOf(code));
    }

    public static void startSession() {
        StorageState.reset();
        if (MatchHandler.instance == null) {
            MatchHandler.instance = new MatchHandler();
        }
        PacketHandler.getInstance().fallback = MatchHandler.instance;
        // A pendingLoads value of -1 leads to a resource request; any other value starts the board
        // directly.
        if (GameDataStore.pendingLoads == -1) {
            ServerLink.getInstance().requestResources();
        } else {
            GameScreen.getInstance().startBoard();
        }
        ServerLink.getInstance().setUser(GameMidlet.session.userId);
        // Each session start replaces both image tables with empty ones.
        GameDataStore.imageEntries = new Hashtable();
        GameDataStore.extraImageEntries = new Hashtable();
        // the client is rejected when the marker resource exists or the data resource has an unexpected size
        if (GameMidlet.instance.readResourceText(SoundPlayer.indexOf((12 + (12 << 2) + (4 + (4 + 4))) / (5 + (5 + 5)), "")) != null) {
            System.out.println(StorageScreen.concat((7 + 7 + (7 << 2) + (4 + 4)) / (6 + 6), 12, ""));
            NetworkSender.getInstance().reportInvalidClient();
            return;
        }
        // len stays 0 when opening or measuring the resource throws, and a zero length skips the
        // report entirely.
        int len = 0;
        try {
            len = IoUtil.openResource(Assets.lastIndexOf("", (12 * 9 + (3 + (3 + 3))) / (9 + (9 + 9)))).available();
        } catch (IOException ignored) {
        }
        if (len != 0) {
            // Only this exact length returns quietly; any other nonzero length is reported.
            if (len == 12498) {
                return;
            }
            System.out.println(TextCodec.valueOf("", (9 + (9 << 2) + (2 + 2)) / (9 + 9), 78));
            NetworkSender.getInstance().reportInvalidClient();
        }
    }

    public final void showOptions(String prompt, String data) {
        Vector<MenuItem> items = new Vector<MenuItem>();
        items.addElement(new MenuItem(StringConstants.accept, new AcceptOptionAction(this, data)));
        items.addElement(new MenuItem(StringConstants.cancel, new CancelOptionAction(this)));
        // The dialog manager stays disabled while the option dialog is up, and optionsShown
        // records that it is open.
        GameCanvas.dialogManager.setEnabled(false);
        GameCanvas.showDialogItems(prompt, items);
        optionsShown = true;
    }

    public final void showNotice(String message, boolean confirm) {
        if (confirm) {
            GameCanvas.showMessageDialog(message, new NoticeAction(this));
        } else {
            GameCanvas.showAlert(message);
        }
    }

    public static void setScreenMode(byte mode) {
        // At this point screenMode still holds the previous mode, because the new one is stored
        // only at the end.
        if (GameMidlet.screenMode == 9) {
            optionsShown = false;
        }
        System.out.println(new StringBuffer(SoundPlayer.indexOf((11 + (11 << 2) + (4 + 4)) / (5 + 5), "")).append(mode).append(KeyPad.getChars("", (12 + (12 + 12) + (4 + 4)) / (12 + 12))).append(GameScreen.pendingAction).toString());
        // With no fallback handler installed, no mode-specific work runs, but the mode is still
        // recorded.
        if (PacketHandler.getInstance().fallback != null) {
            switch (mode) {
                case 3:
                    StatusBar.clear();
                    GameScreen.getInstance();
                    GameScreen.showStatus();
                    break;
                // Mode 8 marks the game screen ready, then acts on the first that applies: a
                // pending level request, a pending action's text, or starting the board.
                case 8:
                    GameScreen.getInstance().ready = true;
                    StorageState.reset();
                    if (GameScreen.pendingLevel != -1) {
                        NetworkSender.getInstance().requestLevel(GameScreen.pendingLevel);
                        // Cleared after the request so the level is requested only once.
                        GameScreen.pendingLevel = -1;
                        break;
                    } else if (GameScreen.pendingAction != -1) {
                        // The text id is 57 plus the pending action, so action 2 shows text 58.
                        GameCanvas.world.showText(57 + GameScreen.pendingAction);
                        if (GameCanvas.newPlayer && WorldState.dialogId == 57) {
                            (GameCanvas.modalScreen = new Ads()).attach(GameScreen.instance);
                        }
                        GameMidlet.session.setState(4);
                        GameCanvas.closePopup();
                        break;
                    } else {
                        GameScreen.getInstance().startBoard();
                        GameCanvas.closePopup();
                        break;
                    }
                // Mode 9 acts on the first condition that holds, in this order: an active event, a
                // visible card area, previous mode 12, previous mode 3, a pending action, or a
                // saved previous mode. If none holds, it joins the selected place.
                case 9:
                    Effects.stop();
                    if (WorldState.eventId != -1) {
                        WorldState.eventStep = -1;
                        break;
                    } else if (CardAreaScreen.visible) {
                        GameCanvas.painter.reset();
                        CardAreaScreen.getInstance().onEnter();
                        GameCanvas.closePopup();
                        break;
                    } else if (GameMidlet.screenMode == 12) {
                        WorldState.nextScreen = 24;
                        WorldState.nextTarget = -1;
                        NetworkClient.getInstance().openScreen(GameScreen.pendingIndex, -1);
                        break;
                    } else if (GameMidlet.screenMode == 3) {
                        GameCanvas.painter.reset();
                        NetworkClient.getInstance().openScreen(GameScreen.pendingIndex, -1);
                        break;
                    } else if (GameScreen.pendingAction != -1) {
                        GameScreen.getInstance();
                        GameScreen.resumeMap();
                        break;
                    } else if (GameScreen.previousMode != -1) {
                        GameCanvas.showDefaultDialog();
                        NetworkClient.getInstance().openScreen(GameScreen.previousMode, -1);
                        // Cleared so the saved mode is reopened only once.
                        GameScreen.previousMode = -1;
                        break;
                    } else {
                        GameScreen.getInstance().joinSelectedPlace();
                        break;
                    }
                // Mode 10 installs the personal-area handler. It then either sends packet 51 with
                // the store key, requests the place list if none is loaded, or opens screen 25 and
                // loads the user's own area.
                case 10:
                    if (PersonalAreaHandler.instance == null) {
                        PersonalAreaHandler.instance = new PersonalAreaHandler();
                    }
                    PacketHandler.getInstance().fallback = PersonalAreaHandler.instance;
                    if (GameData.pendingLoads == -1) {
                        PacketWriter writer = PersonalAreaClient.getInstance();
                        // The packet is built between open and flush, and flush sends it.
                        writer.open((byte) 51);
                        writer.writeUtf(GameDataStore.storeKey);
                        writer.flush();
                        break;
                    } else if (PersonalArea.places == null) {
                        PersonalAreaClient.getInstance().requestPlaces();
                        break;
                    } else {
                        NetworkClient.getInstance().openScreen(25, 0);
                        PersonalArea.reset();
                        PersonalArea.getInstance().load(GameMidlet.session.userId, false);
                        break;
                    }
                // Mode 11 closes chat and opens screen 21; if a target player is set, it also
                // opens a trade room.
                case 11:
                    ChatBox.close();
                    WorldState.dialogId = -1;
                    NetworkClient.getInstance().openScreen(21, 0);
                    if (GameScreen.targetPlayerId != -1) {
                        GameCanvas.showDefaultDialog();
                        ServerLink.getInstance().openTradeRoom(0);
                        break;
                    }
                    break;
                // Mode 12 installs the lobby handler, then shows the default dialog and sends an
                // empty packet of type 1.
                case 12:
                    if (LobbyHandler.instance == null) {
                        LobbyHandler.instance = new LobbyHandler();
                    }
                    PacketHandler.getInstance().fallback = LobbyHandler.instance;
                    PacketWriter writer = NetworkSender.getInstance();
                    GameCanvas.showDefaultDialog();
                    writer.open((byte) 1);
                    writer.flush();
                    break;
            }
        }
        GameMidlet.screenMode = mode;
    }

    /**
     * Clears any overlay and popup, then builds one entry per item. Each ListItemAction carries
     * the item's index along with id and mode. A non-null title selects ListScreen; otherwise the
     * entries go to MenuScreen.
     */
    public final void showList(int id, byte mode, String[] items, String title, String subtitle, boolean[] flags) {
        if (GameCanvas.overlay != null) {
            GameCanvas.overlay = null;
        }
        GameCanvas.closePopup();
        Vector<MenuItem> entries = new Vector<MenuItem>();
        for (int i = 0; i < items.length; i++) {
            entries.addElement(new MenuItem(items[i], new ListItemAction(this, i, id, mode)));
        }
        if (title != null) {
            ListScreen.getInstance().show(entries, id, title, subtitle, flags);
        } else {
            MenuScreen.getInstance().show(entries, 0);
        }
    }

    /**
     * Mode 0 asks for confirmation and hands kind to PromptAction; any other mode only shows an
     * alert.
     */
    public final void prompt(final byte kind, byte mode, String message) {
        if (mode == 0) {
            GameCanvas.showConfirmDialog(message, new PromptAction(this, kind));
        } else {
            GameCanvas.showAlert(message);
        }
    }
}
