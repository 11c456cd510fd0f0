/*
 * Response listing chapters, each holding its sections and each section its knowledge points;
 * jsonrpc and id are declared here and error is inherited from ErrorInfo.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.List;

public class ExamChaptersInfo extends ErrorInfo implements Serializable {
    public String jsonrpc;
    public String id;
    public Result result;

    public static class Result {
        public List<Chapters> list;
    }

    /**
     * Children carry their parent's id (chapterId, sectionId) rather than an object link, so any
     * upward lookup goes by id.
     */
    public static class Chapters {
        public int subjectId;
        public int chapterId;
        public String chapterName;
        public String content;
        public String display;
        public List<Sections> sections;
    }

    public static class Sections {
        public int chapterId;
        public int sectionId;
        public String sectionName;
        public String content;
        public String display;
        public List<Knows> knows;
    }

    public static class Knows {
        public int sectionId;
        public int knowId;
        public String knowName;
        public String content;
        public String display;
    }
}
