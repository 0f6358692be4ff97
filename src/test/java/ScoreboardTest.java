/*
 * Checks the scoreboard's six pages of fifteen numbers: page turns that wrap at both ends, and the
 * colour of a drawn number's circle next to an undrawn one. It finds each circle by reading one
 * pixel from a painted picture of the page. Back returns to the same drawing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ScoreboardTest {

	/** The colour of the circle of number n, on the scoreboard page shown. */
	private static int circle(int n) throws Exception {
		Image picture = Phone.paint(NumberPagesCanvas.getInstance());
		// A page is laid out as three rows of five circles on a 23-pixel pitch. For example, n=22
		// is cell 6, in column 1 and row 1.
		int cell = (n - 1) % 15;
		int[] pixel = new int[1];
		picture.getRGB(pixel, 0, 1, NumberPagesCanvas.getInstance().getWidth() / 2 - 56 + 23 * (cell % 5) + 1,
				(NumberPagesCanvas.getInstance().getHeight() - 70) / 2 + 23 * (cell / 5) + 10, 1, 1);
		// Only the RGB part is kept, so the alpha byte does not enter the comparison.
		return pixel[0] & 0xffffff;
	}

	@Test
	public void scoreboardMarksTheDrawnNumbersOnSixPages() throws Exception {
		Phone.startInEnglish();
		BingoCanvas bingo = Phone.newDrawing();
		Phone.choose(bingo, "scoreboardCommand");
		NumberPagesCanvas pages = (NumberPagesCanvas) Phone.shows(NumberPagesCanvas.class);
		assertSame(NumberPagesCanvas.getInstance(), pages);
		assertEquals(0, Phone.field(pages, "page"));

		// LEFT from page 0 wraps to the last page, 5, and RIGHT wraps back to 0.
		Phone.press(pages, Canvas.LEFT);
		assertEquals(5, Phone.field(pages, "page"));
		Phone.press(pages, Canvas.RIGHT);
		assertEquals(0, Phone.field(pages, "page"));

		int n = Integer.parseInt(Phone.board().trim());
		// The number drawn by newDrawing sits on page (n-1)/15. For example, 31 needs two RIGHT
		// presses.
		for (int page = 0; page < (n - 1) / 15; page++) {
			Phone.press(pages, Canvas.RIGHT);
		}
		assertEquals(0xF9EF00, circle(n));
		// The neighbour stays on the same page, so n=15 checks 14. It is undrawn, so it keeps the
		// plain colour.
		assertEquals(0xCCCCCC, circle(n % 15 == 0 ? n - 1 : n + 1));

		Phone.choose(pages, "backCommand");
		assertSame(bingo, Phone.shows(BingoCanvas.class));
	}
}
