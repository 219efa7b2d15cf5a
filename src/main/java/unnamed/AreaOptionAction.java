package unnamed;

/**
 * Posts PersonalArea.areaId with the stored code. The area argument is not kept.
 */
public final class AreaOptionAction implements Task {
    private final byte code;

    public AreaOptionAction(PersonalArea area, byte code) {
        super();
        this.code = code;
    }

    public final void execute() {
        PersonalAreaClient.getInstance().post(PersonalArea.areaId, this.code);
    }
}
