package com.zaltevel.accountant369.framework.util.json.stream;

import java.io.IOException;

/** 同 JsonStreamReader, 以 readObject 读入。 */
public class JsonObjectReader extends JsonStreamReader {

	public JsonObjectReader(JsonReader reader) {
		super(reader);
	}

	public <T> T readObject(T model) throws IOException, UniformErrorException {
		return read(model);
	}
}
