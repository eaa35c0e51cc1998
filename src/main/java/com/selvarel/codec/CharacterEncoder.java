/*
 * Reads bytes one line at a time and passes each line to a subclass's encodeAtom in atom-sized
 * pieces, with overridable hooks around every line and around the whole output. encode and
 * encodeBuffer share this loop but place line suffixes differently. The byte-array, String and
 * ByteBuffer overloads all feed into those two stream versions. The default line suffix writes
 * through the out PrintStream, which encodeBufferPrefix creates at the start of each run.
 */
package com.selvarel.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * This class defines a common encoder for
 * 'byte to character' encoding algorithms. The
 * functionality which is generalized includes:
 *
 * <ul>
 *
 * <li>Issue any introductory composition of the buffer.
 *
 * <li>Set up the prefix which is associated with a given
 * line.
 *
 * <li>Encode the bytes in an algorithm-specific manner.
 *
 * <li>Add the suffix needed to identify the end of the
 * buffer.
 *
 * </ul>
 *
 * <P>In addition this class supplies the logic to bundle
 * the encoded data into lines of a specific size.
 *
 * <p>The bytesPerAtom() and bytesPerLine() methods define the
 * characteristics of the line. The encodeAtom() method handles
 * the algorithm-specific atomic data conversion. The
 * encodeLinePrefix() and encodeLineSuffix() methods enclose each
 * line, and encodeBufferPrefix() and encodeBufferSuffix() enclose
 * the encoded buffer.
 */
public abstract class CharacterEncoder {

    /** The stream to send encoded characters out on */
    protected PrintStream out;

    /** Return the number of bytes which are encoded per atom. */
    abstract protected int bytesPerAtom();

    /** Return the maximum number of bytes allowed per line. */
    abstract protected int bytesPerLine();

    /** Encode one "atom" of information into characters to the stream. If
     * length is less than bytesPerAtom, then the routine should assume
     * that the remaining bits have been zero filled.
     * @param aBuffer the array of bytes requiring encoding
     * @param offset the offset into the array.
     * @param length the number of bytes to encode.
     * @exception IOException if encounters a problem encoding and writing
     */
    abstract protected void encodeAtom(OutputStream aStream, byte aBuffer[], int offset, int length)
            throws IOException;

    /** Set up the encoded stream. This routine is called at the
     * beginning of encoding.
     * @param aStream the encoded stream.
     * @exception IOException if the encoding failed.
     */
    protected void encodeBufferPrefix(OutputStream aStream) throws IOException {
        // encodeLineSuffix writes through out, so any override of this hook must still set out
        // before a line suffix is written.
        out = new PrintStream(aStream);
    }

    /** Complete the encoded stream. Does nothing by default.
     * @param aStream the encoded stream
     * @exception IOException if the encoding failed.
     */
    protected void encodeBufferSuffix(OutputStream aStream) throws IOException {
    }

    /** Process and output the line prefix. Does nothing by default.
     * @param aStream the stream to send output to
     * @param aLength the number of bytes being encoded on this line
     * @exception IOException if the encoding failed.
     */
    protected void encodeLinePrefix(OutputStream aStream, int aLength) throws IOException {
    }

    /** Output the line suffix, by default a line break.
     * @param aStream the stream to send output to
     * @exception IOException if the encoding failed.
     */
    protected void encodeLineSuffix(OutputStream aStream) throws IOException {
        // println writes the platform line separator to the wrapped stream.
        out.println();
    }

    /** Reads bytes one at a time until the buffer is full or the
     * stream ends, and returns the number of bytes read.
     * @param aStream the InputStream to read bytes from
     * @param tmpbuffer the buffer to fill.
     * @exception IOException if a read failed
     */
    protected int readBytes(InputStream aStream, byte tmpbuffer[])
            throws IOException {
        int i, j;

        // This returns fewer than tmpbuffer.length bytes only at end of input, and 0 when nothing
        // was left. Unlike the decoder's readBytes, it never returns -1.
        for (i = 0; i < tmpbuffer.length; i++) {
            if ((j = aStream.read()) != -1) {
                tmpbuffer[i] = (byte) j;
            } else {
                return i;
            }
        }
        return i;
    }

    /** Encode the buffer in a non-buffered, totally stream-oriented
     * manner.
     * @param aStream the InputStream to read bytes from
     * @param bStream the OutputStream to write bytes to
     * @exception IOException if the encoding failed.
     */
    public void encode(InputStream aStream, OutputStream bStream)
            throws IOException {
        int j;
        int numBytes;
        byte tmpbuffer[] = new byte[bytesPerLine()];

        encodeBufferPrefix(bStream);

        while (true) {
            numBytes = readBytes(aStream, tmpbuffer);
            // Empty input writes only the buffer prefix and suffix, with no line prefix or line
            // suffix.
            if (numBytes == 0) {
                break;
            }
            encodeLinePrefix(bStream, numBytes);
            // Example with bytesPerAtom 3 and numBytes 8: the atoms at 0 and 3 get 3 bytes each,
            // and the atom at 6 gets 2, which encodeAtom treats as zero filled.
            for (j = 0; j < numBytes; j += bytesPerAtom()) {
                if ((j + bytesPerAtom()) <= numBytes) {
                    encodeAtom(bStream, tmpbuffer, j, bytesPerAtom());
                } else {
                    encodeAtom(bStream, tmpbuffer, j, (numBytes) - j);
                }
            }
            // A short line is the last one, so encode writes no suffix after it. Every full line
            // gets a suffix. If the input ends exactly on a line boundary, the next read returns 0
            // and the output ends with a suffix. Example with bytesPerLine 6: 8 bytes give a
            // suffix after the first line and none after the final 2, while 12 bytes give a suffix
            // after each line.
            if (numBytes < bytesPerLine()) {
                break;
            } else {
                encodeLineSuffix(bStream);
            }
        }
        encodeBufferSuffix(bStream);
    }

