// Stand-in for the app's JSON-RPC backend: the in-memory store, seeded from stub-data.json.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The server's data: the seed (users, subjects, questions, papers, classes, ...), the sessions,
 * the registered clients, the codes sent by SMS / e-mail, and what each user has done.
 * One store per server; methods run one at a time (StubServer synchronises on the store).
 */
final class Store {
    static final String SEED = "/stub-data.json";

    // error codes the app's ErrorInfo handles
    static final String SESSION_INVALID = "111";
    static final String ACCOUNT = "2218";
    static final String LOGINNAME_NOTEXISTS = "2212";
    static final String NOT_FOUND = "404";

    final Seed data;
    private final Map<String, Long> sessions = new HashMap<String, Long>();
    private final Map<Long, Record> records = new HashMap<Long, Record>();
    private final Map<String, String> deviceIds = new HashMap<String, String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    /** Files served by GET, by path (uploaded avatars); the feedback users sent (feedback.add). */
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    /** The shop's carts, orders, purchases and used coupons (ShopMethods). */
    final ShopMethods.Shop shop = new ShopMethods.Shop();

    /** What one user has done: answered questions, finished papers and class jobs. */
    static final class Record {
        final Set<Long> doneQuestionIds = new HashSet<Long>();
        final Set<String> donePaperIds = new HashSet<String>();
        final Set<String> finishedJobIds = new HashSet<String>();
        /** The wrong-question book: questions answered wrong in a handed-in card, in the order met. */
        final Set<Long> wrongQuestionIds = new LinkedHashSet<Long>();
        /** Collected questions (collect.question.add / collect.question.delete), in the order added. */
        final Set<Long> collectedQuestionIds = new LinkedHashSet<Long>();
        /** Notes by question id (note.question.add / note.question.update). */
        final Map<Long, String> notes = new LinkedHashMap<Long, String>();
        /** Every answer card the user opened (papers, free / chapter practice, class jobs), oldest first. */
        final List<Card> cards = new ArrayList<Card>();

        Card card(String cardId) {
            for (Card c : cards) {
                if (c.cardId.equals(cardId)) {
                    return c;
                }
            }
            return null;
        }
    }

    /**
     * One answer card: a paper, practice set or class job as one user does it. useFor is the
     * exercise type ("j" mock exam, "f" expert paper, "g" free, "i" chapter, "h" class job);
     * answerState "n" while in progress, "s" once handed in (score and counts are then set).
     */
    static final class Card {
        String cardId;
        String useFor;
        String paperId;     // the seed paper, or the job id for class jobs, or the card id for practice sets
        String jobId;       // class jobs only
        String paperName;
        int subjectId;
        int sectionId;      // chapter practice only
        List<Long> questionIds = new ArrayList<Long>();
        final Map<Long, String> answers = new LinkedHashMap<Long, String>();   // questionId → answerSet
        final Map<Long, Integer> durations = new LinkedHashMap<Long, Integer>(); // questionId → seconds
        String answerState = "n";
        long beginTime;
        long submitTime;
        int score;          // 0..100
        int rightCount;
        int errorCount;
    }

    private int nextCardNo = 1;

    /** Class jobs made by jobs.create and not yet published (jobs.publish moves them into data.jobs). */
    final List<Seed.Job> draftJobs = new ArrayList<Seed.Job>();
    /** The subjects a teacher teaches in a class, by userId + "|" + classId (absent: the class's subjectIds). */
    final Map<String, int[]> taughtSubjects = new HashMap<String, int[]>();

    /** Every user's answer cards. */
    List<Card> allCards() {
        List<Card> all = new ArrayList<Card>();
        for (Seed.User u : data.users) {
            all.addAll(record(u).cards);
        }
        return all;
    }

    String newCardId() {
        return "C" + (nextCardNo++);
    }

    private Store(Seed data) {
        this.data = data;
    }

