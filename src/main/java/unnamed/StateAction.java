package unnamed;

public final class StateAction
  implements Task
{
  private Setup panel;
  private final Trigger button;
  private final int tabIndex;
  
  public StateAction(Setup p, Trigger b, int t) {
    panel = p;button = b;tabIndex = t;
  }
  
  /**
   * Sets state 3 before posting the button value.
   */
  public final void execute() {
    Setup.setState(panel, (byte)3, button.value);
    
    Notifier.getInstance().post(Setup.activeId, tabIndex, button.value);
  }
}
