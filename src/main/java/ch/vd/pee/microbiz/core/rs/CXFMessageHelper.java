/*
 * Reads and writes single-valued request headers in a CXF message's protocol header map.
 */
package ch.vd.pee.microbiz.core.rs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.cxf.message.Message;

public class CXFMessageHelper {
	public static String getRequestHeaderValue(Message message, String header) {
		// Assumes the header map exists; returns only the first value, or null when the header is
		// absent or has no values.
		Map<String, List<String>> map = (Map<String, List<String>>) message.get(Message.PROTOCOL_HEADERS);
		List<String> headerValues = map.get(header);
		if(headerValues != null && !headerValues.isEmpty()){
			return headerValues.get(0);
		} else {
			return null;
		}
	}	
	
	public static void setRequestHeaderValue(Message message, String header, String headerValue) {
		Map<String, List<String>> map = (Map<String, List<String>>) message.get(Message.PROTOCOL_HEADERS);
		List<String> headerValues = map.get(header);
		// Existing values are cleared in place, so the header ends up with exactly the given
		// value.
		if(headerValues != null && !headerValues.isEmpty()){
			headerValues.clear();
		} else {
			headerValues = new ArrayList<>();
			map.put(header, headerValues);
		}
		headerValues.add(headerValue);
	}
}
