/*
 * Shows a two-entry language picker (Italiano, English) on a canvas. The title and footer are
 * drawn glyph by glyph from an 8x9 sprite sheet, and the entries use a bold system font.
 * keyPressed moves the highlighted entry and repaints. On FIRE it stores the chosen language code
 * in LangStore, switches Strings to it, refreshes the other screens' commands and text, and shows
 * MenuCanvas. paint and keyPressed share selectedItem, and paint advances itemIndex while drawing
 * and then sets it back to 1.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Language Menu Canvas
public final class LanguageMenu extends Canvas {

	// fonts images
	private Image fontsImage;
	/**
	 * Sprite over fonts.png, cut into 8x9 frames; each frame is one glyph, picked with setFrame
	 * before each paint call.
	 */
	private Sprite sprite;
	/**
	 * Static and read once in the constructor, so the layout always uses the size the canvas had
	 * at that moment.
	 */
	private static int screenWidth;
	private static int screenHeight;
	private Font currentFont;
	/**
	 * Height of the font the Graphics holds when paint starts, read before menuFont is set; it
	 * spaces the entries and sizes the highlight bar.
	 */
	private int fontHeight;
	private Font menuFont;
	/**
	 * Row multiplier for the entry being drawn: 1 is Italiano and 2 is English. paint raises it to
	 * 2 and resets it to 1 at the end.
	 */
	private int itemIndex = 1;
	/**
	 * Highlighted entry, kept within 1..2 by keyPressed; it starts at 2, so English is
	 * preselected.
	 */
	private int selectedItem = 2;
	// Here we store the action of the input device
	private int gameAction = 0;
	/**
	 * Horizontal advance from the start of the current sprite-font string; it is reset to 0 before
	 * the title and again before the footer.
	 */
	private int xOffset = 0;

	// Singleton instance
	private static LanguageMenu instance;

	/**
	 * Creates the canvas on first use; the constructor also records itself, so whichever instance
	 * is built first becomes the shared one.
	 */
	public static LanguageMenu getInstance() {
		if (instance == null) {
			instance = new LanguageMenu();
		}
		return instance;
	}

	public LanguageMenu() {

		// singleton instance
		instance = this;

		// Set before getWidth/getHeight so the stored size matches normal (non full-screen) mode.
		setFullScreenMode(false);

		screenWidth = getWidth();
		screenHeight = getHeight();

		// we're going to draw using this font
		menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);

		// get our fonts and images
		try {
			// Loaded from the root of the JAR; any failure is only printed to the console.
			fontsImage = Image.createImage("/fonts.png");
			sprite = new Sprite(fontsImage, 8, 9);
		} catch (Exception e) {
			System.out.println("Error " + e);
		}
	}

	protected final void paint(Graphics g) {

		currentFont = g.getFont();
		fontHeight = currentFont.getHeight();

		// paint canvas background color
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);

		xOffset = 0;

		// draw the title with the sprite font
		sprite.setFrame(9);
		// The title is centred as if it were 65 pixels wide (8*8+1); on a 176-pixel screen it
		// starts at x = (176-65)/2 = 55. Each later glyph adds to xOffset: 8 for a full glyph, 5
		// for a narrower one and 15 where a gap is left.
		sprite.setRefPixelPosition((screenWidth - (8 * 8 + 1)) / 2, 2);
		sprite.paint(g);
		xOffset += 8;
		sprite.setFrame(1);
		sprite.setRefPixelPosition((screenWidth - (8 * 8 + 1)) / 2 + xOffset, 2);
		sprite.paint(g);
		xOffset += 8;
		sprite.setFrame(8);
		sprite.setRefPixelPosition((screenWidth - (8 * 8 + 1)) / 2 + xOffset, 2);
		sprite.paint(g);
		xOffset += 5;
		sprite.setFrame(13);
		sprite.setRefPixelPosition((screenWidth - (8 * 8 + 1)) / 2 + xOffset, 2);
		sprite.paint(g);
		xOffset += 8;
		sprite.setFrame(6);
		sprite.setRefPixelPosition((screenWidth - (8 * 8 + 1)) / 2 + xOffset, 2);
		sprite.paint(g);
		xOffset += 8;
		sprite.setFrame(14);
		sprite.setRefPixelPosition((screenWidth - (8 * 8 + 1)) / 2 + xOffset, 2);
		sprite.paint(g);
		xOffset += 15;
		sprite.setFrame(31);
		sprite.setRefPixelPosition((screenWidth - (8 * 8 + 1)) / 2 + xOffset, 2);
		sprite.paint(g);
		xOffset += 8;
		sprite.setFrame(26);
		sprite.setRefPixelPosition((screenWidth - (8 * 8 + 1)) / 2 + xOffset, 2);
		sprite.paint(g);
		xOffset += 5;
		sprite.setFrame(30);
		sprite.setRefPixelPosition((screenWidth - (8 * 8 + 1)) / 2 + xOffset, 2);
		sprite.paint(g);

		// select menu item
		g.setFont(menuFont);
		// The highlight bar spans the full width, is fontHeight + 2 tall, and sits at the y where
		// the selected entry is drawn: screenHeight/2 - fontHeight*selectedItem.
		g.setColor(0x000099);
		currentFont = g.getFont();
		g.fillRect(0, ((screenHeight / 2) - (fontHeight * selectedItem)),
				screenWidth, (fontHeight + 2));

		// The selected entry is drawn white on the blue bar, and the other entry black on white.
		if (itemIndex == selectedItem)
			g.setColor(0xFFFFFF);
		else
			g.setColor(0x000000);
		// Italiano (itemIndex 1) sits one font height above the centre line and English (itemIndex
		// 2) two above, so English is the upper entry; with height 200 and fontHeight 15, Italiano
		// is at y 85 and English at 70.
		g.drawString("\u00b7 Italiano",
				(screenWidth - currentFont.stringWidth("\u00b7 Italiano")) / 2,
				((screenHeight / 2) - (fontHeight * itemIndex)), Graphics.TOP | Graphics.LEFT);

		++itemIndex;
		if (itemIndex == selectedItem)
			g.setColor(0xFFFFFF);
		else
			g.setColor(0x000000);
		// x is centred using the width of the Italiano label, so both entries share the same left
		// edge.
		g.drawString("\u00b7 English",
				(screenWidth - currentFont.stringWidth("\u00b7 Italiano")) / 2,
				((screenHeight / 2) - (fontHeight * itemIndex)), Graphics.TOP | Graphics.LEFT);

		xOffset = 0;

		// draw the footer with the sprite font
		sprite.setFrame(22);
		// The footer is centred as if it were 111 pixels wide (8*12+15) and placed 12 pixels above
		// the bottom; on a 176-pixel screen its left edge is (176-111)/2 = 32.
		sprite.setRefPixelPosition((screenWidth - (8 * 12 + 15)) / 2,
				screenHeight - 12);
		sprite.paint(g);
		xOffset += 8;
		sprite.setFrame(22);
		sprite.setRefPixelPosition(
				(screenWidth - (8 * 12 + 15)) / 2 + xOffset, screenHeight - 12);
		sprite.paint(g);
		xOffset += 8;
		sprite.setFrame(22);
		sprite.setRefPixelPosition(
				(screenWidth - (8 * 12 + 15)) / 2 + xOffset, screenHeight - 12);
		sprite.paint(g);
		xOffset += 8;
		sprite.setFrame(26);
		sprite.setRefPixelPosition(
				(screenWidth - (8 * 12 + 15)) / 2 + xOffset, screenHeight - 12);
		sprite.paint(g);
		xOffset += 5;
		sprite.setFrame(9);
		sprite.setRefPixelPosition(
				(screenWidth - (8 * 12 + 15)) / 2 + xOffset, screenHeight - 12);
		sprite.paint(g);
		xOffset += 8;
		sprite.setFrame(0);
		sprite.setRefPixelPosition(
				(screenWidth - (8 * 12 + 15)) / 2 + xOffset, screenHeight - 12);
		sprite.paint(g);
		xOffset += 8;
		sprite.setFrame(21);
		sprite.setRefPixelPosition(
				(screenWidth - (8 * 12 + 15)) / 2 + xOffset, screenHeight - 12);
		sprite.paint(g);
		xOffset += 8;
		sprite.setFrame(0);
		sprite.setRefPixelPosition(
				(screenWidth - (8 * 12 + 15)) / 2 + xOffset, screenHeight - 12);
		sprite.paint(g);
		xOffset += 8;
		sprite.setFrame(15);
		sprite.setRefPixelPosition(
				(screenWidth - (8 * 12 + 15)) / 2 + xOffset, screenHeight - 12);
		sprite.paint(g);
		xOffset += 8;
		sprite.setFrame(7);
		sprite.setRefPixelPosition(
				(screenWidth - (8 * 12 + 15)) / 2 + xOffset, screenHeight - 12);
		sprite.paint(g);
		xOffset += 8;
		sprite.setFrame(14);
		sprite.setRefPixelPosition(
				(screenWidth - (8 * 12 + 15)) / 2 + xOffset, screenHeight - 12);
		sprite.paint(g);
		xOffset += 8;
		sprite.setFrame(13);
		sprite.setRefPixelPosition(
				(screenWidth - (8 * 12 + 15)) / 2 + xOffset, screenHeight - 12);
		sprite.paint(g);
		xOffset += 8;
		sprite.setFrame(4);
		sprite.setRefPixelPosition(
				(screenWidth - (8 * 12 + 15)) / 2 + xOffset, screenHeight - 12);
		sprite.paint(g);
		xOffset += 8;
		sprite.setFrame(26);
		sprite.setRefPixelPosition(
				(screenWidth - (8 * 12 + 15)) / 2 + xOffset, screenHeight - 12);
		sprite.paint(g);
		xOffset += 5;
		sprite.setFrame(8);
		sprite.setRefPixelPosition(
				(screenWidth - (8 * 12 + 15)) / 2 + xOffset, screenHeight - 12);
		sprite.paint(g);
		xOffset += 5;
		sprite.setFrame(19);
		sprite.setRefPixelPosition(
				(screenWidth - (8 * 12 + 15)) / 2 + xOffset, screenHeight - 12);
		sprite.paint(g);

		// Restores itemIndex so the next paint starts again from Italiano; without this, the next
		// paint would start at 2 and draw both entries one row higher.
		itemIndex = 1;
	}

	protected final void keyPressed(int keyCode) {
		gameAction = getGameAction(keyCode);

		// Because English is drawn above Italiano, UP moves to entry 2 and DOWN to entry 1; the
		// bounds checks stop at each end, so selectedItem stays within 1..2.
		if ((gameAction == Canvas.UP) && (selectedItem <= 1)) {
			++selectedItem;
			repaint();
		}

		if ((gameAction == Canvas.DOWN) && (selectedItem >= 2)) {
			--selectedItem;
			repaint();
		}

		// Both cases store the language code (0 for Italiano, 1 for English) as LangStore record
		// 1, adding it when the store is empty and overwriting it otherwise; the store is closed
		// before the screens are refreshed.
		if (gameAction == Canvas.FIRE) {
			switch (selectedItem) {
			case 1: {
				// set Italian language
				try {
					LangStore.getInstance().open();
					if (LangStore.getInstance().getNumRecords() == 0) {
						LangStore.getInstance().addRecord(intToBytes(0));
					} else {
						LangStore.getInstance().setRecord(intToBytes(0), 1);
					}
					LangStore.getInstance().close();

					// Strings switches language first so the refresh calls below pick up the new
					// language's text.
					Strings.getInstance().setLanguage(0);
					MenuCanvas.getInstance().refreshCommands();
					InfoForm.getInstance().refresh();
					NumberPagesCanvas.getInstance().refreshCommand();
					BingoCanvas.getInstance().updateCommands();
					jbingoMidlet.getInstance().setScreen(
							MenuCanvas.getInstance());
				} catch (IOException e) {
					// On an IOException the exception text is shown in DbErrorAlert instead of the
					// main menu.
					DbErrorAlert.getInstance().setString("" + e);
					jbingoMidlet.getInstance().setScreen(
							DbErrorAlert.getInstance());
				}
				break;
			}
			case 2: {
				// set English language
				try {
					LangStore.getInstance().open();
					if (LangStore.getInstance().getNumRecords() == 0) {
						LangStore.getInstance().addRecord(intToBytes(1));
					} else {
						LangStore.getInstance().setRecord(intToBytes(1), 1);
					}
					LangStore.getInstance().close();

					Strings.getInstance().setLanguage(1);
					MenuCanvas.getInstance().refreshCommands();
					InfoForm.getInstance().refresh();
					NumberPagesCanvas.getInstance().refreshCommand();
					BingoCanvas.getInstance().updateCommands();
					jbingoMidlet.getInstance().setScreen(
							MenuCanvas.getInstance());
				} catch (IOException e) {
					DbErrorAlert.getInstance().setString("" + e);
					jbingoMidlet.getInstance().setScreen(
							DbErrorAlert.getInstance());
				}
			}
			default:
				break;
			}
		}
	}

	// converts an int into an array of bytes
	private static byte[] intToBytes(int recordValue) throws IOException {
		// Writes the value with DataOutputStream.writeInt, which gives 4 big-endian bytes (1
		// becomes {0, 0, 0, 1}); the streams are closed in finally even if the write throws.
		byte[] data = null;
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		try {
			baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			dos.writeInt(recordValue);
			data = baos.toByteArray();
		} finally {
			if (dos != null) {
				dos.close();
			}
			if (baos != null) {
				baos.close();
			}
		}
		return data;
	}

}
