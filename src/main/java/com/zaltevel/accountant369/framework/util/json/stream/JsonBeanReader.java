package com.zaltevel.accountant369.framework.util.json.stream;

/** 同 JsonStreamReader。 */
public class JsonBeanReader extends JsonStreamReader {

	public JsonBeanReader(JsonReader reader) {
		super(reader);
	}
}
