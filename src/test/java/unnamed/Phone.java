package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;

import server.GameServer;

/** Test harness: starts the stand-in server on a free loopback port and the MIDlet jar (pointed at that port)
 *  in MicroEmulator without a window, once per JVM; then lets a test press keys, tap the screen and read the
 *  program's state. The MIDlet runs in the emulator's class loader, so its classes are reached by name. */
public final class Phone {
    public static int port;
    public static GameServer server;
    private static ClassLoader loader;

    public static synchronized void start() throws Exception {
        if (loader != null) return;
        final ServerSocket listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        port = listener.getLocalPort();
        server = new GameServer();
        Thread stub = new Thread() {
            public void run() {
                try { server.serve(listener); } catch (IOException e) { e.printStackTrace(); }
            }
        };
        stub.setDaemon(true);
        stub.start();
        launcher.Emulator.main(new String[] { "--headless", jarFor(port).getPath() });
        for (int i = 0; MIDletBridge.getCurrentMIDlet() == null || get("main.GameMidlet", "instance") == null; i++) {
            if (i > 300) throw new IllegalStateException("the MIDlet did not start");
            Thread.sleep(100);
        }
        loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        // a phone's display refreshes by itself: without it, the game's loop (which waits for a paint to
        // follow its own repaint request, whose paint may come before it waits) runs at 1 to 10 frames a second
        Thread display = new Thread() {
            public void run() {
                try {
                    for (;; Thread.sleep(40)) {
                        Canvas c = (Canvas) canvas();
                        if (c != null) c.repaint();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        display.setDaemon(true);
        display.start();
    }

    /** A copy of the MIDlet jar whose server setting names the given port. */
    private static File jarFor(int port) throws Exception {
        JarFile in = new JarFile(System.getProperty("midlet.jar", "target/game.jar"));
        Manifest m = in.getManifest();
        m.getMainAttributes().putValue("Server-Port", String.valueOf(port));
        File f = File.createTempFile("game", ".jar");
        f.deleteOnExit();
        JarOutputStream out = new JarOutputStream(new FileOutputStream(f), m);
        byte[] b = new byte[8192];
        for (Enumeration e = in.entries(); e.hasMoreElements(); ) {
            JarEntry je = (JarEntry) e.nextElement();
            if (je.getName().equalsIgnoreCase(JarFile.MANIFEST_NAME)) continue;
            out.putNextEntry(new JarEntry(je.getName()));
            InputStream is = in.getInputStream(je);
            for (int n; (n = is.read(b)) > 0; ) out.write(b, 0, n);
            is.close();
        }
        out.close();
        in.close();
        return f;
    }

    public static Class type(String name) throws Exception {
        ClassLoader l = loader != null ? loader : MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        return Class.forName(name, true, l);
    }

    /** A static field of the program, such as get("unnamed.GameCanvas", "currentScreen"). */
    public static Object get(String type, String field) throws Exception {
        return field(type(type), null, field);
    }

    /** A field of an object of the program. */
    public static Object get(Object o, String field) throws Exception {
        return field(o.getClass(), o, field);
    }

    private static Object field(Class c, Object o, String name) throws Exception {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Calls a method of the program by name on o (or on the class given by its name, for a static one). */
    public static Object call(Object o, String name, Object... args) throws Exception {
        Class c = o instanceof String ? type((String) o) : o.getClass();
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    // through a method handle: after some calls Method.invoke defines an accessor class in the
                    // MIDlet's class loader, which refuses it
                    MethodHandle h = MethodHandles.lookup().unreflect(m);
                    try {
                        return (Modifier.isStatic(m.getModifiers()) ? h : h.bindTo(o)).invokeWithArguments(args);
                    } catch (Error | Exception e) {
                        throw e;
                    } catch (Throwable t) {
                        throw new RuntimeException(t);
                    }
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static Object canvas() throws Exception {
        return get("unnamed.GameCanvas", "instance");
    }

    /** The canvas drops keys while a screen opens (screenState != -1), as on a phone: a user waits for it. */
    static void still() throws Exception {
        waitFor(5000, () -> ((Number) get("unnamed.GameCanvas", "screenState")).intValue() == -1);
    }

    /** Presses and releases a key on the game's canvas (a key code, such as Canvas.KEY_NUM5 or -6). */
    public static void key(int code) throws Exception {
        still();
        call(canvas(), "keyPressed", code);
        Thread.sleep(150);
        call(canvas(), "keyReleased", code);
        Thread.sleep(150);
    }

    /** Types text into a text field of the program as a user does on the phone's keyboard: down to the next field
     *  until this one has the focus, the backspace key for each character it holds, then each character's key. */
    public static void type(final Object field, String text) throws Exception {
        for (int i = 0; i < 4 && !waitFor(1000, () -> (Boolean) call(field, "isActive")); i++) key(-2);
        for (int n = ((String) call(field, "getText")).length(); n > 0; n--) key(8);
        for (char c : text.toCharArray()) key(c);
    }

    /** Taps the map point (x, y), in map pixels: the player walks there. Again if the tap came in a frame in which
     *  the player could not move yet (the loop forgets a tap at the end of each frame). */
    public static void tapMap(int x, int y) throws Exception {
        final Object camera = call("unnamed.Camera", "getInstance"), session = get("main.GameMidlet", "session");
        final int scale = ((Number) get("unnamed.View", "scale")).intValue();
        final Object tx = get(session, "targetX"), ty = get(session, "targetY");
        final Check walks = () -> !get(session, "targetX").equals(tx) || !get(session, "targetY").equals(ty)
                || get("unnamed.GameCanvas", "currentScreen") != get("unnamed.GameScreen", "instance");
        for (int i = 0; i < 5 && !walks.holds(); i++) {
            tap(x * scale - ((Number) get(camera, "x")).intValue(), y * scale - ((Number) get(camera, "y")).intValue());
            waitFor(3000, walks);
        }
    }

    /** Touches the canvas at (x, y) and lifts the finger there. */
    public static void tap(int x, int y) throws Exception {
        still();
        call(canvas(), "pointerPressed", x, y);
        Thread.sleep(150);
        call(canvas(), "pointerReleased", x, y);
        Thread.sleep(150);
    }

    /** From the map, opens the main menu (right soft key), moves to its entry i (left, right arrows) and runs it. */
    public static void menuEntry(final int i) throws Exception {
        final Object menu = call("unnamed.GameMenuScreen", "getInstance");
        key(-7);
        if (!waitFor(5000, () -> get("unnamed.GameCanvas", "currentScreen") == menu)) throw new AssertionError("main menu");
        for (int k = 0; k < 20 && ((Number) get(menu, "selectedIndex")).intValue() != i; k++) {
            final int from = ((Number) get(menu, "selectedIndex")).intValue();
            key(from < i ? -4 : -3);
            waitFor(3000, () -> ((Number) get(menu, "selectedIndex")).intValue() != from);
        }
        if (((Number) get(menu, "selectedIndex")).intValue() != i) throw new AssertionError("entry " + i);
        key(-5);
    }

    public interface Check { boolean holds() throws Exception; }

    /** Waits up to ms milliseconds for the check to hold; returns whether it did. */
    public static boolean waitFor(long ms, Check check) throws Exception {
        for (long end = System.currentTimeMillis() + ms; ; Thread.sleep(50)) {
            if (check.holds()) return true;
            if (System.currentTimeMillis() > end) return false;
        }
    }

    /** Paints the game's canvas into a new image of its size and returns the pixels (paint's own exceptions pass on). */
    public static int[] paint() throws Exception {
        Canvas c = (Canvas) canvas();
        Image image = Image.createImage(c.getWidth(), c.getHeight());
        call(c, "paint", image.getGraphics());
        int[] rgb = new int[c.getWidth() * c.getHeight()];
        image.getRGB(rgb, 0, c.getWidth(), 0, 0, c.getWidth(), c.getHeight());
        return rgb;
    }
}
