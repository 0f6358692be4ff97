/*
 * Checks the Back command on the draw screen. Mid-game, the main menu offers Resume, which returns
 * to the same drawing. Once all 90 numbers are drawn, Back wipes the board, the drawn text and the
 * saved EXTR record. After that the menu no longer offers Resume.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class BackTest {

	@Test
	public void backOffersResumeMidGameAndWipesTheGameOnceAllAreDrawn() throws Exception {
		Phone.startInEnglish();
		BingoCanvas bingo = Phone.newDrawing();
		Phone.choose(bingo, "backCommand");
		MenuCanvas menu = (MenuCanvas) Phone.shows(MenuCanvas.class);
		Phone.paint(menu);
		// A maxItem of 2 with itemOffset 0 is the menu's state with a Resume row above New
		// Drawing.
		assertEquals(2, menu.maxItem);
		assertEquals(0, menu.itemOffset);

		// UP moves to the Resume row. Resuming draws one more number, so the pool of 90 drops to
		// 88: one number from newDrawing and one from Resume.
		Phone.press(menu, Canvas.UP);
		Phone.press(menu, Canvas.FIRE);
		assertSame(bingo, Phone.shows(BingoCanvas.class));
		assertEquals(88, ItemList.getInstance().size());
		// The draws run on the host's event thread, so they stay in order with the screen's own
		// key and paint handling.
		Phone.host(() -> {
			while (ItemList.getInstance().size() > 0) {
				bingo.drawNumber();
			}
		});
		assertEquals(90, Phone.board().split(" ").length);
		// what the platform's call on exit saves
		Phone.host(() -> jbingoMidlet.getInstance().destroyApp(false));

		// Back with the pool empty ends the game, even though destroyApp has just saved it.
		Phone.choose(bingo, "backCommand");
		assertSame(menu, Phone.shows(MenuCanvas.class));
		assertEquals("", Phone.board());
		assertEquals("", bingo.drawnText.toString());
		RecordStore extr = RecordStore.openRecordStore("EXTR", true);
		assertEquals(0, extr.getNumRecords());
		extr.closeRecordStore();
		Phone.paint(menu);
		// With itemOffset back at 1, the Resume row is gone.
		assertEquals(1, menu.maxItem);
		assertEquals(1, menu.itemOffset);
	}
}
