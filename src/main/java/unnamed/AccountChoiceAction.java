package unnamed;

import java.util.Vector;

/**
 * Last line of the login menu: leaves the menu for the form and asks whether to log in with a name
 * and password (the form's OK goes back to the menu, its first line then logging in with them) or
 * to register a new account (onMenuCommand 1 or 0).
 */
public final class AccountChoiceAction implements Task {
    private final LoginScreen owner;

    public AccountChoiceAction(LoginScreen owner) {
        this.owner = owner;
    }

    public final void execute() {
        LoginScreen.menuShown = false;
        this.owner.rightCommand = this.owner.backToMenuItem;
        Vector items = new Vector();
        items.addElement(new MenuItem(StringConstants.loginLabel, 1));
        items.addElement(new MenuItem(StringConstants.registerLabel, 0));
        ActionMenuHost.getInstance().show(items, 0);
    }
}
