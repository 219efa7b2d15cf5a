package unnamed;

public final class SettingApplier implements Task {
    private final byte  kindCode;
    private final ItemRecord source;

    public SettingApplier(PersonalArea setup, byte kindCode, ItemRecord source) {
        this.kindCode = kindCode;
        this.source = source;
    }

    public final void execute() {
        if (this.kindCode == 2) {
            ChaseSprite.lastTarget = this.source.id;
        } else {
            Preferences.lastId = this.source.id;
        }
    }
}
