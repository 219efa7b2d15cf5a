package unnamed;

public final class StateAction
  implements Task
{
  private PersonalArea panel;
  private final Trigger button;
  private final int tabIndex;
  
  public StateAction(PersonalArea p, Trigger b, int t) {
    panel = p;button = b;tabIndex = t;
  }
  
  /**
   * Sets state 3 before posting the button value.
   */
  public final void execute() {
    PersonalArea.setState(panel, (byte)3, button.value);
    
    PersonalAreaClient.getInstance().post(PersonalArea.activeId, tabIndex, button.value);
  }
}
