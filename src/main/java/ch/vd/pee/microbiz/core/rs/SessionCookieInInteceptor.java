/*
 * Restores a per-request session object from an encrypted cookie before the service method runs.
 * The matching cookie value is Base64-decoded, decrypted with AES-GCM, unzipped and parsed as a
 * JSON object. The result goes on the CXF message under "microbiz.session" for later steps to
 * read.
 */
package ch.vd.pee.microbiz.core.rs;

import ch.vd.pee.microbiz.core.utils.Json;
import ch.vd.pee.microbiz.core.utils.ZipUtils;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.cxf.common.util.Base64Utility;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;

public class SessionCookieInInteceptor extends AbstractPhaseInterceptor<Message> {

	private Key key;
	private byte iv[];
	private String cookieSuffix;

	public SessionCookieInInteceptor(Key key, byte iv[], String cookieSuffix) {
		super("pre-invoke");
		this.key = key;
		this.iv = iv;
		this.cookieSuffix = cookieSuffix;
	}

	public void handleMessage(Message message) throws Fault {

		HttpServletRequest request = (HttpServletRequest) message.get("HTTP.REQUEST");
		Cookie [] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				// Only the cookie named "microbiz.session." plus the suffix counts. If several
				// share that name, the last one wins; if none does, no session is put on the
				// message.
				if (cookie.getName().equals("microbiz.session."+cookieSuffix)) {
					ObjectNode objectNode = null;
					try {
						String value = cookie.getValue();
						byte data [] = Base64Utility.decode(value);
						byte [] decoded = open(key, data);
						byte [] unziped = ZipUtils.unzip(decoded);
						objectNode = (ObjectNode) Json.parse(new String(unziped));
					} catch (Exception e) {
						// Session invalide - création d'une nouvelle
						objectNode = Json.newObject();
					}
					message.put("microbiz.session", objectNode);
				}
			}
		}
		
	}

	private static byte[] open(Key key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// The first 12 bytes are the GCM nonce and the rest is ciphertext with a 128-bit tag, so
		// 40 bytes yield 12 bytes of plaintext. A wrong key or any altered byte fails the tag
		// check and throws.
		cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
		return cipher.doFinal(data, 12, data.length - 12);
	}

}
