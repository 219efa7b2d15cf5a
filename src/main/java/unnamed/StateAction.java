/*
 * Task bound to a PersonalArea, a trigger and a tab index. Running it updates the area's state,
 * then posts the trigger's value through the PersonalAreaClient singleton, together with the
 * active area id.
 */
package unnamed;

public final class StateAction
  implements Task
{
  private PersonalArea area;
  private final Trigger trigger;
  private final int tabIndex;
  
  public StateAction(PersonalArea area, Trigger trigger, int tabIndex) {
    this.area = area;this.trigger = trigger;this.tabIndex = tabIndex;
  }
  
  /**
   * Sets state 3 before posting the trigger's value.
   */
  public final void execute() {
    PersonalArea.setState(area, (byte)3, trigger.value);
    
    PersonalAreaClient.getInstance().post(PersonalArea.activeId, tabIndex, trigger.value);
  }
}
