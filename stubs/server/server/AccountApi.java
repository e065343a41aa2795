package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.BackendServer.fail;
import static server.BackendServer.json;
import static server.BackendServer.ok;

/**
 * Accounts: phone + password sign-in and registration, profile edits, QQ/WeChat binding, password
 * reset, account deletion, the "my" header, read settings, and the upload token + upload that the
 * avatar and diary photos go through. Passwords are kept exactly as the app sends them
 * (encrypted on the device) and compared as sent.
 */
class AccountApi {

    private final BackendServer s;
    private final Store st;

    AccountApi(BackendServer s) {
        this.s = s;
        this.st = s.store;
    }

    void register() {
        s.route("/new_tellogin", this::login);
        s.route("/new_userinfo", this::registerUser);
        s.route("/userinfo", this::userinfo);
        s.route("/unUserInfo", this::unbind);
        s.route("/new_reRegister", this::resetPassword);
        s.route("/cancellation", this::cancel);
        s.route("/newMyinfo", this::myInfo);
        s.route("/insertReadSetting", this::readSetting);
        s.route("/getUploadToken", this::uploadToken);
        s.route("/getQiniuToken", this::uploadToken);
        s.route("/upload", this::upload);
    }

    private static String newToken() {
        return Store.newMId();
    }

    private BackendServer.Res signedIn(Map<String, Object> u, String msg) {
        u.put("token", newToken());
        u.put("lastLogin", Store.timeText(Store.now()));
        return json(1, msg, Store.publicUser(u), null);
    }

    /** tel + password (as sent) + app. */
    private BackendServer.Res login(Req r) {
        String tel = r.get("tel", "").trim();
        String pw = r.get("password", "");
        if (tel.isEmpty()) return fail("请输入手机号");
        if (pw.isEmpty()) return fail("请输入密码");
        Map<String, Object> u = st.userBy("tel", tel);
        if (u == null) return fail("该手机号还没有注册");
        if (!pw.equals(u.get("password"))) return fail("密码错误");
        if (r.has("app")) u.put("app", r.get("app"));
        return signedIn(u, "登录成功");
    }

    /** tel + password + yaoqingcode: a new account, signed in. */
    private BackendServer.Res registerUser(Req r) {
        String tel = r.get("tel", "").trim();
        String pw = r.get("password", "");
        if (tel.isEmpty()) return fail("请输入手机号");
        if (pw.isEmpty()) return fail("请输入密码");
        if (st.userBy("tel", tel) != null) return fail("该手机号已经注册，请直接登录");
        Map<String, Object> u = st.newUser();
        u.put("tel", tel);
        u.put("password", pw);
        u.put("yaoqingcode", r.get("yaoqingcode", ""));
        return signedIn(u, "注册成功");
    }

    private static final String[] PROFILE_FIELDS = {"nickname", "sex", "birthday", "avatar", "we_province",
            "we_country", "we_city"};

    /**
     * Profile write. Signed in (uuid names a user): the fields sent are stored (nickname, sex,
     * birthday, avatar; tel = bind a phone; unionID = bind QQ; openid/we_unionid = bind WeChat).
     * Not signed in with unionID or openid: QQ/WeChat sign-in, finding or creating that account.
     */
    private BackendServer.Res userinfo(Req r) {
        Map<String, Object> u = s.user(r);
        String unionID = r.get("unionID", "");
        String openid = r.get("openid", "");
        boolean created = false;
        if (u == null) {
            if (unionID.isEmpty() && openid.isEmpty()) return fail("请先登录");
            u = !unionID.isEmpty() ? st.userBy("unionID", unionID) : st.userBy("openid", openid);
            if (u == null) {
                u = st.newUser();
                created = true;
            }
        } else {
            Map<String, Object> other = !unionID.isEmpty() ? st.userBy("unionID", unionID)
                    : !openid.isEmpty() ? st.userBy("openid", openid) : null;
            if (other != null && other != u) {
                return fail(!unionID.isEmpty() ? "该QQ已绑定其他账号" : "该微信已绑定其他账号");
            }
        }
        if (r.has("tel")) {
            String tel = r.get("tel").trim();
            Map<String, Object> other = st.userBy("tel", tel);
            if (other != null && other != u) return fail("该手机号已绑定其他账号");
            u.put("tel", tel);
        }
        if (!unionID.isEmpty()) u.put("unionID", unionID);
        if (!openid.isEmpty()) u.put("openid", openid);
        if (r.has("we_unionid")) u.put("we_unionid", r.get("we_unionid"));
        for (String f : PROFILE_FIELDS) {
            if (!r.has(f)) continue;
            if (f.equals("sex")) {
                u.put(f, r.getInt(f, 0));
            } else if (f.equals("nickname") || !created || !r.get(f).isEmpty()) {
                u.put(f, r.get(f));
            }
        }
        if (u.get("token") == null || created) {
            return signedIn(u, created ? "登录成功" : "保存成功");
        }
        return json(1, "保存成功", Store.publicUser(u), null);
    }

    /** type = qq / weixin: drops that binding from the signed-in account. */
    private BackendServer.Res unbind(Req r) {
        Map<String, Object> u = s.user(r);
        if (u == null) return fail("请先登录");
        String type = r.get("type", "");
        if (!type.equals("qq") && !type.equals("weixin")) return fail("未知的解绑类型");
        boolean otherWayIn = !isEmpty(u.get("tel"))
                || (type.equals("qq") ? !isEmpty(u.get("openid")) : !isEmpty(u.get("unionID")));
        if (!otherWayIn) return fail("至少保留一种登录方式");
        if (type.equals("qq")) {
            u.put("unionID", "");
        } else {
            u.put("openid", "");
            u.put("we_unionid", "");
        }
        return json(1, "解绑成功", Store.publicUser(u), null);
    }

