// Stand-in for the app's JSON-RPC backend: the teacher's classes, students and class jobs (create, publish, report).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * unTeached.class.page.get, teacher.join.class, class.create, class.inviteCode.create,
 * teacher.class.subjects.update, student.list.by.classId, student.update, class.job.page.get,
 * question.total.list.get, jobs.create, jobs.paper.update, jobs.publish, job.paper.get,
 * job.statistics.get, job.studentStatistics.list.get, job.questionStatistics.list.get.
 * A created job is a draft (Store.draftJobs) that only its teacher sees; jobs.publish moves it
 * into the seed's jobs, where the class's students find it (PaperMethods). The report reads the
 * students' handed-in answer cards of the job (Store.Card, answerState "s").
 */
final class TeacherClassMethods {
    static final String CLASS_JOINED = "2406";      // ErrorInfo.ERROR_CODE_CLASS_EXIT: shows the message
    static final String CLASSNAME_EXISTS = "2422";  // ErrorInfo.ERROR_CODE_CLASSNAME_EXISTS
    static final int STUDENT = 5;
    static final int PASS_SCORE = 60;

    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private TeacherClassMethods() {
    }

    static void register(Map<String, RpcMethod> methods) {
        methods.put("unTeached.class.page.get", TeacherClassMethods::untaughtClassPage);
        methods.put("teacher.join.class", TeacherClassMethods::joinClass);
        methods.put("class.create", TeacherClassMethods::createClass);
        methods.put("class.inviteCode.create", TeacherClassMethods::createInviteCode);
        methods.put("teacher.class.subjects.update", TeacherClassMethods::updateSubjects);
        methods.put("student.list.by.classId", TeacherClassMethods::students);
        methods.put("student.update", TeacherClassMethods::updateStudent);
        methods.put("class.job.page.get", TeacherClassMethods::classJobPage);
        methods.put("question.total.list.get", TeacherClassMethods::questionTotals);
        methods.put("jobs.create", TeacherClassMethods::createJobs);
        methods.put("jobs.paper.update", TeacherClassMethods::updateJobPapers);
        methods.put("jobs.publish", TeacherClassMethods::publishJobs);
        methods.put("job.paper.get", TeacherClassMethods::jobPaper);
        methods.put("job.statistics.get", TeacherClassMethods::jobStatistics);
        methods.put("job.studentStatistics.list.get", TeacherClassMethods::studentStatistics);
        methods.put("job.questionStatistics.list.get", TeacherClassMethods::questionStatistics);
    }

    // ---- classes

    /** {organId, pageNum, pageSize} → ResultClassInfo.Result: the organ's classes the teacher does not teach. */
    static Object untaughtClassPage(Store store, JsonObject params) throws RpcError {
        Seed.User user = TeacherMethods.requireTeacher(store, params);
        Seed.Membership m = TeacherMethods.membership(user, Params.str(params, "organId"));
        List<Object> classes = new ArrayList<Object>();
        for (Seed.Klass k : store.data.classes) {
            if (k.organId.equals(m.organId) && !m.classIds.contains(k.classId)) {
                classes.add(store.classResult(k));
            }
        }
        return Store.page(classes, Params.num(params, "pageNum", 1), Params.num(params, "pageSize", 20));
    }

    /** {classId, subjectIds} → ResultStateInfo.Result: the teacher now teaches those subjects in the class. */
    static Object joinClass(Store store, JsonObject params) throws RpcError {
        Seed.User user = TeacherMethods.requireTeacher(store, params);
        Seed.Klass k = requireClass(store, Params.str(params, "classId"));
        Seed.Membership m = TeacherMethods.membership(user, k.organId);
        if (m.classIds.contains(k.classId)) {
            throw new RpcError(CLASS_JOINED, "您已加入该班级");
        }
        int[] subjectIds = subjectIds(store, params);
        m.classIds.add(k.classId);
        store.taughtSubjects.put(user.userId + "|" + k.classId, subjectIds);
        return state(true);
    }

