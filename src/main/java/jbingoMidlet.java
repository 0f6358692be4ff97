import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

// **********************************************
// MIDlet class
// **********************************************

public class jbingoMidlet extends MIDlet {

	// ***********************************************
	// Singleton instance
	// ***********************************************
	private static jbingoMidlet instance = null;

	// set active screen to active display
	public final void setScreen(Displayable screen) {
		Display.getDisplay(this).setCurrent(screen);
	}

	/**
	 * Null until the platform constructs the MIDlet.
	 */
	public static jbingoMidlet getInstance() {
		return instance;
	}

	// exit the application
	public final void exitApp() {
		// destroyApp runs first so the drawn numbers are saved; the platform does not call
		// destroyApp after notifyDestroyed.
		destroyApp(false);
		notifyDestroyed();
	}

	// MIDlet constructor
	public jbingoMidlet() {
		// singleton instance
		instance = this;
	}

	// ***********************************************
	// MIDlet methods
	// ***********************************************

	// destroy application
	protected void destroyApp(boolean unconditional) {
		Strings.getInstance();
		try {
			// opens the database
			RecordStoreManager.getInstance().openStore();
			// The store holds one record. With an empty store and no drawn numbers nothing is
			// written; once a record exists it is always overwritten, even with empty text.
			if (RecordStoreManager.getInstance().getRecordCount() == 0) {
				// add extraction record to store (just one record)
				if (BingoCanvas.getInstance().drawnText.length() > 0) {
					RecordStoreManager.getInstance().addRecord(
							Strings.encodeString(BingoCanvas.getInstance().drawnText
									.toString()));
				}
			} else {
				// if exist update the record value
				RecordStoreManager.getInstance().setRecord(
						Strings.encodeString(BingoCanvas.getInstance().drawnText
								.toString()), 1);
			}
			// closes the database
			RecordStoreManager.getInstance().closeStore();
		} catch (Exception e) {
			// RecordStoreManager reports its own failures, so this catch only sees exceptions from
			// the other calls.
			DbErrorAlert.getInstance().setString("" + e);
			jbingoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
		}
	}

	// pause application
	protected void pauseApp() {
	}

	// start application
	protected void startApp() {
		// Strings class singleton instance
		Strings.getInstance();
		try {
			LangStore.getInstance().open();
			// No saved language means first start, so the language menu is shown; otherwise record
			// 1 supplies the language index.
			if (LangStore.getInstance().getNumRecords() == 0) {
				// first start, close db
				LangStore.getInstance().close();
				// first start, show language screen
				this.setScreen(LanguageMenu.getInstance());
			} else {
				// not first start, cause language value is present
				// get saved language and refresh canvas and forms strings
				Strings.getInstance().loadValue(1);
				Strings.getInstance().setLanguage(Strings.getInstance().savedLanguage);
				LangStore.getInstance().close();
				this.setScreen(MenuCanvas.getInstance());
			}
		} catch (Exception e) {
			DbErrorAlert.getInstance().setString("" + e);
			this.setScreen(DbErrorAlert.getInstance());
		}
	}
} // end of MIDlet Class
