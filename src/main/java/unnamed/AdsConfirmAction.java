package unnamed;

/**
 * Confirm step of an ad: the ad overlay is closed and the screen below goes on.
 */
public final class AdsConfirmAction implements Task {

    public AdsConfirmAction(AdsAction action) {
    }

    public final void execute() {
        GameCanvas.modalScreen = null;
        GameCanvas.closePopup();
    }
}
