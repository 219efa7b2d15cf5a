package unnamed;

/**
 * Confirm step of skipping the guided overlay: the overlay is closed and the screen below gets its soft keys back.
 */
public final class AdsConfirmAction implements Task {
    private final AdsAction action;

    public AdsConfirmAction(AdsAction action) {
        this.action = action;
    }

    public final void execute() {
        GameCanvas.closePopup();
        this.action.ads.finish();
    }
}
