package com.zaltevel.accountant369.framework.util.json.stream;

/** 同 JsonUniformErrorObjectReader (app.net.HttpJsonParser 交给 parseJsonData 的读取器)。 */
public class JsonBaseParser extends JsonUniformErrorObjectReader {

	public JsonBaseParser(JsonReader reader) {
		super(reader);
	}
}
