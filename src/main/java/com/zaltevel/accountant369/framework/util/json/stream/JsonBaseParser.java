package com.zaltevel.accountant369.framework.util.json.stream;

/** 同 JsonStreamReader。 */
public class JsonBaseParser extends JsonStreamReader {

	public JsonBaseParser(JsonReader reader) {
		super(reader);
	}
}