    private static boolean isEmpty(Object o) {
        return o == null || o.toString().isEmpty();
    }

    /** tel + new password (as sent). */
    private BackendServer.Res resetPassword(Req r) {
        String tel = r.get("tel", "").trim();
        String pw = r.get("password", "");
        if (tel.isEmpty() || pw.isEmpty()) return fail("请输入手机号和密码");
        Map<String, Object> u = st.userBy("tel", tel);
        if (u == null) return fail("该手机号还没有注册");
        u.put("password", pw);
        u.remove("token");
        return json(1, "密码已重置，请重新登录", Store.publicUser(u), null);
    }

    /** tel + uuid: deletes the account and what hangs on it only (posts stay, shown as a deleted user). */
    private BackendServer.Res cancel(Req r) {
        Map<String, Object> u = s.user(r);
        if (u == null) return fail("请先登录");
        String tel = r.get("tel", "").trim();
        if (!tel.equals(u.get("tel"))) return fail("手机号与当前账号不一致");
        String uuid = (String) u.get("uuid");
        st.users.remove(u);
        st.points.remove(uuid);
        st.collects.removeIf(c -> uuid.equals(c.get("uuid")));
        for (Iterator<Map<String, Object>> it = st.folders.iterator(); it.hasNext(); ) {
            Map<String, Object> f = it.next();
            if (uuid.equals(f.get("uuid"))) {
                st.folderItems.remove(f.get("mId"));
                it.remove();
            }
        }
        st.likes.removeIf(k -> k.endsWith("|" + uuid));
        st.notices.removeIf(n -> uuid.equals(n.get("toUuid")));
        return json(1, "账号已注销", null, null);
    }

    /** The "my" header: one row, the signed-in user (or an empty guest row) with canUpdate. */
    private BackendServer.Res myInfo(Req r) {
        Map<String, Object> u = s.user(r);
        Map<String, Object> row;
        if (u == null) {
            row = new LinkedHashMap<>();
            row.put("uuid", "-1");
            row.put("nickname", "");
            row.put("avatar", "");
        } else {
            row = Store.publicUser(u);
            int posts = 0;
            for (Map<String, Object> p : st.posts) if (u.get("uuid").equals(p.get("uid"))) posts++;
            row.put("postCount", posts);
        }
        row.put("canUpdate", new ReferenceApi(s).canUpdate(r));
        List<Map<String, Object>> l = new ArrayList<>();
        l.add(row);
        return json(1, "成功", null, l);
    }

    /**
     * readType for the signed-in user (or the device, when the request names one); none sent is
     * 不朗读, kept as no read type.
     */
    private BackendServer.Res readSetting(Req r) {
        String who = s.uuidOf(r);
        if (who == null) who = r.get("deviceId", r.get("installId", "guest"));
        String readType = r.get("readType", "");
        Map<String, Object> u = s.user(r);
        if (readType.isEmpty()) {
            st.readSettings.remove(who);
            if (u != null) u.remove("readType");
        } else {
            st.readSettings.put(who, readType);
            if (u != null) u.put("readType", readType);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("readType", readType);
        return json(1, "设置成功", d, null);
    }

    /** A one-use-per-upload token, as the Qiniu-style upload expects; msg carries it too. */
    private BackendServer.Res uploadToken(Req r) {
        String token = newToken();
        st.uploadTokens.add(token);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("token", token);
        d.put("uploadUrl", s.base() + "/upload");
        d.put("fileBase", s.base() + "/files/");
        return json(1, token, d, null);
    }

    /**
     * POST multipart: file (any field holding a file), key (where to keep it; made up when absent),
     * token (from /getUploadToken; an unknown token is refused). Answers {"key","hash","url"},
     * and the file is then served at /files/{key}.
     */
    private BackendServer.Res upload(Req r) {
        if (r.files.isEmpty()) return BackendServer.raw("{\"error\":\"no file\"}", "application/json");
        String token = r.get("token");
        if (token != null && !token.isEmpty() && !st.uploadTokens.contains(token)) {
            return new BackendServer.Res(401, "application/json", "{\"error\":\"bad token\"}".getBytes());
        }
        Req.Upload f = r.files.containsKey("file") ? r.files.get("file") : r.files.values().iterator().next();
        String key = r.get("key", "");
        if (key.isEmpty()) {
            String name = f.fileName == null ? "" : f.fileName;
            int dot = name.lastIndexOf('.');
            key = "uploads/" + Store.newMId() + (dot >= 0 ? name.substring(dot) : "");
        }
        while (key.startsWith("/")) key = key.substring(1);
        String type = f.contentType != null ? f.contentType : WebPages.guessType(key);
        st.uploads.put(key, new Object[]{f.bytes, type});
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("hash", ReferenceApi.digest("SHA-1", new String(f.bytes, java.nio.charset.StandardCharsets.ISO_8859_1)));
        m.put("url", s.base() + "/files/" + key);
        return BackendServer.raw(BackendServer.GSON.toJson(m), "application/json; charset=utf-8");
    }
}
