/*
 * Chat screen that keeps ChatTab channels in a Vector and shows one at a time, with a shared input
 * box and a tab strip drawn by Theme. It is a lazily created singleton. show records the screen to
 * return to, selects the last tab and lays out the panel; paint and the back commands rely on that
 * previous screen. Incoming messages arrive through receiveMessage, which creates a tab on first
 * contact. Switching tabs by key or pointer saves the current draft into the tab, and
 * refreshCurrent then loads the new tab's commands, draft and scroll.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

public final class ChatScreen
  extends BaseScreen {
  /**
   * Holds ChatTab objects in display order, and currentIndex indexes into this list. The system
   * tab is added first, by the constructor.
   */
  private Vector channels = new Vector();
  private BaseScreen previousScreen;
  public ChatTab systemTab;
  public int currentIndex;
  public static TextInputField inputBox;
  public static ChatScreen instance;
  /**
   * Static, because ChatTab reads it for its wrap width and clip.
   */
  public static int margin;
  private static int topOffset;
  public MenuItem defaultCommand;
  private boolean inputVisible = true;
  
  public static ChatScreen getInstance() {
    if (instance == null) instance = new ChatScreen();
    return instance;
  }
  
  public final void show(BaseScreen screen) {
    previousScreen = screen;
    transitionTick = 0;
    // Selecting the last tab shows the most recently added conversation.
    getInstance().currentIndex = (getInstance().channels.size() - 1);
    layout();
    Theme.getInstance().selectedTab = currentIndex;
    getInstance().refreshCurrent();
    // Only tabs created as closable show the input box and pass keys to it; the system tab is not
    // closable.
    inputVisible = getTab(currentIndex).closable;
    positionInput();
    Theme.getInstance().selectTab(getTab(currentIndex).title, currentIndex);
    
    super.onShow();
  }
  
  private final void layout() {
    if ((CardAreaScreen.visible) && (GameCanvas.initState == 0)) {
      Theme.getInstance().layoutPanel(getTab(currentIndex).title, 
      GameCanvas.screenWidth - (margin << 1), 
      GameCanvas.clipHeight - GameCanvas.bottomBarOffset - (margin << 1), 
      channels.size());
    } else {
      Theme.getInstance().layoutPanel(getTab(currentIndex).title, 
      GameCanvas.screenWidth - (margin << 1), 
      GameCanvas.screenHeight - GameCanvas.messageOffset - GameCanvas.bottomBarOffset - 10 + (CardAreaScreen.visible ? previousScreen != LayoutState.screen ? -20 : 0 : 0), 
      channels.size());
      // Only this branch moves the panel. For example, a message offset of 20 puts both panelY and
      // topOffset at 30.
      topOffset = (Theme.getInstance().panelY = 10 + GameCanvas.messageOffset);
    }
  }
  
  public final void onMenuCommand(int cmdId, int arg) {
    switch (cmdId) {
    // Returns to the earlier screen and drops the reference; show sets it again on the next visit.
    case 2: 
      previousScreen.onShow();
      previousScreen = null;
      break;
    case 10: 
      removeTab(getTab(currentIndex));
    }
  }
  
  public final void onCommand(int actionId, int arg) {
    switch (actionId) {
    case 1: 
      NetworkClient.getInstance().sendChat(inputBox.getText());
      inputBox.setText("");
      break;
    case 2: 
      previousScreen.onShow();
      previousScreen = null;
      break;
    case 3: 
      // Empty input sends nothing.
      if (inputBox.getText().equals("")) { break;
      }
      ChatTab tab = getTab(currentIndex);
      String text;
      // Text without the marker substring is sent as a private chat to the tab's id and echoed
      // locally. Text that contains it is echoed, then sent with a space and every buffered line
      // of the tab appended, up to the 100 lines ChatTab keeps.
      if ((text = inputBox.getText()).indexOf(SoundPlayer.indexOf((22 * 20 + (4 << 2)) / (22 << 2), "?3.#")) == -1) {
        NetworkSender.getInstance().sendPrivateChat(tab.id, text);
        
        inputBox.setText("");
        tab.addText(GameMidlet.session.name + 
        
          CardTable.valueOf(":y", (11 + (11 + 11) + (4 + 4)) / (4 + (4 + 4)), 121) + text);
      } else {
        tab.addText(GameMidlet.session.name + 
        
          Assets.lastIndexOf("1$", ((14 << 2) + (4 + (4 + 4))) / (4 << 2)) + text);
        
        String message = text + " ";
        for (int i = 0; i < tab.lines.size(); i++) {
          message = message + (String)tab.lines.elementAt(i);
        }
        NetworkSender.getInstance().sendIdName(tab.id, message);
        
        inputBox.setText("");
      }
      break;
    case 4: 
      previousScreen.onShow();
      previousScreen = null;
      break;
    case 5: 
      // Close (id 10) is offered only outside the system tab, and Back (id 2) is always offered.
      // The chosen id comes back through onMenuCommand.
      Vector menu = new Vector();
      if (getTab(currentIndex) != systemTab) {
        menu.addElement(new MenuItem(ChatTexts.labelClose, 10));
      }
      menu.addElement(new MenuItem(ChatTexts.labelBack, 2));
      ActionMenuHost.getInstance().showMenu(menu, 0);
      break;
    case 10: 
      removeTab(getTab(currentIndex));
      break;
    }
    
  }
  
  public final void setupCommands()
  {
    // In the constructor the channel list is still empty, so getTab returns null and equals the
    // still-null systemTab, which selects Back.
    if (GameCanvas.initState == 0) {
      if (CardAreaScreen.visible)
        centerCommand = new MenuItem(ChatTexts.labelBack, 4);
      else
        centerCommand = new MenuItem(ChatTexts.labelMenu, 5);
    } else if (getTab(currentIndex) == systemTab) {
      centerCommand = new MenuItem(ChatTexts.labelBack, 4);
    } else
      centerCommand = new MenuItem(ChatTexts.labelClose, 10);
    systemTab = new ChatTab(ChatTexts.titleSystem, -1, null, null, false);
  }
  
  public ChatScreen() {
    defaultCommand = new MenuItem(ChatTexts.labelClose, 10);
    // Margin and top offset are fixed at 10 when initState is 0, otherwise both use the view's
    // screen margin.
    if (GameCanvas.initState == 0) {
      topOffset = 10;margin = 10;
    } else {
      topOffset = (margin = View.screenMargin);
    }
    // The input box must exist before positionInput and before any closable tab measures its
    // height from it.
    inputBox = new TextInputField();
    inputBox.boundX = (margin + 5);
    positionInput();
    inputBox.setActive(true);
    inputBox.limitLength(40);
    setupCommands();
    systemTab.viewHeight += 20;
    channels.addElement(systemTab);
    currentIndex = 0;
    refreshCurrent();
  }
  
  public final void positionInput() {
    if (GameCanvas.currentScreen == this) {
      layout();
      getTab(currentIndex).resetScroll();
    }
    // The input box sits 6 pixels above the panel bottom and spans the screen width minus both
    // panel margins and 10.
    inputBox.boundY = (Theme.getInstance().panelY + Theme.getInstance().panelHeight - inputBox.boundHeight - 6);
    
    inputBox.boundWidth = (GameCanvas.screenWidth - (Theme.getInstance().panelMargin << 1) - 10);
  }
  
  private final void refreshCurrent()
  {
    getTab(currentIndex).unread = false;
    leftCommand = getTab(currentIndex).leftCommand;
    rightCommand = getTab(currentIndex).rightCommand;
    // The saved draft is restored only for tabs with a left (reply) command; other tabs leave the
    // box text unchanged.
    if (leftCommand != null) inputBox.setText(getTab(currentIndex).input);
    inputVisible = getTab(currentIndex).closable;
    getTab(currentIndex).resetScroll();
    if (GameCanvas.currentScreen == this) {
      Theme.getInstance().selectTab(getTab(currentIndex).title, currentIndex);
    }
  }
  
  public final void receiveMessage(int tabId, String from, String text)
  {
    ChatTab tab;
    // Three fixed sender names decide whether a new tab gets no reply command and no delete
    // command (falling back to the default close), and whether it is non-closable. A new tab
    // starts unread from its constructor.
    if ((tab = findTab(tabId)) == null) {
      tab = new ChatTab(from, tabId, 
      
        from.equals(PersonalArea.insert("<n:m\u007f", ((5 << 2) + (4 + (4 + 4))) / (4 << 2), 45)) ? null : new MenuItem(ChatTexts.labelReply, 3), 
        
        from.equals(StorageScreen.concat((16 + (16 << 2) + (4 + (4 + 4))) / (5 << 2), 30, "hc(*o")) ? null : inputBox.getDeleteItem(), 
        
        from.equals(GameScreen.startsWith((16 + 16 + (16 << 2) + (4 + (4 + 4))) / (16 + (16 + 16)), 48, ":o6bu")) ? false : true);
      
      addTab(tab);
    }
    else {
      tab.unread = true;
      // Tab markers are refreshed here only while this screen is shown.
      if (GameCanvas.currentScreen == this) { updateUnread();
      }
    }
    tab.addMessage(from, text);
  }
  
  /**
   * Linear search that returns the first tab with a matching id, or null.
   */
  private final ChatTab findTab(int tabId) {
    for (int i = 0; i < channels.size(); i++) {
      if (((ChatTab)channels.elementAt(i)).id == tabId)
        return (ChatTab)channels.elementAt(i);
    }
    return null;
  }
  
  public final ChatTab getTab(int i) {
    // An index at or past the end gives null instead of an error.
    if (i < channels.size()) {
      return (ChatTab)channels.elementAt(i);
    }
    return null;
  }
  
  public final void paint(Graphics g) {
    previousScreen.paintBackground(g);
    GameCanvas.resetClip(g);
    Theme.getInstance().paint(g);
    // Moves the origin to the panel content, so the tab paints in local coordinates.
    g.translate(margin, topOffset + Theme.headerHeight + View.panelPadding);
    getTab(currentIndex).paint(g);
    if (inputVisible) {
      // Subtracting the current translation returns the origin to the screen corner before the
      // input box is drawn.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      inputBox.paint(g);
    }
    // In card-area mode a frame with the three commands replaces the base screen's painting.
    if (CardAreaScreen.visible) {
      CardAreaScreen.paintFrame(g, centerCommand, leftCommand, rightCommand);
      return;
    }
    super.paint(g);
  }
  
  private final void switchTab(int diff) {
    getTab(currentIndex).input = inputBox.getText();
    
    currentIndex += diff;
    // Indexes wrap around. With 3 tabs, moving -1 from index 0 gives 2.
    if (currentIndex < 0) { currentIndex = (channels.size() - 1);
    }
    if (currentIndex >= channels.size()) { currentIndex = 0;
    }
    refreshCurrent();
    getTab(currentIndex).updateScrollBounds();
    // Scroll state is shared across tabs, so the bounds are recomputed for the new tab and the
    // view jumps to its newest lines.
    ChatTab.scrollTarget = ChatTab.maxScroll;
  }
  
  public final void keyPressed(int key) {
    // Key codes -3 and -4 step to the previous and next tab; keys then also reach the input box
    // when visible, and then the base screen.
    if (key == -3) switchTab(-1);
    if (key == -4) switchTab(1);
    if (inputVisible) inputBox.handleKey(key);
    super.keyPressed(key);
  }
  
  public final void update() {
    if ((CardAreaScreen.visible) && (GameCanvas.initState != 0)) {
      GameCanvas.painter.handleSelection(centerCommand, leftCommand, rightCommand);
    } else super.update();
    int step;
    if ((GameCanvas.pointerJustPressed) && 
      ((step = Theme.getInstance().pollTabChange()) != 0)) {
      switchTab(step);
      // Consuming the press here stops ChatTab.updateScroll, which runs next, from also starting a
      // drag from the same tap.
      GameCanvas.pointerJustPressed = false;
    }
    
    getTab(currentIndex).updateScroll();
  }
  

  public final void onPause()
  {
    // Advances the input box only while it is visible, then forwards the call to the earlier
    // screen.
    if (inputVisible) { inputBox.update();
    }
    if (previousScreen != null) previousScreen.onPause();
  }
  
  public final void removeTab(ChatTab tab) {
    channels.removeElement(tab);
    // Clamps the selection. With 3 tabs and the last one removed, index 2 becomes 1.
    if (currentIndex >= channels.size()) currentIndex = (channels.size() - 1);
    Theme.getInstance().selectedTab = currentIndex;
    Theme.getInstance().setTabCount(channels.size());
    updateUnread();
    refreshCurrent();
  }
  
  public final void openTab(int tabId, String label) {
    ChatTab tab;
    if ((tab = findTab(tabId)) == null) {
      // Tabs opened this way are always closable, with reply and delete commands, and their first
      // line is a title.
      tab = new ChatTab(label, tabId, new MenuItem(ChatTexts.labelReply, 3), inputBox.getDeleteItem(), true);
      addTab(tab);
      tab.addText(ChatTexts.titlePrefix + label);
    }
    for (int i = 0; i < channels.size(); i++)
    {
      // The tab is selected by identity, whether it was just created or already existed.
      if (channels.elementAt(i) == tab) currentIndex = i;
    }
    refreshCurrent();
  }
  
  public final void addTab(ChatTab tab) {
    channels.addElement(tab);
    if (GameCanvas.currentScreen == this) {
      Theme.getInstance().setTabCount(channels.size());
      updateUnread();
    }
  }
  
  private final void updateUnread() {
    // Sets each tab's strip marker from its unread flag.
    for (int i = 0; i < channels.size(); i++) {
      if (getTab(i).unread) {
        Theme.getInstance().setTabMarker(4, i);
      } else
        Theme.getInstance().setTabMarker(0, i);
    }
  }
}
