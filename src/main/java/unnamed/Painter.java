/*
 * The contract for the game's drawing and layout helpers: panels and frames, cards in several
 * sizes, soft-key labels, lists, icon grids, the HUD and title bars, plus image loading and layout
 * computation. Screens call it while painting, passing their Graphics and explicit coordinates.
 * They also use it to react to selections and commands.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public interface Painter {
    void drawField(Graphics graphics, int x, int y, int width, int height, TextInputField field, boolean focused);

    void drawFrame(Graphics graphics, int x, int y, int width, int height, int fillColor, int lineColor, int style);

    /**
     * Takes height before width, unlike the other box-drawing methods, so callers must pass them
     * in this order.
     */
    void drawTabbedPanel(Graphics graphics, int x, int y, int height, int width, int selected, int first, int tabStride,
            int tabWidth, int tabHeight, int visibleEnd, int tabCount, int[] blinkTimers, int[] markers, String title);

    void drawSoftKeys(Graphics graphics, MenuItem left, MenuItem center, MenuItem right);

    void drawPanelFrame(Graphics graphics, int x, int y, int width, int height);

    /**
     * Pairs with releaseImages: images loaded here are dropped there.
     */
    void loadImages();

    void releaseImages();

    void drawFaceDownCard(Graphics graphics, Card card);

    void drawCard(Graphics graphics, Card card);

    void drawCardFull(Graphics graphics, Card card);

    void drawCardSmall(Graphics graphics, Card card, boolean cardIsLong);

    void drawTiledBackground(Graphics graphics);

    void updateOptionPanel();

    int findSlotAt();

    void layoutLogin(LoginScreen login);

    void drawSeat(Graphics graphics, int x, int y, int type, boolean absent);

    /**
     * The six-argument overload adds a panel type; GridMenu uses the five-argument form below.
     */
    void drawPanel(Graphics graphics, int x, int y, int width, int height, int type);

    void drawOptionPanel(Graphics graphics, int expanded, int mode, int leftWidth, int rightWidth);

    void drawPulseIcons(Graphics graphics, int x, int y, int width, int left, int right);

    void drawText(Graphics graphics, String text, int x, int y, int anchor);

    void drawBorderedBox(Graphics graphics, int x, int y, int width, int height);

    void handleCommand(int menuType);

    void resetIconGap();

    /**
     * Draws one cell of a grid: its position follows from index and columns, and it shows a label,
     * an amount and two icons.
     */
    void drawGridItem(Graphics graphics, int index, int columns, int cellWidth, int panelWidth, int unused, int panelHeight,
            int kind, int amount, String label, int leftIcon, int rightIcon);

    /**
     * The hideSelection flag suppresses the highlight on the selected cell.
     */
    void drawIconGrid(Graphics graphics, int cell, int columns, int rows, boolean hideSelection, int selected, int[] icons);

    void drawHud(Graphics graphics);

    void drawMarker(Graphics graphics, int x, int y);

    void drawTitleBar(Graphics graphics, String title, String left, String right);

    void loadDealerSprite(int type);

    void layoutScreen();

    void computeLayout();

    void loadAlternateTheme();

    void reset();

    void drawHighlight(Graphics graphics, int x, int y, int width, int height);

    void loadListImages();

    void handleSelection(MenuItem left, MenuItem center, MenuItem right);

    void drawDivider(Graphics graphics);

    void drawBottomLabels(Graphics graphics, MenuItem left, MenuItem center, MenuItem right);

    void fillRow(Graphics graphics, int x, int y, int width, int height);

    void fillLightPanel(Graphics graphics, int x, int y, int width, int height);

    void drawStrip(Graphics graphics, int x, int y, int width, int height);

    void drawList(Graphics graphics, Vector items, int itemHeight, int selectedItem);

    void drawPanel(Graphics graphics, int x, int y, int width, int height);
}
