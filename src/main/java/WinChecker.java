/**
 * Scans BingoCanvas's board for prizes after each draw, reading the array in place. Slots are
 * grouped in index order into 18 runs of five (0–4 for numbers 1–5, 5–9 for 6–10, and so on) and 6
 * blocks of fifteen (0–14 up to 75–89). Each of the five prizes is checked only while its flag is
 * 0. The first group to reach the needed count sets that flag and posts message type 1 to 5
 * through setMessage, so each prize is reported once until reset clears the flags.
 */
public final class WinChecker
{
    private static WinChecker instance = null;

    /**
     * Refreshed from the canvas at every call; no copy is kept.
     */
    private int[] board;

    private int foundPair = 0;
    private int foundTerno = 0;
    private int foundQuaterna = 0;
    private int foundCinquina = 0;
    private int foundTombola = 0;

    /**
     * Loop state kept in fields; each check sets groupStart, groupEnd and count before use, so
     * their values between calls carry no meaning.
     */
    private int col = 0;
    private int count = 0;
    private int row = 0;
    private int groupStart = 0;
    private int groupEnd = 5;

    /**
     * Collects the drawn numbers of the group being scanned, joined by dashes for the message
     * text.
     */
    private StringBuffer buffer;

    public static WinChecker getInstance()
    {
        if(instance == null)
            instance = new WinChecker();
        return instance;
    }

    public WinChecker()
    {
        instance = this;
        buffer = new StringBuffer(10);
    }

    /*
     * Checks the 18 groups of five numbers for two, three, four and five
     * drawn numbers, and the 6 blocks of fifteen numbers for a full block.
     */
    public final void checkWins()
    {
        board = BingoCanvas.getInstance().board;
        // A group qualifies as soon as 2 of its 5 slots are nonzero.
        if(foundPair == 0)
        {
        	//check ambo
        	groupStart=0;
        	groupEnd=5;
            for(row = 0; row < 18; row++)
            {
            	count = 0;
            	buffer.delete(0, buffer.length());
                for(col = groupStart; col < groupEnd; col++)
                {
                    if(board[col] > 0)
                    {
                        count++;
                        buffer.append(board[col]);
                        // The dash follows only the first number, so drawn numbers 11 and 14 in
                        // one group read "11-14".
                        if(count == 1)
                            buffer.append("-");
                    }
                }
                // Moves the window on by five: row r covers slots 5r to 5r+4, so row 3 covers
                // numbers 16 to 20.
                groupStart = groupEnd;
                groupEnd = groupEnd+5;
                if(count >= 2)
                {
                    // Setting row to 18 ends the outer loop after this group, so later groups
                    // cannot replace the message just posted.
                    row = 18;
                    foundPair = 1;
                    BingoCanvas.getInstance().setMessage(1, buffer.toString());
                }
            }
        }
    	//check terno
        if(foundTerno == 0 )
        {
        	groupStart=0;
        	groupEnd=5;
            for(row = 0; row < 18; row++)
            {
                count = 0;
                buffer.delete(0, buffer.length());
                for(col = groupStart; col < groupEnd; col++)
                {
                    if(board[col] > 0)
                    {
                        count++;
                        buffer.append(board[col]);
                        // Dashes follow the first two numbers, giving "a-b-c"; the quaterna and
                        // cinquina checks raise the limit to 4 and 5 in the same way.
                        if(count < 3)
                            buffer.append("-");
                    }
                }
                groupStart = groupEnd;
                groupEnd = groupEnd+5;
                if(count >= 3)
                {
                    row = 18;
                    foundTerno = 1;
                    BingoCanvas.getInstance().setMessage(2, buffer.toString());
                }
            }
        }
        // check quaterna
        if(foundQuaterna == 0 )
        {
        	groupStart=0;
        	groupEnd=5;
            for(row = 0; row < 18; row++)
            {
                count = 0;
                buffer.delete(0, buffer.length());
                for(col = groupStart; col < groupEnd; col++)
                {
                    if(board[col] > 0)
                    {
                        count++;
                        buffer.append(board[col]);
                        if(count < 4)
                            buffer.append("-");
                    }
                }
                groupStart = groupEnd;
                groupEnd = groupEnd+5;
                if(count >= 4)
                {
                    row = 18;
                    foundQuaterna = 1;
                    BingoCanvas.getInstance().setMessage(3, buffer.toString());
                }
            }

        }
        // check cinquina
        if(foundCinquina == 0)
        {
        	groupStart=0;
        	groupEnd=5;
            for(row = 0; row < 18; row++)
            {
            	count = 0;
                buffer.delete(0, buffer.length());
                for(col = groupStart; col < groupEnd; col++)
                {
                    if(board[col] > 0)
                    {
                        count++;
                        buffer.append(board[col]);
                        if(count < 5)
                            buffer.append("-");
                    }
                }
                groupStart = groupEnd;
                groupEnd = groupEnd+5;
                if(count >= 5)
                {
                    row = 18;
                    foundCinquina = 1;
                    BingoCanvas.getInstance().setMessage(4, buffer.toString());
                }
            }
        }
        //check tombola
        if(foundTombola == 0)
        {
        	groupStart=0;
        	// Blocks of fifteen: block r covers slots 15r to 15r+14, so block 1 covers numbers 16
        	// to 30.
        	groupEnd=15;
            for(row = 0; row < 6; row++)
            {
                count = 0;
                buffer.delete(0, buffer.length());
                for(col = groupStart; col < groupEnd; col++)
                {
                    if(board[col] > 0)
                    {
                        count++;
                    }
                }
                groupStart=groupEnd;
                groupEnd=groupEnd+15;
                // Only a fully drawn block qualifies. Nothing is appended to the buffer in this
                // check, so the type 5 message carries an empty text, which paint does not show
                // for that type.
                if(count == 15)
                {
                    // 7 is past the block limit of 6, so it ends the scan just as 18 does in the
                    // checks above.
                    row = 7;
                    foundTombola = 1;
                    BingoCanvas.getInstance().setMessage(5, buffer.toString());
                }
            }
        }
    }

    /**
     * Clears only the prize flags; the board itself is cleared by BingoCanvas.clearBoard.
     */
    public final void reset()
    {
        foundPair = 0;
        foundTerno = 0;
        foundQuaterna = 0;
        foundCinquina = 0;
        foundTombola = 0;
    }
}
