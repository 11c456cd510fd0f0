// Stand-in for the app's JSON-RPC backend: papers, practice sets and class jobs, answer cards and scoring.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * proxy.exam.paper.page.get, proxy.exam.load.by.paperId, proxy.free.exercises.load,
 * proxy.chapter.exercises.summary.get, proxy.chapter.exercises.load, proxy.exam.submit,
 * proxy.exam.result.get, proxy.exercise.history.page.get, proxy.job.load.by.jobId,
 * job.submit.by.jobId, proxy.job.result.get, collect.question.add / delete,
 * note.question.add / update. What each user does is kept in Store.Record (cards, wrong book,
 * collection, notes).
 */
final class PaperMethods {
    static final String JOB_OVER_TIME = "2606"; // ErrorInfo.ERROR_CODE_OVER_TIME
    /** A paper that is not free, asked for by a user who has not bought it (the app shows the message of 2218). */
    static final String NOT_BOUGHT = "您还没有购买该试卷，请在名师名教购买后再试";
    static final int PASS_SCORE = 60;

    private static final Random RANDOM = new Random();

    private PaperMethods() {
    }

    static void register(Map<String, RpcMethod> methods) {
        methods.put("proxy.exam.paper.page.get", PaperMethods::paperPage);
        methods.put("proxy.exam.load.by.paperId", PaperMethods::loadPaper);
        methods.put("proxy.free.exercises.load", PaperMethods::loadFree);
        methods.put("proxy.chapter.exercises.summary.get", PaperMethods::chapterSummary);
        methods.put("proxy.chapter.exercises.load", PaperMethods::loadChapter);
        methods.put("proxy.exam.submit", PaperMethods::submit);
        methods.put("proxy.exam.result.get", PaperMethods::result);
        methods.put("proxy.exercise.history.page.get", PaperMethods::historyPage);
        methods.put("proxy.job.load.by.jobId", PaperMethods::loadJob);
        methods.put("job.submit.by.jobId", PaperMethods::submitJob);
        methods.put("proxy.job.result.get", PaperMethods::jobResult);
        methods.put("collect.question.add", PaperMethods::collect);
        methods.put("collect.question.delete", PaperMethods::uncollect);
        methods.put("note.question.add", PaperMethods::saveNote);
        methods.put("note.question.update", PaperMethods::saveNote);
    }

    // ---- papers

    /** {useFor, subjectId, pageNum, pageSize} → ExamPaperInfo.Result: the subject's papers of that kind. */
    static Object paperPage(Store store, JsonObject params) throws RpcError {
        store.requireUser(params);
        String useFor = Params.str(params, "useFor");
        int subjectId = Params.num(params, "subjectId", 0);
        List<Object> papers = new ArrayList<Object>();
        for (Seed.Paper p : store.data.papers) {
            if (p.subjectId == subjectId && p.useFor.equals(useFor)) {
                papers.add(paperResult(store, p, papers.size() + 1));
            }
        }
        Map<String, Object> r = Store.page(papers, Params.num(params, "pageNum", 1), Params.num(params, "pageSize", 10));
        r.put("count", ((List<?>) r.get("list")).size());
        return r;
    }

