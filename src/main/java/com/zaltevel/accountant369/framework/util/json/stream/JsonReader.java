package com.zaltevel.accountant369.framework.util.json.stream;

import java.io.Reader;

/**
 * JSON 流读取器 (gson 的 JsonReader); a(boolean) 同 setLenient。
 */
public class JsonReader extends com.google.gson.stream.JsonReader {

	public JsonReader(Reader in) {
		super(in);
	}

	/** 宽松模式 */
	public void a(boolean lenient) {
		setLenient(lenient);
	}
}
