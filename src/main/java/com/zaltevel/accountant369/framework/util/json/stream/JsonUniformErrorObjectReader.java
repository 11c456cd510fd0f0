/*
 * Parses the reply once and checks it for a server error before filling the caller's model.
 */
package com.zaltevel.accountant369.framework.util.json.stream;

import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.zaltevel.accountant369.ui.model.ErrorInfo;

import java.io.IOException;

/**
 * 同 JsonStreamReader, 但服务器回复的 error 无处存放 (模型不是 ErrorInfo) 时抛 UniformErrorException,
 * 交给统一错误处理显示。
 */
public class JsonUniformErrorObjectReader extends JsonStreamReader {

	public JsonUniformErrorObjectReader(JsonReader reader) {
		super(reader);
	}

	@Override
	public <T> T readObject(T model) throws IOException, UniformErrorException {
		// The root is reused because the JsonReader cannot be read twice; an ErrorInfo model is
		// filled directly so the caller sees the error.
		JsonObject root = readRoot();
		if (!(model instanceof ErrorInfo)) {
			ErrorInfo holder = new ErrorInfo();
			fill(holder, root);
			if (holder.error != null) {
				throw new UniformErrorException(holder);
			}
		}
		fill(model, root);
		return model;
	}
}