    private static Map<String, Object> paperResult(Store store, Seed.Paper p, int sno) {
        int answerSum = 0;
        double scoreSum = 0;
        double durationSum = 0;
        for (Store.Card c : store.allCards()) {
            if (p.paperId.equals(c.paperId) && "s".equals(c.answerState)) {
                answerSum++;
                scoreSum += c.score;
                durationSum += duration(c);
            }
        }
        double difficulty = 0;
        for (Long id : p.questionIds) {
            Seed.Question q = store.question(id);
            difficulty += q == null ? 0 : "h".equals(q.difficultyType) || "3".equals(q.difficultyType) ? 3
                    : "m".equals(q.difficultyType) || "2".equals(q.difficultyType) ? 2 : 1;
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("paperId", p.paperId);
        r.put("paperName", p.paperName);
        r.put("subjectId", p.subjectId);
        r.put("createTime", p.createTime);
        r.put("state", "p");
        r.put("useFor", p.useFor);
        r.put("price", p.price);
        r.put("isFree", p.isFree);
        r.put("likeSum", 0);
        r.put("answerSum", answerSum);
        r.put("scoreAvg", answerSum == 0 ? 0 : scoreSum / answerSum);
        r.put("durationAvg", answerSum == 0 ? 0 : durationSum / answerSum);
        r.put("difficultyFactor", p.questionIds.isEmpty() ? 0 : Math.round(10 * difficulty / p.questionIds.size()) / 10.0);
        r.put("paperSno", sno);
        return r;
    }

    /**
     * {paperId} → ExamloadPaperInfo.Result: the user's open card of the paper (a new one if none).
     * A paper that is not free needs goods that sell it among the user's purchases.
     */
    static Object loadPaper(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        String paperId = Params.str(params, "paperId");
        Seed.Paper paper = null;
        for (Seed.Paper p : store.data.papers) {
            if (p.paperId.equals(paperId)) {
                paper = p;
            }
        }
        if (paper == null) {
            throw new RpcError(Store.NOT_FOUND, "试卷不存在");
        }
        if (!"y".equals(paper.isFree) && !ShopMethods.ownsPaper(store, user, paper.paperId)) {
            throw new RpcError(Store.ACCOUNT, NOT_BOUGHT);
        }
        Store.Card card = openCard(store, user, paper.paperId);
        if (card == null) {
            card = newCard(store, user, paper.useFor, paper.paperName, paper.subjectId, paper.questionIds);
            card.paperId = paper.paperId;
        }
        return loadResult(store, user, card);
    }

    /** {subjectId, count} → a new card of count questions of the subject, picked at random. */
    static Object loadFree(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        int subjectId = Params.num(params, "subjectId", 0);
        List<Long> ids = new ArrayList<Long>();
        for (Seed.Question q : store.questionsOfSubject(subjectId)) {
            ids.add(q.questionId);
        }
        Collections.shuffle(ids, RANDOM);
        ids = ids.subList(0, Math.min(ids.size(), Math.max(0, Params.num(params, "count", 15))));
        Store.Card card = newCard(store, user, "g", "自由练习", subjectId, ids);
        return loadResult(store, user, card);
    }

    // ---- chapter practice

    /** {subjectId} → ChapterSummaryInfo.result: per chapter and section, questions and how many the user answered. */
    static Object chapterSummary(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        Seed.Subject subject = store.subject(Params.num(params, "subjectId", 0));
        if (subject == null) {
            throw new RpcError(Store.NOT_FOUND, "科目不存在");
        }
        Store.Record rec = store.record(user);
        List<Object> chapters = new ArrayList<Object>();
        for (Seed.Chapter c : subject.chapters) {
            int chapterQuestions = 0;
            int chapterAnswers = 0;
            List<Object> sections = new ArrayList<Object>();
            for (Seed.Section s : c.sections) {
                int questions = 0;
                int answers = 0;
                for (Seed.Question q : store.data.questions) {
                    if (q.sectionId == s.sectionId) {
                        questions++;
                        answers += rec.doneQuestionIds.contains(q.questionId) ? 1 : 0;
                    }
                }
                Map<String, Object> section = new LinkedHashMap<String, Object>();
                section.put("sectionId", s.sectionId);
                section.put("questionCount", questions);
                section.put("answerCount", answers);
                sections.add(section);
                chapterQuestions += questions;
                chapterAnswers += answers;
            }
            Map<String, Object> chapter = new LinkedHashMap<String, Object>();
            chapter.put("chapterId", c.chapterId);
            chapter.put("questionCount", chapterQuestions);
            chapter.put("answerCount", chapterAnswers);
            chapter.put("sectionSumarys", sections);
            chapters.add(chapter);
        }
        return chapters;
    }

    /**
     * {sectionId, pageNum, pageSize} → a new card of page pageNum of the section's questions
     * (page 1 again once the pages run out), with total (the section's question count) and
     * pageNum: the page the app asks for next (its "再练15道" sends it back).
     */
    static Object loadChapter(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        int sectionId = Params.num(params, "sectionId", 0);
        List<Long> all = new ArrayList<Long>();
        int subjectId = 0;
        for (Seed.Question q : store.data.questions) {
            if (q.sectionId == sectionId) {
                all.add(q.questionId);
                subjectId = q.subjectId;
            }
        }
        if (all.isEmpty()) {
            throw new RpcError(Store.NOT_FOUND, "该节暂无试题");
        }
        int pageSize = Math.max(1, Params.num(params, "pageSize", 15));
        int pageNum = Math.max(1, Params.num(params, "pageNum", 1));
        if ((pageNum - 1) * pageSize >= all.size()) {
            pageNum = 1;
        }
        List<Long> ids = all.subList((pageNum - 1) * pageSize, Math.min(all.size(), pageNum * pageSize));
        Store.Card card = newCard(store, user, "i", "章节练习", subjectId, ids);
        card.sectionId = sectionId;
        Map<String, Object> r = loadResult(store, user, card);
        r.put("pageNum", pageNum * pageSize < all.size() ? pageNum + 1 : 1);
        r.put("pageSize", pageSize);
        r.put("total", all.size());
        return r;
    }

    // ---- answer cards

    /**
     * {cardId, isSubmit, answers[{questionId, answerSet, answerDuration}]} → BasicRespInfo.Result.
     * isSubmit 0 saves the answers; 1 also hands the card in and scores it.
     */
    static Object submit(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        Store.Card card = store.record(user).card(Params.str(params, "cardId"));
        if (card == null) {
            throw new RpcError(Store.NOT_FOUND, "答题卡不存在");
        }
        save(store, user, card, params);
        return state(true);
    }

    /** {cardId, needQuestions} → ExamResultInfo.Result of the user's card. */
    static Object result(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        Store.Card card = store.record(user).card(Params.str(params, "cardId"));
        if (card == null) {
            throw new RpcError(Store.NOT_FOUND, "答题卡不存在");
        }
        return resultOf(store, user, card, Params.num(params, "needQuestions", 0) == 1);
    }

    private static void save(Store store, Seed.User user, Store.Card card, JsonObject params) throws RpcError {
        if ("s".equals(card.answerState)) {
            if (Params.num(params, "isSubmit", 0) == 1) {
                throw new RpcError(Store.NOT_FOUND, "试卷已提交");
            }
            return; // answers of a handed-in card stay as handed in
        }
        JsonElement answers = params.get("answers");
        if (answers != null && answers.isJsonArray()) {
            for (JsonElement e : (JsonArray) answers) {
                JsonObject a = e.getAsJsonObject();
                long id = Long.parseLong(Params.str(a, "questionId"));
                Seed.Question parent = store.parentOf(id);
                if (card.questionIds.contains(id) || parent != null && card.questionIds.contains(parent.questionId)) {
                    card.answers.put(id, Params.str(a, "answerSet"));
                    card.durations.put(id, Params.num(a, "answerDuration", 0));
                }
            }
        }
        if (Params.num(params, "isSubmit", 0) == 1) {
            handIn(store, user, card);
        }
    }

    /** Scores the card against the seed's answers; records done questions, the wrong book, the finished paper / job. */
    private static void handIn(Store store, Seed.User user, Store.Card card) {
        Store.Record rec = store.record(user);
        int right = 0;
        for (Long id : card.questionIds) {
            Seed.Question q = store.question(id);
            if (q == null || !Store.isAnswered(q, card.answers)) {
                continue;
            }
            rec.doneQuestionIds.add(id);
            if (Store.isRight(q, card.answers)) {
                right++;
            } else {
                rec.wrongQuestionIds.add(id);
            }
        }
        card.rightCount = right;
        card.errorCount = card.questionIds.size() - right; // unanswered questions count as wrong
        card.score = card.questionIds.isEmpty() ? 0 : Math.round(100f * right / card.questionIds.size());
        card.answerState = "s";
        card.submitTime = System.currentTimeMillis();
        if (card.jobId != null) {
            rec.finishedJobIds.add(card.jobId);
        } else if ("j".equals(card.useFor) || "f".equals(card.useFor)) {
            rec.donePaperIds.add(card.paperId);
        }
    }

    private static Map<String, Object> resultOf(Store store, Seed.User user, Store.Card card, boolean withQuestions) {
        Map<String, Object> c = new LinkedHashMap<String, Object>();
        c.put("cardId", card.cardId);
        c.put("score", card.score);
        c.put("total", 100);
        c.put("passScore", PASS_SCORE);
        c.put("passState", card.score >= PASS_SCORE ? "y" : "n");
        c.put("answerDuration", duration(card));
        c.put("answerState", card.answerState);
        c.put("beginTime", time(card.beginTime));
        c.put("submitTime", card.submitTime == 0 ? null : time(card.submitTime));
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("card", c);
        r.put("cardId", card.cardId);
        r.put("score", card.score);
        r.put("total", 100);
        r.put("answerState", card.answerState);
        r.put("rightCount", card.rightCount);
        r.put("errorCount", card.errorCount);
        r.put("questionCount", card.questionIds.size());
        if (withQuestions) {
            r.put("questions", questions(store, user, card));
        }
        if (card.jobId != null) {
            r.put("job", jobInfo(store.job(card.jobId)));
        }
        return r;
    }

    // ---- history and class jobs

    /**
     * {subjectId, useFor, pageNum, pageSize} → HistoryInfo.Result. useFor "h": the class jobs of
     * the user's classes (done or not); otherwise the user's cards of the subject, newest first,
     * of that useFor when one is given.
     */
    static Object historyPage(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        int subjectId = Params.num(params, "subjectId", 0);
        String useFor = Params.str(params, "useFor");
        Store.Record rec = store.record(user);
        List<Object> list = new ArrayList<Object>();
        if ("h".equals(useFor)) {
            for (int i = store.data.jobs.size() - 1; i >= 0; i--) {
                Seed.Job j = store.data.jobs.get(i);
                if (j.subjectId == subjectId && ExamMethods.inClass(user, j.classId)) {
                    list.add(historyEntry(jobCard(rec, j.jobId), j));
                }
            }
        } else {
            for (int i = rec.cards.size() - 1; i >= 0; i--) {
                Store.Card c = rec.cards.get(i);
                if (c.subjectId == subjectId && (useFor == null || useFor.isEmpty() || useFor.equals(c.useFor))) {
                    list.add(historyEntry(c, c.jobId == null ? null : store.job(c.jobId)));
                }
            }
        }
        return Store.page(list, Params.num(params, "pageNum", 1), Params.num(params, "pageSize", 10));
    }

    private static Map<String, Object> historyEntry(Store.Card c, Seed.Job j) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("jobId", j != null ? j.jobId : c.paperId);
        r.put("paperId", c == null ? null : c.paperId);
        r.put("cardId", c == null ? null : c.cardId);
        r.put("jobName", j != null ? j.jobName : c.paperName);
        r.put("paperName", j != null ? j.jobName : c.paperName);
        r.put("endTime", j == null ? null : j.endTime);
        r.put("answerState", c == null ? "n" : c.answerState);
        r.put("sectionId", c == null ? 0 : c.sectionId);
        r.put("lastAnswerTime", c == null ? null : time(c.submitTime != 0 ? c.submitTime : c.beginTime));
        r.put("serverTime", time(System.currentTimeMillis()));
        r.put("finishSum", String.valueOf(c == null ? 0 : c.answers.size()));
        r.put("submitTime", c == null || c.submitTime == 0 ? null : time(c.submitTime));
        r.put("source", j != null ? "z" : "ea");
        r.put("useFor", c != null ? c.useFor : "h");
        return r;
    }

