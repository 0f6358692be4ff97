/*
 * Checks that a damaged EXTR store brings up the error alert, and that the alert's Exit ends the
 * MIDlet.
 */
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StoreErrorTest {

	@Test
	public void aDamagedStoreShowsTheErrorAlertWhoseExitEndsTheMidlet() throws Exception {
		Path home = Files.createTempDirectory("jbingo");
		System.setProperty("user.home", home.toString());
		Phone.start("file");
		Phone.press(LanguageMenu.getInstance(), Canvas.FIRE);
		Phone.shows(MenuCanvas.class);
		// Locating the LANG store file shows where the record stores live, so the bad EXTR file
		// can be written beside it.
		Path lang = Files.walk(home).filter(path -> path.endsWith("LANG.rs")).findFirst().get();
		// Three stray bytes stand in place of the EXTR store, so reading it fails.
		Files.write(lang.resolveSibling("EXTR.rs"), new byte[] { 1, 2, 3 });

		// A single DOWN press on the menu is enough to reach the EXTR store and bring up the
		// alert.
		Phone.press(MenuCanvas.getInstance(), Canvas.DOWN);
		assertSame(DbErrorAlert.getInstance(), Phone.shows(DbErrorAlert.class));
		Phone.choose(DbErrorAlert.getInstance(), "exitCommand");
		// A null MIDlet context means the MIDlet has ended.
		assertNull(MIDletBridge.getMIDletContext(jbingoMidlet.getInstance()));
	}
}
