package unnamed;

/**
 * OK of a server notice that must be acknowledged (-10 with its flag set): closes the notice.
 */
public final class NoticeAction implements Task {

    public NoticeAction(MenuController owner) {
    }

    public final void execute() {
        GameCanvas.closePopup();
    }
}
