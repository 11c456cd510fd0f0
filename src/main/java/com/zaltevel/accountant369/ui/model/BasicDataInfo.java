/*
 * Carries basic reference data in one result: question types per subject, subject names, each
 * subject's tree of chapters, sections and knowledge points, an accounting-subject tree and
 * certificate-subject rows. Chapter-tree nodes point to their parents through id fields, while
 * AccountBasicChildSubject links parent and children as objects.
 */
package com.zaltevel.accountant369.ui.model;

import java.io.Serializable;
import java.util.List;

public class BasicDataInfo extends ModelInfo implements Serializable {

    public Result result;

    /**
     * Accepts any response with no error and a result object, even if the lists inside are null,
     * so a caller must check each list before use.
     */
    @Override
    public boolean checkResult() {
        return error == null && result != null;
    }

    public static class Result {
        public List<SubjectQuestionTypeInfo> subjectQuestionTypes;
        public List<SubjectInfo> subjects;
        public List<SubjectChapterInfo> subjectChapters;
        public List<AccountBasicChildSubject> kjSubjects;
        /** 证书与科目 (one row per certificate/subject pair), read by ui.manager.CertManager. */
        public List<com.zaltevel.accountant369.model.CertSubjectInfo> certSubjects;
    }

    public static class SubjectQuestionTypeInfo {
        public int subjectId;
        public List<QuestionTypeInfo> questionTypes;
    }

    public static class QuestionTypeInfo {
        public String questionType;
        public String typeName;
        /**
         * The defaults of 20 and 100 remain whenever an instance's values are not overwritten
         * after construction.
         */
        public int paperDefaultCount = 20;
        public int paperMaxCount = 100;
    }

    public static class SubjectInfo {
        public int subjectId;
        public String subjectName;
    }

    public static class SubjectChapterInfo {
        public int subjectId;
        public List<ChapterInfo> chapters;
    }

    public static class ChapterInfo {
        public int subjectId;
        public int chapterId;
        public String chapterName;
        public String content;
        public String display;
        public List<SectionInfo> sections;
    }

    public static class SectionInfo {
        public int sectionId;
        public int chapterId;
        public String sectionName;
        public String content;
        public String display;
        public List<KnowInfo> knows;
    }

    public static class KnowInfo {
        public int knowId;
        public String knowName;
        public int sectionId;
        public String content;
        public String display;
    }

    public static class AccountBasicChildSubject {
        public String name;
        public boolean nocheck;
        public AccountBasicChildSubject parent;
        public List<AccountBasicChildSubject> children;
    }
}
