/*
 * Checks prize detection, driven through Phone.draw so that each drawn number is known. Numbers
 * form runs of five (1-5, 6-10) and blocks of fifteen (1-15). Two, three, four and five numbers in
 * a run are prize types 1 to 4, each announced only once. A full block is type 5, which ends the
 * game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class PrizeTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.startInEnglish();
	}

	@Before
	public void emptyBoard() {
		BingoCanvas.getInstance().clearBoard();
		WinChecker.getInstance().reset();
	}

	/** Draws n and returns the prize it announces, as type:numbers, or "" for none. */
	private static String prize(int n) throws Exception {
		BingoCanvas bingo = BingoCanvas.getInstance();
		// Clearing messageType first makes a draw that sets no prize read back as 0.
		bingo.messageType = 0;
		int type = Phone.draw(n);
		return type == 0 ? "" : type + ":" + Phone.field(bingo, "messageText");
	}

	@Test
	public void eachPrizeIsAnnouncedOnceAndTheFullBlockEndsTheGame() throws Exception {
		// One number makes no prize. 2 then gives the pair 1-2, and each later number in the run
		// raises the type by one, up to 4 for 1-5.
		assertEquals("", prize(1));
		assertEquals("1:1-2", prize(2));
		assertEquals("2:1-2-3", prize(3));
		assertEquals("3:1-2-3-4", prize(4));
		assertEquals("4:1-2-3-4-5", prize(5));
		for (int n = 6; n < 15; n++) {
			assertEquals("", prize(n));
		}
		// 15 completes the block 1-15, announced as type 5 with an empty messageText.
		assertEquals("5:", prize(15));
		// After the full block, no further draw announces anything.
		for (int n = 16; n <= 30; n++) {
			assertEquals("", prize(n));
		}

		Phone.choose(BingoCanvas.getInstance(), "backCommand");
		Phone.shows(MenuCanvas.class);
		assertEquals("", Phone.board());
		// Back after the full block wipes the board, and the menu drops Resume (itemOffset 1).
		assertEquals(1, MenuCanvas.getInstance().itemOffset);
	}

	@Test
	public void groupsAreRunsOfFiveAndBlocksRunsOfFifteen() throws Exception {
		// 5 and 6 sit in different runs, so neither makes a pair, but 7 then pairs with 6.
		assertEquals("", prize(5));
		assertEquals("", prize(6));
		assertEquals("1:6-7", prize(7));
		// The draws 8 to 16 cross into the second block, but 1-15 is still short of 1 to 4, so no
		// type 5 appears.
		for (int n = 8; n <= 16; n++) {
			assertFalse(prize(n).startsWith("5"));
		}
		// 2, 3 and 4 fill the run 1-5, but types 1 to 4 were already announced for 6-10, so
		// nothing is announced.
		assertEquals("", prize(2));
		assertEquals("", prize(3));
		assertEquals("", prize(4));
		assertEquals("5:", prize(1));
	}
}
