package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import server.GameServer;

/** Quick play on a fresh phone: the login menu's first line, then fire on the server list; the stand-in
 *  makes a guest account, the client logs in with it and holds the session that the login record gives, then the
 *  game data's tables. */
public final class LoginTest {

    private static int field(Object o, String name) throws Exception {
        return ((Integer) Phone.get(o, name)).intValue();
    }

    @Test
    public void quickPlayConnectsAndLogsIn() throws Exception {
        Phone.start();
        final Object login = Phone.get("unnamed.LoginScreen", "instance");
        assertTrue("login screen", Phone.waitFor(10000, new Phone.Check() {
            public boolean holds() throws Exception {
                return Phone.get("unnamed.GameCanvas", "currentScreen") == login;
            }
        }));
        Phone.tap(field(login, "panelX") + field(login, "panelWidth") / 2,
                field(login, "panelY") + field(login, "offset") + field(login, "lineHeight") / 2);
        assertTrue("server list", Phone.waitFor(5000, new Phone.Check() {
            public boolean holds() throws Exception {
                return Phone.get("unnamed.GameCanvas", "currentScreen") == Phone.get("unnamed.ServerListScreen", "instance");
            }
        }));
        Phone.key(-5); // fire: the first server of the list
        assertTrue("logged in", Phone.waitFor(15000, new Phone.Check() {
            public boolean holds() throws Exception {
                Object session = Phone.get("main.GameMidlet", "session");
                return field(session, "id") != 0 && Phone.get(session, "name") != null; // the name ends the login record
            }
        }));
        Object session = Phone.get("main.GameMidlet", "session");
        GameServer.Account account = Phone.server.accounts.get(Phone.get(session, "name"));
        assertEquals(account.id, field(session, "id"));
        assertEquals(account.name, Phone.get(login, "savedUser"));
        assertEquals(Boolean.TRUE, Phone.get(Phone.get("unnamed.Connection", "instance"), "connected"));
        // the game data that follows: the stand-in's 130 monsters and 130 effects (Tables), each table whole
        assertTrue("monsters and effects", Phone.waitFor(15000, () -> ((java.util.Vector) Phone.get("unnamed.GameDataStore", "monsterList")).size() == 130
                && ((java.util.Vector) Phone.get("unnamed.GameDataStore", "effectList")).size() == 130));
    }
}
