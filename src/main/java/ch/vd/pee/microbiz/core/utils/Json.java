/*
 * Shares one Jackson ObjectMapper to parse JSON text into a tree and to create empty object nodes.
 */
package ch.vd.pee.microbiz.core.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

public class Json {
	/**
	 * ObjectMapper is thread-safe once configured, so one static instance serves all callers.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static JsonNode parse(String json) throws IOException {
		return MAPPER.readTree(json);
	}

	public static ObjectNode newObject() {
		return MAPPER.createObjectNode();
	}
}
