// Stand-in for the app's JSON-RPC backend: the teacher's organisations and classes.
package stub.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** identity.teacher.default.update, teached.class.page.get. */
final class TeacherMethods {
    private TeacherMethods() {
    }

    static void register(Map<String, RpcMethod> methods) {
        methods.put("identity.teacher.default.update", TeacherMethods::updateDefaultOrgan);
        methods.put("teached.class.page.get", TeacherMethods::taughtClassPage);
    }

    static Seed.User requireTeacher(Store store, JsonObject params) throws RpcError {
        Seed.User user = store.requireUser(params);
        if (!"t".equals(user.role)) {
            throw new RpcError(Store.ACCOUNT, "该帐号不是老师帐号");
        }
        return user;
    }

    /** The teacher's membership of organId, or of the default organ when organId is empty. */
    static Seed.Membership membership(Seed.User user, String organId) throws RpcError {
        for (Seed.Membership m : user.organs) {
            if (organId == null || organId.isEmpty() ? m.isDefault == 1 : m.organId.equals(organId)) {
                return m;
            }
        }
        throw new RpcError(Store.NOT_FOUND, "机构不存在");
    }

    /** {sessionId, organId, type} → the organ (UserInfo.Organs), now the teacher's default. */
    static Object updateDefaultOrgan(Store store, JsonObject params) throws RpcError {
        Seed.User user = requireTeacher(store, params);
        Seed.Membership chosen = membership(user, Params.str(params, "organId"));
        for (Seed.Membership m : user.organs) {
            m.isDefault = m == chosen ? 1 : 0;
        }
        return store.organResult(chosen);
    }

    /** {sessionId, organId, pageNum, pageSize} → ResultClassInfo.Result: the classes the teacher teaches there. */
    static Object taughtClassPage(Store store, JsonObject params) throws RpcError {
        Seed.User user = requireTeacher(store, params);
        Seed.Membership m = membership(user, Params.str(params, "organId"));
        List<Object> classes = new ArrayList<Object>();
        for (Seed.Klass k : store.data.classes) {
            if (k.organId.equals(m.organId) && m.classIds.contains(k.classId)) {
                classes.add(TeacherClassMethods.taughtClassResult(store, user, k));
            }
        }
        return Store.page(classes, Params.num(params, "pageNum", 1), Params.num(params, "pageSize", 20));
    }
}
