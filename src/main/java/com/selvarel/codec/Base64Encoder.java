/*
 * Encodes bytes three at a time into four alphabet characters. CharacterEncoder calls encodeAtom
 * for each group, and a short last group is padded with '='.
 */
package com.selvarel.codec;

import java.io.IOException;
import java.io.OutputStream;

/** Standard Base64 (RFC 2045 alphabet, '=' padding), 57 bytes = 76 characters per line. */
public class Base64Encoder extends CharacterEncoder {
	static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	@Override
	protected int bytesPerAtom() {
		return 3;
	}

	@Override
	protected int bytesPerLine() {
		return 57;
	}

	@Override
	protected void encodeAtom(OutputStream aStream, byte[] aBuffer, int offset, int length)
			throws IOException {
		// & 0xff turns the signed byte into 0-255 before shifting, and missing bytes count as 0.
		int b0 = aBuffer[offset] & 0xff;
		int b1 = length > 1 ? aBuffer[offset + 1] & 0xff : 0;
		int b2 = length > 2 ? aBuffer[offset + 2] & 0xff : 0;
		// Byte 77 alone gives 77 >> 2 = 19, then (77 & 3) << 4 = 16, then two '='.
		aStream.write(ALPHABET[b0 >> 2]);
		aStream.write(ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)]);
		aStream.write(length > 1 ? ALPHABET[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
		aStream.write(length > 2 ? ALPHABET[b2 & 0x3f] : '=');
	}
}
