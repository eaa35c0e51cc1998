/*
 * Decodes Base64 text from a pushback stream four characters at a time into one to three bytes.
 * CharacterDecoder supplies the atom and line sizes.
 */
package com.selvarel.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/** Decodes what Base64Encoder writes; line breaks and other whitespace are skipped. */
public class Base64Decoder extends CharacterDecoder {

	@Override
	protected int bytesPerAtom() {
		return 4;
	}

	@Override
	protected int bytesPerLine() {
		// 76 characters is one full Base64Encoder line, 57 bytes.
		return 76;
	}

	/** Reads four characters; throws IOException at the end of the input, which ends decoding. */
	@Override
	protected void decodeAtom(PushbackInputStream aStream, OutputStream bStream, int atomLen)
			throws IOException {
		int[] v = new int[4];
		int pad = 0;
		for (int i = 0; i < 4; i++) {
			int c;
			// Whitespace between characters is read past, so line breaks may fall anywhere.
			do {
				c = aStream.read();
			} while (c == '\n' || c == '\r' || c == ' ' || c == '\t');
			if (c == -1) {
				throw new IOException("end of input");
			}
			// A '=' leaves v[i] at 0 and counts as padding. Two '=' give one output byte and one
			// '=' gives two.
			if (c == '=') {
				pad++;
				continue;
			}
			v[i] = valueOf(c);
		}
		// For values 19 and 16 followed by "==", (19 << 2) | (16 >> 4) = 77 is the only byte
		// written.
		bStream.write((v[0] << 2) | (v[1] >> 4));
		if (pad < 2) {
			bStream.write(((v[1] & 0x0f) << 4) | (v[2] >> 2));
		}
		if (pad < 1) {
			bStream.write(((v[2] & 0x03) << 6) | v[3]);
		}
	}

	private static int valueOf(int c) throws IOException {
		// Maps A-Z to 0-25, a-z to 26-51 and 0-9 to 52-61.
		if (c >= 'A' && c <= 'Z') return c - 'A';
		if (c >= 'a' && c <= 'z') return c - 'a' + 26;
		if (c >= '0' && c <= '9') return c - '0' + 52;
		if (c == '+') return 62;
		if (c == '/') return 63;
		throw new IOException("not a Base64 character: " + (char) c);
	}
}
