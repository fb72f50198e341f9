package ch.vd.pee.microbiz.core.web;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public class MimeTypeDectectorUtils {

	/**
	 * MIME type from the file name, else from the first bytes of the (buffered) stream.
	 */
	public static String getMimeType(InputStream is, String name) throws IOException {
		String mimeType = URLConnection.guessContentTypeFromName(name);
		if (mimeType == null) {
			mimeType = URLConnection.guessContentTypeFromStream(is);
		}
		return mimeType != null ? mimeType : "application/octet-stream";
	}
}
