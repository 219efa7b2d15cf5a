/*
 * Accepts a player's invitation and sends the acceptance for that player's id. It also hides and
 * clears the contacts panel if it is showing, closes the chat tab that was current, and shows an
 * alert naming the player.
 */
package unnamed;

public final class InviteAcceptAction implements Task {
    private final PlayerEntity player;

    public InviteAcceptAction(GameScreen owner, PlayerEntity player) {
        this.player = player;
    }

    public final void execute() {
        // The tab is captured first, so the tab removed is the one current when the action began.
        ChatTab tab = ChatScreen.getInstance().getTab(ChatScreen.getInstance().currentIndex);
        if (ContactsScreen.current != null) {
            ContactsScreen.hide();
            ContactsScreen.clear();
        }
        NetworkClient.getWriter()
                .answerInvite(player.id, true);
        ChatScreen.getInstance().removeTab(tab);
        GameCanvas.showAlert(new StringBuffer(String.valueOf(StringConstants.inviteSentText)).append(StringConstants.inviteTargetText).append(player.name).append(".").toString());
    }
}
