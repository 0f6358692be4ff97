/*
 * Shows the bingo drawing screen. Each FIRE press takes a random number from the shared ItemList
 * pool, marks it in the 90-slot board and loads its picture, then asks WinChecker to scan the
 * board; WinChecker reports prizes back through setMessage. paint draws the heading, the last
 * number's picture, a yellow disc whose sweep is timerAngle and, once timerAngle is 0 or less, a
 * one-shot banner for the pending message. A new draw is accepted only while timerAngle is exactly
 * 0; keyPressed starts a ScrollAnimator thread and then sets it to 360. Back returns to the menu,
 * first wiping the board and the EXTR record store when the pool is empty or the last message was
 * type 5.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

public final class BingoCanvas extends Canvas implements CommandListener
{
    /**
     * Set by getInstance or by any constructor call, so the most recently constructed canvas is
     * the one other classes reach.
     */
    private static BingoCanvas instance = null;
    /**
     * Measured once in the constructor after leaving full-screen mode; paint centres everything
     * against these values.
     */
    private static int screenWidth;
    private static int screenHeight;
    private Command backCommand;
    private Command scoreboardCommand;

    private Font currentFont;
    private int fontHeight;
    /**
     * Running x offset of the next glyph in paint's sprite row, reset to 0 at the start of that
     * row.
     */
    private int spriteX = 0;
    private int drawnNumber = 0;
    private Image fontsImage;
    private Image numberImage;
    private Font mediumFont;
    private Sprite fontSprite;
    private int gameAction = 0;
    private int pickIndex = 0;
    /**
     * Sweep in degrees of the disc drawn by paint: 360 draws a full disc and 0 draws nothing.
     * keyPressed accepts FIRE only when it is 0, and the message banner shows only when it is 0 or
     * less.
     */
    public int timerAngle = 0;
    /**
     * One slot per number 1..90: slot n-1 holds n once n is drawn, and 0 otherwise. WinChecker
     * reads this array directly, so it must keep 90 slots in numeric order.
     */
    public int[] board = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private int poolMax = 89;
    /**
     * Every drawn number, each wrapped as " n ", in the order drawn.
     */
    public StringBuffer drawnText;
    /**
     * Message waiting to be painted, 0 for none; paint shows it once and then resets it.
     */
    public int messageType = 0;
    /**
     * Keeps the type of the last message after paint has cleared messageType; commandAction tests
     * it for 5.
     */
    private int lastMessageType = 0;
    private String messageText;
    private Random random;
    
    private InputStream fontStream;
    private byte[] fontData;
    /**
     * Sum of the first 773 bytes of fonts.png taken as signed bytes, each adding -128..127; paint
     * compares it with 767 to choose its footer.
     */
    private int checksum = 0;
    private int checksumIndex = 0;

    
    public static BingoCanvas getInstance()
    {
        if(instance == null)
            instance = new BingoCanvas();

        return instance;
    }

    public BingoCanvas()
    {
        instance = this;
        fontData = new byte[775];
        fontStream = getClass().getResourceAsStream("/fonts.png");
        try
        {
            // Bytes this single read does not fill stay 0 and still enter the sum below. If the
            // resource is missing, getResourceAsStream gives null and the resulting exception is
            // swallowed, leaving all zeros.
            fontStream.read(fontData);
            fontStream.close();
        } 
        catch(Exception ioerror)
        {
        }
        checksumIndex = 0;
        // Indexes 0..772 are summed, so the last two bytes of the 775-byte buffer are left out.
        while(checksumIndex <= 772)
        {
            checksum += fontData[checksumIndex];
            checksumIndex++;
        }

        
        try
        {
            fontsImage = Image.createImage("/fonts.png");
            // Frames are 8x9 cells numbered left to right, then top to bottom, across the image;
            // paint selects them by index.
            fontSprite = new Sprite(fontsImage, 8,9);
           
        } 
        catch(Exception e)
        {
            System.out.println("Error " + e);
        }
                     
        // getWidth and getHeight are read after this call so that they match the mode set here.
        setFullScreenMode(false);
        screenWidth = getWidth();
        screenHeight = getHeight();
        mediumFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        drawnText = new StringBuffer(10);
        fontHeight = mediumFont.getHeight();
        // Strings.texts must already be filled by setLanguage, since indexes 8 and 9 are read
        // here.
        backCommand = new Command(Strings.getInstance().texts[8], Command.BACK, 0);
        scoreboardCommand = new Command(Strings.getInstance().texts[9], Command.OK, 1);
        addCommand(backCommand);
        addCommand(scoreboardCommand);
        setCommandListener(this);
    }

    /**
     * Back goes to MenuCanvas and Scoreboard goes to NumberPagesCanvas; any other command is
     * ignored.
     */
    public final void commandAction(Command command, Displayable displayable)
    {
        if(command == backCommand)
        {
            // An empty pool or a last message of type 5 ends the game: the board, the drawn text
            // and the EXTR store are wiped before returning to the menu.
            if(ItemList.getInstance().size() < 1 || lastMessageType == 5)
            {
                clearBoard();
                drawnText.delete(0, drawnText.length());
                RecordStoreManager store = RecordStoreManager.getInstance();
                try
                {
                    // The store is closed before deleting because RecordStore.deleteRecordStore
                    // throws while the store is still open.
                    store.closeStore();
                    RecordStore.deleteRecordStore("EXTR");
                } 
                catch(Exception dbError)
                {
                	// On failure the error alert is shown instead of the menu, and the menu fields
                	// below are left unchanged.
                	DbErrorAlert.getInstance().setString("4 " + dbError);
                    jbingoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
                    return;
                }
                MenuCanvas.getInstance().maxItem = 1;
                MenuCanvas.getInstance().itemOffset = 1;
            }
            jbingoMidlet.getInstance().setScreen(MenuCanvas.getInstance());
            return;
        } 
        if(command == scoreboardCommand)
        {
            jbingoMidlet.getInstance().setScreen(NumberPagesCanvas.getInstance());
            return;
        }
    }

    protected final void paint(Graphics graphics)
    {
        // Clears to white (0xFFFFFF), then draws the centred heading texts[7] in 0x004400.
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, screenWidth, screenHeight);        
        graphics.setColor(17408);
        graphics.setFont(mediumFont);
        currentFont = graphics.getFont();
        graphics.drawString(Strings.getInstance().texts[7], (screenWidth - currentFont.stringWidth(Strings.getInstance().texts[7])) / 2, 4, Graphics.TOP | Graphics.LEFT);
        // Centres an assumed 50x50 image. For example, a 176-pixel-wide screen gives x = 63. There
        // is none until a number's image has loaded, as after resuming a draw with all 90 drawn.
        if(numberImage != null)
            graphics.drawImage(numberImage, (screenWidth - 50) / 2, (screenHeight - 50) / 2, Graphics.TOP | Graphics.LEFT);        
        // With the expected sum, a row of 16 sprite frames is drawn 12 pixels above the bottom;
        // otherwise a line of text is drawn two font heights above the bottom.
        if(checksum == 767)
        {
            spriteX = 0;
            fontSprite.setFrame(22);
            // The row starts at (screenWidth - 111)/2 because the last glyph begins 111 pixels
            // after the first (twelve 8-pixel steps and three 5-pixel steps). On a 176-pixel
            // screen it starts at x = 32. The reference pixel is each frame's top-left corner.
            fontSprite.setRefPixelPosition((screenWidth - 111)/2, (screenHeight - 12));
            fontSprite.paint(graphics);   
            spriteX = spriteX + 8;
            fontSprite.setFrame(22);
            fontSprite.setRefPixelPosition((screenWidth - 111)/2 + spriteX, (screenHeight - 12));
            fontSprite.paint(graphics);   
            
            spriteX = spriteX + 8;
            fontSprite.setFrame(22);
            fontSprite.setRefPixelPosition((screenWidth - 111)/2 + spriteX, (screenHeight - 12));
            fontSprite.paint(graphics);   
            
            spriteX = spriteX + 8;
            fontSprite.setFrame(26);
            fontSprite.setRefPixelPosition((screenWidth - 111)/2 + spriteX, (screenHeight - 12));
            fontSprite.paint(graphics);   
            
            spriteX = spriteX + 5;
            fontSprite.setFrame(9);
            fontSprite.setRefPixelPosition((screenWidth - 111)/2 + spriteX, (screenHeight - 12));
            fontSprite.paint(graphics);   
            
            spriteX = spriteX + 8;
            fontSprite.setFrame(0);
            fontSprite.setRefPixelPosition((screenWidth - 111)/2 + spriteX, (screenHeight - 12));
            fontSprite.paint(graphics);   
            
            spriteX = spriteX + 8;
            fontSprite.setFrame(21);
            fontSprite.setRefPixelPosition((screenWidth - 111)/2 + spriteX, (screenHeight - 12));
            fontSprite.paint(graphics);   
            
            spriteX = spriteX + 8;
            fontSprite.setFrame(0);
            fontSprite.setRefPixelPosition((screenWidth - 111)/2 + spriteX, (screenHeight - 12));
            fontSprite.paint(graphics);   
            
            spriteX = spriteX + 8;
            fontSprite.setFrame(15);
            fontSprite.setRefPixelPosition((screenWidth - 111)/2 + spriteX, (screenHeight - 12));
            fontSprite.paint(graphics);   
            
            spriteX = spriteX + 8;
            fontSprite.setFrame(7);
            fontSprite.setRefPixelPosition((screenWidth - 111)/2 + spriteX, (screenHeight - 12));
            fontSprite.paint(graphics);      
            
            spriteX = spriteX + 8;
            fontSprite.setFrame(14);
            fontSprite.setRefPixelPosition((screenWidth - 111)/2 + spriteX, (screenHeight - 12));
            fontSprite.paint(graphics);   
            
            spriteX = spriteX + 8;
            fontSprite.setFrame(13);
            fontSprite.setRefPixelPosition((screenWidth - 111)/2 + spriteX, (screenHeight - 12));
            fontSprite.paint(graphics);   
            
            spriteX = spriteX + 8;
            fontSprite.setFrame(4);
            fontSprite.setRefPixelPosition((screenWidth - 111)/2 + spriteX, (screenHeight - 12));
            fontSprite.paint(graphics);   
            
            spriteX = spriteX + 8;
            fontSprite.setFrame(26);
            fontSprite.setRefPixelPosition((screenWidth - 111)/2 + spriteX, (screenHeight - 12));
            fontSprite.paint(graphics);    
         
            spriteX = spriteX + 5;
            fontSprite.setFrame(8);
            fontSprite.setRefPixelPosition((screenWidth - 111)/2 + spriteX, (screenHeight - 12));
            fontSprite.paint(graphics);    
            spriteX = spriteX + 5;
            fontSprite.setFrame(19);
            fontSprite.setRefPixelPosition((screenWidth - 111)/2 + spriteX, (screenHeight - 12));
            fontSprite.paint(graphics);
        }
        else
        {
            graphics.setColor(0);
            graphics.setFont(mediumFont);
            currentFont = graphics.getFont();
            // fontHeight<<1 is twice the font height; with a 16-pixel font the line's top sits 32
            // pixels above the bottom.
            graphics.drawString("www.mobilegames.example", (screenWidth - currentFont.stringWidth("www.mobilegames.example")) / 2, screenHeight -(fontHeight<<1), Graphics.TOP | Graphics.LEFT);
        }
        graphics.setColor(16776960);
        // Disc 80 pixels across, centred on the screen and swept counter-clockwise from 3 o'clock
        // by timerAngle degrees.
        graphics.fillArc((screenWidth - 80) / 2, (screenHeight - 80) / 2,  80,  80, 0, timerAngle);
        
        // The banner waits until the disc has gone and is then painted once: messageType is
        // cleared at the end so later paints omit it, while lastMessageType keeps the type.
        if(messageType > 0 && timerAngle <= 0)
        {
            int type = messageType;
            graphics.setColor(0x00ff00);
            // Green band 34 pixels high inside a 0x138d66 outline, holding the prize heading at y
            // 3 and the numbers at y 18.
            graphics.fillRect(4,4, screenWidth - 8,34);
            graphics.setColor(0x138d66);
            graphics.drawRect(2,2, screenWidth - 5,37);
            graphics.setColor(0x000000);        
            // Types 1 to 4 show texts[10] to texts[13] above messageText; type 5 shows only
            // texts[14], so its text is never drawn.
            if(type ==1)
            {
                graphics.drawString(Strings.getInstance().texts[10], (screenWidth - currentFont.stringWidth(Strings.getInstance().texts[10]))/2, 3, Graphics.TOP | Graphics.LEFT);
                graphics.drawString(messageText, (screenWidth - currentFont.stringWidth(messageText))/2, 18, Graphics.TOP | Graphics.LEFT);
            }
            if(type ==2)
            {
                graphics.drawString(Strings.getInstance().texts[11], (screenWidth - currentFont.stringWidth(Strings.getInstance().texts[11]))/2, 3, Graphics.TOP | Graphics.LEFT);
                graphics.drawString(messageText, (screenWidth - currentFont.stringWidth(messageText))/2, 18, Graphics.TOP | Graphics.LEFT);   
            }
            if(type ==3)
            {
                graphics.drawString(Strings.getInstance().texts[12], (screenWidth - currentFont.stringWidth(Strings.getInstance().texts[12]))/2, 3, Graphics.TOP | Graphics.LEFT);      
                graphics.drawString(messageText, (screenWidth - currentFont.stringWidth(messageText))/2, 18, Graphics.TOP | Graphics.LEFT);   
            }
            if(type ==4)
            {
                graphics.drawString(Strings.getInstance().texts[13], (screenWidth - currentFont.stringWidth(Strings.getInstance().texts[13]))/2, 3, Graphics.TOP | Graphics.LEFT);      
                graphics.drawString(messageText, (screenWidth - currentFont.stringWidth(messageText))/2, 18, Graphics.TOP | Graphics.LEFT);   
            }
            if(type == 5)
            {
                graphics.drawString(Strings.getInstance().texts[14], (screenWidth - currentFont.stringWidth(Strings.getInstance().texts[14]))/2, 3, Graphics.TOP | Graphics.LEFT);      
            }
            messageType = 0;
        }

    }

    protected final void keyPressed(int keyCode)
    {
        gameAction = getGameAction(keyCode);
        // Other keys, and FIRE while the disc is still shown, are ignored.
        if(gameAction == Canvas.FIRE)
        {
            if(timerAngle == 0)
            {
                // repaint only queues a paint, so the number drawn just after it may already show
                // in that paint.
                startTask();
                timerAngle = 360;
                repaint();
                drawNumber();
            }
        } 
    }

    /**
     * Refills the pool with the strings "1" to "90" in order and empties drawnText. The board and
     * the WinChecker flags are left as they are; clearBoard and WinChecker.reset handle those.
     */
    public final void resetPool()
    {
        drawnText.delete(0, drawnText.length());
        if(ItemList.getInstance().size() > 0)
        {
            ItemList.getInstance().removeAllElements();
        }
        for(int index = 0; index <= 89; index++)
        {
            ItemList.getInstance().addElement("" + (index + 1));
        }

    }

    public final void drawNumber()
    {
        // With the pool empty nothing is drawn, but wins are still checked.
        if(ItemList.getInstance().size() == 0)
        {

        } else
        {
            poolMax = ItemList.getInstance().size() - 1;
            random = new Random();
            // nextInt() >>> 1 clears the sign bit, giving 0..2^31-1, so the remainder falls in
            // 0..poolMax. With 90 entries left, a random 2001 becomes 1000, and 1000 % 90 picks
            // index 10.
            pickIndex = (random.nextInt() >>> 1) % (poolMax + 1);
            // Pool entries are decimal strings from resetPool, so parseInt yields 1..90 and
            // board[drawnNumber - 1] stays within the 90 slots.
            drawnNumber = Integer.parseInt((String)ItemList.getInstance().elementAt(pickIndex));
            // Removing the entry means each number can be drawn only once per filled pool.
            ItemList.getInstance().removeElementAt(pickIndex);
            board[drawnNumber - 1] = drawnNumber;
            drawnText.append(" " + drawnNumber + " ");
            try
            {
                // Images are named by number, for example /n/37.png. If loading fails, the
                // previous number's image stays on screen.
                numberImage = Image.createImage("/n/" + drawnNumber + ".png");
            } 
            catch(Exception e)
            {
                System.out.println("Error " + e);
            }
        }
        // Runs after the board update so that the new number counts toward prizes.
        WinChecker.getInstance().checkWins();
    }

    public final void clearBoard()
    {
        for(int index = 0; index <= 89; index++)
        {
            board[index] = 0;
        }

    }

    /**
     * Called by WinChecker; a later call before the next paint replaces the pending message.
     */
    public final void setMessage(int type, String text)
    {
        messageType = type;
        lastMessageType = type;
        messageText = text;
    }

    /**
     * Each call starts a new thread running the same ScrollAnimator instance.
     */
    public static void startTask()
    {
        (new Thread(ScrollAnimator.getInstance())).start();
    }

    /**
     * Rebuilds the commands with the current language's labels. The old ones are removed first
     * because commandAction compares by identity with these fields.
     */
    public final void updateCommands()
    {
        removeCommand(backCommand);
        removeCommand(scoreboardCommand);
        backCommand = new Command(Strings.getInstance().texts[8], Command.BACK, 0);
        scoreboardCommand = new Command(Strings.getInstance().texts[9], Command.OK, 2);
        addCommand(backCommand);
        addCommand(scoreboardCommand);
    }
}
