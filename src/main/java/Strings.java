/*
 * Holds the UI text table and the byte encoding used to keep strings and numbers in record stores.
 * setLanguage fills texts for language 0 (Italian) or any other value (English), and it must run
 * before screens read texts by index. loadValue reads an int from the LANG store into
 * savedLanguage. loadText reads a string from record 1 of the game store through
 * RecordStoreManager. Both open the store, read it and close it. encodeString and decodeString are
 * inverses that use the DataOutput UTF format.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Strings
{

    private static Strings instance = null;
    String lastText = " ";
    /**
     * Written only by loadValue; setLanguage takes its index as an argument and does not read this
     * field.
     */
    public int savedLanguage;
    /**
     * Null until setLanguage runs. Each table has 16 entries in the same order, so an index means
     * the same item in every language: 7 the number heading, 8 Back, 9 Scoreboard, 10 to 14 the
     * prizes and 15 the help text.
     */
    public String[] texts;

    public static Strings getInstance()
    {
        if(instance == null)
            instance = new Strings();
        return instance;
    }

    public Strings()
    {
        // As with BingoCanvas, constructing directly replaces the shared instance.
        instance = this;
    }

    private static String decodeString(byte data[])
        throws IOException
    {
        ByteArrayInputStream bytearrayinputstream = null;
        DataInputStream datainputstream = null;
        String s;
        try
        {
            bytearrayinputstream = new ByteArrayInputStream(data);
            datainputstream = new DataInputStream(bytearrayinputstream);
            // readUTF expects a 2-byte big-endian length followed by that many bytes of modified
            // UTF-8, the layout encodeString writes; an array shorter than that throws
            // EOFException.
            s = datainputstream.readUTF();
        }
        finally
        {
            if(datainputstream != null)
                datainputstream.close();
            if(bytearrayinputstream != null)
                bytearrayinputstream.close();
        }
        return s;
    }

    /**
     * Reads a big-endian int from the first 4 bytes of LANG record i. On failure savedLanguage
     * keeps its old value. The store is closed whether or not the read succeeded.
     */
    public final void loadValue(int i)
    {
        LangStore.getInstance().open();
        try
        {
            // getRecord shows its own alert on failure and still returns a 100-byte buffer, so
            // readInt always has 4 bytes to read.
            byte data[] = LangStore.getInstance().getRecord(i);
            ByteArrayInputStream bytearrayinputstream = null;
            DataInputStream datainputstream = null;
            try
            {
                bytearrayinputstream = new ByteArrayInputStream(data);
                datainputstream = new DataInputStream(bytearrayinputstream);
                savedLanguage = datainputstream.readInt();
            }
            finally
            {
                if(datainputstream != null)
                    datainputstream.close();
                if(bytearrayinputstream != null)
                    bytearrayinputstream.close();
            }
        }
        catch(Exception exception)
        {
        	// Failures from the stream reach here and are shown without a numeric prefix, unlike
        	// LangStore's own alerts.
        	DbErrorAlert.getInstance().setString("" + exception);
            jbingoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
        }
        LangStore.getInstance().close();
    }

    public final void setLanguage(int i)
    {
        // 0 selects Italian; 1 and every other value select English, so an unknown saved index
        // still yields a full table.
        switch(i)
        {
        case 0:
            texts = (new String[] {
                "Nuova Estrazione", "Continua", "Altri Giochi", "Esci", "Aiuto", "Lingua", "Estrai", "Numero estratto:", "Indietro", "Tabellone", "Ambo", "Terno", "Quaterna", "Cinquina", "Tombola", 
                "JBingo v. 1.0\n www.mobilegames.example\n Licenza FREEWARE\n. Questo software Pu\u00f2 essere liberamente distribuito. Ne \u00e8 vietata la vendita e ogni modifica. JBingo viene rialasciato senza alcuna garanzia. Mobilegames.example non \u00e8 responsabile per eventuali danni causati dall'uso di questa applicazione."
            });
            break;

        case 1:
            texts = (new String[] {
                "New Drawing", "Resume", "More Games", "Exit", "Help", "Language", "Draw", "Number:", "Back", "Scoreboard", "Two in a row", "Three in a row", "Four in a row", "Five in a row", "Bingo", 
                "JBingo v. 1.0\n www.mobilegames.example\n License FREEWARE\n. You can redistribute this software, you cannot sell/rent or modify it. This software comes with absolutely no warranty. Use at your own risk."
            });
            break;

        default:
            texts = (new String[] {
                "New Drawing", "Resume", "More Games", "Exit", "Help", "Language", "Draw", "Number:", "Back", "Scoreboard", "Two in a row", "Three in a row", "Four in a row", "Five in a row", "Bingo", 
                "JBingo v. 1.0\n www.mobilegames.example\n License FREEWARE\n. You can redistribute this software, you cannot sell/rent or modify it. This software comes with absolutely no warranty. Use at your own risk."
            });
            break;
        }
    }

    public static byte[] encodeString(String s)
        throws IOException
    {
        ByteArrayOutputStream bytearrayoutputstream = null;
        DataOutputStream dataoutputstream = null;
        byte data[] = null;
        try
        {
            bytearrayoutputstream = new ByteArrayOutputStream();
            dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            // For example, "ab" becomes the 4 bytes 0x00 0x02 0x61 0x62. A string that encodes to
            // more than 65535 bytes makes writeUTF throw UTFDataFormatException.
            dataoutputstream.writeUTF(s);
            data = bytearrayoutputstream.toByteArray();
        }
        finally
        {
            if(dataoutputstream != null)
                dataoutputstream.close();
            if(bytearrayoutputstream != null)
                bytearrayoutputstream.close();
        }
        return data;
    }

    /**
     * Reads record 1 of the game store. On failure it returns the previous text, initially " ".
     * The store is closed whether or not the read succeeded.
     */
    public final String loadText()
    {
        RecordStoreManager.getInstance().openStore();
        try
        {
            // The record's bytes must be in the writeUTF layout that encodeString produces.
            lastText = decodeString(RecordStoreManager.getInstance().getRecord(1));
        }
        catch(Exception exception)
        {
        	DbErrorAlert.getInstance().setString("" + exception);
            jbingoMidlet.getInstance().setScreen(DbErrorAlert.getInstance());
        }
        RecordStoreManager.getInstance().closeStore();
        return lastText;
    }
}