    /** {jobId} → ExamloadPaperInfo.Result with job: the user's card of a job of one of their classes. */
    static Object loadJob(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        Seed.Job job = requireJob(store, user, Params.str(params, "jobId"));
        Map<String, Object> r = loadResult(store, user, jobCardOrNew(store, user, job));
        r.put("job", jobInfo(job));
        return r;
    }

    /** {jobId, isSubmit, answers} → ResultStateInfo.Result; a job past its end time takes no hand-in (2606). */
    static Object submitJob(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        Seed.Job job = requireJob(store, user, Params.str(params, "jobId"));
        if (Params.num(params, "isSubmit", 0) == 1 && System.currentTimeMillis() > millis(job.endTime)) {
            throw new RpcError(JOB_OVER_TIME, "已过练习截止时间");
        }
        save(store, user, jobCardOrNew(store, user, job), params);
        return state(true);
    }

    /** {jobId, needQuestions} → ExamResultInfo.Result with job of the user's card of the job. */
    static Object jobResult(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        Seed.Job job = requireJob(store, user, Params.str(params, "jobId"));
        Store.Card card = jobCard(store.record(user), job.jobId);
        if (card == null) {
            throw new RpcError(Store.NOT_FOUND, "尚未作答");
        }
        return resultOf(store, user, card, Params.num(params, "needQuestions", 0) == 1);
    }

