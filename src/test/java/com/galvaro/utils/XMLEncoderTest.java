/*
 * Checks that XMLEncoder escapes ampersand, less-than, greater-than, and double and single quotes,
 * that decode undoes this and also reads numeric references, and that main prints exactly eight
 * lines.
 */
package com.galvaro.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class XMLEncoderTest {

	private static final String SPECIAL = "a&b<c>d\"e'f";

	@Test
	public void encodeEscapesTheFiveCharacters() {
		assertEquals("a&amp;b&lt;c&gt;d&quot;e&apos;f", XMLEncoder.encode(SPECIAL));
		assertEquals("plain text", XMLEncoder.encode("plain text"));
	}

	@Test
	public void decodeReversesEncode() {
		assertEquals(SPECIAL, XMLEncoder.decode(XMLEncoder.encode(SPECIAL)));
		// The numeric references 60, 62 and 39 decode to less-than, greater-than and a single
		// quote.
		assertEquals("x<y>'", XMLEncoder.decode("x&#60;y&#62;&#39;"));
		// An ampersand that starts no entity is left as it stands.
		assertEquals("a<b & c", XMLEncoder.decode("a&lt;b & c"));
		// an unknown entity is kept as it stands, and so is a lone '&' before a later entity
		assertEquals("ab&unknown;<", XMLEncoder.decode("ab&unknown;&lt;"));
		assertEquals("a & b<", XMLEncoder.decode("a & b&lt;"));
	}

	@Test
	public void mainRunsToItsEnd() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			XMLEncoder.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Counts newline-terminated lines: split with limit -1 keeps the empty piece after the
		// last newline, hence the minus one.
		assertEquals(8, printed.toString().split("\n", -1).length - 1);
	}

}
