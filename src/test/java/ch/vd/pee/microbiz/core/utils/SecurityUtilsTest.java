/*
 * Round-trips 32 bytes, two 16-byte AES blocks, through encode and decode with a fresh random key
 * and IV, checking the ciphertext differs from the input and decoding restores it exactly.
 */
package ch.vd.pee.microbiz.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.security.Key;
import java.util.Arrays;

import org.junit.Test;

public class SecurityUtilsTest {

	@Test
	public void encodeDecodeRoundTrip() throws Exception {
		Key key = SecurityUtils.generateRandomAES256Key();
		byte[] iv = SecurityUtils.generateRandomIV();
		byte[] data = "a session of more than one block".getBytes();
		byte[] encoded = SecurityUtils.encode(key, data, iv);
		assertFalse(Arrays.equals(data, encoded));
		assertArrayEquals(data, SecurityUtils.decode(key, encoded, iv));
	}
}
