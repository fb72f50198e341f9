/*
 * Generates AES-256 keys and random 16-byte IVs, and encrypts or decrypts byte arrays with AES in
 * CBC mode with PKCS5 padding. encode and decode wrap the arrays in streams and both hand them to
 * coder, so a decode only recovers the data when given the same key and IV used by encode.
 */
package ch.vd.pee.microbiz.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;

public class SecurityUtils {

	/**
	 * Générer une clé AES 256 bits
	 * 
	 * @return
	 */
	public static Key generateRandomAES256Key() {
		KeyGenerator generator = null;
		try {
			generator = KeyGenerator.getInstance("AES");
		} catch (Exception e) {
			throw new RuntimeException("Erreur lors de l'instantiation du keygenerator", e);
		}
		// Asks for a 256-bit key; the generator is created fresh on each call.
		generator.init(256);
		return generator.generateKey();
	}

	/**
	 * Encoder un tableau de données
	 * 
	 * @param key
	 * @param in
	 * @return
	 * @throws Exception
	 */
	public static byte[] encode(Key key, byte [] in, byte [] iv) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		coder(true, key, new ByteArrayInputStream(in), out, iv);
		return out.toByteArray();
	}

	/**
	 * Decoder un tableau de données
	 * 
	 * @param key
	 * @param in
	 * @return
	 * @throws Exception
	 */
	public static byte[] decode(Key key, byte [] in, byte [] iv) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		coder(false, key, new ByteArrayInputStream(in), out, iv);
		return out.toByteArray();
	}


	/**
	 * Encoder ou decoder AES
	 * 
	 * @param encode
	 * @param key
	 * @param source
	 * @param destination
	 * @param iv
	 * @throws Exception
	 */
	private static void coder(boolean encode, Key key, InputStream source, OutputStream destination, byte [] iv) throws Exception {
		int mode = Cipher.ENCRYPT_MODE;
		if (!encode) {
			// is decode 
			mode = Cipher.DECRYPT_MODE;
		}

		try {
			Cipher cipher = null;
			// Only keys whose algorithm name is AES, in any case and with surrounding spaces
			// ignored, are accepted; any other key ends in a RuntimeException.
			if ("AES".equals(key.getAlgorithm().toUpperCase().trim())) {
				cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				// CBC needs a 16-byte IV, so a wrong length fails here in init.
				IvParameterSpec ivSpec = new IvParameterSpec(iv);
				cipher.init(mode, key, ivSpec);
			} else {
				throw new RuntimeException("NOT IMPLEMENTED");
			}

			// With padding, encoding 20 bytes gives 32 bytes and encoding 32 bytes gives 48, since
			// a full block of padding is added.
			CipherInputStream cypherInputStream = new CipherInputStream(source, cipher);

			byte[] b = new byte[1024];
			int numberOfBytesRead = cypherInputStream.read(b);
			while (numberOfBytesRead != -1) {
				destination.write(b, 0, numberOfBytesRead);
				numberOfBytesRead = cypherInputStream.read(b);
			}

			destination.flush();

			cypherInputStream.close();
			// Closing a ByteArrayOutputStream has no effect, so the callers can still read it
			// afterwards.
			destination.close();
		} catch (Exception e) {
			// Any checked exception is rethrown unchecked, keeping its cause.
			throw new RuntimeException(e);
		}

	}
	
	public static byte [] generateRandomIV() {
		// 16 bytes matches the AES block size used as the CBC IV.
		byte [] b = new byte[16];
		new SecureRandom().nextBytes(b);
		return b;
	}
	
}
