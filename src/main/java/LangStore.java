/*
 * Gives the rest of the program byte-array access to the LANG record store through one shared
 * RecordStore handle, held between open and close. Strings.loadValue opens it, reads one record
 * and closes it again.
 */
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * Wraps the LANG record store. open must be called before the other methods. A failed write is
 * thrown as an IOException, for the language menu to show without switching the language; the
 * other failures go to DbErrorAlert with a numeric prefix instead of being thrown.
 */
public final class LangStore
{

    private static LangStore instance = null;
    /**
     * Null until open succeeds; close leaves it set.
     */
    private RecordStore store;
    public static LangStore getInstance()
    {
        if(instance == null)
            instance = new LangStore();
        return instance;
    }

    private LangStore()
    {
    }

    public final void addRecord(byte data[]) throws IOException
    {
        try
        {
            // Record IDs are assigned by the store, and the first record added to an empty store
            // gets ID 1.
            store.addRecord(data, 0, data.length);
        }
        catch(Exception exception)
        {
        	throw new IOException("" + exception);
        }
    }

    public final byte[] getRecord(int i)
    {
        // Fixed 100-byte buffer: a longer record makes RecordStore.getRecord throw, and bytes past
        // the end of a shorter record stay 0. The buffer is returned even when the read fails.
        byte data[] = new byte[100];
        try
        {
            store.getRecord(i, data, 0);
        }
        catch(Exception exception)
        {
        	DbErrorAlert.getInstance().setString("1 " + exception);
            jbingoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
        }
        return data;
    }

    public final int getNumRecords()
    {
        int i = 0;
        try
        {
            i = store.getNumRecords();
        }
        catch(Exception exception)
        {
        	DbErrorAlert.getInstance().setString("2 " + exception);
            jbingoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
        }
        return i;
    }

    public final void setRecord(byte data[], int i) throws IOException
    {
        try
        {
            store.setRecord(1, data, 0, data.length);
        }
        catch(Exception exception)
        {
        	throw new IOException("3 " + exception);
        }
    }

    public final void open()
    {
        try
        {
            // true creates the store if it does not exist, so a first run opens an empty store
            // with no records.
            store = RecordStore.openRecordStore("LANG", true);
        }
        catch(Exception exception)
        {
        	DbErrorAlert.getInstance().setString("6 " + exception);
            jbingoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
        }
    }

    public final void close()
    {
        // Before any open the handle is null and close does nothing.
        if(store == null)
            return;
        try
        {
            store.closeRecordStore();
        }
        catch(Exception exception)
        {
        	DbErrorAlert.getInstance().setString("7 " + exception);
            jbingoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
        }
    }
}
