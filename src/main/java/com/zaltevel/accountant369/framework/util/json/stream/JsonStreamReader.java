/*
 * Parses the whole JSON text into a Gson tree first, then copies matching members onto the model
 * by reflection. readRoot consumes the JsonReader, so subclasses that need several passes work on
 * the returned tree, not the stream.
 */
package com.zaltevel.accountant369.framework.util.json.stream;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 把一个 JSON 对象读进已有的模型对象: 模型的每个公有字段 (含父类的) 按同名成员由 Gson 填入,
 * 嵌套类、List、数组都可。JSON 里没有的字段保持原值。
 */
public class JsonStreamReader {

	private static final Gson GSON = new Gson();

	protected final JsonReader mReader;

	public JsonStreamReader(JsonReader reader) {
		mReader = reader;
	}

	/**
	 * 填充 model。不是 JSON 对象或读取出错时抛 IOException; 能读的字段仍会填入。
	 */
	public <T> T read(T model) throws IOException {
		fill(model, readRoot());
		return model;
	}

	/** 读出整个 JSON 对象 */
	protected JsonObject readRoot() throws IOException {
		JsonElement root;
		try {
			// Lenient mode accepts unquoted names and single quotes. Gson's parse errors are
			// runtime exceptions, rewrapped as IOException so callers handle one type.
			mReader.setLenient(true);
			root = JsonParser.parseReader(mReader);
		} catch (RuntimeException e) {
			throw new IOException("bad json: " + e.getMessage(), e);
		}
		if (root == null || !root.isJsonObject()) {
			throw new IOException("not a json object: " + root);
		}
		return root.getAsJsonObject();
	}

	/** 同 read; JsonUniformErrorObjectReader 另查服务器的统一错误。 */
	public <T> T readObject(T model) throws IOException, UniformErrorException {
		return read(model);
	}

	protected static void fill(Object model, JsonObject json) throws IOException {
		StringBuilder failed = null;
		for (Class<?> c = model.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				// Only public, non-static, non-final fields are filled; superclass fields come
				// from the outer loop, which stops before Object.
				if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
					continue;
				}
				if (!json.has(field.getName())) {
					continue;
				}
				try {
					Object value = GSON.fromJson(json.get(field.getName()), field.getGenericType());
					// A JSON null gives a null value, which is skipped for primitive fields, so an
					// int keeps its current value instead of failing on set.
					if (value != null || !field.getType().isPrimitive()) {
						field.set(model, value);
					}
				} catch (Exception e) {
					if (failed == null) {
						failed = new StringBuilder("bad field(s):");
					}
					failed.append(' ').append(field.getName()).append(" (").append(e.getMessage()).append(')');
				}
			}
		}
		if (failed != null) {
			throw new IOException(failed.toString());
		}
	}
}
