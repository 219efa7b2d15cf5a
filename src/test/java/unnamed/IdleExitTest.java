package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Start-up on a second phone (exit ends it): the options menu's server entry asks the server for its name,
 *  then the login screen, left alone, ends the MIDlet after its idle time. */
public final class IdleExitTest {

    @Test
    public void serverEntryAsksItsNameThenIdleTimeEndsTheMidlet() throws Exception {
        Phone.start();
        final Object login = Phone.get("unnamed.LoginScreen", "instance");
        assertTrue(Phone.waitFor(15000, () -> Phone.get("unnamed.GameCanvas", "currentScreen") == login));
        AccountJobsTest.login = login;
        AccountJobsTest.option(4); // server: not named yet, so connect and ask
        assertTrue("named", Phone.waitFor(15000, () -> Phone.server.name.equals(Phone.get(login, "serverName"))));
        assertEquals(Boolean.TRUE, Phone.get(Phone.get("unnamed.Connection", "instance"), "connected"));

        final Object midlet = Phone.get("main.GameMidlet", "instance");
        java.lang.reflect.Field f = login.getClass().getDeclaredField("lastActivity");
        f.set(login, System.currentTimeMillis() - 301000L); // five minutes and a second without a move
        assertTrue("ended", Phone.waitFor(10000, () -> MIDletBridge.getCurrentMIDlet() != midlet));
    }
}
