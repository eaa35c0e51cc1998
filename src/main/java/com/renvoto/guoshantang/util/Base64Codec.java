/*
 * Encodes bytes to Base64 text and decodes it back, using the 64-symbol alphabet with '=' padding,
 * and can split the output into 76-character lines ended by CRLF. A static initializer fills both
 * lookup tables before any method runs. encodeBytes reads ENCODE_TABLE, while decode and the
 * validity checks use DECODE_TABLE, where -1 marks a byte outside the alphabet. Decoding first
 * drops every byte that is neither a symbol nor padding, so line breaks never reach the group
 * loop.
 */
package com.renvoto.guoshantang.util;

public class Base64Codec {
	final static int MAX_LINE_LENGTH = 76;

	final static int DECODE_TABLE_SIZE = 0xFF;

	final static int ENCODE_TABLE_SIZE = 0x40;

	final static int BITS_PER_BYTE = 8;

	final static int BITS_PER_TWO_BYTES = 16;

	final static int BITS_PER_BLOCK = BITS_PER_BYTE * 3;

	final static int BYTES_PER_QUAD = 4;

	/**
	 * As an int, -128 is 0xFFFFFF80, so (b & SIGN_BIT_MASK) == 0 exactly when the byte is
	 * non-negative.
	 */
	final static int SIGN_BIT_MASK = -128;

	final static byte PAD_BYTE = '=';

	final static byte[] LINE_SEPARATOR;

	private static byte[] DECODE_TABLE = new byte[DECODE_TABLE_SIZE];

	private static byte[] ENCODE_TABLE = new byte[ENCODE_TABLE_SIZE];
	static
	{
		LINE_SEPARATOR = "\r\n".getBytes();
		int i;

		// Every entry starts as -1 so that any byte not assigned below tests as outside the
		// alphabet.
		for (i = 0; i < DECODE_TABLE_SIZE; ++i) {
			DECODE_TABLE[i] = -1;
		}

		// Codes 65..90 map to 0..25, codes 97..122 to 26..51 and codes 48..57 to 52..61.
		// ENCODE_TABLE is filled below as the exact inverse.
		for (i = 90; i >= 65; --i) {
			DECODE_TABLE[i] = (byte) (i - 65);
		}

		for (i = 122; i >= 97; --i) {
			DECODE_TABLE[i] = (byte) (i - 97 + 26);
		}

		for (i = 57; i >= 48; --i) {
			DECODE_TABLE[i] = (byte) (i - 48 + 52);
		}

		DECODE_TABLE[43] = 62;
		DECODE_TABLE[47] = 63;

		for (i = 0; i <= 25; ++i) {
			ENCODE_TABLE[i] = (byte) (65 + i);
		}

		int offset = 0;

		for (i = 26; i <= 51; ++i) {
			ENCODE_TABLE[i] = (byte) (97 + offset);
			++offset;
		}

		offset = 0;

		for (i = 52; i <= 61; ++i) {
			ENCODE_TABLE[i] = (byte) (48 + offset);
			++offset;
		}

		ENCODE_TABLE[62] = 43;
		ENCODE_TABLE[63] = 47;
	}


	private static boolean isBase64Byte(byte octet) {
		// Padding is accepted separately because its table entry is -1. The octet >= 0 test keeps
		// a negative byte from being used as an array index.
		return octet == PAD_BYTE || (octet >= 0 && DECODE_TABLE[octet] != -1);
	}


	/**
	 * The flag is never cleared, so an empty or whitespace-only array gives true. Otherwise the
	 * method returns false at the first byte outside the alphabet and '='.
	 */
	public static boolean isBase64(byte[] arrayOctet) {
		boolean allWhite = true;
		arrayOctet = stripWhitespace(arrayOctet);
		int length = arrayOctet.length;
		if (length != 0) {
			for (int i = 0; i < length; i++)
				if (!isBase64Byte(arrayOctet[i]))
					return false;

			return allWhite;
		} else
			return allWhite;
	}

	public static byte[] encode(byte[] binaryData)
	{
		return encodeBytes(binaryData, false);
	}

	public static byte[] encodeChunked(byte[] binaryData)
	{
		return encodeBytes(binaryData, true);
	}

	public byte[] decodeBytes(byte[] base64Data)
	{
		return decode(base64Data);
	}

