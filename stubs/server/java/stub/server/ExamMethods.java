// Stand-in for the app's JSON-RPC backend: subjects, chapters and the exercise home page.
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** proxy.basic.data.load, proxy.exam.exercises.home.page.load. */
final class ExamMethods {
    private ExamMethods() {
    }

    static void register(Map<String, RpcMethod> methods) {
        methods.put("proxy.basic.data.load", ExamMethods::loadBasicData);
        methods.put("proxy.exam.exercises.home.page.load", ExamMethods::loadHomePage);
    }

    /**
     * {} → BasicDataInfo.Result: subjects, each subject's question types (those its questions
     * use), chapters → sections → knows with their parents' ids, and the account-subject tree.
     */
    static Object loadBasicData(Store store, JsonObject params) throws RpcError {
        List<Object> subjects = new ArrayList<Object>();
        List<Object> subjectQuestionTypes = new ArrayList<Object>();
        List<Object> subjectChapters = new ArrayList<Object>();
        for (Seed.Subject s : store.data.subjects) {
            Map<String, Object> subject = new LinkedHashMap<String, Object>();
            subject.put("subjectId", s.subjectId);
            subject.put("subjectName", s.subjectName);
            subjects.add(subject);

            Set<String> used = new LinkedHashSet<String>();
            for (Seed.Question q : store.questionsOfSubject(s.subjectId)) {
                used.add(q.questionType);
            }
            List<Object> types = new ArrayList<Object>();
            for (Seed.QuestionType t : store.data.questionTypes) {
                if (used.contains(t.questionType)) {
                    types.add(t);
                }
            }
            Map<String, Object> sqt = new LinkedHashMap<String, Object>();
            sqt.put("subjectId", s.subjectId);
            sqt.put("questionTypes", types);
            subjectQuestionTypes.add(sqt);

            List<Object> chapters = new ArrayList<Object>();
            for (Seed.Chapter c : s.chapters) {
                chapters.add(chapter(s.subjectId, c));
            }
            Map<String, Object> sc = new LinkedHashMap<String, Object>();
            sc.put("subjectId", s.subjectId);
            sc.put("chapters", chapters);
            subjectChapters.add(sc);
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("subjectQuestionTypes", subjectQuestionTypes);
        r.put("subjects", subjects);
        r.put("subjectChapters", subjectChapters);
        r.put("kjSubjects", store.data.kjSubjects);
        return r;
    }

    private static Map<String, Object> chapter(int subjectId, Seed.Chapter c) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("subjectId", subjectId);
        r.put("chapterId", c.chapterId);
        r.put("chapterName", c.chapterName);
        r.put("content", c.content);
        r.put("display", c.display);
        List<Object> sections = new ArrayList<Object>();
        for (Seed.Section s : c.sections) {
            Map<String, Object> section = new LinkedHashMap<String, Object>();
            section.put("sectionId", s.sectionId);
            section.put("chapterId", c.chapterId);
            section.put("sectionName", s.sectionName);
            section.put("content", s.content);
            section.put("display", s.display);
            List<Object> knows = new ArrayList<Object>();
            for (Seed.Know k : s.knows) {
                Map<String, Object> know = new LinkedHashMap<String, Object>();
                know.put("knowId", k.knowId);
                know.put("knowName", k.knowName);
                know.put("sectionId", s.sectionId);
                know.put("content", k.content);
                know.put("display", k.display);
                knows.add(know);
            }
            section.put("knows", knows);
            sections.add(section);
        }
        r.put("sections", sections);
        return r;
    }

    /**
     * {subjectId, sessionId} → ExerciseHomePageInfo.Result {list}: one entry per exercise type
     * (useFor) with the counts of the subject's papers / questions / class jobs and how many of
     * them this user has done.
     */
    static Object loadHomePage(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        int subjectId = Params.num(params, "subjectId", 0);
        Seed.Subject subject = store.subject(subjectId);
        if (subject == null) {
            throw new RpcError(Store.NOT_FOUND, "科目不存在");
        }
        Store.Record done = store.record(user);
        List<Object> list = new ArrayList<Object>();
        for (Seed.ExerciseType type : store.data.exerciseTypes) {
            int paperCount = 0;
            int questionCount = 0;
            int useCount = 0;
            int units = 0; // what useCount counts: papers, jobs or questions
            if ("j".equals(type.useFor) || "f".equals(type.useFor)) {
                // papers of this kind: useCount = papers the user finished
                for (Seed.Paper p : store.data.papers) {
                    if (p.subjectId == subjectId && type.useFor.equals(p.useFor)) {
                        paperCount++;
                        units++;
                        questionCount += p.questionIds.size();
                        if (done.donePaperIds.contains(p.paperId)) {
                            useCount++;
                        }
                    }
                }
            } else if ("h".equals(type.useFor)) {
                // class jobs of the user's classes: useCount = jobs the user finished
                for (Seed.Job j : store.data.jobs) {
                    if (j.subjectId == subjectId && inClass(user, j.classId)) {
                        paperCount++;
                        units++;
                        questionCount += j.questionIds.size();
                        if (done.finishedJobIds.contains(j.jobId)) {
                            useCount++;
                        }
                    }
                }
            } else {
                // free / chapter practice over the subject's questions: useCount = questions answered
                if ("i".equals(type.useFor)) {
                    paperCount = subject.chapters.size();
                }
                for (Seed.Question q : store.questionsOfSubject(subjectId)) {
                    questionCount++;
                    units++;
                    if (done.doneQuestionIds.contains(q.questionId)) {
                        useCount++;
                    }
                }
            }
            Map<String, Object> entry = new LinkedHashMap<String, Object>();
            entry.put("useFor", type.useFor);
            entry.put("name", type.name);
            entry.put("paperCount", paperCount);
            entry.put("questionCount", questionCount);
            entry.put("useCount", useCount);
            entry.put("unCompleteCount", units - useCount);
            list.add(entry);
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("list", list);
        return r;
    }

    static boolean inClass(Seed.User user, String classId) {
        for (Seed.Membership m : user.organs) {
            if (m.classIds.contains(classId)) {
                return true;
            }
        }
        return false;
    }
}