    public void encode(byte aBuffer[], OutputStream aStream) throws IOException {
        ByteArrayInputStream inStream = new ByteArrayInputStream(aBuffer);
        encode(inStream, aStream);
    }

    public String encode(byte aBuffer[]) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        ByteArrayInputStream inStream = new ByteArrayInputStream(aBuffer);
        try {
            encode(inStream, outStream);
            // ISO 8859-1 maps each byte to one char, so the encoded bytes come back unchanged as a
            // String. Any failure is rethrown as an Error.
            return outStream.toString("8859_1");
        } catch (Exception e) {
            throw new Error("CharacterEncoder.encode internal error");
        }
    }
    
    private byte[] toBytes(ByteBuffer bb) {
	byte[] aBuffer = null;
	if (bb.hasArray()) {
	    // Use the backing array if the entire
	    // contents of the array are the data
	    // of interest.
	    aBuffer = bb.array();
	    // The backing array is used directly only when it holds exactly the remaining data,
	    // meaning its length equals both the capacity and remaining. Example: a wrapped 10-byte
	    // array at position 0 is used as is, but after 2 bytes are read remaining is 8, so those 8
	    // are copied. Either path leaves the position at the limit, so the buffer ends up
	    // consumed.
	    if (aBuffer.length != bb.capacity()
		    || aBuffer.length != bb.remaining()) {
		aBuffer = null;
	    } else {
		((Buffer) bb).position(bb.limit()); // just to be consistent
	    }
	}
	if (aBuffer == null) {
	    aBuffer = new byte[bb.remaining()];
	    // get copies the remaining bytes and moves the position to the limit.
	    bb.get(aBuffer);
	}
	return aBuffer;
    }
    
    public void encode(ByteBuffer bb, OutputStream outStream)
	    throws IOException {
	// The ByteBuffer overloads consume bb: its position ends at its limit.
	encode(toBytes(bb), outStream);
    }

    public String encode(ByteBuffer bb) {
	return encode(toBytes(bb));
    }

    /** Encode bytes from the input stream, and write them as text characters
     * to the output stream, ending every line with the line suffix.
     * This method will run as long as it can read from the InputStream.
     * @param aStream the InputStream to pull data from.
     * @param bStream the OutputStream to produce encoded bytes on.
     * @exception IOException if anything goes wrong encoding the data.
     */
    public void encodeBuffer(InputStream aStream, OutputStream bStream)
            throws IOException {
        int j;
        int numBytes;
        byte tmpbuffer[] = new byte[bytesPerLine()];

        encodeBufferPrefix(bStream);

        while (true) {
            numBytes = readBytes(aStream, tmpbuffer);
            if (numBytes == 0) {
                break;
            }
            encodeLinePrefix(bStream, numBytes);
            for (j = 0; j < numBytes; j += bytesPerAtom()) {
                if ((j + bytesPerAtom()) <= numBytes) {
                    encodeAtom(bStream, tmpbuffer, j, bytesPerAtom());
                } else {
                    encodeAtom(bStream, tmpbuffer, j, (numBytes) - j);
                }
            }
            // Unlike encode, a suffix is written after every line, including a final short one.
            // Any non-empty input therefore ends with a suffix. Example with bytesPerLine 6: 8
            // bytes give a suffix after the 6-byte line and another after the 2-byte line.
            encodeLineSuffix(bStream);

            if (numBytes < bytesPerLine()) {
                break;
            }
        }
        encodeBufferSuffix(bStream);
    }

    /** Encode the given bytes, sending the characters to
     * the given output stream
     *
     * @param aBuffer the bytes to encode
     * @param aStream the OutputStream encoded characters are written to.
     * @exception IOException passed thru from encodeBuffer
     */
    public void encodeBuffer(byte aBuffer[], OutputStream aStream)
            throws IOException {
        ByteArrayInputStream inStream = new ByteArrayInputStream(aBuffer);
        encodeBuffer(inStream, aStream);
    }

    /** A convenience method which encodes the given buffer and returns
     * it as a String.
     * @param aBuffer the bytes to encode
     * @return String containing the encoded data.
     * @exception Error if anything goes wrong encoding.
     */
    public String encodeBuffer(byte aBuffer[]) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        ByteArrayInputStream inStream = new ByteArrayInputStream(aBuffer);
        try {
            encodeBuffer(inStream, outStream);
        } catch (Exception e) {
            throw new Error("CharacterEncoder.encodeBuffer internal error");
        }
        // Converted with the platform default charset, whereas encode(byte[]) uses ISO 8859-1.
        return outStream.toString();
    }

    public void encodeBuffer(ByteBuffer bb, OutputStream outStream)
	    throws IOException {
	encodeBuffer(toBytes(bb), outStream);
    }

    public String encodeBuffer(ByteBuffer bb) {
	return encodeBuffer(toBytes(bb));
    }

}