	public static byte[] encodeBytes(byte[] in, boolean isChunked)
	{
		if (in == null) return null;
		// Sizing example: 5 input bytes are 40 bits, which is one full 24-bit triplet plus a
		// 16-bit remainder, so two 4-symbol groups need 8 characters.
		int lengthDataBits = in.length * BITS_PER_BYTE;
		int fewerThan24bits = lengthDataBits % BITS_PER_BLOCK;
		int numberTriplets = lengthDataBits / BITS_PER_BLOCK;
		int numberQuartet = (fewerThan24bits != 0) ? (numberTriplets + 1) * 4 : numberTriplets * 4;
		int chunkCount = 0;

		if (isChunked) {


			if (LINE_SEPARATOR.length == 0) {
				chunkCount = 0;
			} else {
				// One CRLF is reserved per started 76-character line. For 8 characters, ceil(8/76)
				// = 1, so the array grows to 10.
				chunkCount = (int) Math.ceil((float) numberQuartet
						/ MAX_LINE_LENGTH);
			}
			numberQuartet += LINE_SEPARATOR.length * chunkCount;
		}

		byte encodedData[] = new byte[numberQuartet];

		byte k = 0, l = 0, b1 = 0, b2 = 0, b3 = 0;

		int encodedIndex = 0;
		int dataIndex = 0;
		int i = 0;
		int nextSeparatorIndex = MAX_LINE_LENGTH;
		int chunksSoFar = 0;

		for (i = 0; i < numberTriplets; i++) {
			dataIndex = i * 3;
			b1 = in[dataIndex];
			b2 = in[dataIndex + 1];
			b3 = in[dataIndex + 2];

			l = (byte) (b2 & 0x0f);
			k = (byte) (b1 & 0x03);

			// shift right without sign extension
			byte val1 = ((b1 & SIGN_BIT_MASK) == 0) ? (byte) (b1 >> 2)
					: (byte) ((b1) >> 2 ^ 0xc0);
			byte val2 = ((b2 & SIGN_BIT_MASK) == 0) ? (byte) (b2 >> 4)
					: (byte) ((b2) >> 4 ^ 0xf0);
			byte val3 = ((b3 & SIGN_BIT_MASK) == 0) ? (byte) (b3 >> 6)
					: (byte) ((b3) >> 6 ^ 0xfc);
			encodedData[encodedIndex] = ENCODE_TABLE[val1];
			// The second symbol joins b1's low two bits (k, moved to bits 4-5) with b2's high four
			// bits. The third joins b2's low four bits (l) with b3's top two bits.
			encodedData[encodedIndex + 1] = ENCODE_TABLE[val2 | (k << 4)];
			encodedData[encodedIndex + 2] = ENCODE_TABLE[(l << 2) | val3];
			encodedData[encodedIndex + 3] = ENCODE_TABLE[b3 & 0x3f];//二进制码种的后六位

			encodedIndex += 4;


			if (isChunked) {

				// The first separator goes at index 76. The next is due at 2*76 + 1*2 = 154,
				// because each earlier line adds the separator's length.
				if (encodedIndex == nextSeparatorIndex) {
					System.arraycopy(LINE_SEPARATOR, 0, encodedData,
							encodedIndex, LINE_SEPARATOR.length);
					chunksSoFar++;
					nextSeparatorIndex = (chunksSoFar + 1) * MAX_LINE_LENGTH
							+ (chunksSoFar * LINE_SEPARATOR.length);
					encodedIndex += LINE_SEPARATOR.length;
				}
			}
		}

		dataIndex = i * 3;

		// A leftover single byte yields two symbols plus "==". A leftover pair yields three
		// symbols plus "=".
		if (fewerThan24bits == BITS_PER_BYTE) {
			b1 = in[dataIndex];
			k = (byte) (b1 & 0x03);

			byte val1 = ((b1 & SIGN_BIT_MASK) == 0) ? (byte) (b1 >> 2)
					: (byte) ((b1) >> 2 ^ 0xc0);
			encodedData[encodedIndex] = ENCODE_TABLE[val1];
			encodedData[encodedIndex + 1] = ENCODE_TABLE[k << 4];
			encodedData[encodedIndex + 2] = PAD_BYTE;
			encodedData[encodedIndex + 3] = PAD_BYTE;
		} else if (fewerThan24bits == BITS_PER_TWO_BYTES) {
			b1 = in[dataIndex];
			b2 = in[dataIndex + 1];
			l = (byte) (b2 & 0x0f);
			k = (byte) (b1 & 0x03);

			byte val1 = ((b1 & SIGN_BIT_MASK) == 0) ? (byte) (b1 >> 2)
					: (byte) ((b1) >> 2 ^ 0xc0);
			byte val2 = ((b2 & SIGN_BIT_MASK) == 0) ? (byte) (b2 >> 4)
					: (byte) ((b2) >> 4 ^ 0xf0);

			encodedData[encodedIndex] = ENCODE_TABLE[val1];
			encodedData[encodedIndex + 1] = ENCODE_TABLE[val2 | (k << 4)];
			encodedData[encodedIndex + 2] = ENCODE_TABLE[l << 2];
			encodedData[encodedIndex + 3] = PAD_BYTE;
		}

		if (isChunked) {
			// trailing line separator
			if (chunksSoFar < chunkCount) {
				System.arraycopy(LINE_SEPARATOR, 0, encodedData,
						numberQuartet - LINE_SEPARATOR.length,
						LINE_SEPARATOR.length);
			}
		}

		return encodedData;
	}


