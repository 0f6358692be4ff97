/*
 * encodeString writes the text's length in two bytes, high byte first, followed by its characters:
 * " 7  88  " gives 0, 8 and then the eight bytes.
 */
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StringsTest {

	@Test
	public void drawnTextIsStoredAsALengthAndItsBytes() throws Exception {
		assertArrayEquals(new byte[] { 0, 8, ' ', '7', ' ', ' ', '8', '8', ' ', ' ' }, Strings.encodeString(" 7  88  "));
	}
}
