/*
 * Checks that choosing a language from the language menu relabels the main menu, the draw screen,
 * the scoreboard and the Info form at once, with no restart. The test picks Italian on a fresh
 * start, then reopens the language menu from the main menu and goes back to English.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class LanguageTest {

	/** The main menu, draw screen, scoreboard and Info texts, as the user sees them. */
	private static String texts() throws Exception {
		// As the expected strings show, texts[0] is the first main-menu row and texts[7] is the
		// draw screen's label.
		Strings strings = Strings.getInstance();
		return strings.texts[0] + "/" + Phone.command(MenuCanvas.getInstance(), "exitCommand").getLabel() + "/"
				+ strings.texts[7] + "/" + Phone.command(BingoCanvas.getInstance(), "backCommand").getLabel() + "/"
				+ Phone.command(BingoCanvas.getInstance(), "scoreboardCommand").getLabel() + "/"
				+ Phone.command(NumberPagesCanvas.getInstance(), "backCommand").getLabel() + "/"
				+ Phone.command(InfoForm.getInstance(), "backCommand").getLabel() + "/"
				+ ((StringItem) InfoForm.getInstance().get(0)).getText().split("\n")[2];
	}

	@Test
	public void choosingALanguageSwitchesEveryScreen() throws Exception {
		// Memory record stores hold no saved language, so the start opens on the language menu.
		Phone.start("memory");
		Phone.press(LanguageMenu.getInstance(), Canvas.DOWN);
		Phone.press(LanguageMenu.getInstance(), Canvas.DOWN);
		Phone.press(LanguageMenu.getInstance(), Canvas.FIRE);
		Phone.shows(MenuCanvas.class);
		assertEquals("Nuova Estrazione/Esci/Numero estratto:/Indietro/Tabellone/Indietro/Indietro/ Licenza FREEWARE",
				texts());

		Phone.choose(MenuCanvas.getInstance(), "languageCommand");
		assertSame(LanguageMenu.getInstance(), Phone.shows(LanguageMenu.class));
		// Two UP presses from the Italian row return to English, the first row.
		Phone.press(LanguageMenu.getInstance(), Canvas.UP);
		Phone.press(LanguageMenu.getInstance(), Canvas.UP);
		Phone.press(LanguageMenu.getInstance(), Canvas.FIRE);
		assertSame(MenuCanvas.getInstance(), Phone.shows(MenuCanvas.class));
		assertEquals("New Drawing/Exit/Number:/Back/Scoreboard/Back/Back/ License FREEWARE",
				texts());
	}
}
