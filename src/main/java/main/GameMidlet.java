/*
 * Application entry point. On its first start it records itself as the shared instance and builds
 * a one-entry server table from the Server-Host and Server-Port application properties. It then
 * creates the player objects and the canvas, loads stored settings and servers, shows the login
 * screen and starts the game loop. The static fields hold state that other classes read and write.
 * quit and openPlatformUrl reach the platform through the stored instance, so they work only after
 * startApp has run.
 */
package main;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.PlayerStats;
import unnamed.GameCanvas;
import unnamed.GameDataStore;
import unnamed.LoginScreen;
import unnamed.PlayerEntity;

public final class GameMidlet extends MIDlet
{
    public static GameMidlet instance;
    public static PlayerEntity session;
    public static PlayerStats dataStore;
    public static String statusMessage = "";
    public static String buildId = "";
    public static int displayHeight;
    public static byte screenMode;
    public static String[][][] serverNames;
    public static String[][][] serverHosts;
    public static int[][][] serverPorts;
    public static Vector pendingItems;
    public static String configText = "";
    public static byte configType;
    public static byte settingsMode;
    public static int platformId;
    
    protected final void startApp() {
        // The platform calls startApp again when it resumes after pauseApp; this guard keeps a
        // resume from building a second canvas and a second game loop.
        if (GameMidlet.instance != null) {
            return;
        }
        GameMidlet.instance = this;
        // the built-in server table (both sets): one group holding the server that the application properties name
        final String host = this.getAppProperty("Server-Host");
        final int port = Integer.parseInt(this.getAppProperty("Server-Port"));
        // Both sets hold the same single entry, so index [set][0][0] gives the same host and port
        // whichever set is chosen.
        GameMidlet.serverNames = new String[][][] { { { "", "" } }, { { "", "" } } };
        GameMidlet.serverHosts = new String[][][] { { { host } }, { { host } } };
        GameMidlet.serverPorts = new int[][][] { { { port } }, { { port } } };
        GameMidlet.session = new PlayerEntity();
        GameMidlet.dataStore = new PlayerStats();
        final GameCanvas canvas = new GameCanvas();
        GameDataStore.loadSettings();
        GameDataStore.loadServerList();
        // The canvas becomes the display's current screen before the login screen loads its state
        // and activates, and the game loop starts only after the login screen has loaded its
        // resources.
        Display.getDisplay(this).setCurrent(canvas);
        LoginScreen.getInstance().loadState();
        LoginScreen.getInstance().activate();
        LoginScreen.getInstance().loadResources();
        canvas.startGameLoop();
    }
    
    protected final void pauseApp() {
    }
    
    protected final void destroyApp(final boolean unconditional) {
    }
    
    /**
     * Precondition: startApp has run, otherwise instance is null; the application ends without
     * going through destroyApp.
     */
    public static void quit() {
        GameMidlet.instance.notifyDestroyed();
    }
    
    /**
     * A failed request is only printed, so the caller gets no sign that the URL was not opened.
     */
    public static void openPlatformUrl(final String url) {
        try {
            GameMidlet.instance.platformRequest(url);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Copies the resource one byte at a time until read returns -1, then decodes the bytes as
     * UTF-8; returns null when the resource is missing or when reading or decoding throws.
     */
    public final String readResourceText(final String name) {
        final InputStream in = this.getClass().getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                out.write(b);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        }
        catch (Exception e) {
            return null;
        }
    }
}
