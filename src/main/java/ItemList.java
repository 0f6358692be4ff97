import java.util.Vector;

// memory structure for Items
public final class ItemList extends Vector {

	// Singleton instance
	private static ItemList instance;

	public static ItemList getInstance() {
		if (instance == null) {
			instance = new ItemList();
		}
		return instance;
	}

	/**
	 * Public, and each new list replaces the shared instance.
	 */
	public ItemList() {

		// singleton instance
		instance = this;
	}
}
