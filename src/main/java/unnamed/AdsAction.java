package unnamed;

/** Skip of the guided overlay: asks first; AdsConfirmAction closes it. */
public final class AdsAction implements Task {
    public final Ads ads;

    public AdsAction(Ads ads) {
        this.ads = ads;
    }

    public final void execute() {
        GameCanvas.showConfirmDialog(StringConstants.confirmPrompt, new AdsConfirmAction(this));
    }
}
