/*
 * Task that, when executed, passes the URL given at construction to GameMidlet.openPlatformUrl.
 */
package unnamed;

import main.GameMidlet;

public final class LaunchAction
  implements Task
{
  private final String url;
  
  public LaunchAction(ItemListScreen owner, String url) {
    this.url = url;
  }
  
  public final void execute() {
    GameMidlet.openPlatformUrl(url);
  }
}