    /** {className, subjectIds} → ClassInfo: a new class of the teacher's default organ, created by the teacher. */
    static Object createClass(Store store, JsonObject params) throws RpcError {
        Seed.User user = TeacherMethods.requireTeacher(store, params);
        Seed.Membership m = TeacherMethods.membership(user, null);
        String name = Params.str(params, "className");
        if (name == null || name.trim().isEmpty()) {
            throw new RpcError(Store.NOT_FOUND, "班级名称不能为空");
        }
        for (Seed.Klass other : store.data.classes) {
            if (other.organId.equals(m.organId) && other.className.equals(name.trim())) {
                throw new RpcError(CLASSNAME_EXISTS, "班级名字已存在");
            }
        }
        Seed.Klass k = new Seed.Klass();
        k.classId = nextId(store.data.classes.size(), classIds(store));
        k.organId = m.organId;
        k.className = name.trim();
        k.createUserId = user.userId;
        k.subjectIds = subjectIds(store, params);
        store.data.classes.add(k);
        m.classIds.add(k.classId);
        return store.classResult(k);
    }

    /** {classId} → {inviteCode}: a new code for the class (the old one stops working). */
    static Object createInviteCode(Store store, JsonObject params) throws RpcError {
        Seed.User user = TeacherMethods.requireTeacher(store, params);
        Seed.Klass k = requireTaughtClass(store, user, Params.str(params, "classId"));
        String code;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                b.append(CODE_LETTERS.charAt(RANDOM.nextInt(CODE_LETTERS.length())));
            }
            code = b.toString();
        } while (classByInviteCode(store, code) != null);
        k.inviteCode = code;
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("inviteCode", code);
        return r;
    }

    /** {classId, subjectIds} → ResultStateInfo.Result: the subjects the teacher teaches in the class. */
    static Object updateSubjects(Store store, JsonObject params) throws RpcError {
        Seed.User user = TeacherMethods.requireTeacher(store, params);
        Seed.Klass k = requireTaughtClass(store, user, Params.str(params, "classId"));
        store.taughtSubjects.put(user.userId + "|" + k.classId, subjectIds(store, params));
        return state(true);
    }

    /** ClassInfo of a class the user teaches: subjectIds are the subjects this teacher teaches there. */
    static Map<String, Object> taughtClassResult(Store store, Seed.User user, Seed.Klass k) {
        Map<String, Object> r = store.classResult(k);
        int[] taught = store.taughtSubjects.get(user.userId + "|" + k.classId);
        if (taught != null) {
            r.put("subjectIds", taught);
        }
        return r;
    }

    // ---- students

    /** {classId} → ResultStudentInfo.Result: the students of a class of the teacher's organ, by student number. */
    static Object students(Store store, JsonObject params) throws RpcError {
        Seed.User user = TeacherMethods.requireTeacher(store, params);
        Seed.Klass k = requireClass(store, Params.str(params, "classId"));
        TeacherMethods.membership(user, k.organId); // a class the teacher may join or teaches
        List<Object> list = new ArrayList<Object>();
        for (Seed.User s : studentsOf(store, k.classId)) {
            list.add(student(s, membershipOf(s, k.classId)));
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("list", list);
        return r;
    }

    /** {classId, studentUserId, studentName, studentNo} → ResultStateInfo.Result; only the class's creator may. */
    static Object updateStudent(Store store, JsonObject params) throws RpcError {
        Seed.User user = TeacherMethods.requireTeacher(store, params);
        Seed.Klass k = requireTaughtClass(store, user, Params.str(params, "classId"));
        if (k.createUserId != user.userId) {
            throw new RpcError(Store.ACCOUNT, "只有班级的创建者可以修改学生信息");
        }
        String studentUserId = Params.str(params, "studentUserId");
        for (Seed.User s : studentsOf(store, k.classId)) {
            if (String.valueOf(s.userId).equals(studentUserId)) {
                Seed.Membership m = membershipOf(s, k.classId);
                m.memberName = Params.str(params, "studentName");
                m.memberNo = Params.str(params, "studentNo");
                return state(true);
            }
        }
        throw new RpcError(Store.NOT_FOUND, "该学生不在班级中");
    }

    // ---- class jobs

    /** {classId, pageNum, pageSize, states} → ResultClassJobInfo.Result: the class's published jobs, newest first. */
    static Object classJobPage(Store store, JsonObject params) throws RpcError {
        Seed.User user = TeacherMethods.requireTeacher(store, params);
        Seed.Klass k = requireTaughtClass(store, user, Params.str(params, "classId"));
        List<String> states = strings(params.get("states"));
        List<Object> list = new ArrayList<Object>();
        for (int i = store.data.jobs.size() - 1; i >= 0; i--) {
            Seed.Job j = store.data.jobs.get(i);
            if (j.classId.equals(k.classId)) {
                Map<String, Object> info = jobInfo(store, j, k);
                if (states.isEmpty() || states.contains(info.get("state"))) {
                    list.add(info);
                }
            }
        }
        return Store.page(list, Params.num(params, "pageNum", 1), Params.num(params, "pageSize", 20));
    }

    /** {subjectId, questionTypes, sectionIds} → QuestionTotalInfo.Result: questions per type in those sections. */
    static Object questionTotals(Store store, JsonObject params) throws RpcError {
        int subjectId = Params.num(params, "subjectId", 0);
        List<String> sectionIds = strings(params.get("sectionIds"));
        List<Object> list = new ArrayList<Object>();
        for (String type : strings(params.get("questionTypes"))) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("questionType", type);
            item.put("total", candidates(store, subjectId, sectionIds, type).size());
            list.add(item);
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("list", list);
        return r;
    }

    /**
     * {subjectId, jobName, useFor, assignType, publishAnswerTime, startTime, endTime, difficultyFactor,
     * limitTime, sectionIds, questionSum, questionTypeDistributeJson, targets[{classId}]} →
     * ResultCreateJobInfo.Result: one draft job per target class, all with the same questions.
     */
    static Object createJobs(Store store, JsonObject params) throws RpcError {
        Seed.User user = TeacherMethods.requireTeacher(store, params);
        int subjectId = Params.num(params, "subjectId", 0);
        if (store.subject(subjectId) == null) {
            throw new RpcError(Store.NOT_FOUND, "科目不存在");
        }
        String jobName = Params.str(params, "jobName");
        if (jobName == null || jobName.trim().isEmpty()) {
            throw new RpcError(Store.NOT_FOUND, "练习名称不能为空");
        }
        long startTime = longParam(params, "startTime");
        long endTime = longParam(params, "endTime");
        if (endTime <= startTime) {
            throw new RpcError(Store.NOT_FOUND, "结束时间必须晚于发布时间");
        }
        List<Seed.Klass> classes = new ArrayList<Seed.Klass>();
        JsonElement targets = params.get("targets");
        if (targets != null && targets.isJsonArray()) {
            for (JsonElement t : targets.getAsJsonArray()) {
                Seed.Klass k = requireTaughtClass(store, user, Params.str(t.getAsJsonObject(), "classId"));
                if (!classes.contains(k)) {
                    classes.add(k);
                }
            }
        }
        if (classes.isEmpty()) {
            throw new RpcError(Store.NOT_FOUND, "请选择班级");
        }
        List<Integer> sectionIds = new ArrayList<Integer>();
        for (String s : strings(params.get("sectionIds"))) {
            sectionIds.add((int) Double.parseDouble(s));
        }
        double difficulty = Double.parseDouble(Params.str(params, "difficultyFactor") == null ? "0.5" : Params.str(params, "difficultyFactor"));
        List<Long> questionIds = pick(store, subjectId, sectionIds, difficulty, Params.str(params, "questionTypeDistributeJson"));

        List<String> ids = new ArrayList<String>();
        List<String> known = jobIds(store);
        for (Seed.Klass k : classes) {
            Seed.Job j = new Seed.Job();
            j.jobId = nextId(7000 + known.size(), known);
            known.add(j.jobId);
            j.jobName = jobName.trim();
            j.classId = k.classId;
            j.subjectId = subjectId;
            j.createUserId = user.userId;
            j.createTime = PaperMethods.time(System.currentTimeMillis());
            j.startTime = PaperMethods.time(startTime);
            j.endTime = PaperMethods.time(endTime);
            j.publishAnswerTime = longParam(params, "publishAnswerTime");
            j.limitTime = longParam(params, "limitTime");
            j.difficultyFactor = difficulty;
            j.sectionIds = sectionIds;
            j.questionIds = questionIds;
            store.draftJobs.add(j);
            ids.add(j.jobId);
        }
        return paper(store, user, ids, questionIds);
    }

    /** {jobIds, difficultyFactor, questionTypeDistributeJson} → ResultCreateJobInfo.Result: draft jobs get new questions. */
    static Object updateJobPapers(Store store, JsonObject params) throws RpcError {
        Seed.User user = TeacherMethods.requireTeacher(store, params);
        List<Seed.Job> drafts = requireDrafts(store, user, strings(params.get("jobIds")));
        Seed.Job first = drafts.get(0);
        double difficulty = Double.parseDouble(Params.str(params, "difficultyFactor") == null ? "0.5" : Params.str(params, "difficultyFactor"));
        List<Long> questionIds = pick(store, first.subjectId, first.sectionIds, difficulty, Params.str(params, "questionTypeDistributeJson"));
        List<String> ids = new ArrayList<String>();
        for (Seed.Job j : drafts) {
            j.difficultyFactor = difficulty;
            j.questionIds = questionIds;
            ids.add(j.jobId);
        }
        return paper(store, user, ids, questionIds);
    }

    /** {jobIds} → ResultStateInfo.Result: the drafts become the classes' jobs. */
    static Object publishJobs(Store store, JsonObject params) throws RpcError {
        Seed.User user = TeacherMethods.requireTeacher(store, params);
        List<Seed.Job> drafts = requireDrafts(store, user, strings(params.get("jobIds")));
        store.draftJobs.removeAll(drafts);
        store.data.jobs.addAll(drafts);
        return state(true);
    }

    /** {jobId} → ResultCreateJobInfo.Result: a job's questions (published or draft) for the teacher of its class. */
    static Object jobPaper(Store store, JsonObject params) throws RpcError {
        Seed.User user = TeacherMethods.requireTeacher(store, params);
        Seed.Job j = requireTaughtJob(store, user, Params.str(params, "jobId"));
        List<String> ids = new ArrayList<String>();
        ids.add(j.jobId);
        return paper(store, user, ids, j.questionIds);
    }

    /** {jobId} → ResultJobStatInfo.Result: completion, pass rate, average and the score bands of the class. */
    static Object jobStatistics(Store store, JsonObject params) throws RpcError {
        Seed.User user = TeacherMethods.requireTeacher(store, params);
        Seed.Job j = requireTaughtJob(store, user, Params.str(params, "jobId"));
        Seed.Klass k = store.klass(j.classId);
        List<Seed.User> students = studentsOf(store, k.classId);
        int finished = 0;
        int passed = 0;
        int scoreSum = 0;
        int[] bands = new int[10];
        for (Seed.User s : students) {
            Store.Card c = handedIn(store, s, j.jobId);
            if (c != null) {
                finished++;
                scoreSum += c.score;
                passed += c.score >= PASS_SCORE ? 1 : 0;
                bands[Math.min(c.score / 10, 9)]++;
            }
        }
        Map<String, Object> stat = new LinkedHashMap<String, Object>();
        stat.put("studentSum", students.size());
        stat.put("finishSum", finished);
        stat.put("passSum", passed);
        stat.put("passRate", finished == 0 ? 0 : round1(100.0 * passed / finished));
        stat.put("scoreAve", finished == 0 ? 0 : round1((double) scoreSum / finished));
        String[] names = {"range0To9Sum", "range10To19Sum", "range20To29Sum", "range30To39Sum", "range40To49Sum",
                "range50To59Sum", "range60To69Sum", "range70To79Sum", "range80To89Sum", "range90To100Sum"};
        for (int i = 0; i < names.length; i++) {
            stat.put(names[i], bands[i]);
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("jobId", j.jobId);
        r.put("jobName", j.jobName);
        r.put("classId", k.classId);
        r.put("className", k.className);
        r.put("organId", k.organId);
        r.put("subjectId", j.subjectId);
        r.put("startTime", PaperMethods.millis(j.startTime));
        r.put("endTime", PaperMethods.millis(j.endTime));
        r.put("statistics", stat);
        return r;
    }

    /** {jobId} → ResultStudentInfo.Result: every student of the job's class with their state and score. */
    static Object studentStatistics(Store store, JsonObject params) throws RpcError {
        Seed.User user = TeacherMethods.requireTeacher(store, params);
        Seed.Job j = requireTaughtJob(store, user, Params.str(params, "jobId"));
        List<Object> list = new ArrayList<Object>();
        for (Seed.User s : studentsOf(store, j.classId)) {
            Map<String, Object> r = student(s, membershipOf(s, j.classId));
            Store.Card c = card(store, s, j.jobId);
            boolean done = c != null && "s".equals(c.answerState);
            // the app shows "未做" / "未提交" as they are, and the score otherwise
            r.put("finishState", done ? "y" : "n");
            r.put("submitState", c == null ? "未做" : done ? "已提交" : "未提交");
            r.put("isFinish", done);
            r.put("submitTime", done ? PaperMethods.time(c.submitTime) : null);
            r.put("score", done ? c.score : 0);
            r.put("total", 100);
            r.put("answerDuration", c == null ? 0 : duration(c));
            list.add(r);
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("list", list);
        return r;
    }

    /** {jobId} → AnswersReportInfo.Result: per question, the share of the class that answered it and got it right. */
    static Object questionStatistics(Store store, JsonObject params) throws RpcError {
        Seed.User user = TeacherMethods.requireTeacher(store, params);
        Seed.Job j = requireTaughtJob(store, user, Params.str(params, "jobId"));
        List<Store.Card> cards = new ArrayList<Store.Card>();
        for (Seed.User s : studentsOf(store, j.classId)) {
            Store.Card c = handedIn(store, s, j.jobId);
            if (c != null) {
                cards.add(c);
            }
        }
        List<Object> list = new ArrayList<Object>();
        int no = 0;
        for (Long id : j.questionIds) {
            Seed.Question q = store.question(id);
            if (q == null) {
                continue;
            }
            int answered = 0;
            int right = 0;
            long seconds = 0;
            for (Store.Card c : cards) {
                String a = c.answers.get(id);
                if (a != null && !a.isEmpty()) {
                    answered++;
                    right += a.equalsIgnoreCase(Store.rightAnswer(q)) ? 1 : 0;
                    Integer d = c.durations.get(id);
                    seconds += d == null ? 0 : d;
                }
            }
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("questionId", String.valueOf(q.questionId));
            r.put("questionType", q.questionType);
            r.put("parentType", null);
            r.put("parentId", null);
            r.put("questionNo", ++no);
            r.put("answerRate", String.valueOf(cards.isEmpty() ? 0 : round1(100.0 * answered / cards.size())));
            r.put("rightRate", cards.isEmpty() ? 0 : round1(100.0 * right / cards.size()));
            r.put("durationAve", answered == 0 ? 0 : seconds / answered);
            list.add(r);
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("list", list);
        return r;
    }

    // ---- helpers

    private static Seed.Klass requireClass(Store store, String classId) throws RpcError {
        Seed.Klass k = classId == null ? null : store.klass(classId);
        if (k == null) {
            throw new RpcError(Store.NOT_FOUND, "班级不存在");
        }
        return k;
    }

    /** The class, which the teacher must teach. */
    private static Seed.Klass requireTaughtClass(Store store, Seed.User user, String classId) throws RpcError {
        Seed.Klass k = requireClass(store, classId);
        for (Seed.Membership m : user.organs) {
            if (m.classIds.contains(k.classId)) {
                return k;
            }
        }
        throw new RpcError(Store.NOT_FOUND, "您没有教这个班级");
    }

    /** A published or draft job of a class the teacher teaches. */
    private static Seed.Job requireTaughtJob(Store store, Seed.User user, String jobId) throws RpcError {
        Seed.Job j = jobId == null ? null : store.job(jobId);
        if (j == null) {
            for (Seed.Job d : store.draftJobs) {
                if (d.jobId.equals(jobId) && d.createUserId == user.userId) {
                    j = d;
                }
            }
        }
        if (j == null) {
            throw new RpcError(Store.NOT_FOUND, "练习不存在");
        }
        requireTaughtClass(store, user, j.classId);
        return j;
    }

    private static List<Seed.Job> requireDrafts(Store store, Seed.User user, List<String> jobIds) throws RpcError {
        List<Seed.Job> drafts = new ArrayList<Seed.Job>();
        for (String id : jobIds) {
            Seed.Job found = null;
            for (Seed.Job d : store.draftJobs) {
                if (d.jobId.equals(id) && d.createUserId == user.userId) {
                    found = d;
                }
            }
            if (found == null) {
                throw new RpcError(Store.NOT_FOUND, "练习不存在或已发布");
            }
            drafts.add(found);
        }
        if (drafts.isEmpty()) {
            throw new RpcError(Store.NOT_FOUND, "练习不存在或已发布");
        }
        return drafts;
    }

    private static Seed.Klass classByInviteCode(Store store, String code) {
        for (Seed.Klass k : store.data.classes) {
            if (code.equalsIgnoreCase(k.inviteCode == null ? "" : k.inviteCode)) {
                return k;
            }
        }
        return null;
    }

    /** The request's subjectIds, which must name at least one known subject. */
    private static int[] subjectIds(Store store, JsonObject params) throws RpcError {
        List<String> ids = strings(params.get("subjectIds"));
        int[] r = new int[ids.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = (int) Double.parseDouble(ids.get(i));
            if (store.subject(r[i]) == null) {
                throw new RpcError(Store.NOT_FOUND, "科目不存在");
            }
        }
        if (r.length == 0) {
            throw new RpcError(Store.NOT_FOUND, "请选择科目");
        }
        return r;
    }

    /** Students of the class, by student number. */
    static List<Seed.User> studentsOf(Store store, final String classId) {
        List<Seed.User> list = new ArrayList<Seed.User>();
        for (Seed.User u : store.data.users) {
            Seed.Membership m = membershipOf(u, classId);
            if (m != null && Store.hasRole(m, STUDENT)) {
                list.add(u);
            }
        }
        Collections.sort(list, new Comparator<Seed.User>() {
            @Override
            public int compare(Seed.User a, Seed.User b) {
                return String.valueOf(membershipOf(a, classId).memberNo).compareTo(String.valueOf(membershipOf(b, classId).memberNo));
            }
        });
        return list;
    }

    private static Seed.Membership membershipOf(Seed.User u, String classId) {
        for (Seed.Membership m : u.organs) {
            if (m.classIds.contains(classId)) {
                return m;
            }
        }
        return null;
    }

    /** StudentsInfo: who the student is in the class. */
    private static Map<String, Object> student(Seed.User s, Seed.Membership m) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("studentId", String.valueOf(s.userId));
        r.put("studentUserId", String.valueOf(s.userId));
        r.put("studentNo", m.memberNo);
        r.put("studentName", m.memberName);
        return r;
    }

    private static Store.Card card(Store store, Seed.User s, String jobId) {
        for (Store.Card c : store.record(s).cards) {
            if (jobId.equals(c.jobId)) {
                return c;
            }
        }
        return null;
    }

    private static Store.Card handedIn(Store store, Seed.User s, String jobId) {
        Store.Card c = card(store, s, jobId);
        return c != null && "s".equals(c.answerState) ? c : null;
    }

    private static long duration(Store.Card c) {
        long seconds = 0;
        for (Integer d : c.durations.values()) {
            seconds += d == null ? 0 : d;
        }
        return seconds;
    }

    /** JobInfo: a job of class k with its state ("p" running, "e" ended) and the class's completion. */
    private static Map<String, Object> jobInfo(Store store, Seed.Job j, Seed.Klass k) {
        int finished = 0;
        List<Seed.User> students = studentsOf(store, k.classId);
        for (Seed.User s : students) {
            finished += handedIn(store, s, j.jobId) != null ? 1 : 0;
        }
        Seed.User creator = store.userById(j.createUserId);
        Seed.Membership cm = creator == null ? null : membershipOf(creator, k.classId);
        long now = System.currentTimeMillis();
        long end = PaperMethods.millis(j.endTime);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("jobId", j.jobId);
        r.put("jobName", j.jobName);
        r.put("createUserId", String.valueOf(j.createUserId));
        r.put("createMemberName", cm != null ? cm.memberName : creator != null ? creator.nickname : null);
        r.put("organId", k.organId);
        r.put("classId", k.classId);
        r.put("startTime", PaperMethods.millis(j.startTime));
        r.put("endTime", end);
        r.put("assignType", "u");
        r.put("finishSum", finished);
        r.put("studentSum", students.size());
        r.put("className", k.className);
        r.put("paperId", j.jobId);
        r.put("subjectId", j.subjectId);
        r.put("state", now < end ? "p" : "e");
        r.put("createTime", PaperMethods.millis(j.createTime != null ? j.createTime : j.startTime));
        r.put("serverTime", now);
        r.put("useFor", "h");
        return r;
    }

    /** ResultCreateJobInfo.Result: job ids and the questions as the paper screen reads them. */
    private static Map<String, Object> paper(Store store, Seed.User user, List<String> ids, List<Long> questionIds) {
        List<Object> questions = new ArrayList<Object>();
        int sno = 0;
        for (Long id : questionIds) {
            Seed.Question q = store.question(id);
            if (q != null) {
                questions.add(store.questionResult(user, q, ++sno, null));
            }
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("jobIds", ids);
        r.put("questions", questions);
        return r;
    }

    /** Questions of the subject, of the type, in the sections (all sections when none is given). */
    private static List<Seed.Question> candidates(Store store, int subjectId, List<?> sectionIds, String type) {
        List<Seed.Question> list = new ArrayList<Seed.Question>();
        for (Seed.Question q : store.questionsOfSubject(subjectId)) {
            boolean inSection = sectionIds == null || sectionIds.isEmpty()
                    || sectionIds.contains(q.sectionId) || sectionIds.contains(String.valueOf(q.sectionId));
            if (inSection && q.questionType.equals(type)) {
                list.add(q);
            }
        }
        return list;
    }

    /**
     * Picks up to the asked number of questions per type (distribution {"s":2,"j":1}), the ones
     * whose difficulty (1 easy .. 3 hard) is nearest to the factor (0.1 easy .. 1.0 hard) first,
     * in random order among equals; types in the seed's order. Error when none is found.
     */
    private static List<Long> pick(Store store, int subjectId, List<Integer> sectionIds, final double difficulty,
                                   String distributionJson) throws RpcError {
        JsonObject distribution = new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(distributionJson == null ? "{}" : distributionJson);
            if (e.isJsonObject()) {
                distribution = e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // an unreadable distribution asks for nothing
        }
        List<Long> picked = new ArrayList<Long>();
        for (Seed.QuestionType t : store.data.questionTypes) {
            int wanted = Params.num(distribution, t.questionType, 0);
            List<Seed.Question> list = candidates(store, subjectId, sectionIds, t.questionType);
            Collections.shuffle(list, RANDOM);
            Collections.sort(list, new Comparator<Seed.Question>() {
                @Override
                public int compare(Seed.Question a, Seed.Question b) {
                    return Double.compare(distance(a, difficulty), distance(b, difficulty));
                }
            });
            for (int i = 0; i < Math.min(wanted, list.size()); i++) {
                picked.add(list.get(i).questionId);
            }
        }
        if (picked.isEmpty()) {
            throw new RpcError(Store.NOT_FOUND, "所选章节没有符合条件的题目");
        }
        return picked;
    }

    private static double distance(Seed.Question q, double difficulty) {
        double level;
        try {
            level = Integer.parseInt(q.difficultyType);
        } catch (NumberFormatException e) {
            level = 2;
        }
        return Math.abs((level - 1) / 2 - (difficulty - 0.1) / 0.9);
    }

    private static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<String>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) {
                if (!x.isJsonNull()) {
                    list.add(x.getAsString());
                }
            }
        } else if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
            list.add(e.getAsString());
        }
        return list;
    }

    private static long longParam(JsonObject p, String key) {
        String v = Params.str(p, key);
        try {
            return v == null ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> classIds(Store store) {
        List<String> ids = new ArrayList<String>();
        for (Seed.Klass k : store.data.classes) {
            ids.add(k.classId);
        }
        return ids;
    }

    private static List<String> jobIds(Store store) {
        List<String> ids = new ArrayList<String>();
        for (Seed.Job j : store.data.jobs) {
            ids.add(j.jobId);
        }
        for (Seed.Job j : store.draftJobs) {
            ids.add(j.jobId);
        }
        return ids;
    }

    /** One more than the largest numeric id in use (at least floor + 1). */
    private static String nextId(int floor, List<String> used) {
        long max = floor;
        for (String id : used) {
            try {
                max = Math.max(max, Long.parseLong(id));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers do not count
            }
        }
        return String.valueOf(max + 1);
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static Map<String, Object> state(boolean state) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("state", state);
        return r;
    }
}
