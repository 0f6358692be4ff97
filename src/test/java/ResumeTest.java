/*
 * Checks that exiting saves the drawn text to the EXTR store. A restart in a second JVM picks
 * Resume and rebuilds the board and pool from that text, then draws one new number. Each resumed
 * run is checked against the text it was started from, and the last start checks a full drawing,
 * where Resume draws nothing.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ResumeTest {

	/** Checks a later start's Resume: the saved numbers and one new one, each once, the rest in the pool. */
	private static String[] resumed(String savedText) throws Exception {
		// Phone.main prints state|screen|first menu text|drawn text|board|pool size, so the
		// indices here are 1 for the screen and 3 to 5 for the drawn text, board and pool.
		String[] state = Phone.restart("resume").split("\\|");
		assertEquals("BingoCanvas", state[1]);
		assertTrue(state[3].startsWith(savedText));
		List<String> drawn = Arrays.asList(state[3].trim().split(" +"));
		List<String> saved = Arrays.asList(savedText.trim().split(" +"));
		// The resumed drawing holds the saved numbers plus exactly one new number, and none of
		// them repeats.
		assertEquals(saved.size() + 1, drawn.size());
		assertEquals(drawn.size(), new HashSet<String>(drawn).size());
		assertEquals(drawn.size(), state[4].split(" ").length);
		assertTrue(Arrays.asList(state[4].split(" ")).containsAll(drawn));
		// Every number that is not drawn must be back in the pool: with 31 drawn, the pool holds
		// 59.
		assertEquals(90 - drawn.size(), Integer.parseInt(state[5]));
		return state;
	}

	@Test
	public void exitSavesTheDrawAndResumeAfterARestartRebuildsIt() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("jbingo").toString());
		Phone.start("file");
		Phone.press(LanguageMenu.getInstance(), javax.microedition.lcdui.Canvas.FIRE);
		Phone.shows(MenuCanvas.class);
		BingoCanvas bingo = Phone.newDrawing();
		Phone.host(() -> {
			// Together with newDrawing's number, these 29 draws make 30 numbers drawn.
			for (int i = 1; i < 30; i++) {
				bingo.drawNumber();
			}
		});
		String saved = bingo.drawnText.toString();
		Phone.choose(bingo, "backCommand");
		// Back and then Exit store the drawn text as the first EXTR record, in encodeString's
		// form.
		Phone.choose(Phone.shows(MenuCanvas.class), "exitCommand");
		RecordStore extr = RecordStore.openRecordStore("EXTR", false);
		assertArrayEquals(Strings.encodeString(saved), extr.getRecord(1));
		extr.closeRecordStore();

		String[] first = resumed(saved);
		// The first resumed run exits in the same way, so a second restart resumes from the text
		// that run left.
		resumed(first[3]);

		// all 90 drawn, then the MIDlet closed: Resume draws none and paints the draw screen
		StringBuffer all = new StringBuffer();
		StringBuffer board = new StringBuffer();
		for (int n = 1; n <= 90; n++) {
			// Each number is written as " n ", the same form drawnText uses, so the record reads
			// like a finished drawing.
			all.append(" " + n + " ");
			board.append(n + " ");
		}
		byte[] record = Strings.encodeString(all.toString());
		extr = RecordStore.openRecordStore("EXTR", false);
		extr.setRecord(1, record, 0, record.length);
		extr.closeRecordStore();
		// The pool size of 0 shows that Resume drew no number, while the draw screen was still
		// shown and painted.
		assertEquals("state|BingoCanvas|New Drawing|" + all + "|" + board + "|0", Phone.restart("resume"));
	}
}
