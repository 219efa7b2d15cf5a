package unnamed;

import main.GameMidlet;

public final class LaunchAction
  implements Task
{
  private final String url;
  
  public LaunchAction(ItemListScreen p, String s) {
    url = s;
  }
  
  /**
   * Hands the stored URL to the platform.
   */
  public final void execute() {
    GameMidlet.openPlatformUrl(url);
  }
}
