/*
 * Draws the main menu as a vertical list with one highlighted row, and turns key presses and
 * soft-key commands into screen changes through the midlet singleton. Each paint counts the stored
 * records and checks the draw screen's drawnText to decide whether an extra first row, drawn from
 * texts[1], is listed. That choice sets maxItem and itemOffset, which keyPressed then uses to
 * bound the selection and map it to an action. Fire on the extra row rebuilds a game from the
 * saved text, the next row starts a fresh game, and the last row opens the website.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MenuCanvas
extends Canvas
implements CommandListener {


    private Command infoCommand;
    private Command exitCommand;
    private Command websiteCommand;
    private Command languageCommand;

    private static int screenWidth, screenHeight;
    private int lineHeight;
    /**
     * drawRow counts rows as paint lays them out. It is compared with selectedItem to pick each
     * row's text colour.
     */
    private int drawRow = 0,  selectedItem = 0,  gameAction = 0;
    private Font font;
    private Image fontsImage;
    private Sprite fontSprite;
    private int spriteOffset = 0;
    /**
     * maxItem is the highest index the selection may reach. itemOffset is added to the selection
     * before the switch in keyPressed: with values 1 and 1 the top row maps to case 1, and with 2
     * and 0 it maps to case 0.
     */
    public int maxItem = 1, itemOffset = 1;

    private static MenuCanvas _instance;

    public static MenuCanvas getInstance() {
        if (_instance == null) {
            _instance = new MenuCanvas();
        }

        return _instance;
    }

    public MenuCanvas() {
        _instance = this;
        this.setTitle("JBingo");

        try {
            fontsImage = Image.createImage("/fonts.png");
            fontSprite = new Sprite(fontsImage, 8, 9);
        } catch (Exception e) {
            System.out.println("Error " + e);
        }

        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        lineHeight = font.getHeight();

        // Full-screen mode is switched off before the size is read, so the stored width and height
        // are those of the area left beside the title and commands.
        this.setFullScreenMode(false);
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();

        // A lower priority value ranks higher, so exit and info (0) come before language (1) and
        // website (2).
        exitCommand = new Command(Strings.getInstance().texts[3], Command.EXIT, 0);
        infoCommand = new Command("Info", Command.OK, 0);
        websiteCommand = new Command(Strings.getInstance().texts[2], Command.OK, 2);
        languageCommand = new Command(Strings.getInstance().texts[5], Command.OK, 1);

        this.addCommand(infoCommand);
        this.addCommand(languageCommand);
        this.addCommand(websiteCommand);
        this.addCommand(exitCommand);

        this.setCommandListener(this);
    }

    public final void commandAction(final Command cmd, final Displayable disp) {
        if (cmd == exitCommand) {
            jbingoMidlet.getInstance().exitApp();
            return;
        }
        if (cmd == infoCommand) {
            jbingoMidlet.getInstance().setScreen(InfoForm.getInstance());
            return;
        }

        if (cmd == languageCommand) {
            jbingoMidlet.getInstance().setScreen(LanguageMenu.getInstance());
            return;
        }

        if (cmd == websiteCommand) {
            // A failed platform request is dropped and the menu stays shown.
            try {
                jbingoMidlet.getInstance().platformRequest("http://www.mobilegames.example/wap");
            }
            catch (IOException ioe) {
            }
            return;
        }
    }

    protected final void paint(final Graphics g) {

        drawRow = 0;
        g.setFont(font);
        g.setColor(0x00ffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0x00000099);
        // The highlight bar sits at lineHeight times selectedItem. It is 2 px taller than a line,
        // matching the 2 px top inset of each string.
        g.fillRect(0, lineHeight * selectedItem, screenWidth, lineHeight + 2);

        // The colour is set before each string is drawn: white on the dark bar for the selected
        // row, black otherwise.
        if (drawRow == selectedItem) {
            g.setColor(0x00ffffff);
        } else {
            g.setColor(0x00000000);
        }


        Strings.getInstance();
        int items = 0;
        // The store is opened and closed around the count on every repaint, so the count is
        // re-read each time the menu is drawn.
        RecordStoreManager.getInstance().openStore();
        items = RecordStoreManager.getInstance().getRecordCount();
        RecordStoreManager.getInstance().closeStore();
        // The extra row appears when exactly one record is stored or when the draw screen already
        // holds drawn text. With no record and empty drawnText, the row is skipped and maxItem and
        // itemOffset are left as they were.
        if (items == 1 || BingoCanvas.getInstance().drawnText.length() > 0) {
            maxItem = 2;
            itemOffset = 0;
            g.drawString(Strings.getInstance().texts[1], 2, lineHeight * drawRow + 2, Graphics.TOP | Graphics.LEFT);
            drawRow++;
            if (drawRow == selectedItem) {
                g.setColor(0x00ffffff);
            } else {
                g.setColor(0x00000000);
            }
        }
        g.drawString(Strings.getInstance().texts[0], 2, lineHeight * drawRow + 2, Graphics.TOP | Graphics.LEFT);
        drawRow++;
        if (drawRow == selectedItem) {
            g.setColor(0x00ffffff);
        } else {
            g.setColor(0x00000000);
        }
        g.drawString(Strings.getInstance().texts[2], 2, lineHeight * drawRow + 2, Graphics.TOP | Graphics.LEFT);
        drawRow++;
        if (drawRow == selectedItem) {
            g.setColor(0x00ffffff);
        } else {
            g.setColor(0x00000000);
        }


        // Footer text, drawn glyph by glyph from the font sprite
        spriteOffset = 0;
        fontSprite.setFrame(22);
        // Each glyph is an 8 by 9 frame placed by its top-left corner. The advances, eleven of 8
        // px and three of 5 px, total 103, and the last 8 px glyph makes the run 111 px wide, so
        // (screenWidth - 111) / 2 centres it. With the 9 px height, screenHeight - 12 leaves 3 px
        // below.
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
        // Up and Down keep the selection between 0 and maxItem inclusive and repaint only when it
        // moves. At either end the key does nothing.
        if (gameAction == Canvas.UP && selectedItem > 0) {
            --selectedItem;
            repaint();
        }
        if (gameAction == Canvas.DOWN && selectedItem < maxItem) {
            ++selectedItem;
            repaint();
        }
        if (gameAction == Canvas.FIRE) {
            // The sum maps the visible row to a fixed action, so cases 0, 1 and 2 keep their
            // meaning whether or not the extra first row is shown.
            switch (selectedItem + itemOffset) {
                case 0:
                    // getInstance builds the draw screen here, before the timer thread asks for it.
                    BingoCanvas.getInstance().startTask();
                    // Only when drawnText is empty is the game rebuilt from the loaded lastText.
                    // Numbers found as " n " go on the board and the rest return to ItemList. The
                    // padding keeps 1 from matching inside 11. drawnText then takes the text once.
                    if (BingoCanvas.getInstance().drawnText.length() <= 0) {

                        // loadText fills lastText, which the loop below scans for each number from
                        // 1 to 90.
                        Strings.getInstance().loadText();
                        // The list of remaining numbers is emptied first, so the loop's additions
                        // don't pile on top of numbers left from an earlier game.
                        if (ItemList.getInstance().size() > 0) {
                            ItemList.getInstance().removeAllElements();
                        }
                        int number = 0;
                        // number runs from 0 to 89, so board index number holds the value number +
                        // 1. For example, with lastText " 7 " the pass for number 6 sets board[6]
                        // = 7, and every other number is added to ItemList.
                        while (number <= 89) {
                            if (Strings.getInstance().lastText.indexOf(
                                    " " + (number + 1) + " ") < 0) {
                                ItemList.getInstance().addElement((number + 1) + "");
                            } else {
                                BingoCanvas.getInstance().board[number] = number + 1;
                            }
                            // checkWins runs after each number is placed, and messageType is
                            // cleared on every pass, so the rebuild ends with messageType at 0
                            // whatever the checks set.
                            WinChecker.getInstance().checkWins();
                            BingoCanvas.getInstance().messageType = 0;
                            number++;
                        }
                        BingoCanvas.getInstance().drawnText.append(Strings.getInstance().lastText);
                    }
                    BingoCanvas.getInstance().drawNumber();
                    jbingoMidlet.getInstance().setScreen(BingoCanvas.getInstance());
                    break;
                case 1:
                    BingoCanvas.getInstance().startTask();
                    // A new game clears the board, the win state and the number pool, in that
                    // order, then draws the first number before the draw screen is shown.
                    BingoCanvas.getInstance().clearBoard();
                    WinChecker.getInstance().reset();
                    BingoCanvas.getInstance().resetPool();
                    BingoCanvas.getInstance().drawNumber();
                    jbingoMidlet.getInstance().setScreen(BingoCanvas.getInstance());
                    break;
                case 2:
                    try {
                        jbingoMidlet.getInstance().platformRequest("http://www.mobilegames.example/wap");
                    } catch (IOException ioe) {
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Rebuilds the commands whose labels come from the Strings table; infoCommand has a fixed
     * label and stays. Labels can't be changed after creation, so each command is removed,
     * recreated and added again. The fields are reassigned because commandAction compares by
     * identity.
     */
    public final void refreshCommands() {
        this.removeCommand(exitCommand);
        this.removeCommand(websiteCommand);
        this.removeCommand(languageCommand);
        exitCommand = new Command(Strings.getInstance().texts[3], Command.EXIT, 0);
        websiteCommand = new Command(Strings.getInstance().texts[2], Command.OK, 2);
        languageCommand = new Command(Strings.getInstance().texts[5], Command.OK, 1);
        this.addCommand(languageCommand);
        this.addCommand(websiteCommand);
        this.addCommand(exitCommand);

    }
}
