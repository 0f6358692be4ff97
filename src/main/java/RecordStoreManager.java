/*
 * Wraps one RecordStore named "EXTR", created on first open, behind a singleton made on first use.
 * openStore must be called before the read, count and write methods, and closeStore afterwards.
 * Each method catches any exception, shows it in DbErrorAlert with a number naming the operation,
 * and returns a default instead of throwing.
 */
import javax.microedition.rms.RecordStore;

public final class RecordStoreManager {

	// classe per la gestione del database

	// Record Store Manager singleton instance
	private static RecordStoreManager instance;

	/**
	 * Null until openStore succeeds; closeStore does not clear the reference.
	 */
	private RecordStore recordStore;

	// Record Store Manager constructor
	private RecordStoreManager() {
	}

	/**
	 * The constructor is private, so this is the only way to get the manager.
	 */
	public static RecordStoreManager getInstance() {
		if (instance == null) {
			instance = new RecordStoreManager();
		}
		return instance;
	}

	// aggiunge
	public final void addRecord(byte[] data) {
		try {
			// Appends a new record and lets the store assign its id, which is 1 for the first
			// record of a new store.
			recordStore.addRecord(data, 0, data.length);
		} catch (Exception e) {
			DbErrorAlert.getInstance().setString("" + e);
			jbingoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
		}
	}

	// 1 legge
	public final byte[] getRecord(int indice) {
		// Always reads record 1 whatever indice is, whole; on failure the zeroed buffer is returned.
		byte[] record = new byte[100];

		try {
			record = recordStore.getRecord(1);
		} catch (Exception e) {
			DbErrorAlert.getInstance().setString("1 " + e);
			jbingoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
		}

		return record;
	}

	// 2 conta
	public final int getRecordCount() {
		// On failure this returns 0, the same as for an empty store.
		int count = 0;

		try {
			count = recordStore.getNumRecords();
		} catch (Exception e) {
			DbErrorAlert.getInstance().setString("2 " + e);
			jbingoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
		}

		return count;
	}

	// 3 setta
	public final void setRecord(byte data[], int indice) {
		try {
			// Like getRecord, this always overwrites record 1; indice is not used.
			recordStore.setRecord(1, data, 0, data.length);
		} catch (Exception e) {
			DbErrorAlert.getInstance().setString("3 " + e);
			jbingoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
		}
	}

	public final void openStore() {
		try {
			recordStore = RecordStore.openRecordStore("EXTR", true);
		} catch (Exception e) {
			DbErrorAlert.getInstance().setString("6 " + e);
			jbingoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
		}
	}

	public final void closeStore() {
		// Skips closing when openStore was never called or never succeeded.
		if (recordStore == null) {
			return;
		}
		try {
			recordStore.closeRecordStore();
		} catch (Exception e) {
			DbErrorAlert.getInstance().setString("7 " + e);
			jbingoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
		}
	}
}
