package unnamed;

public final class AdsAction implements Task {
    public AdsAction(Ads ads) {
    }

    public final void execute() {
        GameCanvas.showConfirmDialog(StringConstants.confirmPrompt, new AdsConfirmAction(this));
    }
}
