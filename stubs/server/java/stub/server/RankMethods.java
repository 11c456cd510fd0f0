// Stand-in for the app's JSON-RPC backend: the leaderboard of the day or the month.
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * rank.range.get, rank.user.get. A user's figure is the number of questions answered in the
 * answer cards handed in today (rankType "d") or this month ("m"), of the subject certId (the
 * app's chosen subject; 0 takes every subject). Users with no such answers have no place.
 */
final class RankMethods {
    private RankMethods() {
    }

    static void register(Map<String, RpcMethod> methods) {
        methods.put("rank.range.get", RankMethods::rankRange);
        methods.put("rank.user.get", RankMethods::rankUser);
    }

    /** {rankType, certId, pageNum, pageSize} → ResultRankRangeGet.Result {rankList[{nickname, answerSum, ...}]}. */
    static Object rankRange(Store store, JsonObject params) throws RpcError {
        store.requireUser(params);
        List<Object[]> ranked = ranked(store, params);
        int pageSize = Math.max(1, Params.num(params, "pageSize", 20));
        int from = Math.max(0, (Params.num(params, "pageNum", 1) - 1) * pageSize);
        List<Object> rankList = new ArrayList<Object>();
        for (Object[] row : ranked.subList(Math.min(from, ranked.size()), Math.min(from + pageSize, ranked.size()))) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("nickname", ((Seed.User) row[0]).nickname);
            item.put("answerSum", row[1]);
            item.put("studyCardState", false);
            item.put("studyCardLevel", 0);
            rankList.add(item);
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("rankList", rankList);
        return r;
    }

    /** {rankType, certId} → ResultRankUserGet.Result: the user's answers and place (0: none). */
    static Object rankUser(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        List<Object[]> ranked = ranked(store, params);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("ranking", 0);
        r.put("answerSum", 0);
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i)[0] == user) {
                r.put("ranking", i + 1);
                r.put("answerSum", ranked.get(i)[1]);
            }
        }
        r.put("studyCardState", false);
        r.put("studyCardLevel", 0);
        return r;
    }

    /** {user, answers} of every user with answers in the period, most answers first. */
    private static List<Object[]> ranked(Store store, JsonObject params) {
        boolean month = "m".equals(Params.str(params, "rankType"));
        int subjectId = Params.num(params, "certId", 0);
        Calendar now = Calendar.getInstance();
        List<Object[]> ranked = new ArrayList<Object[]>();
        for (Seed.User u : store.data.users) {
            int answers = 0;
            for (Store.Card c : store.record(u).cards) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(c.submitTime);
                if ("s".equals(c.answerState) && (subjectId <= 0 || c.subjectId == subjectId)
                        && at.get(Calendar.YEAR) == now.get(Calendar.YEAR) && at.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                        && (month || at.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH))) {
                    for (Long id : c.questionIds) {
                        Seed.Question q = store.question(id);
                        answers += q != null && Store.isAnswered(q, c.answers) ? 1 : 0;
                    }
                }
            }
            if (answers > 0) {
                ranked.add(new Object[] {u, answers});
            }
        }
        ranked.sort((a, b) -> (Integer) b[1] - (Integer) a[1]);
        return ranked;
    }
}
