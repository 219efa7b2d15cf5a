package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class UiPainter implements Painter
{

    // corner sprites of the rounded frames and tabs
    private static SpriteSheet frameSprite;

    // card base image (pip cards)
    private static Image pipCardImage;

    // card base image (plain cards)
    private static Image plainCardImage;

    // base image of the small card
    private static Image smallCardImage;

    // tiled background image
    private static Image tileImage;

    // pip and card part images
    private static Image[] cardImages;

    // card rank sprites
    private static SpriteSheet[] faceSprites;

    // seat marker sprites
    private static SpriteSheet seatSprite;

    // icons drawn under a grid item
    private static SpriteSheet buttonSprite;

    // border pieces of the bordered box
    private static Image[] panelImages;

    // list row icon
    private static SpriteSheet cardSprite;

    // panel corner sprites
    private static SpriteSheet panelCornerSprite;

    // pip layout per card: triples of image index, x and y
    private static byte[][] cardLayout;

    // offset of the pulsing icons
    private static int pulseOffset;

    // soft key press state
    private byte leftPressed;
    private byte centerPressed;
    private byte rightPressed;

    // background color of list rows
    private static int highlightColor;

    // color of the soft key bar and separators
    private static int backColor;

    // fill color inside the bordered box
    private static int frameColor;

    // line above the soft key bar
    private static int lineColor;

    static
    {
        cardLayout = new byte[][] {
            {
                4, 6, 17, 0, 27, 14, 0, 27, 36
            }, {
                4, 6, 17, 0, 17, 13, 0, 37, 13
            }, {
                4, 6, 17, 0, 17, 13, 0, 37, 13,
                0, 27, 36
            }, {
                4, 6, 17, 0, 17, 13, 0, 37, 13,
                0, 17, 36, 0, 37, 36
            }, {
                4, 6, 17, 0, 17, 13, 0, 37, 13,
                0, 17, 36, 0, 37, 36, 0, 27, 30
            }, {
                4, 6, 17, 0, 17, 13, 0, 37, 13,
                0, 17, 28, 0, 37, 28
            }, {
                4, 6, 17, 0, 17, 13, 0, 37, 13,
                0, 17, 28, 0, 37, 28, 0, 27, 36
            }, {
                4, 6, 17, 0, 17, 13, 0, 37, 13,
                0, 17, 28, 0, 37, 28, 0, 27, 20
            }, {
                4, 6, 17, 8, 27, 36
            }, {
                4, 6, 17, 9, 27, 36
            },
            {
                4, 6, 17, 10, 27, 36
            }, {
                4, 6, 17, 0, 27, 36
            }, {
                4, 6, 17, 0, 27, 14
            }
        };
        TextInputField.modeIndex = 0;

        Theme.palette = new int[] {
            6201499, 2378578, 8705740, 2716523, 16701696, 7042560
        };
        pulseOffset = 0;
        highlightColor = 0x8991;
        backColor = 0x7e7e;
        frameColor = 0x5a5f;
        lineColor = 0xdbf2f2;
    }

    public UiPainter()
    {
        try
        {
            GameCanvas.backgroundImage = Image.createImage((new StringBuffer()).append(StringConstants.lookupString()).append(StorageScreen.concat((10 * 9 + (3 + 3)) / (9 + (9 + 9)), 110, "'gv\u0002,{o$((3")).toString());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        Assets.openPack(StringConstants.packName);

        PlayerEntity.avatarSprite = SpriteSheet.load("5", 50, 48);
        PlayerEntity.levelSprite = SpriteSheet.load("2", 11, 10);

        GameCanvas.iconImage = Assets.loadImage(StringCodec.regionMatches("r0\u007ft%&oh", (15 * 10 + (3 + (3 + 3))) / (10 + (10 + 10)), 92));

        Icons.images[0] = Assets.loadImage(CacheEntry.endsWith(((22 << 3) + (4 << 2)) / (22 << 2), "}&"));
        Icons.images[1] = Assets.loadImage(StringCodec.regionMatches("qj", (17 + (17 + (17 + 17)) + (4 + (4 + 4))) / (17 << 2), 86));

        Theme.arrowSprite = SpriteSheet.load(GameWorld.replace((16 * 10 + (4 + 4)) / (10 << 2), 13, ">~kid5="), 9, 6);

        DialogManager.iconSprite = SpriteSheet.load(Assets.lastIndexOf("kw(-", (19 + (38 + (38 + 38)) + (4 + (4 + 4))) / (19 + (19 + 19))), 16, 16);

        ActionMenuHost.actionSprite = SpriteSheet.load(GameWorld.replace((16 * 13 + (4 + (4 + 4))) / (16 + (16 + 16)), 41, "<e5"), 24, 24);

        GameScreen.iconImage = Assets.loadImage(SoundPlayer.indexOf((22 + (22 << 2) + (4 + 4)) / (22 + 22), "6.8"));

        GameScreen.overlayImage = Assets.loadImage(KeyPad.getChars("9!\b", (13 + (13 << 2) + (4 + (4 + 4))) / (13 << 2)));

        SpriteSheet.load(SoundPlayer.indexOf((6 + (6 << 2) + (2 + 2)) / (6 + 6), "=,%+"), 17, 19);
        PlayerEntity.statusSprite = new SpriteSheet(Assets.loadImage(SoundPlayer.indexOf((12 * 10 + (4 + (4 + 4))) / (10 + (10 + 10)), "209/-<,;'")), 9, 9);

        seatSprite = SpriteSheet.load(KeyPad.getChars("??7.#", (11 * 10 + (2 + 2)) / (11 + 11)), 12, 12);

        TextInputField.borderSprite = SpriteSheet.load(PersonalArea.insert(")w", (11 * 10 + (4 + 4)) / (10 << 2), 24), 4, 19);
        frameSprite = SpriteSheet.load(GameWorld.replace((23 * 15 + (4 + (4 + 4))) / (23 + (23 + 23)), 42, "re!0l"), 8, 8);

        Theme.pulseSprite = SpriteSheet.load(PersonalArea.insert("=w<", (13 + (13 + 13) + (4 + 4)) / (13 + 13), 9), 4, 6);

        buttonSprite = new SpriteSheet(Assets.loadImage(CardTable.valueOf(">(B", (11 + (22 + (22 + 22)) + (3 + (3 + 3))) / (11 + (11 + 11)), 91)), 6, 11);

        for (int i = 0; i < 2; i++)
        {
            BoardScreen.markerImages[i] = Assets.loadImage(SoundPlayer.indexOf(((23 << 3) + (4 + (4 + 4))) / (23 + (23 + 23)), "7#") + i);
        }

        Assets.closePack();

        try
        {
            BaseScreen.badgeImage = Image.createImage((new StringBuffer()).append(StringConstants.lookupString()).append(CardTable.valueOf("pmk'f}v$9us", (18 * 9 + (4 << 2)) / (18 << 2), 3)).toString());
            CardTableScreen.statusSprite = new SpriteSheet(Image.createImage((new StringBuffer()).append(StringConstants.lookupString()).append(StorageScreen.concat(((13 << 3) + (4 + 4)) / (13 + 13), 113, "&5%s>jnt?m=")).toString()), 11, 11);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    // draw text field
    public final void drawField(Graphics g, int x, int y, int width, int height, TextInputField field, boolean focused)
    {
        // draw frame if active
        if (focused)
        {
            // draw field border
            TextInputField.borderSprite.drawFrameRow(2, x + 1, y + 1, 0, g);
            TextInputField.borderSprite.drawFrameRow(3, (x + width) - 5, y + 1, 0, g);
            Theme.fillColorRect(x + 4, y + 1, width - 8, 2, 2716523, g);
            g.fillRect(x + 4, y + 18, width - 8, 2);
            Theme.fillColorRect(x + 4, y + 3, width - 8, 1, 2704964, g);
            Theme.fillColorRect(x + 4, y + 4, width - 8, 1, 5014141, g);
            Theme.fillColorRect(x + 4, y + 5, width - 8, 13, 6201499, g);

        } else
        {
            // draw inactive field border
            TextInputField.borderSprite.drawFrameRow(0, x + 1, y + 1, 0, g);
            TextInputField.borderSprite.drawFrameRow(1, (x + width) - 5, y + 1, 0, g);
            Theme.fillColorRect(x + 4, y + 2, width - 9, 1, 11074288, g);
            g.fillRect(x + 4, y + 18, width - 9, 1);
            Theme.fillColorRect(x + 4, y + 3, width - 9, 1, 2704964, g);
            Theme.fillColorRect(x + 4, y + 4, width - 9, 1, 5014141, g);
            Theme.fillColorRect(x + 4, y + 5, width - 9, 13, 6201499, g);
        }

        // draw text field value
        g.setClip(x + 3, y + 1, width - 8, height - 2);

        g.setColor(0);
        if (field.shownText.equals(""))
        {
            GameCanvas.smallFont.drawString(g, field.hint, 5 + field.scrollOffset + x, (y + (height - View.textHeight) / 2), 0);
        } else
        {
            GameCanvas.largeFont.drawString(g, field.shownText, 5 + field.scrollOffset + x, (y + (height - View.textHeight) / 2) + 1, 0);
        }

        // draw field caret
        if (field.isActive() && field.pendingTicks == 0 && (field.blinkTicks > 0 || (field.scrollTicks / 5) % 2 == 0))
        {
            g.setColor(0xffffff);
            g.fillRect(5 + field.scrollOffset + x + GameCanvas.largeFont.measure(field.shownText.substring(0, Math.min(field.cursor, field.shownText.length()))) - 1 + 1, (y + (height - TextInputField.caretLineHeight) / 2) + 2, 1, height - 5 * View.scale);
        }

        // draw text field mode
        if (focused && GameCanvas.currentSeconds() - TextInputField.caseTick < 2)
        {
            int modeWidth = GameCanvas.smallFont.measure(TextInputField.modeNames[TextInputField.caseMode]);

            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            Theme.fillColorRect((x + width) - modeWidth - 4, y + 4, modeWidth + 1, height - 6, 8969676, g);
            Theme.fillColorRect((x + width) - modeWidth - 4, y + 4, modeWidth + 1, 1, 5614233, g);
            GameCanvas.smallFont.drawString(g, TextInputField.modeNames[TextInputField.caseMode], (x + width) - 3, y + 3, 1);
        }

    }

    // draw frame
    public final void drawFrame(Graphics g, int x, int y, int width, int height, int fillColor, int lineColor, int type)
    {
        // draw sprites corners
        frameSprite.drawFrameRow(0 + (type << 2), x, y, 0, g);
        frameSprite.drawFrameRow(1 + (type << 2), (x + width) - 8, y, 0, g);
        frameSprite.drawFrameRow(2 + (type << 2), x, (y + height) - 8, 0, g);
        frameSprite.drawFrameRow(3 + (type << 2), (x + width) - 8, (y + height) - 8, 0, g);

        // draw top area
        Theme.fillColorRect(x + 8, y, width - 16, 8, fillColor, g);

        // draw background
        g.fillRect(x + 8, (y + height) - 8, width - 16, 7);
        g.fillRect(x, y + 8, width, height - 16);

        // draw bevel
        Theme.fillColorRect(x + 8, y, width - 16, 1, lineColor, g);
        g.fillRect(x + 8, (y + height) - 1, width - 16, 1);
        g.fillRect(x, y + 8, 1, height - 16);
        g.fillRect((x + width) - 1, y + 8, 1, height - 16);

    }

    // draw a frame with a row of tabs on top
    public final void drawTabbedPanel(Graphics g, int x, int y, int height, int width, int selected, int first, int tabStride, int tabWidth, int tabHeight, int visibleEnd, int tabCount, int[] blinkTimers, int[] markers, String title)
    {
        int frame;

        GameCanvas.resetClip(g);

        // draw item frame
        drawFrame(g, x, y, width, height, Theme.palette[0], Theme.palette[1], 0);

        // tabs left of the selected one
        for (int i = first; i < selected; i++)
        {
            blinkTimers[i]++;
            if (blinkTimers[i] > 20)
            {
                blinkTimers[i] = 0;
            }

            frame = markers[i];
            if (Theme.getInstance().blinkTimers[i] > 5)
            {
                frame = 0;
            }

            frameSprite.drawFrameRow(4 + frame, (x + 3) + (i - first) * tabStride, y + 3, 0, g);
            Theme.fillColorRect((x + 11) + (i - first) * tabStride, y + 3, tabWidth - 16, tabHeight - 2, Theme.palette[2 + frame / 2], g);

            g.fillRect((x + 3) + (i - first) * tabStride, y + 11, tabWidth - 1, tabHeight);
            Theme.fillColorRect((x + 11) + (i - first) * tabStride, y + 3, tabWidth - 16, 1, Theme.palette[3 + frame / 2], g);
            g.fillRect((x + 3) + (i - first) * tabStride, y + 11, 1, tabHeight + 1);
            g.fillRect((x + 2) + tabWidth + (i - first) * tabStride, y + 11, 1, tabHeight + 1);
        }

        int last = visibleEnd;
        if (visibleEnd >= tabCount)
        {
            last = tabCount + first;
        }

        // selected tab and the tabs right of it, drawn back to front
        for (int i = last - 1; i >= selected; i--)
        {
            blinkTimers[i]++;
            if (blinkTimers[i] > 20)
            {
                blinkTimers[i] = 0;
            }

            frame = markers[i];
            if (blinkTimers[i] > 5)
            {
                frame = 0;
            }

            if (i == selected)
            {
                frameSprite.drawFrameRow(4 + frame, (x + 3) + (i - first) * tabStride, y + 3, 0, g);
            }

            frameSprite.drawFrameRow(5 + frame, ((x + 3) + tabWidth - 8) + (i - first) * tabStride, y + 3, 0, g);
            Theme.fillColorRect((x + 11) + (i - first) * tabStride, y + 3, tabWidth - 16, 8, Theme.palette[2 + frame / 2], g);

            g.fillRect((x + 3) + (i - first) * tabStride, y + 11, tabWidth - 1, 15);
            Theme.fillColorRect((x + 11) + (i - first) * tabStride, y + 3, tabWidth - 16, 1, Theme.palette[3 + frame / 2], g);
            g.fillRect((x + 3) + (i - first) * tabStride, y + 11, 1, 20);
            g.fillRect((x + 2) + tabWidth + (i - first) * tabStride, y + 11, 1, 15);
        }

        // draw text
        drawFrame(g, x + 3, y + tabHeight, width - 6, height - tabHeight - 3, Theme.palette[2], Theme.palette[3], 1);
        Theme.fillColorRect(x + 4 + (selected - first) * tabStride, y + tabHeight / 2, tabWidth - 2, tabHeight, Theme.palette[2], g);
        GameCanvas.smallFont.drawString(g, title, x + 3 + tabWidth / 2 + (selected - first) * tabStride, (y + tabHeight / 2) - View.smallFontHeight / 2, 2);
    }

    public final void drawBottomLabels(Graphics g, MenuItem left, MenuItem center, MenuItem right)
    {
        // draw label
        if (left != null)
        {
            if (left.label != null)
            {
                GameCanvas.mediumFont.drawString(g, left.label, GameCanvas.touchAreas[0].x + 2, ((GameCanvas.touchAreas[0].y + GameCanvas.bottomBarOffset / 2) - View.mediumFontHeight / 2), 0);
            }
        }

        if (center != null)
        {
            if (center.label != null)
            {
                GameCanvas.mediumFont.drawString(g, center.label, (GameCanvas.touchAreas[1].x + BaseScreen.softKeyWidth / 2), ((GameCanvas.touchAreas[1].y + GameCanvas.bottomBarOffset / 2) - View.mediumFontHeight / 2), 2);
            }
        }

        if (right != null)
        {
            if (right.label != null)
            {
                GameCanvas.mediumFont.drawString(g, right.label, (GameCanvas.touchAreas[2].x + BaseScreen.softKeyWidth) - 2, ((GameCanvas.touchAreas[2].y + GameCanvas.bottomBarOffset / 2) - View.mediumFontHeight / 2), 1);
            }
        }
    }

    public final void drawPanel(Graphics g, int x, int y, int width, int height)
    {
        drawPanel(g, x, y, width, height, 0);
    }

    // load card images
    public final void loadImages()
    {
        if (pipCardImage != null)
        {
            return;
        }

        try
        {
            // cards
            cardImages = new Image[14];
            faceSprites = new SpriteSheet[2];

            for (int i = 0x00; i < 14; i++)
            {
                cardImages[i] = Image.createImage((new StringBuffer()).append(StringConstants.lookupString()).append(GameScreen.startsWith((16 * 14 + (4 + (4 + 4))) / (16 << 2), 95, "s8{k<xu")).append(i).append(GameWorld.replace((7 + (14 + (14 + 14)) + (4 + 4)) / (7 + 7), 118, "q%%&")).toString());
            }

            // obtain card measurement
            int quarterWidth = cardImages[12].getWidth();
            int quarterHeight = cardImages[12].getHeight();

            // mirror the quarter image into a full one
            Image fullImage = Image.createImage(quarterWidth << 1, quarterHeight << 1);
            Graphics g = fullImage.getGraphics();
            g.setColor(-523560);
            g.fillRect(0x00, 0x00, quarterWidth << 1, quarterHeight << 1);
            g.drawImage(cardImages[12], 0x00, 0x00, 0x00);
            g.drawRegion(cardImages[12], 0x00, 0x00, quarterWidth, quarterHeight, 0x02, quarterWidth, 0x00, 0x00);
            g.drawRegion(cardImages[12], 0x00, 0x00, quarterWidth, quarterHeight, 0x01, 0x00, quarterHeight, 0x00);
            g.drawRegion(cardImages[12], 0x00, 0x00, quarterWidth, quarterHeight, 0x03, quarterWidth, quarterHeight, 0x00);

            fullImage = IoUtil.makeTransparent(fullImage, -65315);
            cardImages[12] = fullImage;


            faceSprites[0] = new SpriteSheet(Image.createImage((new StringBuffer()).append(StringConstants.lookupString()).append(GameScreen.startsWith((10 + (20 + (20 + 20)) + (3 + 3)) / (7 + (7 + 7)), 44, "sk5rhwb>,fs")).toString()), 8, 9);
            faceSprites[1] = new SpriteSheet(Image.createImage((new StringBuffer()).append(StringConstants.lookupString()).append(SoundPlayer.indexOf(((10 << 2) + (3 + (3 + 3))) / (10 + (10 + 10)), "|-(6;u2~;(&")).toString()), 8, 9);

            // card bases
            pipCardImage = Image.createImage((new StringBuffer()).append(StringConstants.lookupString()).append(GameScreen.startsWith((19 + 19 + (19 << 2) + (4 + 4)) / (19 + 19), 90, "s5qx 1{0bvn=")).toString());
            plainCardImage = Image.createImage((new StringBuffer()).append(StringConstants.lookupString()).append(CardTable.valueOf(",q b{a~.j$)fp", ((21 << 2) + (4 + (4 + 4))) / (4 << 2), 47)).toString());
            smallCardImage = Image.createImage((new StringBuffer()).append(StringConstants.lookupString()).append(CardTable.valueOf("q\u007f;j2;1r|\":f!", (9 + (9 << 2) + (3 + 3)) / (9 + (9 + 9)), 62)).toString());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // draw card
    public final void drawCard(Graphics g, Card card)
    {
        if (card.value == -1)
        {
            g.drawImage(cardImages[12], card.x - 27, card.y - 36, 0);
        } else
        {
            g.drawImage(plainCardImage, card.x - 27, card.y - 36, 0);
            drawCardPips(g, card);
        }
    }

    public final void drawFaceDownCard(Graphics g, Card card)
    {
        if (card.value == -1)
        {
            g.drawImage(cardImages[12], card.x - 27, card.y - 36, 0);
        } else
        {
            g.drawImage(pipCardImage, card.x - 27, card.y - 36, 0);
            drawCardPips(g, card);
        }
    }

    // draw the first pip of the layout and the rank
    private static void drawCardPips(Graphics g, Card card)
    {
        int i = 0;
        do
        {
            if (i >= 2)
            {
                break;
            }
            int pip;
            if ((pip = cardLayout[card.faces[card.faceIndex]][i++]) == 0 || pip == 4)
            {
                pip = pip + card.variant;
            }
            if (card.variant == 0 && card.faces[card.faceIndex] == 11 && pip == 0)
            {
                pip = 11;
            }
            byte x = cardLayout[card.faces[card.faceIndex]][i++];
            byte y = cardLayout[card.faces[card.faceIndex]][i++];
            g.drawImage(cardImages[pip], (card.x - 27) + x, (card.y - 36) + y, 3);
        } while (true);
        faceSprites[card.spriteIndex].drawFrame(card.faces[card.faceIndex], (card.x - 27) + 5, (card.y - 36) + 7, 0, 3, g);
    }

    // draw card (full)
    public final void drawCardFull(Graphics g, Card card)
    {
        if (card.value == -1)
        {
            g.drawImage(cardImages[12], card.x - 27, card.y - 36, 0);

        }
        else
        {
            g.drawImage(pipCardImage, card.x - 27, card.y - 36, 0); // draw card background

            // draw card pips
            for (int i = 0;
                    i < cardLayout[card.faces[card.faceIndex]].length;) // card pips layout
            {

                // set pip card
                int pip = 0;
                if ((pip = cardLayout[card.faces[card.faceIndex]][i++]) == 0 || pip == 4)
                {
                    pip = pip + card.variant;
                }
                if (card.variant == 0 && card.faces[card.faceIndex] == 11 && pip == 0)
                {
                    pip = 11;
                }

                byte x = cardLayout[card.faces[card.faceIndex]][i++];
                byte y = cardLayout[card.faces[card.faceIndex]][i++];
                g.drawImage(cardImages[pip], ((card.x - 27) + x ), (card.y - 36) + y, 3);

                if (y < 30) // mirror pips of the upper half
                {
                    g.drawRegion(cardImages[pip], 0, 0, cardImages[pip].getWidth(), cardImages[pip].getHeight(), 1, (card.x + 27) - x, (card.y + 36) - y, 3);

                }
            }

            // draw number sprite
            faceSprites[card.spriteIndex].drawFrame(card.faces[card.faceIndex], (card.x - 27) + 5, (card.y - 36) + 7, 0, 3, g);

            // draw number sprite 2
            faceSprites[card.spriteIndex].drawFrame(card.faces[card.faceIndex], (card.x + 27) - 5, (card.y + 36) - 7, 3, 3, g);
        }
    }

    // draw small card
    public final void drawCardSmall(Graphics g, Card card, boolean cardIsLong)
    {
        if (card.value == -1)
        {
            g.drawImage(UiPainter.cardImages[12], card.x - 13, card.y - 16, 0);
        } else
        {
            g.drawImage(smallCardImage, card.x - 13, card.y - 16, 0);

            faceSprites[card.spriteIndex].drawFrame(card.faces[card.faceIndex], (card.x - 13) + 6, (card.y - 16) + 7, 0, 3, g);

            if (cardIsLong)
            {
                g.drawImage(UiPainter.cardImages[card.variant + 4], ((card.x - 13) + 6) + 7, (card.y - 16) + 7, 3);
            } else
            {
                g.drawImage(UiPainter.cardImages[card.variant + 4], (card.x - 13) + 6, ((card.y - 16) + 17), 3);
            }
            g.drawImage(UiPainter.cardImages[card.variant + 0], ((card.x - 13) + 17), ((card.y - 16) + 17), 3);
        }
    }

    public final void resetIconGap()
    {
        View.iconGap = 5;
    }

    public final void drawHud(Graphics g)
    {
        int topOffset = 0;
        if( GameCanvas.currentScreen == LoginScreen.instance || GameCanvas.currentScreen == BoardScreen.instance )
            topOffset = 14;

        // draw badge with its count
        if (BaseScreen.unreadCount > 0)
        {
            if( GameCanvas.popupScreen==null )
            {
                g.drawImage(BaseScreen.badgeImage, GameCanvas.screenWidth - 8*View.scale - 2, 2+topOffset, Graphics.HCENTER | Graphics.TOP);
                GameCanvas.mediumFont.drawString(g, "" + BaseScreen.unreadCount, GameCanvas.screenWidth - 16*View.scale - 4, 6*View.scale - View.mediumFontHeight / 2 + 1+topOffset, 1);
            }
        }

        // draw credits icon
        if (BaseScreen.creditsIcon != null && GameCanvas.canOpenMenu() )
        {
            g.drawImage(BaseScreen.creditsIcon, 25, 25, 3);
            if( GameMidlet.screenMode == 9 ) g.drawImage(BaseScreen.secondIcon, 75, 25, 3);
        }
    }

    public final void layoutScreen()
    {
        BaseScreen.headerHeight = GameCanvas.screenHeight / 12;

        BaseScreen.softKeyHeight = GameCanvas.screenHeight / 18;

        if( BaseScreen.softKeyHeight < 18 )
        BaseScreen.softKeyHeight = 18;

        if( BaseScreen.softKeyHeight > 45 )
        BaseScreen.softKeyHeight = 45;

        if( GameCanvas.hasPointerEvents )
        BaseScreen.softKeyHeight = 35;

        View.layoutOffset = 0;

        GameCanvas.bottomBarOffset = BaseScreen.softKeyHeight;

        if( BaseScreen.headerHeight < 20 || GameCanvas.instance==null || !GameCanvas.hasPointerEvents )
        BaseScreen.headerHeight = 20;

        if( BaseScreen.headerHeight > 50 )
        BaseScreen.headerHeight = 50;

        BaseScreen.softKeyWidth = GameCanvas.screenWidth / 4;

        GameCanvas.touchAreas[0] = new Point( 2, GameCanvas.screenHeight - GameCanvas.bottomBarOffset, 2 );

        GameCanvas.touchAreas[1] = new Point( GameCanvas.centerX - BaseScreen.softKeyWidth/2, GameCanvas.screenHeight - GameCanvas.bottomBarOffset, 2 );

        GameCanvas.touchAreas[2] = new Point( GameCanvas.screenWidth - BaseScreen.softKeyWidth - 2, GameCanvas.screenHeight - GameCanvas.bottomBarOffset, 2 );

        GameCanvas.touchPoint = new Point( GameCanvas.screenWidth - 2, 1, 1 );
    }

    public final int findSlotAt()
    {
        for (int i = 0; i < 3; i++)
        {
            if ( GameCanvas.isPointInside(GameCanvas.touchAreas[i].x, GameCanvas.touchAreas[i].y, BaseScreen.softKeyWidth, GameCanvas.bottomBarOffset) )
            {
                return i;
            }
        }
        return -1;
    }

    // lay out the login panel
    public final void layoutLogin(LoginScreen login)
    {
        login.panelWidth = 176;
        if (login.registering)
        {
            login.panelHeight = 170;
        } else
        {
            login.panelHeight = 130;
        }
        if (login.panelWidth > GameCanvas.screenWidth)
        {
            login.panelWidth = GameCanvas.screenWidth;
            login.panelHeight = 100;
        }
        login.lineHeight = (login.panelHeight - 20) / 3;
        login.offset = 10;

        login.panelX = GameCanvas.centerX - login.panelWidth / 2;
        login.panelY = (GameCanvas.centerY - login.panelHeight / 2 + 5);

        int y = (login.panelY + 15 + 4);

        login.nameField.boundY = y;
        login.optionalField.boundX = login.confirmField.boundX = login.passwordField.boundX = login.nameField.boundX = login.fieldX;
        login.optionalField.boundWidth = login.confirmField.boundWidth = login.passwordField.boundWidth = login.nameField.boundWidth = login.fieldWidth;
        login.passwordField.boundY = y + login.nameField.boundHeight + 15;
        login.confirmField.boundY = y + (login.nameField.boundHeight + 15) * 2;
        login.buttonY = y + (login.nameField.boundHeight + 15) * 2 - 10;
        login.optionalField.boundY = y + (login.nameField.boundHeight + 15) * 3;
        login.buttonX = login.passwordField.boundX - 40;
    }

    public final void drawPanel(Graphics g, int x, int y, int width, int height, int type)
    {
        drawFrame(g, x, y, width, height, Theme.palette[type], Theme.palette[type + 0x01], 0x00);
        drawFrame(g, x + 0x03, y + 0x03, width - 0x06, height - 0x06, Theme.palette[0x02], Theme.palette[0x03], 0x01);
    }

    public final void drawSeat(Graphics g, int x, int y, int type, boolean absent)
    {
        int seatType = 0;

        if (type == 2)
        {
            seatType = 0x01;
        }

        seatSprite.drawFrameRow(seatType, x, y + View.smallFontHeight / 2, 0, g);

        if (absent)
        {
            seatSprite.drawFrameRow(0x02, x, y + View.smallFontHeight / 2, 0, g);
        }

        GameCanvas.smallFont.drawString(g, StringConstants.seatLabel, x + 15, y + seatSprite.frameHeight / 2, 0);

    }

    public final void fillRow(Graphics g, int x, int y, int width, int height)
    {
        g.setColor( 15530985 );
        g.fillRect( 0 , y , width , height );
    }

    public final void drawPulseIcons( Graphics g, int x, int y, int width, int left, int right )
    {
        Theme.pulseSprite.drawFrame(left, (x - pulseOffset / 5), y - 3, 0, 3, g);
        Theme.pulseSprite.drawFrame(right, (x + width + pulseOffset / 5), y - 3, 3, 3, g);
        pulseOffset++;
        if (pulseOffset >= 15)
        {
            pulseOffset = 0;
        }
    }

    public final void drawText( Graphics g, String text, int x, int y, int anchor )
    {
        GameCanvas.smallFont.drawString(g, text, x, y, anchor );
    }

    public final void fillLightPanel(Graphics g, int x, int y, int width, int height)
    {
        g.setColor(14279153);
        g.fillRect(x, y, width, height);
    }

    public final void handleCommand(int menuType)
    {
        switch (menuType)
        {
            case 14:
            {
                if( View.nativeInput )
                    TextInputField.resizePending = true;
                SettingsScreen.layoutDirty = true;
                GameCanvas.instance.sizeChanged(0, 0);
            }
            break;

            case 15:
            {
                if( View.nativeInput )
                    TextInputField.resizePending = true;
                SettingsScreen.layoutDirty = true;
                GameCanvas.instance.sizeChanged(0, 0);
            }
            break;

            case 16:
            {
                if( View.nativeInput )
                    TextInputField.resizePending = true;
                SettingsScreen.layoutDirty = true;
                GameCanvas.instance.sizeChanged(0, 0);
            }
            break;

        }
    }

    public final void computeLayout()
    {
        int h = GameCanvas.screenHeight;

        Point points[] = new Point[]
        {
            new Point( GameCanvas.centerX + 5, 5, 0 ),
            new Point( 5, h/2, 0 ),
            new Point( GameCanvas.centerX + 5, h - 50, 0 ),
            new Point( GameCanvas.screenWidth - 5, h/2, 1 )
        };

        Point points2[] = new Point[]
        {
            new Point( GameCanvas.centerX, 2, 3 ),
            new Point( 10, h/2 , 20 ),
            new Point( GameCanvas.centerX - 10 , h - 75 - BaseScreen.softKeyHeight, 3 ),
            new Point( GameCanvas.screenWidth - 60 , h/2 , 3 )
        };

        int panelHeight = GameCanvas.screenHeight - 24;
        int panelBottom = h - 15 - GameCanvas.bottomBarOffset;

        if( GameCanvas.screenWidth < 200 )
        {
            CardTable.seatPositions = new Point[]
            {
                new Point( GameCanvas.centerX, SeatPanel.height/2, 0 ),
                new Point( SeatPanel.width/2, panelHeight/2, 0 ),
                new Point( GameCanvas.centerX, panelBottom - SeatPanel.height + 20 , 0 ),
                new Point( GameCanvas.screenWidth - SeatPanel.width/2 - 3, panelHeight/2, 0 )
            };

            CardTable.cardPositions = new Point[]
                {
                    new Point( GameCanvas.centerX, SeatPanel.height, 0 ),
                    new Point( SeatPanel.width + 3, panelHeight/2, 0 ),
                    new Point( GameCanvas.centerX, panelBottom - SeatPanel.height/2 + 20 , 0 ),
                    new Point( GameCanvas.screenWidth - 3, panelHeight/2, 0 )
            };

            CardTable.labelPositions = new Point[]
            {
                new Point( GameCanvas.centerX, SeatPanel.height + SeatPanel.height/2 + 2, 2 ),
                new Point( SeatPanel.width/4*3 + SeatPanel.width/2 + 5, panelHeight/2, 0 ),
                new Point( GameCanvas.centerX, panelBottom - SeatPanel.height - View.labelHeight - 5, 2 ),
                new Point( GameCanvas.screenWidth - SeatPanel.width - 5, panelHeight/2 -5, 1 )
            };
        }
        else
        {
            CardTable.seatPositions = new Point[]
            {
                new Point( GameCanvas.centerX, SeatPanel.height/2, 0 ),
                new Point( SeatPanel.width/2, panelHeight/2, 0 ),
                new Point( GameCanvas.centerX, panelBottom - SeatPanel.height/2 , 0 ),
                new Point( GameCanvas.screenWidth - SeatPanel.width/2 , panelHeight/2, 0 )
            };

            CardTable.cardPositions = new Point[]
                {
                    new Point( GameCanvas.centerX, 0, 0 ),
                    new Point( SeatPanel.width/4*3, panelHeight/2, 0 ),
                    new Point( GameCanvas.centerX, panelBottom - SeatPanel.height/2 + SeatPanel.height/4 , 0 ),
                    new Point( GameCanvas.screenWidth - SeatPanel.width/4, panelHeight/2, 0 )
            };

            CardTable.labelPositions = new Point[]
            {
                new Point( GameCanvas.centerX, SeatPanel.height + 2, 2 ),
                new Point( SeatPanel.width/4*3 + SeatPanel.width/2 + 5, panelHeight/2-10, 0 ),
                new Point( GameCanvas.centerX, panelBottom - SeatPanel.height - View.labelHeight - 1, 2 ),
                new Point( GameCanvas.screenWidth - SeatPanel.width - 5, panelHeight/2 - 10, 1 )
            };
        }

    }

    // draw an item cell of a grid
    public final void drawGridItem(Graphics g, int index, int columns, int cellWidth, int panelWidth, int unused, int panelHeight, int kind, int amount, String label, int leftIcon, int rightIcon)
    {
        int cellX = index % columns * cellWidth;
        int top = (index / columns + 1) * cellWidth;
        int centerX = cellX + cellWidth / 2;
        g.setClip(centerX - panelWidth / 2, top, panelWidth, panelHeight);
        int rowHeight = (panelHeight - (View.iconGap << 1)) / 4;
        drawPanel(g, centerX - panelWidth / 2, top, panelWidth, panelHeight, 0);
        int contentY = top + (View.iconGap + 8);
        if (kind == 1)
        {
            ItemView item = (ItemView) ItemCatalog.items.elementAt(index);
            item.draw(g, centerX, contentY + rowHeight / 2, 0, 3);
        } else
        {
            ItemCatalog.icons[index].drawIcon(g, 7, centerX, contentY + rowHeight / 2, 3);
        }
        GameCanvas.mediumFont.drawString(g, String.valueOf(amount), centerX, contentY + rowHeight / 2 + rowHeight - 2, 2);
        GameCanvas.smallFont.drawString(g, String.valueOf(label), centerX, contentY + rowHeight / 2 + (rowHeight << 1), 2);
        int iconY = contentY + rowHeight / 2 + rowHeight + View.smallFontHeight / 2;
        buttonSprite.drawFrame(leftIcon / 3, centerX - 17, iconY + 1, 2, 3, g);
        buttonSprite.drawFrame(rightIcon / 3, centerX - 17 + 35, iconY, 0, 3, g);
    }

    // draw a scrollable grid of icons
    public final void drawIconGrid(Graphics g, int cell, int columns, int rows, boolean hideSelection, int selected, int[] icons)
    {
        GameCanvas.titleFont.drawString(g, StringConstants.gridTitle + selected, GameCanvas.centerX, GameCanvas.centerY + cell * rows / 2 - 20, 2);
        g.translate(GameCanvas.centerX - (cell * columns + 10) / 2 + 4, GameCanvas.centerY - cell * rows / 2 + 4);
        g.setClip(0, 3, cell * columns + 2, cell * rows - 32);
        g.translate(1, -Scroller.scrollY);
        if (!hideSelection)
        {
            fillLightPanel(g, selected % columns * cell, selected / columns * cell, cell, cell);
        }
        int start = Scroller.scrollY / cell * columns;
        int end = start + cell * 7 / cell * columns + columns;
        if (end > icons.length)
        {
            end = icons.length;
        }
        for (int i = start; i < end; i++)
        {
            CardTableScreen.statusSprite.drawFrame(icons[i], i % columns * cell + cell / 2, i / columns * cell + cell / 2, 0, 3, g);
        }
    }

    public final void drawTiledBackground(Graphics g)
    {
        for (int i = 0; i < GameCanvas.screenWidth / 50 + 1; i++)
        {
            for (int j = 0; j < GameCanvas.clipHeight / 71 + 1; j++)
            {
                g.drawImage(tileImage, i * 50, j * 71, 0);
            }
        }
    }

    public final void drawMarker(Graphics g, int x, int y)
    {
        g.drawImage(TurnMarker.image, x, y, 3);
    }

    public final void drawTitleBar(Graphics g, String title, String left, String right)
    {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        drawTiledBackground(g);
        GameCanvas.titleFont.drawString(g, title, GameCanvas.centerX, 2, 2);
        g.setColor(6192786);
        g.fillRect(0, 25, GameCanvas.screenWidth, BaseScreen.tabBarHeight);
        GameCanvas.largeFont.drawString(g, left, 10, 28, 0);
        GameCanvas.largeFont.drawString(g, right, GameCanvas.screenWidth - 10, 28, 1);
    }

    public final void loadDealerSprite(int type)
    {
        try
        {
            if (type == 0)
            {
                TableView.dealerSprite = new SpriteSheet(Image.createImage((new StringBuffer()).append(StringConstants.lookupString()).append(KeyPad.getChars("s8<b!.9\u001b5!xk/u", (20 * 20 + (4 << 2)) / (20 << 2))).toString()), 60, 46);
                return;
            }
            if (type == 1)
            {
                TableView.dealerSprite = new SpriteSheet(Image.createImage((new StringBuffer()).append(StringConstants.lookupString()).append(SoundPlayer.indexOf(((9 << 2) + (3 + 3)) / (4 + 4), "x=#g*3>\u0016.$qntx")).toString()), 60, 46);
                return;
            }
            TableView.dealerSprite = new SpriteSheet(Image.createImage((new StringBuffer()).append(StringConstants.lookupString()).append(CardTable.valueOf("/9\"m1##Xqh)<g0", (14 * 12 + (4 + (4 + 4))) / (14 << 2), 118)).toString()), 60, 46);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public final void loadAlternateTheme()
    {
        try
        {
            Theme.palette = new int[] {
                21080, 12313816, 8703190, 2713971, 5107863, 4559225
            };
            frameSprite = new SpriteSheet(Image.createImage((new StringBuffer()).append(StringConstants.lookupString()).append(SoundPlayer.indexOf((10 * 10 + (2 + 2)) / (10 + 10), "x=#g11,:+d*.")).toString()), 8, 8);
            tileImage = Image.createImage((new StringBuffer()).append(StringConstants.lookupString()).append(CardTable.valueOf("-|*:$0&6d", (17 + (34 + (34 + 34)) + (3 + 3)) / (7 + (7 + 7)), 49)).toString());
            panelImages = new Image[8];
            for (int i = 0; i < 8; i++)
            {
                panelImages[i] = Image.createImage((new StringBuffer()).append(StringConstants.lookupString()).append(CacheEntry.endsWith((16 * 10 + (3 + (3 + 3))) / (16 + (16 + 16)), " wo%zq\"\u001e80<\"")).append(i).append(Assets.lastIndexOf("\"j0", (17 * 15 + (3 + (3 + 3))) / (17 + (17 + 17)))).toString());
            }
            panelCornerSprite = new SpriteSheet(Image.createImage((new StringBuffer()).append(StringConstants.lookupString()).append(SoundPlayer.indexOf((16 * 11 + (4 + 4)) / (11 << 2), "y3-5\u000f2667g4q}")).toString()), 10, 10);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public final void reset()
    {
        Theme.palette = new int[] {
            6201499, 2378578, 8705740, 2716523, 16701696, 7042560
        };
        Assets.openPack(StringConstants.packName);
        frameSprite = SpriteSheet.load(PersonalArea.insert("-a(b\u007f", ((11 << 3) + (4 + 4)) / (11 + 11), 47), 8, 8);
        Assets.closePack();
        tileImage = null;
        panelCornerSprite = null;
        ScorePanel.resource = null;
        ChatPanel.resource = null;
        CardTable.cache = null;
        TurnMarker.resource = null;
        SeatPanel.resource = null;
        LobbyPanel.resource = null;
    }

    public final void loadListImages()
    {
        try
        {
            GridListScreen.spriteSheet = cardSprite = new SpriteSheet(Image.createImage((new StringBuffer()).append(StringConstants.lookupString()).append(PersonalArea.insert("rnk&d|r]rnw'b\u007f", ((17 << 2) + (3 + 3)) / (17 + 17), 4)).toString()), 45, 44);
            new SpriteSheet(Image.createImage((new StringBuffer()).append(StringConstants.lookupString()).append(SoundPlayer.indexOf(((7 << 2) + (3 + 3)) / (4 + 4), "y>\"h6/9=)=,~s;\u007fe")).toString()), 11, 4);
            TableView.overlayImage = Image.createImage((new StringBuffer()).append(StringConstants.lookupString()).append(GameWorld.replace(((17 << 2) + (3 + (3 + 3))) / (4 + (4 + 4)), 42, ".d;p`>:T47`,-a,9/$;")).toString());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public final void releaseImages()
    {
        CardTableScreen.resource = null;
        TableView.resource = null;
        SeatPanel.resource = null;
        RulesPanel.resource = null;
        ShopPanel.resource = null;
    }

    public final void drawOptionPanel(Graphics g, int expanded, int mode, int leftWidth, int rightWidth)
    {
        g.setColor(12442838);
        int offset = 0;
        int barHeight = 30;
        if (expanded > 0)
        {
            barHeight = 50;
            offset = 40;
        }
        g.fillRect(4, Theme.offsetY + 20 + View.textHeight / 2 + offset - barHeight / 2, Theme.getInstance().width - 8, barHeight);
        GameCanvas.smallFont.drawString(g, mode == 1 ? StringConstants.optionTitles[0] : StringConstants.optionTitles[1], Theme.getInstance().width / 2, Theme.offsetY + 20, 2);
        Theme.arrowSprite.drawFrame(0, Theme.getInstance().width / 2 - 35 - leftWidth / 2, Theme.offsetY + 20 + View.textHeight / 2 + offset, 4, 3, g);
        Theme.arrowSprite.drawFrame(0, Theme.getInstance().width / 2 + 35 + rightWidth / 2, Theme.offsetY + 20 + View.textHeight / 2 + offset, 7, 3, g);
        GameMidlet.session.draw(g, Theme.getInstance().width / 2 + 1, Theme.offsetY + 87, false);
        GameCanvas.smallFont.drawString(g, StringConstants.scoreLabel + GameMidlet.session.score, Theme.getInstance().width / 2, Theme.offsetY + 100, 2);
        GameCanvas.smallFont.drawString(g, StringConstants.rankLabel + GameMidlet.session.rank, Theme.getInstance().width / 2, Theme.offsetY + 115, 2);
    }

    public final void updateOptionPanel()
    {
        if (GameCanvas.pointerJustPressed)
        {
            if (GameCanvas.isTouchedIn(Theme.getInstance().left + Theme.getInstance().width / 2 - 20, Theme.getInstance().top + Theme.offsetY + View.textHeight / 2, 40, 40))
            {
                CharacterCreationScreen.getInstance().selectRow(0);
                GameCanvas.pointerJustPressed = false;
            } else if (GameCanvas.isTouchedIn(Theme.getInstance().left + Theme.getInstance().width / 2 - 20, Theme.getInstance().top + Theme.offsetY + 95 - GameMidlet.session.avatarHeight / 2 - 20, 40, 45))
            {
                CharacterCreationScreen.getInstance().selectRow(1);
                GameCanvas.pointerJustPressed = false;
            } else if (GameCanvas.isTouchedIn(Theme.getInstance().left + Theme.getInstance().width / 2 - 20 - 40, Theme.getInstance().top + Theme.offsetY + View.textHeight / 2 + 50 * CharacterCreationScreen.getInstance().selected, 40, 40))
            {
                CharacterCreationScreen.getInstance().move(-1);
                CharacterCreationScreen.getInstance().leftArrowTicks = 6;
                GameCanvas.pointerJustPressed = false;
            } else if (GameCanvas.isTouchedIn(Theme.getInstance().left + Theme.getInstance().width / 2 - 20 + 40, Theme.getInstance().top + Theme.offsetY + View.textHeight / 2 + 50 * CharacterCreationScreen.getInstance().selected, 40, 40))
            {
                CharacterCreationScreen.getInstance().move(1);
                CharacterCreationScreen.getInstance().rightArrowTicks = 6;
                GameCanvas.pointerJustPressed = false;
            }
        }
        if (GameCanvas.consumeKey(2))
        {
            CharacterCreationScreen.getInstance().selectRow(CharacterCreationScreen.getInstance().selected - 1);
            return;
        }
        if (GameCanvas.consumeKey(4))
        {
            CharacterCreationScreen.getInstance().move(-1);
            CharacterCreationScreen.getInstance().leftArrowTicks = 6;
            return;
        }
        if (GameCanvas.consumeKey(6))
        {
            CharacterCreationScreen.getInstance().move(1);
            CharacterCreationScreen.getInstance().rightArrowTicks = 6;
            return;
        }
        if (GameCanvas.consumeKey(8))
        {
            CharacterCreationScreen.getInstance().selectRow(CharacterCreationScreen.getInstance().selected + 1);
        }
    }

    public final void drawSoftKeys(Graphics g, MenuItem left, MenuItem center, MenuItem right)
    {
        int y = GameCanvas.clipHeight - GameCanvas.bottomBarOffset / 2 - View.mediumFontHeight / 2;
        if (left != null && left.label != "")
        {
            GameCanvas.mediumFont.drawString(g, left.label, 4, y, 0);
        }
        if (center != null && center.label != "")
        {
            GameCanvas.mediumFont.drawString(g, center.label, GameCanvas.centerX, y, 2);
        }
        if (right != null && right.label != "")
        {
            GameCanvas.mediumFont.drawString(g, right.label, GameCanvas.screenWidth - 4, y, 1);
        }
    }

    // draw a box from the eight border pieces
    public final void drawBorderedBox(Graphics g, int x, int y, int width, int height)
    {
        int pieceWidth = panelImages[0].getWidth();
        int pieceHeight = panelImages[0].getHeight();
        g.drawImage(panelImages[0], x, y, 0);
        for (int i = 1; i < width / pieceWidth - 1; i++)
        {
            g.drawImage(panelImages[1], x + pieceWidth * i, y, 0);
        }
        g.drawImage(panelImages[1], x + width - (pieceWidth << 1), y, 0);
        g.drawImage(panelImages[2], x + width - pieceWidth, y, 0);
        if (height / pieceHeight > 2)
        {
            for (int i = 1; i < height / pieceHeight; i++)
            {
                g.drawImage(panelImages[3], x, y + pieceHeight * i, 0);
                g.drawImage(panelImages[4], x + width - pieceWidth, y + pieceHeight * i, 0);
            }
            g.drawImage(panelImages[3], x, y + height - (pieceHeight << 1), 0);
            g.drawImage(panelImages[4], x + width - pieceWidth, y + height - (pieceHeight << 1), 0);
        }
        if (height > (pieceHeight << 1) - 20 && height <= pieceHeight * 3)
        {
            g.drawImage(panelImages[3], x, y + height / 2 - pieceHeight / 2, 0);
            g.drawImage(panelImages[4], x + width - pieceWidth, y + height / 2 - pieceHeight / 2, 0);
        }
        g.drawImage(panelImages[5], x, y + height - pieceHeight, 0);
        for (int i = 1; i < width / pieceWidth - 1; i++)
        {
            g.drawImage(panelImages[6], x + pieceWidth * i, y + height - pieceHeight, 0);
        }
        g.drawImage(panelImages[6], x + width - (pieceWidth << 1), y + height - pieceHeight, 0);
        g.drawImage(panelImages[7], x + width - pieceWidth, y + height - pieceHeight, 0);
        g.setColor(frameColor);
        g.fillRect(x + 10, y + 10, width - 20, height - 20);
    }

    public final void drawStrip(Graphics g, int x, int y, int width, int height)
    {
        if (View.scale == 1)
        {
            g.setColor(0x7e7e);
            g.fillRect(0, y + 1, width, height - y + 1);
        } else
        {
            g.setColor(0x7e7e);
            g.fillRect(0, y + 1, width, height - y + 2);
        }
    }

    public final void drawHighlight(Graphics g, int x, int y, int width, int height)
    {
        g.setColor(highlightColor);
        g.fillRect( 2 , y , width , height );
    }

    public final void drawDivider(Graphics g)
    {
        g.setColor( backColor );
        g.fillRect( 0, GameCanvas.clipHeight - GameCanvas.bottomBarOffset + 1, GameCanvas.screenWidth, GameCanvas.bottomBarOffset );
        g.setColor( lineColor );
        g.fillRect( 0, GameCanvas.clipHeight - GameCanvas.bottomBarOffset , GameCanvas.screenWidth, 1 );
    }

    public final void handleSelection( MenuItem left, MenuItem center, MenuItem right )
    {
        if (GameCanvas.pointerJustPressed)
        {
            switch( hitTestSlot(left, center, right) )
            {
                case 1:
                {
                    leftPressed = 1;
                    GameCanvas.pointerJustPressed = false;
                }
                break;

                case 2:
                {
                    centerPressed = 1;
                    GameCanvas.pointerJustPressed = false;
                }
                break;

                case 3:
                {
                    rightPressed = 1;
                    GameCanvas.pointerJustPressed = false;
                }
                break;

                default:
                break;
            }
        }

        if (GameCanvas.pointerDown)
        {
            switch( hitTestSlot(left, center, right) )
            {
                case 1:
                {
                    rightPressed = 0;
                    centerPressed = 0;
                }
                break;

                case 2:
                {
                    rightPressed = 0;
                    leftPressed = 0;
                }
                break;

                case 3:
                {
                    leftPressed = 0;
                    centerPressed = 0;
                }
                break;

                default:
                {
                    rightPressed = 0;
                    leftPressed = 0;
                    centerPressed = 0;
                }
                break;
            }
        }

        if ( GameCanvas.released )
        {
            switch( hitTestSlot(left, center, right) )
            {
                case 1:
                {
                    if( leftPressed == 1 )
                    {
                        left.activate();
                        GameCanvas.released = false;
                        leftPressed = 0;
                    }
                }
                break;

                case 2:
                {
                    if( centerPressed == 1 )
                    {
                        centerPressed = 0;
                        center.activate();
                        GameCanvas.released = false;
                    }
                }
                break;

                case 3:
                {
                    if( rightPressed == 1 )
                    {
                        rightPressed = 0;
                        right.activate();
                        GameCanvas.released = false;
                    }
                }
                break;

                default:
                break;
            }
        }
    }

    // returns 1, 2 or 3 for the touched soft key, 0 for none
    private static int hitTestSlot(MenuItem left, MenuItem center, MenuItem right)
    {
        if (left != null && !left.label.equals( "" ) && GameCanvas.isPointInside(0, GameCanvas.clipHeight - GameCanvas.bottomBarOffset, 95, GameCanvas.bottomBarOffset))
            return 1;

        if (center != null && !center.label.equals( "" ) && GameCanvas.isPointInside(GameCanvas.screenWidth / 2 - 43 - 8, GameCanvas.clipHeight - GameCanvas.bottomBarOffset, 95, GameCanvas.bottomBarOffset))
            return 2;

        if (right != null && !right.label.equals( "" ) && GameCanvas.isPointInside(GameCanvas.screenWidth - 87 - 8, GameCanvas.clipHeight - GameCanvas.bottomBarOffset, 95, GameCanvas.bottomBarOffset))
            return 3;

        return 0;
    }

    // draw menu items
    public final void drawList(Graphics g, Vector items, int itemHeight, int selectedItem)
    {
        GameCanvas.resetClip( g );
        g.translate(0, GameCanvas.scroller.offset);
        g.translate(0, -Scroller.scrollY);

        int textOffset = (itemHeight - View.mediumFontHeight) / 2;
        int startItem = Scroller.scrollY / itemHeight - 2;

        if (startItem < 0)
        {
            startItem = 0;
        }

        int endItem = startItem + (GameCanvas.screenHeight - 40) / itemHeight + 3;

        if (endItem > items.size())
        {
            endItem = items.size();
        }

        int drawY = 4 + startItem * itemHeight;

        for (int i = startItem; i < endItem; i++)
        {
            ListItem item = (ListItem) items.elementAt(i);

            if (i == selectedItem && item.number != -1 )
            {
                drawHighlight(g, 2, drawY, GameCanvas.screenWidth - 4, itemHeight);
            }

            if (item.number == -1)
            {
                GameCanvas.mediumFont.drawString(g, StringConstants.sectionTitles[item.titleIndex], 15, drawY + 8 + ( GameCanvas.initState == 0 ? -4 : 0 ) , 0);

                drawStrip( g, 0, drawY +25, GameCanvas.screenWidth, drawY + 25 );
            }
            else
            {
                cardSprite.drawFrame( 0, 22, drawY + itemHeight / 2 + 1, 0, 3, g);

                GameCanvas.largeFont.drawString(g, StringConstants.itemLabel + item.number, 50, drawY + textOffset, 0);

                if (item.status >= 0 && item.status <= 2)
                {
                    CardTableScreen.statusSprite.drawFrame(item.status, GameCanvas.screenWidth - 20, drawY + itemHeight / 2, 0, 3, g);
                }
            }
            drawY += itemHeight;
        }
    }

    // draw panel frame
    public final void drawPanelFrame(Graphics g, int x, int y, int width, int height)
    {
        // draw sprites corners
        panelCornerSprite.drawFrameRow(0, x, y, 0, g);
        panelCornerSprite.drawFrameRow(1, (x + width) - 10, y, 0, g);
        panelCornerSprite.drawFrameRow(2, x, (y + height) - 10, 0, g);
        panelCornerSprite.drawFrameRow(3, (x + width) - 10, (y + height) - 10, 0, g);

        g.setColor( 0x7373 );

        g.fillRect(x + 10, y + 1, width - 20, height - 2);
        g.fillRect(x + 1, y + 10, 9, height - 20);
        g.fillRect((x + width) - 10, y + 10, 9, height - 20);

        g.setColor(0xffffff);

        // draw bevel
        g.fillRect(x + 10, y, width - 20, 1);
        g.fillRect(x + 10, (y + height) - 1, width - 20, 1);
        g.fillRect(x, y + 10, 1, height - 20);
        g.fillRect((x + width) - 1, y + 10, 1, height - 20);

    }
}
