/*
 * Encrypts and decrypts byte streams with DES in CBC mode, and offers Base64 string helpers on top
 * of that. A key and IV pass through the chained init overloads until they become a SecretKey,
 * which sets up one cipher for each direction. The ciphers use NoPadding, so encrypt pads the
 * final block itself and decrypt strips that padding from the last block. encryptString and
 * decryptString run the stream methods over in-memory streams with the fixed IV and the Base64
 * codec.
 */
package com.selvarel;

import com.selvarel.codec.Base64Decoder;
import com.selvarel.codec.Base64Encoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {
	/**
	 * encryptString and decryptString both use this IV. With CBC, a different IV on the decrypt
	 * side would corrupt the first block of the recovered text.
	 */
	private static final byte[] defaultIv = { 1, 2, 3, 4, 5, 6, 7, 8 };
	/**
	 * Each direction has its own cipher, because a Cipher holds its mode and its CBC chaining
	 * state.
	 */
	Cipher encryptCipher;
	Cipher decryptCipher;

	DesCipher(byte[] key, byte[] iv) throws Exception {
		init(key, iv);
	}

	DesCipher(DESKeySpec key, IvParameterSpec iv) throws Exception {
		init(key, iv);
	}

	private void init(byte[] key, byte[] iv)
			throws Exception {
		// DESKeySpec takes the first eight bytes of key and throws if fewer are given. Two keys
		// that differ only after byte eight therefore give the same DES key.
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey deskey = keyFactory.generateSecret(dks);
		IvParameterSpec vps = new IvParameterSpec(iv);
		init(deskey, vps);
	}

	private void init(DESKeySpec key, IvParameterSpec iv) throws Exception {

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey deskey = keyFactory.generateSecret(key);
		init(deskey, iv);

	}

	private void init(SecretKey key, IvParameterSpec iv) throws Exception {
		try {
			// With NoPadding the input must be a whole number of 8-byte blocks. encrypt meets this
			// by adding its own padding.
			encryptCipher = Cipher.getInstance("DES/CBC/NoPadding"); // JCE
			decryptCipher = Cipher.getInstance("DES/CBC/NoPadding"); // JCE

			encryptCipher.init(Cipher.ENCRYPT_MODE, key, iv);
			decryptCipher.init(Cipher.DECRYPT_MODE, key, iv);
		} catch (Exception e)
		{
			throw e;
		}
	}

	public void encrypt(InputStream in, OutputStream out) {
		try {
			// Bytes written to out will be
			// encrypted &
			// written to the output
			// stream.
			OutputStream encryptedOut = new CipherOutputStream(out,
					encryptCipher);

			// Now bytes read from in will be encrypted
			// & copied to the encryptedOut stream.
			byte[] buffer = new byte[encryptCipher.getBlockSize()];
			while (true) {
				boolean finished = false;
				int actLen = in.read(buffer);
				// A short read or end of input makes this the final block, and every missing byte
				// is set to the count of missing bytes. Example: reading 3 bytes gives pad value 5
				// in positions 3 to 7. Input that is an exact multiple of 8 ends with an extra
				// block of eight 8s, so the output is always at least one block long.
				if (actLen == -1 || actLen < buffer.length) {
					// Last block: fill the rest with the pad length
					int x = actLen == -1?0:actLen;
					finished = true;
					byte b = (byte) (buffer.length - x);
					for(;x<buffer.length; x++) {
					    buffer[x] = b;
					}
				}
				encryptedOut.write(buffer);
				if (finished)
					break;

			}

			// Closing the cipher stream finishes the cipher, writes any bytes it still holds, and
			// closes out as well.
			encryptedOut.close();
		} catch (IOException e) {
			System.out.println("Exception e in encrypt=" + e);
		}
	}

	public void decrypt(InputStream in, OutputStream out) throws IOException {
		try {
			// Bytes read from in will be
			// decrypted.
			InputStream decryptedIn = new CipherInputStream(in, decryptCipher);
			// Now decrypted bytes are copied
			// to the out stream.
			byte[] buffer = new byte[decryptCipher.getBlockSize()];
			while (true) {
				int actLen = decryptedIn.read(buffer);
				if (actLen < 0)
					break;
				// The cipher stream holds only part of the input at a time, so more may be left in in.
				if (decryptedIn.available() > 0 || in.available() > 0) {
					out.write(buffer, 0, actLen);
				} else {
					// Last block: strip the padding if every pad byte equals the pad length
					byte padLength = buffer[buffer.length - 1];
					
					// Starting at position 8 - padLength, this checks that every byte up to the
					// end equals padLength. Example: a block ending in five 5s gives x = 3, and
					// the loop walks x to 8, so only the first 3 bytes are written. If any byte
					// differs, or the pad value is outside 1 to 8, x stops short of 8 and the
					// whole block is written. A pad value of 0 also writes the whole block.
					int x = buffer.length-padLength;
					while(x>=0) {
						if(x<buffer.length && buffer[x] == padLength) {
							x++;
						}else {
							break;
						}
					}
					
				    if(x==buffer.length) {
				    	out.write(buffer, 0, buffer.length-padLength);
				    }else {
				    	out.write(buffer);
				    }
				}
			}
			out.close();
		} catch (IOException e) {
			System.out.println("Exception e in decrypt=" + e);
			throw e;
		}
	}

	/**
	 * Prints the Base64 form of an encrypted sample together with the milliseconds it took, then
	 * decrypts a fixed Base64 string with the same key.
	 */
	public static void main(String args[]) {
		try {
			long start = System.currentTimeMillis();
			 String encString = DesCipher.encryptString("abcde123456abcde", "PLACEHOLDER_DES_KEY");
			long elapsed = System.currentTimeMillis() - start;
			System.out.println(encString + "    " + elapsed);
			System.out.println(DesCipher.decryptString(
					"p7njOU89rR7IhAa+G5EHHTf2qP+cE6Mk", "PLACEHOLDER_DES_KEY"));
		} catch (Exception e) {
		}
	}

	public static String encryptString(String src, String key) throws Exception {
		// The DES key is the UTF-8 bytes of key, while the source text is encoded with the
		// platform default charset.
		DesCipher encrypter = new DesCipher(key.getBytes("utf-8"), defaultIv);
		InputStream srcStream = new ByteArrayInputStream(src.getBytes());

		ByteArrayOutputStream encryptedStream = new ByteArrayOutputStream();

		// Encrypt the cleartext
		encrypter.encrypt(srcStream, encryptedStream);
		// Return a String representation of the cipher text
		Base64Encoder encoder = new Base64Encoder();

		return encoder.encode(encryptedStream.toByteArray());
	}

	public static String decryptString(String str, String key)
			throws IOException, Exception {
		if (str == null) {
			return null;
		}
		// A different key or IV from encryptString yields garbled text. The result is decoded with
		// the platform default charset, which matches how encryptString read the source.
		DesCipher decrypter = new DesCipher(key.getBytes("utf-8"), defaultIv);
		Base64Decoder decoder = new Base64Decoder();
		byte[] srcBytes = decoder.decodeBuffer(str);

		ByteArrayInputStream encryptedStream = new ByteArrayInputStream(
				srcBytes);

		ByteArrayOutputStream clearStream = new ByteArrayOutputStream();

		// Decrypt the cipher text
		decrypter.decrypt(encryptedStream, clearStream);

		// Return a String representation of the cleartext
		return clearStream.toString();
	}

}
