package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ResultPanel
  extends DialogScreen
{
  public String message;
  public byte winnerTeam;
  private int width = 200;
  private int height = (short)(View.rowHeight * 11);
  public int valueA;
  public int valueB;
  public int valueC;
  public int valueD;
  
  public ResultPanel() {
    menu = RaceScreen.getInstance().exitCommand;
  }
  
  public final void paint(Graphics g)
  {
    int x = (GameCanvas.screenWidth - width) / 2;
    int y = (GameCanvas.screenHeight - height) / 2;
    GameCanvas.painter.drawFrame(g, x, y, width, height, 
      Theme.palette[2], Theme.palette[3], 1);
    g.translate((GameCanvas.screenWidth - width) / 2, (GameCanvas.screenHeight - height) / 2);
    y = View.rowHeight;
    GameCanvas.smallFont.drawString(g, 
      RaceScreen.getInstance().nextRaceSeconds + "", 
      width / 2, y - View.rowHeight / 2 - 2 * View.scale, 2);
    

    GameCanvas.smallFont.drawString(g, 
      GameWorld.replace(((9 << 2) + (4 + 4)) / (9 << 1), 12, "\ta\u00ef!\u011cl$q>!<\u1ebec9qy\u1eb2'2"), 
      width / 2, y += View.rowHeight / 2 + 2 * View.scale, 2);
    

    GameCanvas.mediumFont.drawString(g, message, width / 2, y += View.rowHeight + 6 * View.scale, 2);
    
    y += (View.rowHeight << 1);
    for (int i = 0; i < 6; i++) {
      CacheEntry entry;
      if ((winnerTeam == RaceScreen.getInstance().runners[i].team) && 
        ((entry = GameDataStore.getImageEntry(RaceScreen.getInstance().runners[i].imageId)).lastUsed != -1)) {
        int frameHeight = entry.height / 5;
        g.drawRegion(entry.image, 0, frameHeight * RaceScreen.runFrames[0][0], entry.width, frameHeight, 0, 
          width / 2, y + View.rowHeight / 2, 3);
      }
    }
    
    y += View.rowHeight / 2;

    GameCanvas.smallFont.drawString(g, 
      Assets.lastIndexOf("^j\u1e9d;n$\u01f0\u1eba1qd", (6 + (6 << 2) + (3 + 3)) / (5 + 5)), 
      10, y += View.rowHeight, 0);
    GameCanvas.hintFont.drawString(g, valueA + "", 
      width - 20, y + View.rowHeight / 2 - View.smallRowHeight / 2, 1);
    

    GameCanvas.smallFont.drawString(g, 
      StringCodec.regionMatches("Ru\u1ed3&~\u0157d:6", (21 + (21 << 2) + (4 + (4 + 4))) / (5 << 2), 22), 
      10, y += View.rowHeight, 0);
    GameCanvas.hintFont.drawString(g, valueB + "", 
      width - 20, y + View.rowHeight / 2 - View.smallRowHeight / 2, 1);
    

    GameCanvas.smallFont.drawString(g, 
      SoundPlayer.indexOf((16 * 13 + (4 + (4 + 4))) / (16 + (16 + 16)), "\u00028\u1e8d)b)0&\u1ef1sd"), 
      10, y += View.rowHeight, 0);
    GameCanvas.hintFont.drawString(g, valueC + "", 
      width - 20, y + View.rowHeight / 2 - View.smallRowHeight / 2, 1);
    

    GameCanvas.smallFont.drawString(g, 
      StorageScreen.concat((18 * 11 + (4 + 4)) / (11 << 2), 62, "].\u1ec4-!q5\u1eb677\u0144\u01a3\u1eb2lw+"), 
      10, y += View.rowHeight, 0);
    GameCanvas.hintFont.drawString(g, valueD + "", 
      width - 20, y + View.rowHeight / 2 - View.smallRowHeight / 2, 1);
    
    super.paint(g);
  }
}
