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

    /** What one user has done: answered questions, finished papers and class jobs. */
    static final class Record {
        final Set<Long> doneQuestionIds = new HashSet<Long>();
        final Set<String> donePaperIds = new HashSet<String>();
        final Set<String> finishedJobIds = new HashSet<String>();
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

    /** UserInfo.Result: the fields the app's login / user-info models read. */
    Map<String, Object> userResult(Seed.User u, String sessionId) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("sessionId", sessionId);
        r.put("userId", u.userId);
        r.put("nickname", u.nickname);
        r.put("userType", u.userType);
        r.put("regType", u.regType);
        Map<String, Object> avatarMap = new LinkedHashMap<String, Object>();
        avatarMap.put("big", u.avatar + "_big.png");
        avatarMap.put("source", u.avatar + ".png");
        avatarMap.put("small", u.avatar + "_small.png");
        avatarMap.put("middle", u.avatar + "_middle.png");
        Map<String, Object> avatar = new LinkedHashMap<String, Object>();
        avatar.put("url", u.avatar + ".png");
        avatar.put("avatarMap", avatarMap);
        r.put("avatar", avatar);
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
