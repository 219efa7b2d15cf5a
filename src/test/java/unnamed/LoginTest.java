package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import server.GameServer;

/** Quick play on a fresh phone: the login menu's first line, then the server; the stand-in makes a guest
 *  account, the client logs in with it and holds the session the login record describes. */
public final class LoginTest {

    @Test
    public void quickPlayConnectsAndLogsIn() throws Exception {
        Phone.start();
        assertTrue("login screen", Phone.waitFor(10000, new Phone.Check() {
            public boolean holds() throws Exception {
                return Phone.get("unnamed.GameCanvas", "currentScreen") == Phone.get("unnamed.LoginScreen", "instance");
            }
        }));
        Phone.key(Canvas.KEY_NUM5); // first line: quick play, which opens the server list
        Phone.key(Canvas.KEY_NUM5); // the server
        assertTrue("logged in", Phone.waitFor(15000, new Phone.Check() {
            public boolean holds() throws Exception {
                return ((Integer) Phone.get(Phone.get("main.GameMidlet", "session"), "id")).intValue() != 0;
            }
        }));
        Object session = Phone.get("main.GameMidlet", "session");
        GameServer.Account account = Phone.server.accounts.get(Phone.get(session, "name"));
        assertEquals(account.id, ((Integer) Phone.get(session, "id")).intValue());
        assertEquals(account.name, Phone.get(Phone.get("unnamed.LoginScreen", "instance"), "savedUser"));
        assertEquals(Boolean.TRUE, Phone.get(Phone.get("unnamed.Connection2", "instance"), "connected"));
    }
}
