// Stand-in for the app's JSON-RPC backend: the wrong-question book, the collection and the notebook.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * error.home.page.load, proxy.error.question.page.get, error.question.delete,
 * collect.home.page.load, proxy.collect.question.page.get, collect.clear,
 * note.home.page.load, note.question.page.get. Each book is a set of question ids in the user's
 * Store.Record (wrongQuestionIds, collectedQuestionIds, notes), filled by PaperMethods.
 */
final class BookMethods {
    private BookMethods() {
    }

    private interface Book {
        Collection<Long> of(Store.Record rec);
    }

    private static final Book WRONG = rec -> rec.wrongQuestionIds;
    private static final Book COLLECTED = rec -> rec.collectedQuestionIds;
    private static final Book NOTED = rec -> rec.notes.keySet();

    static void register(Map<String, RpcMethod> methods) {
        methods.put("error.home.page.load", (store, p) -> homePage(store, p, WRONG));
        methods.put("proxy.error.question.page.get", (store, p) -> questionPage(store, p, WRONG));
        methods.put("error.question.delete", BookMethods::deleteWrong);
        methods.put("collect.home.page.load", (store, p) -> homePage(store, p, COLLECTED));
        methods.put("proxy.collect.question.page.get", (store, p) -> questionPage(store, p, COLLECTED));
        methods.put("collect.clear", BookMethods::clearCollection);
        methods.put("note.home.page.load", (store, p) -> homePage(store, p, NOTED));
        methods.put("note.question.page.get", (store, p) -> questionPage(store, p, NOTED));
    }

    /**
     * {subjectIds[], pageNum, pageSize} → ErrorHomepageInfo.Result {list, total}: one entry
     * {subjectId, chapterId, sectionId, questionSum} per section that holds questions of the
     * book, in the seed's subject / chapter / section order.
     */
    static Object homePage(Store store, JsonObject params, Book book) throws RpcError {
        Seed.User user = store.requireUser(params);
        Collection<Long> ids = book.of(store.record(user));
        Set<Integer> subjectIds = new HashSet<Integer>();
        JsonElement e = params.get("subjectIds");
        if (e != null && e.isJsonArray()) {
            for (JsonElement id : (JsonArray) e) {
                subjectIds.add(id.getAsInt());
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Seed.Subject s : store.data.subjects) {
            if (!subjectIds.contains(s.subjectId)) {
                continue;
            }
            for (Seed.Chapter c : s.chapters) {
                for (Seed.Section sec : c.sections) {
                    int sum = 0;
                    for (Long id : ids) {
                        Seed.Question q = store.question(id);
                        if (q != null && q.sectionId == sec.sectionId) {
                            sum++;
                        }
                    }
                    if (sum > 0) {
                        Map<String, Object> entry = new LinkedHashMap<String, Object>();
                        entry.put("subjectId", s.subjectId);
                        entry.put("chapterId", c.chapterId);
                        entry.put("sectionId", sec.sectionId);
                        entry.put("questionSum", sum);
                        list.add(entry);
                    }
                }
            }
        }
        return Store.page(list, Params.num(params, "pageNum", 1), Params.num(params, "pageSize", 15));
    }

    /**
     * {subjectId, chapterId, sectionId (each optional), pageNum, pageSize} → ExamloadPaperInfo.Result
     * {list, total, pageNum, pageSize}: the book's questions there; a wrong question carries the
     * user's last handed-in answer to it.
     */
    static Object questionPage(Store store, JsonObject params, Book book) throws RpcError {
        Seed.User user = store.requireUser(params);
        Store.Record rec = store.record(user);
        int subjectId = Params.num(params, "subjectId", 0);
        int chapterId = Params.num(params, "chapterId", 0);
        int sectionId = Params.num(params, "sectionId", 0);
        List<Seed.Question> found = new ArrayList<Seed.Question>();
        for (Long id : book.of(rec)) {
            Seed.Question q = store.question(id);
            if (q != null && (subjectId <= 0 || q.subjectId == subjectId)
                    && (chapterId <= 0 || q.chapterId == chapterId)
                    && (sectionId <= 0 || q.sectionId == sectionId)) {
                found.add(q);
            }
        }
        int pageNum = Math.max(1, Params.num(params, "pageNum", 1));
        int pageSize = Math.max(1, Params.num(params, "pageSize", 100));
        List<Object> list = new ArrayList<Object>();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(found.size(), pageNum * pageSize); i++) {
            Seed.Question q = found.get(i);
            list.add(store.questionResult(user, q, i + 1, book == WRONG ? lastAnswer(rec, q.questionId) : null));
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("list", list);
        r.put("total", found.size());
        r.put("count", list.size());
        r.put("pageNum", pageNum);
        r.put("pageSize", pageSize);
        return r;
    }

    /** The user's answer to the question in their latest handed-in card, or null. */
    private static String lastAnswer(Store.Record rec, long questionId) {
        for (int i = rec.cards.size() - 1; i >= 0; i--) {
            Store.Card c = rec.cards.get(i);
            if ("s".equals(c.answerState) && c.answers.containsKey(questionId)) {
                return c.answers.get(questionId);
            }
        }
        return null;
    }

    /** {questionIds[]} → BasicRespInfo.Result: the questions leave the user's wrong-question book. */
    static Object deleteWrong(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        JsonElement ids = params.get("questionIds");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : (JsonArray) ids) {
                store.record(user).wrongQuestionIds.remove(Long.parseLong(e.getAsString()));
            }
        }
        return state();
    }

    /** {} → {state}: the user's collection is emptied. */
    static Object clearCollection(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        store.record(user).collectedQuestionIds.clear();
        return state();
    }

    private static Map<String, Object> state() {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("state", true);
        return r;
    }
}
