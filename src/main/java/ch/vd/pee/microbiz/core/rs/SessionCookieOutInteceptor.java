package ch.vd.pee.microbiz.core.rs;

import ch.vd.pee.microbiz.core.utils.ZipUtils;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.apache.cxf.common.util.Base64Utility;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;

public class SessionCookieOutInteceptor extends AbstractPhaseInterceptor<Message> {

	private Key key;
	private byte iv[];
	private String cookieSuffix;

	public SessionCookieOutInteceptor(Key key, byte iv[], String cookieSuffix) {
		super("write");
		this.key = key;
		this.iv = iv;
		this.cookieSuffix = cookieSuffix;
	}

	public void handleMessage(Message message) throws Fault {

		// obtention de l'objet réponse HTTP
		HttpServletResponse response = (HttpServletResponse) message.get("HTTP.RESPONSE");

		// calcul du nom de la méthode de ressource appelée
		String operationName = (String) message.getExchange().get("org.apache.cxf.resource.operation.name");

		// si le nom d'opération existe, et n'est pas la méthode générique qui sert les fichiers statiques 
		// (static files), l'intercepteur traite l'objet de réponse HTTP
		if (operationName != null && !operationName.startsWith("RestStatic#")) {

			// obtention de la variable d'échange 'microbiz.session' et recherche d'une valeur correspondante
			ObjectNode objectNode = (ObjectNode) message.getExchange().getInMessage().get("microbiz.session");
			
			// si une valeur correspond,
			if (objectNode != null) {
				try {
					// encodage de la variable de session
					byte[] zippedData = ZipUtils.zip(objectNode.toString().getBytes());
					byte[] encoded = seal(key, zippedData);
					String data = Base64Utility.encode(encoded);
					// création d'un cookie
					Cookie cookie = new Cookie("microbiz.session."+cookieSuffix, data);
					// mise à jour de l'objet réponse
					response.addCookie(cookie);
					
				} catch (Exception e) {
					throw new RuntimeException("Cannot encode session");
				}
			}
		}
	}

	private static byte[] seal(Key key, byte[] data) throws Exception {
		byte[] nonce = new byte[12];
		new SecureRandom().nextBytes(nonce);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, nonce));
		byte[] sealed = cipher.doFinal(data);
		byte[] out = new byte[nonce.length + sealed.length];
		System.arraycopy(nonce, 0, out, 0, nonce.length);
		System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
		return out;
	}
}