    private static Seed.Job requireJob(Store store, Seed.User user, String jobId) throws RpcError {
        Seed.Job job = store.job(jobId);
        if (job == null || !ExamMethods.inClass(user, job.classId)) {
            throw new RpcError(Store.NOT_FOUND, "练习不存在");
        }
        return job;
    }

    private static Store.Card jobCard(Store.Record rec, String jobId) {
        for (Store.Card c : rec.cards) {
            if (jobId.equals(c.jobId)) {
                return c;
            }
        }
        return null;
    }

    private static Store.Card jobCardOrNew(Store store, Seed.User user, Seed.Job job) {
        Store.Card card = jobCard(store.record(user), job.jobId);
        if (card == null) {
            card = newCard(store, user, "h", job.jobName, job.subjectId, job.questionIds);
            card.jobId = job.jobId;
            card.paperId = job.jobId;
        }
        return card;
    }

    /** ExamloadPaperInfo.Jobs: answers are published at the time the teacher chose (0: at once). */
    private static Map<String, Object> jobInfo(Seed.Job job) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("jobId", job.jobId);
        r.put("jobName", job.jobName);
        r.put("publishAnswerTime", job.publishAnswerTime);
        r.put("serverTime", System.currentTimeMillis());
        return r;
    }

    // ---- collection and notes

    /** {questionId} → BasicRespInfo.Result: the question joins the user's collection. */
    static Object collect(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        Seed.Question q = requireQuestion(store, Params.str(params, "questionId"));
        store.record(user).collectedQuestionIds.add(q.questionId);
        return state(true);
    }

    /** {questionIds[]} → BasicRespInfo.Result: the questions leave the user's collection. */
    static Object uncollect(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        JsonElement ids = params.get("questionIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : (JsonArray) ids) {
                store.record(user).collectedQuestionIds.remove(Long.parseLong(e.getAsString()));
            }
        }
        return state(true);
    }

    /** {questionId, useRange, noteContent} → NoteBookAddInfo.Result: the user's note on the question, set or replaced. */
    static Object saveNote(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        Seed.Question q = requireQuestion(store, Params.str(params, "questionId"));
        String content = Params.str(params, "noteContent");
        if (content == null || content.trim().isEmpty()) {
            store.record(user).notes.remove(q.questionId);
        } else {
            store.record(user).notes.put(q.questionId, content);
        }
        return state(true);
    }

    private static Seed.Question requireQuestion(Store store, String questionId) throws RpcError {
        Seed.Question q = null;
        try {
            q = store.question(Long.parseLong(questionId));
        } catch (RuntimeException e) {
            // not a number: no such question
        }
        if (q == null) {
            throw new RpcError(Store.NOT_FOUND, "试题不存在");
        }
        return q;
    }

    // ---- helpers

    private static Store.Card openCard(Store store, Seed.User user, String paperId) {
        for (Store.Card c : store.record(user).cards) {
            if (paperId.equals(c.paperId) && c.jobId == null && !"s".equals(c.answerState)) {
                return c;
            }
        }
        return null;
    }

    private static Store.Card newCard(Store store, Seed.User user, String useFor, String name, int subjectId, List<Long> ids) {
        Store.Card card = new Store.Card();
        card.cardId = store.newCardId();
        card.useFor = useFor;
        card.paperId = card.cardId;
        card.paperName = name;
        card.subjectId = subjectId;
        card.questionIds = new ArrayList<Long>(ids);
        card.beginTime = System.currentTimeMillis();
        store.record(user).cards.add(card);
        return card;
    }

    /** ExamloadPaperInfo.Result: the card's questions with the user's saved answers. */
    private static Map<String, Object> loadResult(Store store, Seed.User user, Store.Card card) {
        List<Object> questions = questions(store, user, card);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("cardId", card.cardId);
        r.put("questions", questions);
        r.put("total", questions.size());
        r.put("count", questions.size());
        r.put("pageSize", questions.size());
        r.put("pageNum", 1);
        return r;
    }

    private static List<Object> questions(Store store, Seed.User user, Store.Card card) {
        List<Object> list = new ArrayList<Object>();
        for (Long id : card.questionIds) {
            Seed.Question q = store.question(id);
            if (q != null) {
                Map<String, Object> r = store.questionResult(user, q, list.size() + 1, card.answers.get(id), card.answers);
                r.put("useFor", card.useFor);
                list.add(r);
            }
        }
        return list;
    }

    private static Map<String, Object> state(boolean state) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("state", state);
        return r;
    }

    private static int duration(Store.Card c) {
        int sum = 0;
        for (int d : c.durations.values()) {
            sum += d;
        }
        return sum;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException | RuntimeException e) {
            return Long.MAX_VALUE;
        }
    }
}
