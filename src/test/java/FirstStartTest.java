/*
 * Runs a first start on empty file record stores: the language menu appears, and the choice is
 * saved as one LANG record. A second JVM started on the same stores then opens straight on the
 * main menu in Italian, with no drawing saved.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class FirstStartTest {

	@Test
	public void firstStartAsksTheLanguageAndALaterStartUsesIt() throws Exception {
		// A fresh home directory gives empty file record stores, which is what makes this a first
		// start.
		System.setProperty("user.home", Files.createTempDirectory("jbingo").toString());
		Phone.start("file");
		assertSame(LanguageMenu.getInstance(), Phone.screen());

		Phone.press(LanguageMenu.getInstance(), Canvas.DOWN);
		Phone.press(LanguageMenu.getInstance(), Canvas.FIRE);
		assertSame(MenuCanvas.getInstance(), Phone.shows(MenuCanvas.class));
		RecordStore lang = RecordStore.openRecordStore("LANG", false);
		assertEquals(1, lang.getNumRecords());
		assertArrayEquals(new byte[] { 0, 0, 0, 0 }, lang.getRecord(1));
		lang.closeRecordStore();

		// The empty drawn text and board, with a pool of 0, show that no drawing was carried over.
		assertEquals("state|MenuCanvas|Nuova Estrazione|||0", Phone.restart());
	}
}
