package unnamed;

/**
 * Quick-play line of the login menu: opens the server list; LoginScreen.connect then asks the
 * server for a guest account (-12), since this line is the selected one.
 */
public final class LoginAction implements Task {

    public LoginAction(LoginScreen owner) {
    }

    public final void execute() {
        ServerListScreen.getInstance().open();
    }
}
