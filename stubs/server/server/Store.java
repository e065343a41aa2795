package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Everything the backend stand-in keeps: what the app sends (users, track points, posts and
 * diaries, comments, likes, collections, folders, albums, notices, uploads ...) lives in memory
 * for the life of the server; the fixed reference data (regions, categories, config, update
 * info, songs and videos) comes from stubs/server/data.json.
 *
 * Records are plain maps whose keys are the field names the app's beans read, so they go out
 * as JSON as they are.
 */
public class Store {

    public final Map<String, Object> data;

    public final List<Map<String, Object>> users = new ArrayList<>();
    /** uuid -> (point mId -> point) */
    public final Map<String, Map<String, Map<String, Object>>> points = new LinkedHashMap<>();
    /** diaries, square posts and album posts, oldest first */
    public final List<Map<String, Object>> posts = new ArrayList<>();
    public final List<Map<String, Object>> comments = new ArrayList<>();
    /** "discussType|mId|uuid" */
    public final Set<String> likes = new HashSet<>();
    public final List<Map<String, Object>> collects = new ArrayList<>();
    public final List<Map<String, Object>> folders = new ArrayList<>();
    /** folder mId -> item mIds */
    public final Map<String, Set<String>> folderItems = new LinkedHashMap<>();
    public final List<Map<String, Object>> albums = new ArrayList<>();
    public final List<Map<String, Object>> notices = new ArrayList<>();
    /** "uuid|notice mId" */
    public final Set<String> noticeRead = new HashSet<>();
    public final Map<String, Object[]> uploads = new LinkedHashMap<>();
    public final Set<String> uploadTokens = new HashSet<>();
    public final List<Map<String, Object>> reports = new ArrayList<>();
    /** usage statistics the app sends to /tongji (its record, with uuid and receivedTime), oldest first */
    public final List<Map<String, Object>> tongji = new ArrayList<>();
    public final Map<String, String> readSettings = new LinkedHashMap<>();
    public final Map<String, String> videoHtml = new LinkedHashMap<>();
    public final List<Map<String, Object>> mails = new ArrayList<>();
    /** socket heartbeats ("heart_log" over the socket.io endpoint), oldest first */
    public final List<Map<String, Object>> heartbeats = java.util.Collections.synchronizedList(new ArrayList<>());

    private final AtomicLong ids = new AtomicLong(1000);

    public Store(Map<String, Object> data) {
        this.data = data;
    }

    // ---- reference data -------------------------------------------------------------------

