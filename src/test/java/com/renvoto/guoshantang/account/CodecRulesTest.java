package com.renvoto.guoshantang.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.renvoto.guoshantang.app.AppConstants;
import com.selvarel.DesCipher;
import com.selvarel.codec.Base64Decoder;
import com.selvarel.codec.Base64Encoder;

import org.junit.Test;

import java.util.Base64;
import java.util.Random;

/** The password encoding that register, login and reset share: DES, then standard Base64. */
public class CodecRulesTest {

    @Test
    public void base64MatchesTheStandardForEveryPaddingAndLineLength() throws Exception {
        Random random = new Random(7);
        for (int n : new int[] {0, 1, 2, 3, 56, 57, 58, 200}) {
            byte[] data = new byte[n];
            random.nextBytes(data);
            String encoded = new Base64Encoder().encode(data);
            assertEquals(Base64.getEncoder().encodeToString(data), encoded.replace("\n", "").replace("\r", ""));
            assertArrayEquals(data, new Base64Decoder().decodeBuffer(encoded));
            assertArrayEquals(data, new Base64Decoder().decodeBuffer(Base64.getMimeEncoder().encodeToString(data)));
        }
    }

    @Test
    public void desRoundTripUnderTheSharedKey() throws Exception {
        String enc = DesCipher.encryptString("secret1", AppConstants.DES_KEY);
        assertEquals(enc, DesCipher.encryptString("secret1", AppConstants.DES_KEY));
        assertNotEquals(enc, DesCipher.encryptString("secret2", AppConstants.DES_KEY));
        assertEquals("secret1", DesCipher.decryptString(enc, AppConstants.DES_KEY));
    }
}