    static Store load() throws IOException {
        InputStream in = Store.class.getResourceAsStream(SEED);
        if (in == null) {
            throw new IOException(SEED + " is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(new Gson().fromJson(reader, Seed.class));
        }
    }

    // ---- users and sessions

    /** The user whose mobile number or e-mail address is loginId, or null. */
    Seed.User userByLoginId(String loginId) {
        if (loginId == null) {
            return null;
        }
        for (Seed.User u : data.users) {
            if (loginId.equals(u.mobile) || loginId.equalsIgnoreCase(u.email == null ? "" : u.email)) {
                return u;
            }
        }
        return null;
    }

    Seed.User userById(long userId) {
        for (Seed.User u : data.users) {
            if (u.userId == userId) {
                return u;
            }
        }
        return null;
    }

    String openSession(Seed.User user) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, user.userId);
        return sessionId;
    }

    /** The user of the request's session; error 111 when it is missing or unknown. */
    Seed.User requireUser(JsonObject params) throws RpcError {
        Long userId = sessions.get(Params.str(params, "sessionId"));
        Seed.User user = userId == null ? null : userById(userId);
        if (user == null) {
            throw new RpcError(SESSION_INVALID, "会话已失效，请重新登录");
        }
        return user;
    }

    Record record(Seed.User user) {
        Record r = records.get(user.userId);
        if (r == null) {
            r = new Record();
            records.put(user.userId, r);
            for (Seed.UserRecord seeded : data.records) {
                if (seeded.userId == user.userId) {
                    r.wrongQuestionIds.addAll(seeded.wrongQuestionIds);
                    r.collectedQuestionIds.addAll(seeded.collectedQuestionIds);
                    r.notes.putAll(seeded.notes);
                    r.cards.addAll(seeded.cards);
                    for (Card c : seeded.cards) { // what the seeded cards handed in counts as done
                        if ("s".equals(c.answerState)) {
                            r.doneQuestionIds.addAll(c.answers.keySet());
                            r.donePaperIds.add(c.paperId);
                            if (c.jobId != null) {
                                r.finishedJobIds.add(c.jobId);
                            }
                        }
                    }
                }
            }
        }
        return r;
    }

    // ---- clients

    /** The device id of a client (one per imei, or per push id when the imei is empty). */
    String registerClient(String key) {
        String id = deviceIds.get(key);
        if (id == null) {
            id = String.format("D%06d", deviceIds.size() + 1);
            deviceIds.put(key, id);
        }
        return id;
    }

    // ---- codes sent by SMS or e-mail: printed to the log, where the user reads them

    String sendCode(String channel, String address, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + "|" + address, code);
        StubServer.log(channel + " to " + address + " (" + purpose + "): code " + code);
        return code;
    }

    boolean checkCode(String address, String purpose, String code) {
        return code != null && code.equals(codes.get(purpose + "|" + address));
    }

    // ---- seed lookups

    Seed.Organ organ(String organId) {
        for (Seed.Organ o : data.organs) {
            if (o.organId.equals(organId)) {
                return o;
            }
        }
        return null;
    }

    Seed.Klass klass(String classId) {
        for (Seed.Klass k : data.classes) {
            if (k.classId.equals(classId)) {
                return k;
            }
        }
        return null;
    }

    Seed.Subject subject(int subjectId) {
        for (Seed.Subject s : data.subjects) {
            if (s.subjectId == subjectId) {
                return s;
            }
        }
        return null;
    }

    List<Seed.Question> questionsOfSubject(int subjectId) {
        List<Seed.Question> list = new ArrayList<Seed.Question>();
        for (Seed.Question q : data.questions) {
            if (q.subjectId == subjectId) {
                list.add(q);
            }
        }
        return list;
    }

    /** A question, or a part of a composite question, by id. */
    Seed.Question question(long questionId) {
        for (Seed.Question q : data.questions) {
            if (q.questionId == questionId) {
                return q;
            }
            for (Seed.Question child : q.childQuestions) {
                if (child.questionId == questionId) {
                    return child;
                }
            }
        }
        return null;
    }

    /** The composite question that has this part, or null. */
    Seed.Question parentOf(long childId) {
        for (Seed.Question q : data.questions) {
            for (Seed.Question child : q.childQuestions) {
                if (child.questionId == childId) {
                    return q;
                }
            }
        }
        return null;
    }

    Seed.Job job(String jobId) {
        for (Seed.Job j : data.jobs) {
            if (j.jobId.equals(jobId)) {
                return j;
            }
        }
        return null;
    }

    /**
     * The right answer as the app writes answers: the letters of the "y" options, then the text
     * answers, joined by ",".
     */
    static String rightAnswer(Seed.Question q) {
        StringBuilder b = new StringBuilder();
        for (Seed.Option o : q.optionSet) {
            if ("y".equals(o.isAnswer)) {
                b.append(b.length() == 0 ? "" : ",").append(o.letter);
            }
        }
        if (q.optionSet2 != null) {
            for (String text : q.optionSet2) {
                if (text != null && !text.isEmpty()) {
                    b.append(b.length() == 0 ? "" : ",").append(text);
                }
            }
        }
        return b.toString();
    }

    /** Whether answers (question id → answerSet) answer q right; a composite question needs every part right. */
    static boolean isRight(Seed.Question q, Map<Long, String> answers) {
        if (!q.childQuestions.isEmpty()) {
            for (Seed.Question child : q.childQuestions) {
                if (!isRight(child, answers)) {
                    return false;
                }
            }
            return true;
        }
        String a = answers.get(q.questionId);
        return a != null && a.equalsIgnoreCase(rightAnswer(q));
    }

    /** Whether answers hold an answer to q or, for a composite question, to any of its parts. */
    static boolean isAnswered(Seed.Question q, Map<Long, String> answers) {
        for (Seed.Question child : q.childQuestions) {
            if (isAnswered(child, answers)) {
                return true;
            }
        }
        String a = answers.get(q.questionId);
        return a != null && !a.isEmpty();
    }

    /**
     * ExamloadPaperInfo.Question: seed question q as the app reads it, numbered sno (1-based),
     * with this user's collect flag and note; answerSet is the user's answer in a card, or null.
     */
    Map<String, Object> questionResult(Seed.User user, Seed.Question q, int sno, String answerSet) {
        return questionResult(user, q, sno, answerSet, null);
    }

    /** As above; partAnswers (question id → answerSet, or null) fills in the answers to a composite question's parts. */
    Map<String, Object> questionResult(Seed.User user, Seed.Question q, int sno, String answerSet,
            Map<Long, String> partAnswers) {
        Record rec = record(user);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("questionId", String.valueOf(q.questionId));
        r.put("questionType", q.questionType);
        r.put("optionSet", q.optionSet);
        r.put("optionSet2", q.optionSet2);
        r.put("content", q.content);
        r.put("contentType", "t");
        r.put("subjectId", q.subjectId);
        r.put("chapterId", q.chapterId);
        r.put("sectionId", q.sectionId);
        r.put("knowId", q.knowId);
        r.put("analysis", q.analysis);
        r.put("questionSno", sno);
        r.put("difficultyType", q.difficultyType);
        r.put("answerSet", answerSet);
        r.put("collectFlag", rec.collectedQuestionIds.contains(q.questionId) ? 1 : 0);
        r.put("noteContent", rec.notes.get(q.questionId));
        double rate = rightRate(q.questionId);
        r.put("rightRate", rate);
        r.put("rightPercent", String.valueOf(Math.round(rate * 100)));
        if (!q.childQuestions.isEmpty()) {
            List<Object> children = new ArrayList<Object>();
            for (Seed.Question child : q.childQuestions) {
                Map<String, Object> c = questionResult(user, child, 0,
                        partAnswers == null ? null : partAnswers.get(child.questionId));
                c.put("parentId", String.valueOf(q.questionId));
                c.put("parentType", q.questionType);
                children.add(c);
            }
            r.put("childQuestions", children);
        }
        return r;
    }

    /** Share (0..1) of handed-in answers to the question, over all users, that were right. */
    double rightRate(long questionId) {
        int answered = 0;
        int right = 0;
        for (Record rec : records.values()) {
            for (Card c : rec.cards) {
                Seed.Question q = question(questionId);
                if ("s".equals(c.answerState) && q != null && isAnswered(q, c.answers)) {
                    answered++;
                    if (isRight(q, c.answers)) {
                        right++;
                    }
                }
            }
        }
        return answered == 0 ? 0 : (double) right / answered;
    }

    /** Users with role id roleId in the class (5 student, 3 teacher). */
    int memberCount(String classId, int roleId) {
        int n = 0;
        for (Seed.User u : data.users) {
            for (Seed.Membership m : u.organs) {
                if (m.classIds.contains(classId) && hasRole(m, roleId)) {
                    n++;
                }
            }
        }
        return n;
    }

    static boolean hasRole(Seed.Membership m, int roleId) {
        if (m.roleIds != null) {
            for (int r : m.roleIds) {
                if (r == roleId) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- reply parts shared by several methods

    /**
     * UserInfo.Avatar: url is the image folder, avatarMap holds "/name" per size; the app joins
     * url + avatarMap.small for the address and keeps the images by their name.
     */
    static Map<String, Object> avatarResult(Seed.User u) {
        int cut = u.avatar.lastIndexOf('/');
        String name = u.avatar.substring(cut);
        Map<String, Object> avatarMap = new LinkedHashMap<String, Object>();
        avatarMap.put("big", name + "_big.png");
        avatarMap.put("source", name + ".png");
        avatarMap.put("small", name + "_small.png");
        avatarMap.put("middle", name + "_middle.png");
        Map<String, Object> avatar = new LinkedHashMap<String, Object>();
        avatar.put("url", u.avatar.substring(0, cut));
        avatar.put("avatarMap", avatarMap);
        return avatar;
    }

    /** UserInfo.Result: the fields the app's login / user-info models read. */
    Map<String, Object> userResult(Seed.User u, String sessionId) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("sessionId", sessionId);
        r.put("userId", u.userId);
        r.put("nickname", u.nickname);
        r.put("userType", u.userType);
        r.put("regType", u.regType);
        r.put("avatar", avatarResult(u));
        Map<String, Object> loginIds = new LinkedHashMap<String, Object>();
        loginIds.put("m", u.mobile);
        r.put("loginIds", loginIds);
        List<Object> organs = new ArrayList<Object>();
        for (Seed.Membership m : u.organs) {
            organs.add(organResult(m));
        }
        r.put("organs", organs);
        r.put("success", true);
        return r;
    }

    /** UserInfo.Organs: a user's membership of a school / institution with its classes. */
    Map<String, Object> organResult(Seed.Membership m) {
        Seed.Organ organ = organ(m.organId);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("organId", m.organId);
        r.put("name", organ == null ? null : organ.name);
        r.put("type", organ == null ? null : organ.type);
        r.put("roleIds", m.roleIds);
        r.put("isDefault", m.isDefault);
        r.put("memberNo", m.memberNo);
        r.put("memberName", m.memberName);
        List<Object> classList = new ArrayList<Object>();
        for (String classId : m.classIds) {
            Seed.Klass k = klass(classId);
            if (k != null) {
                Map<String, Object> c = new LinkedHashMap<String, Object>();
                c.put("classId", k.classId);
                c.put("className", k.className);
                classList.add(c);
            }
        }
        r.put("classList", classList);
        return r;
    }

    /** ClassInfo: a class with its student count. */
    Map<String, Object> classResult(Seed.Klass k) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("classId", k.classId);
        r.put("createUserId", k.createUserId);
        r.put("className", k.className);
        r.put("studentSum", memberCount(k.classId, 5));
        r.put("inviteCode", k.inviteCode);
        r.put("subjectIds", k.subjectIds);
        return r;
    }

    /** {list, total} for page pageNum (1-based) of size pageSize. */
    static Map<String, Object> page(List<?> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        int to = Math.min(all.size(), from + Math.max(0, pageSize));
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("list", from < to ? new ArrayList<Object>(all.subList(from, to)) : new ArrayList<Object>());
        r.put("total", all.size());
        return r;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