    /** Reads data.json: system property backend.data, else stubs/server/data.json from the working directory or above the class folder. */
    @SuppressWarnings("unchecked")
    public static Store load() {
        File f = findDataFile();
        try {
            String json = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            Map<String, Object> m = new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
            return new Store((Map<String, Object>) normalize(m));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + f.getAbsolutePath(), e);
        }
    }

    static File findDataFile() {
        String prop = System.getProperty("backend.data");
        if (prop != null) return new File(prop);
        File f = new File("stubs/server/data.json");
        if (f.isFile()) return f;
        try {
            URL loc = Store.class.getProtectionDomain().getCodeSource().getLocation();
            File dir = new File(loc.toURI());
            for (int i = 0; i < 5 && dir != null; i++) {
                File c = new File(dir, "stubs/server/data.json");
                if (c.isFile()) return c;
                c = new File(dir, "data.json");
                if (c.isFile()) return c;
                dir = dir.getParentFile();
            }
        } catch (Exception ignored) {
        }
        return f;
    }

    /** Gson reads every number as a double; whole numbers go back to long so they print as 3, not 3.0. */
    @SuppressWarnings("unchecked")
    static Object normalize(Object o) {
        if (o instanceof Double) {
            double d = (Double) o;
            if (d == Math.rint(d) && Math.abs(d) < 9e15) return (long) d;
            return d;
        }
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                out.put(e.getKey(), normalize(e.getValue()));
            }
            return out;
        }
        if (o instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object x : (List<Object>) o) out.add(normalize(x));
            return out;
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> refMap(String key) {
        Object o = data.get(key);
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> refList(String key) {
        Object o = data.get(key);
        return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<>();
    }

    // ---- ids, time ------------------------------------------------------------------------

    public long nextId() {
        return ids.incrementAndGet();
    }

    public static String newMId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static String timeText(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    public static String dayText(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    // ---- users ----------------------------------------------------------------------------

    public Map<String, Object> userByUuid(String uuid) {
        if (uuid == null || uuid.isEmpty() || "-1".equals(uuid)) return null;
        for (Map<String, Object> u : users) {
            if (uuid.equals(u.get("uuid"))) return u;
        }
        return null;
    }

    public Map<String, Object> userBy(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, Object> u : users) {
            if (value.equals(u.get(field))) return u;
        }
        return null;
    }

    public Map<String, Object> newUser() {
        Map<String, Object> u = new LinkedHashMap<>();
        long id = nextId();
        u.put("id", id);
        u.put("uuid", newMId());
        u.put("nickname", "用户" + id);
        u.put("avatar", "");
        u.put("tel", "");
        u.put("sex", 0);
        u.put("birthday", "");
        u.put("unionID", "");
        u.put("openid", "");
        u.put("created_at", timeText(now()));
        u.put("createTime", now());
        users.add(u);
        return u;
    }

    /** The user as the app's UserInfo bean reads it: everything but the password. */
    public static Map<String, Object> publicUser(Map<String, Object> u) {
        Map<String, Object> out = new LinkedHashMap<>(u);
        out.remove("password");
        return out;
    }

    /** Another user as lists of people show them: no phone, password or token. */
    public static Map<String, Object> otherUser(Map<String, Object> u) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : new String[]{"id", "uuid", "nickname", "avatar", "sex", "cunId", "cunMId", "cunName"}) {
            if (u.get(k) != null) out.put(k, u.get(k));
        }
        return out;
    }

    /** Author fields copied into posts, comments and notices at read time. */
    public Map<String, Object> authorOf(String uuid) {
        Map<String, Object> u = userByUuid(uuid);
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("uuid", uuid);
        a.put("nickname", u == null ? "已注销用户" : u.get("nickname"));
        a.put("avatar", u == null ? "" : u.get("avatar"));
        return a;
    }

    // ---- regions --------------------------------------------------------------------------

    /** Children of a region node (province list when id is null). Each node: id, mId, name, coverImg, lat, lng, children. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> regionChildren(String id) {
        List<Map<String, Object>> top = refList("regions");
        if (id == null) return top;
        Map<String, Object> n = regionById(id);
        if (n == null) return new ArrayList<>();
        Object c = n.get("children");
        return c instanceof List ? (List<Map<String, Object>>) c : new ArrayList<>();
    }

    public Map<String, Object> regionById(String id) {
        return findRegion(refList("regions"), id, 0, -1);
    }

    /** All nodes at one depth: 0 province, 1 city, 2 county, 3 township, 4 village. */
    public List<Map<String, Object>> regionsAtDepth(int depth) {
        List<Map<String, Object>> out = new ArrayList<>();
        collect(refList("regions"), 0, depth, out);
        return out;
    }

    @SuppressWarnings("unchecked")
    private void collect(List<Map<String, Object>> nodes, int d, int depth, List<Map<String, Object>> out) {
        for (Map<String, Object> n : nodes) {
            if (d == depth) {
                out.add(n);
            } else if (n.get("children") instanceof List) {
                collect((List<Map<String, Object>>) n.get("children"), d + 1, depth, out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> findRegion(List<Map<String, Object>> nodes, String id, int d, int depth) {
        for (Map<String, Object> n : nodes) {
            if ((depth < 0 || depth == d) && (id.equals(String.valueOf(n.get("id"))) || id.equals(String.valueOf(n.get("mId"))))) {
                return n;
            }
            if (n.get("children") instanceof List) {
                Map<String, Object> r = findRegion((List<Map<String, Object>>) n.get("children"), id, d + 1, depth);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** A village (depth 4) by id or mId. */
    public Map<String, Object> village(String id) {
        if (id == null || id.isEmpty()) return null;
        return findRegion(refList("regions"), id, 0, 4);
    }

    /** The region node without its children, as list rows carry it. */
    public static Map<String, Object> regionRow(Map<String, Object> n) {
        Map<String, Object> r = new LinkedHashMap<>(n);
        r.remove("children");
        return r;
    }

    // ---- posts ----------------------------------------------------------------------------

    public Map<String, Object> postByMId(String mId) {
        if (mId == null) return null;
        for (Map<String, Object> p : posts) {
            if (mId.equals(p.get("mId")) || mId.equals(String.valueOf(p.get("id")))) return p;
        }
        return null;
    }

    public List<Map<String, Object>> postsNewestFirst() {
        List<Map<String, Object>> l = new ArrayList<>(posts);
        Collections.reverse(l);
        return l;
    }

    public Map<String, Object> commentByMId(String mId) {
        if (mId == null) return null;
        for (Map<String, Object> c : comments) {
            if (mId.equals(c.get("mId")) || mId.equals(String.valueOf(c.get("id")))) return c;
        }
        return null;
    }

    public int likeCount(String type, String mId) {
        String prefix = type + "|" + mId + "|";
        int n = 0;
        for (String k : likes) {
            if (k.startsWith(prefix)) n++;
        }
        return n;
    }

    public void addNotice(String toUuid, int msgType, String fromUuid, String title, String msg, String relationMId, String funMId) {
        if (toUuid == null || toUuid.equals(fromUuid)) return;
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", nextId());
        n.put("mId", newMId());
        n.put("toUuid", toUuid);
        n.put("fromUuid", fromUuid);
        n.put("msgType", msgType);
        n.put("title", title);
        n.put("msg", msg);
        n.put("relationMId", relationMId);
        n.put("funMId", funMId);
        n.put("webUrl", "");
        n.put("createTime", now());
        n.put("created_at", timeText(now()));
        notices.add(n);
    }
}