	public static byte[] decode(byte[] base64Data) {
		byte[] buff = filterBase64Chars(base64Data);
		if (buff.length == 0) return new byte[0];
		// This is the count of complete four-symbol groups, not a count of pads.
		int lengthPads = buff.length / BYTES_PER_QUAD;
		int lengthBuffer = buff.length;
		// Trailing '=' are dropped to size the output. 4n symbols with p pads carry 3n - p bytes,
		// computed here as (4n - p) - n, so "QUI=" gives 3 - 1 = 2. Input made only of '=' returns
		// an empty array.
		while (buff[lengthBuffer - 1] == PAD_BYTE) {
			if (--lengthBuffer == 0) {
				return new byte[0];
			}
		}

		int sizeDecodedData = lengthBuffer - lengthPads;
		byte[] decodedData;

		decodedData = new byte[sizeDecodedData];

		int indexEncode = 0;
		int indexDecode = 0;
		int size = lengthPads;

		for (int i = 0; i < size; i++, indexEncode += BYTES_PER_QUAD, indexDecode += BYTES_PER_QUAD - 1) {
			byte b1 = DECODE_TABLE[buff[indexEncode]];
			byte b2 = DECODE_TABLE[buff[indexEncode + 1]];
			byte b3;
			byte b4;
			// A pad in the third slot means the group holds one byte, and a pad only in the fourth
			// slot means two. Otherwise all three bytes are rebuilt from four 6-bit values.
			if (buff[indexEncode + 2] == PAD_BYTE) {//倒数第2位
				decodedData[indexDecode] = (byte) (b1 << 2 | b2 >> 4);
			} else if (buff[indexEncode + 3] == PAD_BYTE) {//倒数第一位
				b3 = DECODE_TABLE[buff[indexEncode + 2]];
				decodedData[indexDecode] = (byte) (b1 << 2 | b2 >> 4);
				decodedData[indexDecode + 1] = (byte) ((b2 & 0xf) << 4
						| b3 >> 2 & 0xf);
			} else {
				b3 = DECODE_TABLE[buff[indexEncode + 2]];
				b4 = DECODE_TABLE[buff[indexEncode + 3]];
				decodedData[indexDecode] = (byte) (b1 << 2 | b2 >> 4);
				decodedData[indexDecode + 1] = (byte) ((b2 & 0xf) << 4
						| b3 >> 2 & 0xf);
				decodedData[indexDecode + 2] = (byte) (b3 << 6 | b4);
			}
		}

		return decodedData;
	}

	/**
	 * Copies every byte except space, LF, CR and tab into a scratch array, then trims the copy to
	 * the kept count.
	 */
	static byte[] stripWhitespace(byte[] data) {
		int i = 0;
		int length = data.length;
		byte[] newData = new byte[length];

		for (byte element : data) {
			switch (element) {
				case ' ':
				case '\n':
				case '\r':
				case '\t':
					break;
				default:
					newData[i++] = element;
			}
		}

		byte[] temp = new byte[i];
		System.arraycopy(newData, 0, temp, 0, i);
		return temp;
	}

	/**
	 * Uses the same compaction as stripWhitespace, but keeps only alphabet symbols and '='.
	 */
	static byte[] filterBase64Chars(byte[] data)
	{
		int validCnt = 0;
		int length = data.length;
		byte[] newData = new byte[length];

		for (int i = 0; i < data.length; i++)
		{
			if (isBase64Byte(data[i])) newData[validCnt++] = data[i];
		}

		byte[] temp = new byte[validCnt];
		System.arraycopy(newData, 0, temp, 0, validCnt);
		return temp;
	}


	public static byte[] encodeNoChunk(byte[] binaryData)
	{
		return encodeBytes(binaryData, false);
	}
}
