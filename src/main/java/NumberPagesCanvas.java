/*
 * Shows all 90 bingo numbers as six pages of fifteen circles, five per row, marking in yellow
 * those whose board entry the draw screen has set. The left and right keys change page, wrapping
 * around at the ends, by shifting the index window firstIndex to lastIndex that paint reads. The
 * back command returns to the draw screen, and refreshCommand relabels it after a language change.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class NumberPagesCanvas
        extends Canvas
        implements CommandListener {

    private Command backCommand;
    private static int screenWidth, screenHeight;
    private Font font;
    private int lineHeight;
    /**
     * cellsInRow and columnOffset carry over between paints. A page has fifteen cells, a multiple
     * of five, so both are back at 0 when each paint ends; only row is reset at the start.
     */
    private int row = 0,  spriteOffset = 0,  index = 0,  columnOffset = 0,  cellsInRow = 0, page = 0;
    private Image leftArrow;
    private Image rightArrow;
    /**
     * firstIndex and lastIndex bound a half-open range of board indices, page * 15 up to page * 15
     * + 15 under the key handling. For example, page 2 covers indices 30 to 44, the numbers 31 to
     * 45.
     */
    private int firstIndex = 0,  lastIndex = 15,  textOffset = 0;
    private Image fontsImage;
    private Font mediumFont;
    private Sprite fontSprite;
    private int gameAction = 0;

    private static NumberPagesCanvas _instance;

    public static NumberPagesCanvas getInstance() {
        if (_instance == null) {
            _instance = new NumberPagesCanvas();
        }
        return _instance;
    }

    public NumberPagesCanvas() {
        _instance = this;
        try {
            leftArrow = Image.createImage("/left.png");
            rightArrow = Image.createImage("/right.png");
            fontsImage = Image.createImage("/fonts.png");
            fontSprite = new Sprite(fontsImage, 8, 9);
        } catch (Exception e) {
            System.out.println("Error " + e);
        }
        // Full-screen mode is switched off before the size is read, so the stored size excludes
        // the title and command areas.
        this.setFullScreenMode(false);
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        mediumFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        lineHeight = mediumFont.getHeight();

        backCommand = new Command(Strings.getInstance().texts[8], Command.BACK, 0);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }

    public final void commandAction(final Command cmd, final Displayable disp) {
        if (cmd == backCommand) {
            jbingoMidlet.getInstance().setScreen(BingoCanvas.getInstance());
        }
    }

    protected final void paint(final Graphics g) {
        row = 0;

        g.setColor(0x00ffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);

        // Arrows appear only toward existing pages: page 0 has no left arrow and page 5 no right
        // one, though the keys still wrap.
        if (page > 0) {
            g.drawImage(leftArrow, 10, lineHeight / 2, Graphics.VCENTER | Graphics.LEFT);
        }
        if (page < 5) {
            g.drawImage(rightArrow, screenWidth - 10 - 6, lineHeight / 2, Graphics.VCENTER | Graphics.LEFT);
        }

        g.setColor(0x00004400);
        g.setFont(mediumFont);
        font = g.getFont();
        // The heading is texts[9], then the page counted from 1, then "/6". It is centred by
        // subtracting its measured width from the screen width.
        g.drawString(Strings.getInstance().texts[9] + " " + (page + 1) + "/6", (screenWidth - font.stringWidth(Strings.getInstance().texts[9] + " " + (page + 1) + "/6")) / 2, 2, Graphics.TOP | Graphics.LEFT);
        g.setColor(0x00000000);
        // Fifteen numbers per page, five per row; drawn numbers are highlighted
        index = firstIndex;
        while (index < lastIndex) {
            cellsInRow++;
            // Indices below 9, the one-digit numbers 1 to 9, are indented 6 px and all others 3 px.
            if (index < 9) {
                textOffset = 6;
            } else {
                textOffset = 3;
            }
            // A positive board entry marks a drawn number, and its own value is printed on a
            // yellow disc. A zero entry prints index + 1 in white on grey, so index 0 shows 1
            // either way.
            if (BingoCanvas.getInstance().board[index] > 0) {
                g.setColor(0x00F9EF00);
                // Cells sit 23 px apart and are 20 px wide, so five of them span 4 * 23 + 20 = 112
                // px, which (screenWidth - 112) / 2 centres. Discs step 23 px per row, and the
                // text steps 24 px.
                g.fillArc(((screenWidth - 112) / 2) + columnOffset, (((screenHeight - 70) / 2) + (23 * row)), 20, 20, 0, 360);
                g.setColor(0x00000000);
                g.drawString("" + BingoCanvas.getInstance().board[index], ((screenWidth - 112) / 2) + columnOffset + textOffset, (((screenHeight - 67) / 2) + (24 * row)), Graphics.TOP | Graphics.LEFT);
            } else {
                g.setColor(0x00CCCCCC);
                g.fillArc(((screenWidth - 112) / 2) + columnOffset, (((screenHeight - 70) / 2) + (23 * row)), 20, 20, 0, 360);
                g.setColor(0x00ffffff);
                g.drawString("" + (index + 1), ((screenWidth - 112) / 2) + columnOffset + textOffset, (((screenHeight - 67) / 2) + (24 * row)), Graphics.TOP | Graphics.LEFT);
            }
            columnOffset += 23;
            // After the fifth cell the column returns to 0 and the next row starts.
            if (cellsInRow == 5) {
                cellsInRow = 0;
                columnOffset = 0;
                row++;
            }
            index++;
        }

        // Footer text, drawn glyph by glyph from the font sprite
        spriteOffset = 0;
        // Draws the same 111 px glyph run as the menu footer, centred by (screenWidth - 111) / 2
        // and placed 12 px above the bottom edge.
        fontSprite.setFrame(22);
        fontSprite.setRefPixelPosition((screenWidth - 111) / 2, screenHeight - 12);
        fontSprite.paint(g);

        spriteOffset += 8;
        fontSprite.setFrame(22);
        fontSprite.setRefPixelPosition(((screenWidth - 111) / 2) + spriteOffset, screenHeight - 12);
        fontSprite.paint(g);

        spriteOffset += 8;
        fontSprite.setFrame(22);
        fontSprite.setRefPixelPosition(((screenWidth - 111) / 2) + spriteOffset, screenHeight - 12);
        fontSprite.paint(g);

        spriteOffset += 8;
        fontSprite.setFrame(26);
        fontSprite.setRefPixelPosition(((screenWidth - 111) / 2) + spriteOffset, screenHeight - 12);
        fontSprite.paint(g);
        spriteOffset += 5;
        fontSprite.setFrame(9);
        fontSprite.setRefPixelPosition(((screenWidth - 111) / 2) + spriteOffset, screenHeight - 12);
        fontSprite.paint(g);
        spriteOffset += 8;
        fontSprite.setFrame(0);
        fontSprite.setRefPixelPosition(((screenWidth - 111) / 2) + spriteOffset, screenHeight - 12);
        fontSprite.paint(g);
        spriteOffset += 8;
        fontSprite.setFrame(21);
        fontSprite.setRefPixelPosition(((screenWidth - 111) / 2) + spriteOffset, screenHeight - 12);
        fontSprite.paint(g);
        spriteOffset += 8;
        fontSprite.setFrame(0);
        fontSprite.setRefPixelPosition(((screenWidth - 111) / 2) + spriteOffset, screenHeight - 12);
        fontSprite.paint(g);
        spriteOffset += 8;
        fontSprite.setFrame(15);
        fontSprite.setRefPixelPosition(((screenWidth - 111) / 2) + spriteOffset, screenHeight - 12);
        fontSprite.paint(g);
        spriteOffset += 8;
        fontSprite.setFrame(7);
        fontSprite.setRefPixelPosition(((screenWidth - 111) / 2) + spriteOffset, screenHeight - 12);
        fontSprite.paint(g);
        spriteOffset += 8;
        fontSprite.setFrame(14);
        fontSprite.setRefPixelPosition(((screenWidth - 111) / 2) + spriteOffset, screenHeight - 12);
        fontSprite.paint(g);
        spriteOffset += 8;
        fontSprite.setFrame(13);
        fontSprite.setRefPixelPosition(((screenWidth - 111) / 2) + spriteOffset, screenHeight - 12);
        fontSprite.paint(g);
        spriteOffset += 8;
        fontSprite.setFrame(4);
        fontSprite.setRefPixelPosition(((screenWidth - 111) / 2) + spriteOffset, screenHeight - 12);
        fontSprite.paint(g);
        spriteOffset += 8;
        fontSprite.setFrame(26);
        fontSprite.setRefPixelPosition(((screenWidth - 111) / 2) + spriteOffset, screenHeight - 12);
        fontSprite.paint(g);
        spriteOffset += 5;
        fontSprite.setFrame(8);
        fontSprite.setRefPixelPosition(((screenWidth - 111) / 2) + spriteOffset, screenHeight - 12);
        fontSprite.paint(g);
        spriteOffset += 5;
        fontSprite.setFrame(19);
        fontSprite.setRefPixelPosition(((screenWidth - 111) / 2) + spriteOffset, screenHeight - 12);
        fontSprite.paint(g);

    }

    protected final void keyPressed(final int keyCode) {
        gameAction = getGameAction(keyCode);
        // Left from page 0 wraps to page 5 with indices 75 to 89. Otherwise the window slides back
        // one page: for example, from page 1 the range 15 to 30 becomes 0 to 15.
        if (gameAction == Canvas.LEFT) {
            if (page > 0) {
                page--;
                lastIndex = firstIndex;
                firstIndex -= 15;
                repaint();
            } else {
                page = 5;
                firstIndex = 75;
                lastIndex = 90;
                repaint();
            }
        }
        if (gameAction == Canvas.RIGHT) {
            // Right from page 5 wraps to page 0. Otherwise the old end becomes the new start: for
            // example, 0 to 15 becomes 15 to 30.
            if (page >= 0 && page < 5) {
                page++;
                firstIndex = lastIndex;
                lastIndex += 15;
                repaint();
            } else {
                page = 0;
                firstIndex = 0;
                lastIndex = 15;

                repaint();
            }
        }
    }

    /**
     * Command labels can't be changed, so the back command is recreated from texts[8]. The field
     * is reassigned because commandAction matches by identity.
     */
    public final void refreshCommand() {
        this.removeCommand(backCommand);
        backCommand = new Command(Strings.getInstance().texts[8], Command.BACK, 0);
        this.addCommand(backCommand);
    }
}
