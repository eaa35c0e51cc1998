/*
 * Turns encoded text back into bytes through a shared line-and-atom loop. Subclasses supply the
 * sizes and the atom decoding. decodeBuffer reads through a PushbackInputStream so that hooks can
 * look ahead and push bytes back. The String and InputStream overloads only gather the output into
 * a byte array or ByteBuffer.
 */
package com.selvarel.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.nio.ByteBuffer;

/**
 * This class defines a decoder for 'character to byte' decoding
 * algorithms. The decoding has several parts:
 *
 * <ol>
 *
 * <li>Decode the start of the buffer with decodeBufferPrefix().
 *
 * <li>For each line, decodeLinePrefix() returns the number of bytes
 * of the upcoming line. If the stream is exhausted, a decoding step
 * throws an IOException, which ends the decoding.
 *
 * <li>The line is decoded atom by atom with decodeAtom(), which writes
 * the decoded bytes to the OutputStream.
 *
 * <li>decodeLineSuffix() consumes anything that follows a line.
 *
 * <li>decodeBufferSuffix() consumes anything that follows the buffer.
 *
 * </ol>
 *
 * <p>Subclasses supply bytesPerAtom(), bytesPerLine() and usually
 * decodeAtom(). The decodeBuffer(InputStream aStream, OutputStream bStream)
 * method defines the mechanism for decoding a collection of lines.
 *
 * @see Base64Decoder
 */

public abstract class CharacterDecoder {

    /** Return the number of bytes per atom of decoding */
    abstract protected int bytesPerAtom();

    /** Return the maximum number of bytes allowed per line (of encoded data) */
    abstract protected int bytesPerLine();

    /**
     * Decode the beginning of the buffer. Does nothing by default.
     */
    protected void decodeBufferPrefix(PushbackInputStream aStream,
            OutputStream bStream)
            throws IOException {
    };

    protected void decodeBufferSuffix(PushbackInputStream aStream,
            OutputStream bStream)
            throws IOException {
    };

    /**
     * By default every line counts as bytesPerLine long, unless a subclass reads a length from the
     * line itself.
     */
    protected int decodeLinePrefix(PushbackInputStream aStream,
            OutputStream bStream)
            throws IOException {
        return bytesPerLine();
    };

    protected void decodeLineSuffix(PushbackInputStream aStream,
            OutputStream bStream)
            throws IOException {
    };

    /**
     * A subclass that does not override this stops at the first atom, because decodeBuffer treats
     * the IOException as the end of input and produces no bytes.
     */
    protected void decodeAtom(PushbackInputStream aStream,
            OutputStream bStream, int atomLen)
            throws IOException {
        throw new IOException();
    };

    /**
     * Reads up to atomLen bytes one at a time. Returns -1 if nothing
     * could be read before the end of the stream.
     */
    protected int readBytes(InputStream aStream, byte tmpbuffer[], int offset,
            int atomLen)
            throws IOException {
        int i, c;

        for (i = 0; i < atomLen; i++) {
            // Example: with atomLen 4 and two bytes left, both are stored and 2 is returned. An
            // exhausted stream returns -1 instead, so callers can tell a short atom from no atom.
            if ((c = aStream.read()) != -1) {
                tmpbuffer[offset + i] = (byte) c;
            } else {
                if (i == 0) {
                    return -1;
                } else {
                    break;
                }
            }
        }
        return i;
    }

    /**
     * Decode the buffer in a manner consistent with the spec
     * for encoding used.
     */
    public void decodeBuffer(InputStream aStream, OutputStream bStream)
            throws IOException {
        int i;  // number of bytes per atom
        int il;	// number of bytes per line
        PushbackInputStream ps = new PushbackInputStream(aStream);

        decodeBufferPrefix(ps, bStream);
        while (true) {

            try {
                il = decodeLinePrefix(ps, bStream);
                i = 0;
                // The loop stops one atom early so the last atom can take whatever length is left.
                // Example: with bytesPerAtom 4 and il 6, one atom of 4 is decoded, then 4 + 4 is
                // not 6, so the final atom gets 2. With il 8, the final atom is a full 4.
                while ((i + bytesPerAtom()) < il) {
                    decodeAtom(ps, bStream, bytesPerAtom());
                    i += bytesPerAtom();
                }

		/* There are several possibilities for the last atom
		 * on the line.
		 */
                if ((i + bytesPerAtom()) == il) {
                    decodeAtom(ps, bStream, bytesPerAtom());
                    i += bytesPerAtom();
                } else {
                    decodeAtom(ps, bStream, il - i);
                    i += (il - i);
                }

		/* If there was a suffix associated with a line, gobble it
		 * up
		 */
                decodeLineSuffix(ps, bStream);
            } catch (IOException e) {
                // Any IOException ends the loop, including a real read failure and not only the
                // end of input, and decodeBufferSuffix still runs afterwards.
                break;
            }

        }
        decodeBufferSuffix(ps, bStream);
    }

    /**
     * Decode the string.
     */
    public byte[] decodeBuffer(String inputString)
            throws IOException {
        byte inputBuffer[] = new byte[inputString.length()];
        // This getBytes form keeps only the low eight bits of each char, so characters above
        // U+00FF lose their high bits. The array has one byte per char.
        inputString.getBytes(0, inputString.length(), inputBuffer, 0);

        ByteArrayInputStream inStream = new ByteArrayInputStream(inputBuffer);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        decodeBuffer(inStream, outStream);
        return outStream.toByteArray();
    }

    /**
     * Decode the buffer, taking the input from the InputStream and
     * returning the decoded bytes.
     */
    public byte[] decodeBuffer(InputStream aStream)
            throws IOException {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        decodeBuffer(aStream, bStream);
        return bStream.toByteArray();
    }

    /**
     * Wraps the decoded array, so the returned buffer has position 0 and its limit equals the
     * decoded length.
     */
    public ByteBuffer decodeBufferToByteBuffer(String inputString)
            throws IOException {
        return ByteBuffer.wrap(decodeBuffer(inputString));
    }

    public ByteBuffer decodeBufferToByteBuffer(InputStream aStream)
            throws IOException {
        return ByteBuffer.wrap(decodeBuffer(aStream));
    }

}
