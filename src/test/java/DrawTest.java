/*
 * Checks that a new drawing starts over, and that FIRE draws only once the timer arc has run down.
 * Both tests share one English start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class DrawTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.startInEnglish();
	}

	@Test
	public void newDrawingResetsBoardPrizesAndPool() throws Exception {
		BingoCanvas bingo = Phone.newDrawing();
		// Drawing 1 and then 2 leaves a pair prize and two marked numbers, which the next New
		// Drawing must clear.
		Phone.draw(1);
		Phone.draw(2);
		Phone.choose(bingo, "backCommand");
		Phone.shows(MenuCanvas.class);

		assertSame(bingo, Phone.newDrawing());
		String drawn = Phone.board();
		// drawnText wraps each number in spaces, so for 7 it is " 7 ". Dropping its first
		// character gives the board's "7 ".
		assertEquals(drawn, bingo.drawnText.toString().substring(1));
		int n = Integer.parseInt(drawn.trim());
		assertEquals(89, ItemList.getInstance().size());
		assertEquals(-1, ItemList.getInstance().indexOf("" + n));
		bingo.messageType = 0;
		// The neighbour stays in n's run of five, so n=10 uses 9. With the board reset, those two
		// numbers make a pair prize, which is type 1.
		assertEquals(1, Phone.draw(n % 5 == 0 ? n - 1 : n + 1));
	}

	@Test
	public void fireDrawsANewNumberOnlyOnceTheArcIsDone() throws Exception {
		BingoCanvas bingo = Phone.newDrawing();
		Phone.arcDone();
		Phone.press(bingo, Canvas.FIRE);
		assertEquals(88, ItemList.getInstance().size());
		// A second FIRE while the new arc still runs draws nothing.
		Phone.press(bingo, Canvas.FIRE);
		assertEquals(88, ItemList.getInstance().size());
		Phone.arcDone();
		Phone.press(bingo, Canvas.FIRE);
		assertEquals(87, ItemList.getInstance().size());
		// Three numbers are drawn: one from newDrawing and one from each of the two FIRE presses
		// made after the arc ran out.
		assertEquals(3, Phone.board().split(" ").length);
		assertEquals(3, bingo.drawnText.toString().trim().split(" +").length);
	}
}
