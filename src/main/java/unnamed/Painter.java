package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public interface Painter {
    void drawField(Graphics graphics, int x, int y, int width, int height, TextInputField field, boolean focused);

    void drawWindow(Graphics graphics, int x, int y, int width, int height, int style, int fillColor, int lineColor);

    void drawGrid(Graphics graphics, int x, int y, int width, int height, int rows, int columns, int cellWidth,
            int cellHeight, int selected, int offset, int count, int[] values, int[] colors, String title);

    void drawCommands(Graphics graphics, MenuItem left, MenuItem center, MenuItem right);

    void drawFrame(Graphics graphics, int x, int y, int width, int height);

    void loadImages();

    void freeImages();

    void drawCardBack(Graphics graphics, Card card);

    void drawCard(Graphics graphics, Card card);

    void drawCardShadow(Graphics graphics, Card card);

    void drawCardHighlight(Graphics graphics, Card card, boolean selected);

    void paintBackground(Graphics graphics);

    void update();

    int getHeaderHeight();

    void bindIndicator(Indicator indicator);

    void drawPlate(Graphics graphics, int x, int y, int width, boolean selected);

    void drawSlot(Graphics graphics, int x, int y, int width, int height, int state);

    void drawButton(Graphics graphics, int x, int y, int width, int height);

    void drawProgress(Graphics graphics, int x, int y, int width, int height, int value);

    void drawText(Graphics graphics, String text, int x, int y, int anchor);

    void drawBar(Graphics graphics, int x, int y, int width, int height);

    void setStyle(int style);

    void clear();

    void drawLabel(Graphics graphics, int x, int y, int width, int height, int fillColor, int lineColor,
            int textColor, int anchor, String text, int offset, int length);

    void drawIcons(Graphics graphics, int x, int y, int width, boolean vertical, int count, int[] icons);

    void paintOverlay(Graphics graphics);

    void drawCursor(Graphics graphics, int x, int y);

    void drawDialog(Graphics graphics, String title, String message, String hint);

    void setMode(int mode);

    void start();

    void stop();

    void show();

    void reset();

    void drawHighlight(Graphics graphics, int x, int y, int width, int height);

    void hide();

    void bindItems(MenuItem left, MenuItem center, MenuItem right);

    void paintForeground(Graphics graphics);

    void drawMenuBar(Graphics graphics, MenuItem left, MenuItem center, MenuItem right);

    void drawBorder(Graphics graphics, int x, int y, int width, int height);

    void drawBackground(Graphics graphics, int x, int y, int width, int height);

    void drawBox(Graphics graphics, int x, int y, int width, int height);

    void drawList(Graphics graphics, Vector items, int x, int y);

    void drawPanel(Graphics graphics, int x, int y, int width, int height);
}
