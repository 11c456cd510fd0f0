package com.zaltevel.accountant369.framework.util.json.stream;

/** 同 JsonStreamReader。 */
public class ChapterInfoReader extends JsonStreamReader {

	public ChapterInfoReader(JsonReader reader) {
		super(reader);
	}
}
