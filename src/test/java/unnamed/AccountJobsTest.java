package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** On one phone, in the order a user meets them: the login screen's form (empty name, register,
 *  wrong and right password, the game data that follows), a lost link and a failed connection, the
 *  options menu (link, code and server page, reset, settings) and exit. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public final class AccountJobsTest {
    static final Vector<String> urls = new Vector<String>();
    static Object login;

    @BeforeClass
    public static void start() throws Exception {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable e) {
                urls.add(text.substring(text.lastIndexOf(':') + 1).trim());
            }
        });
        Phone.start();
        login = Phone.get("unnamed.LoginScreen", "instance");
        assertTrue(waitScreen(login));
    }

    static Object screen() throws Exception {
        return Phone.get("unnamed.GameCanvas", "currentScreen");
    }

    static boolean waitScreen(final Object s) throws Exception {
        return Phone.waitFor(15000, () -> screen() == s);
    }

    static int field(Object o, String name) throws Exception {
        return ((Number) Phone.get(o, name)).intValue();
    }

    /** Taps line i of the login screen's menu. */
    static void line(int i) throws Exception {
        Phone.waitFor(10000, () -> field(Phone.canvas(), "screenState") == -1 && Phone.get("unnamed.GameCanvas", "popupScreen") == null); // the screen's opening
        Phone.tap(field(login, "panelX") + field(login, "panelWidth") / 2,
                field(login, "panelY") + field(login, "offset") + i * field(login, "lineHeight") + field(login, "lineHeight") / 2);
    }

    /** What the user types into a field of the login form (Phone.type). */
    static void type(String field, String text) throws Exception {
        Phone.type(Phone.get(login, field), text);
    }

    /** The text of the dialog on top, or null when none is. */
    static String dialog() throws Exception {
        Object d = Phone.get("unnamed.GameCanvas", "dialogManager");
        if (Phone.get("unnamed.GameCanvas", "popupScreen") != d) return null;
        return String.join(" ", (String[]) Phone.get(d, "lines"));
    }

    static void dismiss() throws Exception {
        Phone.key(-7);
        assertTrue("closed", Phone.waitFor(10000, () -> dialog() == null));
    }

    static boolean waitDialog(final String s) throws Exception {
        return Phone.waitFor(15000, () -> s.equals(dialog()));
    }

    /** The login form from the menu's last line: entry 0 logs in, 1 registers. */
    static void form(int entry) throws Exception {
        String[] lines = (String[]) Phone.get(login, "menuLines");
        line(lines.length - 1);
        assertTrue("form menu", Phone.waitFor(10000, () -> Phone.get("unnamed.GameCanvas", "overlay") != null));
        for (int i = 0; i < entry; i++) Phone.key(-2);
        Phone.key(-5);
        assertTrue("form", Phone.waitFor(10000, () -> Phone.get("unnamed.GameCanvas", "overlay") == null
                && Boolean.FALSE.equals(Phone.get("unnamed.LoginScreen", "menuShown"))));
    }

    static Object session() throws Exception {
        return Phone.get("main.GameMidlet", "session");
    }

    @Test
    public void a_emptyNameIsRefused() throws Exception {
        int accounts = Phone.server.accounts.size();
        form(0);
        Phone.key(-7); // OK: back to the menu, its first line now for the (empty) name
        assertTrue(Phone.waitFor(10000, () -> ((String[]) Phone.get(login, "menuLines")).length == 3));
        line(0);
        Thread.sleep(500);
        assertEquals(login, screen());
        form(1);
        assertEquals(Boolean.TRUE, Phone.get(login, "registering"));
        Phone.key(-7); // register
        assertTrue("alert", Phone.waitFor(10000, () -> dialog() != null));
        Thread.sleep(500);
        assertEquals(accounts, Phone.server.accounts.size());
        dismiss();
    }

    /** From the login form: OK, the menu's first line (the typed name), then the first server. */
    static void logIn() throws Exception {
        Phone.key(-7);
        assertTrue(Phone.waitFor(10000, () -> Boolean.TRUE.equals(Phone.get("unnamed.LoginScreen", "menuShown"))));
        line(0);
        assertTrue("server list", waitScreen(Phone.get("unnamed.ServerListScreen", "instance")));
        Phone.key(-5);
    }

    /** A tap on the active field (a first tap activates it) shows the touch keypad, its setting off, while the field
     *  is typed on; a tap beside the field hides it again. */
    @Test
    public void ab_tapOnTheActiveFieldShowsTheKeypadUntilATapBesideIt() throws Exception {
        Object f = Phone.get(login, "nameField");
        for (int i = 0; i < 2 && Phone.get("unnamed.GameCanvas", "touchOverlay") == null; i++) {
            Phone.tap(field(f, "boundX") + 4, field(f, "boundY") + field(f, "boundHeight") / 2);
        }
        assertTrue("keypad", Phone.waitFor(5000, () -> Phone.get("unnamed.GameCanvas", "touchOverlay") != null));
        Phone.tap(2, ((javax.microedition.lcdui.Canvas) Phone.canvas()).getHeight() - 1); // the last pixel row: the bottom row's 7
        assertTrue("typed", Phone.waitFor(5000, () -> ((String) Phone.call(f, "getText")).endsWith("7")));
        Phone.tap(field(f, "boundX") + 4, 2);
        assertTrue("hidden", Phone.waitFor(5000, () -> Phone.get("unnamed.GameCanvas", "touchOverlay") == null));
    }

    /** Registered with a capital, which the registration sends in lower case (d logs in with it as typed). */
    @Test
    public void b_registerMakesAnAccount() throws Exception {
        type("nameField", "annx");
        Phone.key(127); // the delete key takes the x back
        type("passwordField", "Pw1");
        type("confirmField", "Pw1");
        Phone.key(-7); // register
        assertTrue("confirm", Phone.waitFor(10000, () -> dialog() != null));
        Phone.key(-5); // confirm: connects and sends the registration
        assertTrue("registered", waitDialog("Account ann registered."));
        assertEquals("pw1", Phone.server.accounts.get("ann").pass);
        assertEquals(0, field(session(), "id"));
        dismiss();
    }

    @Test
    public void c_wrongPasswordShowsTheServersFailure() throws Exception {
        type("passwordField", "pw2");
        logIn();
        assertTrue("failure", waitDialog("Wrong name or password."));
        assertEquals(0, field(session(), "id"));
        dismiss();
        Phone.key(-7); // back from the server list
        assertTrue(waitScreen(login));
    }

    @Test
    public void d_logInWithTheRegisteredAccountThenGetTheGameData() throws Exception {
        form(0);
        type("passwordField", "Pw1");
        logIn();
        assertTrue("logged in", Phone.waitFor(15000, () -> field(session(), "id") != 0));
        assertEquals(Phone.server.accounts.get("ann").id, field(session(), "id"));
        assertTrue("game data", Phone.waitFor(15000, () -> screen() != login && screen() != Phone.get("unnamed.ServerListScreen", "instance")));
        Object[] items = (Object[]) Phone.get("unnamed.GameDataStore", "itemTable");
        assertTrue(items.length > 0);
    }

    /** Entry i of the login screen's options menu (left soft key): 0 code, 1 settings, 2 link, 3 platform
     *  link, 4 server, 5 reset, 6 exit (with the first server set, which shows 2 and 4). */
    static void option(int i) throws Exception {
        Phone.key(-6);
        assertTrue("options", Phone.waitFor(10000, () -> Phone.get("unnamed.GameCanvas", "overlay") != null));
        final Object menu = Phone.get("unnamed.GameCanvas", "overlay");
        for (int n = 0; n < 8 && field(menu, "selected") != i; n++) {
            final int was = field(menu, "selected");
            Phone.key(-2);
            Phone.waitFor(2000, () -> field(menu, "selected") != was);
        }
        Phone.key(-5);
        assertTrue(Phone.waitFor(10000, () -> Phone.get("unnamed.GameCanvas", "overlay") == null));
    }

    static Object connection() throws Exception {
        return Phone.get("unnamed.Connection", "instance");
    }

    @Test
    public void e_lostConnectionLeadsBackToTheLoginScreen() throws Exception {
        Phone.call(Phone.call("unnamed.Connection", "getSocket", connection()), "close");
        assertTrue("message", Phone.waitFor(10000, () -> dialog() != null));
        Phone.key(-5); // its OK
        assertTrue(waitScreen(login));
        assertEquals(0, field(session(), "id"));
        assertEquals(Boolean.FALSE, Phone.get(connection(), "active"));
        assertEquals(Boolean.TRUE, Phone.get("unnamed.LoginScreen", "menuShown"));
    }

    @Test
    public void f_failedConnectionShowsItsMessage() throws Exception {
        int[] ports = ((int[][][]) Phone.get("main.GameMidlet", "serverPorts"))[0][0];
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        ports[0] = closed.getLocalPort();
        closed.close();
        try {
            line(0); // the name typed before: the server list
            assertTrue(waitScreen(Phone.get("unnamed.ServerListScreen", "instance")));
            Phone.key(-5);
            assertTrue("message", Phone.waitFor(10000, () -> "".equals(dialog())
                    && !Boolean.TRUE.equals(Phone.get(Phone.get("unnamed.GameCanvas", "dialogManager"), "modal"))));
            assertEquals(Boolean.FALSE, Phone.get(connection(), "active"));
            Phone.key(-5);
            assertTrue(waitScreen(login));
        } finally {
            ports[0] = Phone.port;
        }
    }

    @Test
    public void g_linkOpensTheWebPageThroughThePhone() throws Exception {
        urls.clear();
        option(2);
        assertTrue("url", Phone.waitFor(10000, () -> urls.size() > 0));
        assertEquals("" + Phone.get("main.GameMidlet", "platformId"), urls.get(0));
    }

    @Test
    public void h_enteredCodeNamesTheServerWhosePageOpens() throws Exception {
        option(0);
        assertTrue("input", Phone.waitFor(10000, () -> Phone.get("unnamed.GameCanvas", "popupScreen") == Phone.get("unnamed.GameCanvas", "inputPrompt")));
        Phone.type(Phone.get(Phone.get("unnamed.GameCanvas", "inputPrompt"), "field"), "east7");
        Phone.key(-6); // OK
        assertTrue("named", Phone.waitFor(10000, () -> "east7".equals(Phone.get(login, "serverName"))));
        urls.clear();
        option(4);
        assertTrue("url", Phone.waitFor(10000, () -> urls.size() > 0));
        assertEquals("east7", urls.get(0));
    }

    @Test
    public void i_resetDeletesTheLocalData() throws Exception {
        Phone.call("unnamed.IoUtil", "writeRecord", "tiles", new byte[] {1, 2, 3});
        assertNotNull(Phone.call("unnamed.IoUtil", "readRecord", "tiles"));
        option(5);
        assertTrue("notice", Phone.waitFor(10000, () -> dialog() != null));
        assertNull(Phone.call("unnamed.IoUtil", "readRecord", "tiles"));
        dismiss();
    }

    @Test
    public void j_settingsTurnOnTheTouchKeypad() throws Exception {
        final Object flags = Phone.call("unnamed.SettingsScreen", "getInstance");
        option(1);
        assertTrue(waitScreen(flags));
        for (int n = 0; n < 4 && field(flags, "selectedIndex") != 2; n++) {
            final int was = field(flags, "selectedIndex");
            Phone.key(-2);
            Phone.waitFor(2000, () -> field(flags, "selectedIndex") != was);
        }
        Phone.key(-5); // keypad on
        assertTrue(Phone.waitFor(10000, () -> ((int[]) Phone.get(flags, "values"))[2] == 1));
        Phone.key(-7); // back: stored and applied
        assertTrue(waitScreen(login));
        assertEquals(Boolean.TRUE, Phone.get("unnamed.SettingsScreen", "showKeyPad"));
        assertNotNull(Phone.get("unnamed.GameCanvas", "touchOverlay"));
    }

    @Test
    public void z_exitFromTheMenuEndsTheMidlet() throws Exception {
        final Object midlet = Phone.get("main.GameMidlet", "instance");
        option(6);
        assertTrue("confirm", Phone.waitFor(10000, () -> dialog() != null));
        Phone.key(-5);
        assertTrue("ended", Phone.waitFor(10000, () -> MIDletBridge.getCurrentMIDlet() != midlet));
    }
}
