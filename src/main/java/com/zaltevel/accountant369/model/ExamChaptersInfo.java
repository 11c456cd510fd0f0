/*
 * Holds a JSON-RPC reply carrying a chapter tree: each chapter lists its sections, and each
 * section lists its knowledge points. It extends ErrorInfo directly and declares id and jsonrpc
 * itself, so it has no checkResult of its own.
 */
package com.zaltevel.accountant369.model;

import java.io.Serializable;
import java.util.List;

public class ExamChaptersInfo extends ErrorInfo implements Serializable {

	public String id;
	public String jsonrpc;
	public Result result;
	
	public static class Result{
		public List<Chapters> list;
	}
	
	public static class Chapters{
		public int subjectId;
		public int chapterId;
		public String chapterName;
		public String display;
		public String content;
		public List<Sections> sections;
	}
	
	public static class Sections{
		public int chapterId;
		public int sectionId;
		public String sectionName;
		public String display;
		public String content;
		public List<Knows> knows;
	}
	
	public static class Knows{
		public int knowId;
		public int sectionId;
		public String knowName;
		public String content;
		public String display;
	}
}
