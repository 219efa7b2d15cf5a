package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont implements FontSet {
    private String chars;
    private byte[] widths;
    private int height;
    private Image image;
    private static String[] fileNames;
    private char drawnChar;
    private char measuredChar;

    static {
        String[] names = new String[8];
        names[0] = PersonalArea.insert("3|{r4'", (8 + (8 + 8) + (4 + 4)) / (4 + (4 + 4)), 22);
        names[1] = PersonalArea.insert("b=v2-h", (19 + (19 + 19) + (4 + 4)) / (4 + (4 + 4)), 82);
        names[2] = SymbolCodec.indexOf((13 * 10 + (3 + 3)) / (13 + 13), "6 $)/");
        names[3] = TextSource.endsWith((13 * 11 + (3 + 3)) / (11 + (11 + 11)), "ruch\u007f");
        names[4] = PhraseCodec.getChars("3->,,6", (17 + (17 << 2) + (3 + 3)) / (5 + (5 + 5)));
        int step = 8 + 8;
        names[5] = TextSource.endsWith((8 + (step + (step + step)) + (2 + 2)) / (7 + 7), "ctcgxO#+");
        names[6] = PhraseCodec.getChars("+>/%(\u0006?9<$1", (8 + 8 + (8 << 2) + (4 + 4)) / (8 << 2));
        names[7] = StorageScreen.concat(((10 << 2) + (3 + 3)) / (4 + (4 + 4)), 74, "j;{");
        BitmapFont.fileNames = names;
    }

    public BitmapFont(int index) {
        super();
        try {
            DataInputStream stream = new DataInputStream(IoUtil.openResource(new StringBuffer(String.valueOf(StringConstants.basePath())).append(StorageScreen.concat((22 * 11 + (4 + (4 + 4))) / (22 + (22 + 22)), 41, "'w5mxz")).append(BitmapFont.fileNames[index]).toString()));
            this.chars = stream.readUTF();
            this.widths = new byte[this.chars.length()];
            for (int i = 0; i < this.widths.length; i++) {
                this.widths[i] = stream.readByte();
            }

            this.height = stream.readByte();
            stream.close();
            Assets.openPack(StringConstants.fontPack);
            this.image = Assets.loadImage(new StringBuffer(String.valueOf(index)).toString());
            Assets.closePack();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public final void drawString(Graphics g, String text, int x, int y, int align) {
        int cursorX;
        int length = text.length();
        if(align == 0) {
            cursorX = x;
        }
        else if(align == 1) {
            cursorX = x - this.measure(text);
        }
        else {
            cursorX = x - (this.measure(text) >> 1);
        }

        for (int i = 0; i < length; i++) {
            this.drawnChar = text.charAt(i);
            if(this.drawnChar == ' ') {
                cursorX += this.widths[0] >> 1;
            }
            else {
                int glyph = this.chars.indexOf(this.drawnChar);
                if(glyph == -1) {
                    glyph = 0;
                }

                if(glyph >= 0) {
                    g.drawRegion(this.image, 0, glyph * this.height, this.image.getWidth(), this.height, 0, cursorX, y, 20);
                }

                cursorX += this.widths[glyph];
            }
        }
    }

    public final int measure(String text) {
        int total = 0;
        for (int i = 0; i < text.length(); i++) {
            this.measuredChar = text.charAt(i);
            if(this.measuredChar == ' ') {
                total += this.widths[0] >> 1;
            }
            else {
                int glyph = this.chars.indexOf(this.measuredChar);
                if(glyph == -1) {
                    glyph = 0;
                }

                total += this.widths[glyph];
            }
        }

        return total;
    }

    public final String[] wrap(String text, int maxWidth) {
        Vector lines = this.wrapLines(text, maxWidth);
        int size = lines.size();
        String[] result = new String[size];
        for (int i = 0; i < size; i++) {
            result[i] = (String) lines.elementAt(i);
        }

        return result;
    }

    public final Vector wrapLines(String text, int maxWidth) {
        Vector lines = new Vector();
        int length = text.length();
        if(length <= 1) {
            Vector single = new Vector();
            single.addElement(text);
            return single;
        }

        String line = "";
        int start = 0;
        int end = 0;
        while (true) {
            if (this.measure(line) < maxWidth) {
                line = new StringBuffer(String.valueOf(line)).append(text.charAt(end)).toString();
                end++;
                if (text.charAt(end) != '\n') {
                    if (end < length - 1) {
                        continue;
                    }
                    end = length - 1;
                }
            }
            // step back to the last word boundary so words are not split
            if (end != length - 1 && text.charAt(end + 1) != ' ') {
                int saved = end;
                for (; text.charAt(end + 1) != '\n' && (text.charAt(end + 1) != ' ' || text.charAt(end) == ' ') && end != start; end--) {}
                if (end == start) {
                    end = saved;
                }
            }
            lines.addElement(text.substring(start, end + 1));
            if (end == length - 1) {
                return lines;
            }
            for (start = end + 1; start != length - 1 && text.charAt(start) == ' '; start++) {}
            if (start == length - 1) {
                if (text.charAt(start) != ' ') {
                    lines.addElement(text.substring(start));
                }
                break;
            }
            end = start;
            line = "";
        }
        return lines;
    }

    public final String replace(String text, String target, String replacement) {
        int start = 0;
        StringBuffer buffer = new StringBuffer();
        int found = text.indexOf(target);
        int targetLength = target.length();
        while(true) {
            if(found == -1) {
                buffer.append(text.substring(start, text.length()));
                return buffer.toString();
            }

            buffer.append(text.substring(start, found)).append(replacement);
            start = found + targetLength;
            found = text.indexOf(target, start);
        }
    }

    public final String[] split(String text, String separator) {
        int count = 0;
        int separatorLength = separator.length();
        int found = text.indexOf(separator, 0);
        while(found != -1) {
            found = text.indexOf(separator, found + separatorLength);
            ++count;
        }

        String[] parts = new String[count + 1];
        int part = 0;
        int next = text.indexOf(separator);
        int start = 0;
        while(next != -1) {
            parts[part] = text.substring(start, next);
            start = next + separatorLength;
            next = text.indexOf(separator, start);
            ++part;
        }

        parts[part] = text.substring(start, text.length());
        return parts;
    }

    public final int getHeight() {
        return this.height;
    }
}
