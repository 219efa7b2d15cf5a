/*
 * One chat conversation: a capped list of wrapped text lines, plus the commands, draft input and
 * flags the chat screen shows for it. The offset, target, velocity and maximum used for scrolling
 * are static, so they are shared by all tabs and describe only the current one. The screen calls
 * resetScroll or updateScrollBounds when it switches tabs, and calls updateScroll every frame.
 * addText wraps text to the screen width, and paint draws only the lines that fall inside the
 * visible window.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ChatTab
{
  public boolean unread;
  public String title;
  public MenuItem leftCommand;
  public MenuItem rightCommand;
  public Vector lines = new Vector();
  public String input = "";
  public int id;
  public boolean closable;
  public int viewHeight;
  
  private static int lineHeight = GameCanvas.boldFont.getHeight();
  public static int scrollTarget;
  private static int scrollOffset;
  private static int scrollVelocity;
  private static int scrollDelta;
  public static int maxScroll;
  private int scrollStart = 0;
  private int flingSpeed;
  
  private int dragStartY;
  private boolean dragging = false;
  
  private long frame;
  private long dragStartFrame;
  
  public ChatTab(String tabName, int tabId, MenuItem leftCmd, MenuItem rightCmd, boolean canClose) {
    title = tabName;
    id = tabId;
    leftCommand = leftCmd;
    closable = canClose;
    // With no right command, the screen's default close command is used once the screen instance
    // exists.
    if ((rightCmd == null) && (ChatScreen.instance != null)) {
      rightCommand = ChatScreen.instance.defaultCommand;
    } else {
      rightCommand = rightCmd;
    }
    updateViewHeight();
    unread = true;
  }
  
  /**
   * The view height is the panel height minus the header, two paddings, 7, and the input box
   * height for closable tabs.
   */
  private final void updateViewHeight() {
    viewHeight = 
      Theme.getInstance().panelHeight - Theme.headerHeight - (View.panelPadding << 1) - 7 - (closable ? ChatScreen.inputBox.boundHeight : 0);
  }
  
  public final void addMessage(String sender, String message)
  {
    unread = true;
    addText(sender + 
    
      GameScreen.startsWith((17 + 17 + (17 << 2) + (4 + (4 + 4))) / (17 << 2), 29, "`7") + message);
  }
  
  public final void addText(String text)
  {
    Vector wrapped = GameCanvas.boldFont.wrapLines(text, 
    
      GameCanvas.screenWidth - ((ChatScreen.margin << 1) + 10 * (View.scale - 1) + 30));
    for (int i = 0; i < wrapped.size(); i++) {
      lines.addElement(wrapped.elementAt(i));
      // keep at most 100 lines
      if (lines.size() > 100) lines.removeElementAt(0);
    }
    // Only the current tab touches the shared scroll bounds.
    if (ChatScreen.getInstance().getTab(ChatScreen.getInstance().currentIndex) == this) {
      updateScrollBounds();
    }
  }
  
  public final void updateScrollBounds() {
    int total = lines.size();
    ScrollBar.getInstance().setRange(total * lineHeight, viewHeight);
    // For example, 30 lines of height 12 in a 200-pixel view give a maxScroll of 160; shorter
    // content gives 0.
    maxScroll = (total * lineHeight - viewHeight);
    if (maxScroll < 0) maxScroll = 0;
    // A target within one line of the bottom snaps to it, so the view follows new messages. For
    // example, 150 becomes 160.
    if (IoUtil.abs(scrollTarget - maxScroll) <= lineHeight) { scrollTarget = maxScroll;
    }
  }
  
  public final void paint(Graphics g) {
    ScrollBar.getInstance().paint(g, GameCanvas.screenWidth - 50, 0);
    g.setClip(0, 0, GameCanvas.screenWidth - (ChatScreen.margin << 1), viewHeight + 4);
    g.translate(0, -scrollOffset);
    
    int firstVisibleLine;
    if ((firstVisibleLine = scrollOffset / lineHeight) < 0) firstVisibleLine = 0;
    int lastVisibleLine = firstVisibleLine + viewHeight / lineHeight + 1;
    if (lastVisibleLine > lines.size()) lastVisibleLine = lines.size();
    for (int i = firstVisibleLine; i < lastVisibleLine; i++) {
      GameCanvas.boldFont.drawString(g, (String)lines.elementAt(i), 10 * View.scale, i * 
      
        lineHeight + 10 / 2, 0);
    }
  }
  
  public final void updateScroll() {
    frame += 1L;
    boolean hasScrolled = false;
    
    if (GameCanvas.keyHeldFlags[2]) {
      hasScrolled = true;
      scrollTarget -= lineHeight;
    }
    else if (GameCanvas.keyHeldFlags[8]) {
      scrollTarget += lineHeight;
      hasScrolled = true;
    }
    
    if (GameCanvas.pointerJustPressed) {
      GameCanvas.pointerJustPressed =false;
      // A new press starts a drag from the current offset and cancels any fling.
      scrollStart = scrollOffset;
      dragging = true;
      flingSpeed = 0;
    }
    if (dragging)
    {
      if (GameCanvas.pointerDown) {
        // Every third frame the pointer position and frame are sampled as the fling reference.
        if (GameCanvas.frameCounter % 3 == 0) { dragStartY = GameCanvas.pointerY;
          dragStartFrame = frame;
        }
        flingSpeed = 0;
        scrollTarget = (scrollStart + GameCanvas.getDragDeltaY());
        // Past either edge the drag moves only half as far.
        if ((scrollTarget < 0) || (scrollTarget > maxScroll)) {
          scrollTarget = (scrollStart + GameCanvas.getDragDeltaY() / 2);
        }
        scrollOffset = scrollTarget;
      }
      
      if (GameCanvas.released) {
        int frameDiff = (int)(frame - dragStartFrame);
        int yDiff;
        // A release counts as a fling when it moves more than 40 pixels within 10 frames inside
        // the content. For example, 60 pixels in 5 frames gives a speed of 120.
        if ((IoUtil.abs(yDiff = dragStartY - GameCanvas.pointerY) > 40) && (frameDiff < 10) && 
          (scrollTarget > 0) && (scrollTarget < maxScroll)) { flingSpeed = (yDiff / frameDiff * 10);
        }
        dragStartFrame = -1L;
      }
    }
    

    // Only key scrolling is clamped here; drags and flings may overshoot and are pulled back
    // below.
    if (hasScrolled) {
      if (scrollTarget < 0) { scrollTarget = 0;
      }
      if (scrollTarget > maxScroll) { scrollTarget = maxScroll;
      }
    }
    
    if (flingSpeed != 0) {
      // damp the fling while outside the content
      if ((scrollOffset < 0) || (scrollOffset > maxScroll)) {
        flingSpeed -= flingSpeed / 4;
        scrollOffset += flingSpeed / 20;
        if (flingSpeed / 10 <= 1) flingSpeed = 0;
      }
      
      if (scrollOffset < 0) {
        // Overshoot stops at half a view height beyond either edge, and the fling ends there.
        if (scrollOffset < -viewHeight / 2) {
          scrollOffset = (-viewHeight / 2);
          scrollTarget = 0;
          flingSpeed = 0;
        }
      } else if (scrollOffset > maxScroll)
      {
        if (scrollOffset > maxScroll + viewHeight / 2) {
          scrollOffset = (maxScroll + viewHeight / 2);
          scrollTarget = maxScroll;
          flingSpeed = 0;
        }
      }
      else scrollOffset += flingSpeed / 10;
      
      scrollTarget = scrollOffset;
      
      // Speed decays by a tenth each frame and stops once its magnitude drops under 10.
      flingSpeed -= flingSpeed / 10;
      if (flingSpeed / 10 == 0) { flingSpeed = 0;
      }
    } else if (scrollOffset < 0) {
      scrollTarget = 0;
    } else if (scrollOffset > maxScroll) {
      scrollTarget = maxScroll;
    }
    
    if (scrollOffset != scrollTarget) {
      // Eases toward the target. A distance of 10 adds 40 to the velocity, so the offset moves 2
      // and the remainder 8 carries to the next frame.
      scrollDelta = ((scrollTarget - scrollOffset) << 2);
      scrollVelocity += scrollDelta;
      scrollOffset += (scrollVelocity >> 4);scrollVelocity &= 0xF;
    }
    ScrollBar.getInstance().update(scrollOffset, scrollTarget);
  }
  
  public final void resetScroll() {
    updateViewHeight();
    scrollOffset = 0;
    scrollTarget = 0;
    updateScrollBounds();
    // updateScrollBounds may have snapped the target to the bottom, so the target is reset to
    // match the offset at the top.
    scrollTarget = scrollOffset;
  }
}
