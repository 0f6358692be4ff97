/*
 * Checks the main menu's Info and More Games entries, and that the selection cannot leave the menu
 * rows. All tests share one English start, and they share the messages MicroEmulator reports
 * through its Message listener. The test expects opening the site to produce such a message.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class MainMenuTest {

	/**
	 * Every message text the host reports goes here, and it is shared by all tests in the class.
	 */
	private static final Vector<String> messages = new Vector<String>();

	@BeforeClass
	public static void start() throws Exception {
		Phone.startInEnglish();
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable thrown) {
				messages.add(text);
			}
		});
	}

	@Test
	public void infoShowsTheLicenceAndBackReturnsToTheMenu() throws Exception {
		// Info opens a form whose first item holds the licence text, and its Back returns to the
		// menu.
		Phone.choose(MenuCanvas.getInstance(), "infoCommand");
		InfoForm info = (InfoForm) Phone.shows(InfoForm.class);
		assertTrue(((StringItem) info.get(0)).getText().contains("License FREEWARE"));
		Phone.choose(info, "backCommand");
		assertSame(MenuCanvas.getInstance(), Phone.shows(MenuCanvas.class));
	}

	@Test
	public void moreGamesOpensTheSiteFromCommandAndRow() throws Exception {
		MenuCanvas menu = MenuCanvas.getInstance();
		// The site is opened twice: once by the command, and once by FIRE on the bottom row,
		// reached with UP and then DOWN.
		Phone.choose(menu, "websiteCommand");
		Phone.paint(menu);
		Phone.press(menu, Canvas.UP);
		Phone.press(menu, Canvas.DOWN);
		Phone.press(menu, Canvas.FIRE);
		// The messages arrive from another thread. The loop polls up to 100 times at 50 ms, about
		// five seconds, until both messages are in.
		for (int i = 0; i < 100 && messages.size() < 2; i++) {
			Thread.sleep(50);
		}
		assertEquals(2, messages.size());
		for (String text : messages) {
			assertTrue(text, text.endsWith("http://www.mobilegames.example/wap"));
		}
	}

	@Test
	public void selectionStaysOnTheMenuRows() throws Exception {
		MenuCanvas menu = MenuCanvas.getInstance();
		Phone.paint(menu);
		// Three DOWN presses on a two-row menu stop at row 1 instead of wrapping. Three UP presses
		// then stop at row 0.
		for (int i = 0; i < 3; i++) {
			Phone.press(menu, Canvas.DOWN);
		}
		assertEquals(1, Phone.field(menu, "selectedItem"));
		for (int i = 0; i < 3; i++) {
			Phone.press(menu, Canvas.UP);
		}
		assertEquals(0, Phone.field(menu, "selectedItem"));
	}
}
