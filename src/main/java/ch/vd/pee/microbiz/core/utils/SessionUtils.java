package ch.vd.pee.microbiz.core.utils;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.apache.camel.Message;

public class SessionUtils {

	public static ObjectNode getSession(Message message) {
		 org.apache.cxf.message.Message camelCxfMessage = (org.apache.cxf.message.Message) message.getHeader("CamelCxfMessage");
		 ObjectNode objectNode = (ObjectNode) camelCxfMessage.get("microbiz.session");
		 if (objectNode == null) {
			objectNode = Json.newObject();
			camelCxfMessage.put("microbiz.session", objectNode);
		 }

		return objectNode;
	}
	
	/**
	 * Remove en entry from session
	 * 
	 * @param message
	 * @param fieldName
	 */
	public static void remove(Message message, String fieldName){
		ObjectNode objectNode = getSession(message);
		objectNode.remove(fieldName);
	}
	
	/**
	 * Add a single field to session
	 * 
	 * @param message
	 * @param fieldName
	 * @param fieldValue
	 */
	public static void addString(Message message, String fieldName, String fieldValue) {
		getSession(message).put(fieldName, fieldValue);
	}
}
