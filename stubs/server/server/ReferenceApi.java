package server;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.BackendServer.fail;
import static server.BackendServer.json;
import static server.BackendServer.ok;
import static server.BackendServer.okList;
import static server.BackendServer.page;

/**
 * Config, update info, categories, recommended apps, regions and villages, and the song, video,
 * book and article lists: reference rows from data.json, joined with what users sent (village
 * members, collections, reports).
 */
class ReferenceApi {

    private final BackendServer s;
    private final Store st;

    ReferenceApi(BackendServer s) {
        this.s = s;
        this.st = s.store;
    }

    void register() {
        // app start: config (BeginActivity, DActivity.refreshConfig / reloadGetNewConfig)
        s.route("/getNewConfig_2025_01_09", this::config);
        s.route("/refreshConfig", this::config);
        s.route("/getNewConfig", this::config);
        s.route("/appUpdate", this::appUpdate);
        // reference lists
        s.route("/appsRecommend", r -> okList(abs(st.refList("apps"))));
        s.route("/appInfo", this::appInfo);
        s.route("/searchCategorys", this::searchCategorys);
        s.route("/searchList", this::searchList);
        s.route("/getCategory", r -> okList(abs(st.refList("lunbo"))));
        s.route("/getFunCategory", this::funCategory);
        // regions and villages
        s.route("/getProvinceList", r -> okList(rows(st.regionChildren(null))));
        s.route("/getCityList", this::children);
        s.route("/getXianList", this::children);
        s.route("/getXiangList", this::children);
        s.route("/getCunList", this::children);
        s.route("/getWholeCountryCitys", r -> okList(rows(st.regionsAtDepth(1))));
        s.route("/inCun", this::inCun);
        s.route("/myCunMinList", this::cunMembers);
        s.route("/getNewByCunList", this::newByCun);
        // media and reading
        s.route("/mp3List", this::mp3List);
        s.route("/mp3detail", this::mp3detail);
        s.route("/newChangshiLrc", this::lyric);
        s.route("/xiquDetailContent", this::videoDetail);
        s.route("/xiquIndexDetail", this::videoDetail);
        s.route("/haokandetail", this::videoDetail);
        s.route("/insertErrorVideo", r -> report(r, "errorVideo"));
        s.route("/yk404", r -> report(r, "yk404"));
        s.route("/insertHtml", this::insertHtml);
        s.route("/book/getChapters", this::chapters);
        s.route("/getBaiduImgs", this::articles);
        s.route("/articleListN", this::articles);
        s.route("/downUrl", this::downUrl);
        s.route("/downSize", r -> report(r, "downSize"));
        // usage statistics (TrStatic.uploadTongji / uploadStartTongji / resendTongji)
        s.route("/tongji", this::tongji);
        // play addresses the video screen found for a Youku item (TrStatic.uploadYoukuM3D5 / uploadSocketM3u8)
        s.route("/youkuM3u8", r -> report(r, "youkuM3u8"));
        s.route("/socketM3u8", r -> report(r, "socketM3u8"));
        // the feedback form of the "my" tab (TrStatic.openFeedback)
        s.route("/feedback", r -> report(r, "feedback"));
    }

    // ---- helpers --------------------------------------------------------------------------

    private static final String[] URL_KEYS = {"coverImg", "avatar", "appUrl", "downUrl", "playUrl64", "playUrl",
            "coverLarge", "url", "imgUrl", "image", "img", "logoUrl", "m3u8UrlLocal", "webUrl", "webviewUrl",
            "videoUrl", "video_url", "cover", "youkuM3U8"};

    /** A deep copy in which server-relative URLs ("/media/a.wav") become absolute. */
    @SuppressWarnings("unchecked")
    Object absolute(Object o) {
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                Object v = e.getValue();
                if (v instanceof String && ((String) v).startsWith("/") && isUrlKey(e.getKey())) {
                    v = s.base() + v;
                } else {
                    v = absolute(v);
                }
                out.put(e.getKey(), v);
            }
            return out;
        }
        if (o instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object x : (List<Object>) o) out.add(absolute(x));
            return out;
        }
        return o;
    }

    private static boolean isUrlKey(String k) {
        for (String u : URL_KEYS) if (u.equals(k)) return true;
        return false;
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> abs(List<Map<String, Object>> l) {
        return (List<Map<String, Object>>) absolute(l);
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> abs(Map<String, Object> m) {
        return (Map<String, Object>) absolute(m);
    }

    private List<Map<String, Object>> rows(List<Map<String, Object>> nodes) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : nodes) out.add(Store.regionRow(n));
        return abs(out);
    }

    private Map<String, Object> find(String listKey, String mId) {
        for (Map<String, Object> m : st.refList(listKey)) {
            if (mId != null && (mId.equals(String.valueOf(m.get("mId"))) || mId.equals(String.valueOf(m.get("id"))))) return m;
        }
        return null;
    }

    // ---- config / update ------------------------------------------------------------------

    private BackendServer.Res config(Req r) {
        Map<String, Object> c = new LinkedHashMap<>(st.refMap("config"));
        Object byChannel = st.refMap("configByChannel").get(r.get("channel", ""));
        if (byChannel instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> over = (Map<String, Object>) byChannel;
            c.putAll(over);
        }
        return ok(c);
    }

    /** The client's version code from the request (versionCode / vc / version as parameter or header), or 0. */
    static int clientVersion(Req r) {
        for (String k : new String[]{"versionCode", "vc", "version"}) {
            String v = r.has(k) ? r.get(k) : r.header(k);
            if (v != null) {
                try {
                    return Integer.parseInt(v.trim());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return 0;
    }

    /** Whether data.json's update is newer than the version the request names. */
    boolean canUpdate(Req r) {
        int client = clientVersion(r);
        Object v = st.refMap("update").get("version");
        int latest = v instanceof Number ? ((Number) v).intValue() : 0;
        if (client == 0) {
            // Only a version name was sent (the update checker's header "version", e.g. "1.0.0").
            String name = r.has("version") ? r.get("version") : r.header("version");
            Object latestName = st.refMap("update").get("versionName");
            return name != null && latestName != null && compareNames(String.valueOf(latestName), name) > 0;
        }
        return client > 0 && latest > client;
    }

    /** Dotted version names compared part by part as numbers ("1.10.0" after "1.9.2"). */
    static int compareNames(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseOr0(x[i]) : 0, q = i < y.length ? parseOr0(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseOr0(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private BackendServer.Res appUpdate(Req r) {
        Map<String, Object> u = abs(st.refMap("update"));
        u.put("canUpdate", canUpdate(r));
        return ok(u);
    }

    // ---- reference lists ------------------------------------------------------------------

    private BackendServer.Res appInfo(Req r) {
        String newId = r.get("newId", r.get("appId", ""));
        for (Map<String, Object> a : st.refList("apps")) {
            String appId = String.valueOf(a.get("appId"));
            if (hashMatches(newId, appId)) return ok(abs(a));
        }
        return fail("应用不存在");
    }

    /** newId is HashUtil.hash(appId): compared with appId itself and its usual digests. */
    static boolean hashMatches(String sent, String value) {
        if (sent == null) return false;
        if (sent.equalsIgnoreCase(value) || sent.equals(String.valueOf(value.hashCode()))) return true;
        for (String alg : new String[]{"MD5", "SHA-1", "SHA-256"}) {
            if (sent.equalsIgnoreCase(digest(alg, value))) return true;
        }
        return false;
    }

    static String digest(String alg, String value) {
        try {
            byte[] d = MessageDigest.getInstance(alg).digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The tabs of a search: categoryTypes names the search group(s) (10001 from the search
     * screens, 10002 from the village chooser); each category's cType picks its tab's fragment.
     */
    private BackendServer.Res searchCategorys(Req r) {
        String types = r.get("categoryTypes", "10001");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.refList("categories")) {
            for (String t : types.split(",")) {
                if (t.trim().equals(String.valueOf(c.get("categoryType")))) {
                    out.add(c);
                    break;
                }
            }
        }
        return okList(abs(out));
    }

    /**
     * One search-result tab (CategoryFragment): searchContent (absent = everything), cType +
     * cSecondType name the category of data.json, whose kind picks what is searched: villages,
     * albums, songs or videos (no kind: posts). 20 a page; rows carry id, mId, name, title,
     * coverImg, summary.
     */
    private BackendServer.Res searchList(Req r) {
        String kind = "";
        for (Map<String, Object> c : st.refList("categories")) {
            if (r.get("cType", "").equals(String.valueOf(c.get("cType")))
                    && r.get("cSecondType", "").equals(String.valueOf(c.get("cSecondType")))) {
                kind = String.valueOf(c.getOrDefault("kind", ""));
            }
        }
        List<Map<String, Object>> src = new ArrayList<>();
        if (kind.equals("village")) {
            for (Map<String, Object> v : st.regionsAtDepth(4)) src.add(Store.regionRow(v));
        } else if (kind.equals("album")) {
            for (int i = st.albums.size() - 1; i >= 0; i--) src.add(st.albums.get(i));
        } else if (kind.equals("song")) {
            src.addAll(st.refList("songs"));
        } else if (kind.equals("video")) {
            src.addAll(st.refList("videos"));
        } else {
            SquareApi sq = new SquareApi(s);
            for (Map<String, Object> p : st.postsNewestFirst()) src.add(sq.view(p, s.uuidOf(r)));
        }
        String q = r.get("searchContent", "").trim();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : src) {
            Object name = m.get("name") != null ? m.get("name") : m.get("title");
            Object text = m.getOrDefault("summary", "");
            if (!q.isEmpty() && !String.valueOf(name).contains(q) && !String.valueOf(text).contains(q)) continue;
            Map<String, Object> row = new LinkedHashMap<>(m);
            row.remove("children");
            row.remove("list");
            row.put("name", name);
            row.put("title", name);
            if (row.get("coverImg") == null && row.get("coverLarge") != null) row.put("coverImg", row.get("coverLarge"));
            out.add(row);
        }
        return okList(page(abs(out), r.getInt("page", 1), 20));
    }

    @SuppressWarnings("unchecked")
    private BackendServer.Res funCategory(Req r) {
        Object l = st.refMap("funCategory").get(r.get("fun", ""));
        return okList(l instanceof List ? abs((List<Map<String, Object>>) l) : new ArrayList<>());
    }

    // ---- regions and villages ------------------------------------------------------------

    private BackendServer.Res children(Req r) {
        if (!r.has("id")) return fail("缺少参数id");
        List<Map<String, Object>> rows = rows(st.regionChildren(r.get("id")));
        if (r.path.equals("/getCunList")) {
            for (Map<String, Object> row : rows) {
                row.put("memberCount", members(String.valueOf(row.get("mId"))).size());
            }
        }
        return okList(rows);
    }

    private List<Map<String, Object>> members(String cunMId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : st.users) {
            if (cunMId != null && cunMId.equals(u.get("cunMId"))) out.add(Store.otherUser(u));
        }
        return out;
    }

    /** Joins the signed-in user to a village (cunId = the village's id or mId). */
    private BackendServer.Res inCun(Req r) {
        Map<String, Object> u = s.user(r);
        if (u == null) return fail("请先登录");
        Map<String, Object> v = st.village(r.get("cunId"));
        if (v == null) return fail("村庄不存在");
        u.put("cunId", v.get("id"));
        u.put("cunMId", v.get("mId"));
        u.put("cunName", v.get("name"));
        u.put("relationType", r.getInt("relationType", 1));
        return json(1, "加入" + v.get("name") + "成功", Store.publicUser(u), null);
    }

    /** Members of a village: mId (else queryCunMId) names it, else the signed-in user's village. */
    private BackendServer.Res cunMembers(Req r) {
        Map<String, Object> v = st.village(r.get("mId"));
        if (v == null) v = st.village(r.get("queryCunMId"));
        String cunMId = v != null ? String.valueOf(v.get("mId")) : null;
        if (cunMId == null) {
            Map<String, Object> u = s.user(r);
            cunMId = u == null ? null : (String) u.get("cunMId");
        }
        return okList(page(members(cunMId), r.getInt("page", 1), 20));
    }

    /** Villages with the newest posts first, each with its latest post's text. */
    private BackendServer.Res newByCun(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> p : st.postsNewestFirst()) {
            Map<String, Object> v = st.village(String.valueOf(p.get("cunMId")));
            if (v == null || seen.contains(String.valueOf(v.get("mId")))) continue;
            seen.add(String.valueOf(v.get("mId")));
            Map<String, Object> row = Store.regionRow(v);
            row.put("summary", p.get("summary"));
            row.put("createTime", p.get("createTime"));
            out.add(row);
        }
        return okList(page(abs(out), r.getInt("page", 1), 20));
    }

    // ---- media ------------------------------------------------------------------------------

    /** albumId (an album, or the mId of a song sheet: the songs put into it), page: songs, 20 a page. */
    private BackendServer.Res mp3List(Req r) {
        String albumId = r.get("albumId", "");
        java.util.Set<String> sheet = st.folderItems.get(albumId);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : st.refList("songs")) {
            boolean listed = sheet != null ? sheet.contains(String.valueOf(m.get("mId")))
                    : albumId.isEmpty() || albumId.equals(String.valueOf(m.get("albumId")));
            if (listed) out.add(m);
        }
        return okList(page(abs(out), r.getInt("page", 1), 20));
    }

    private boolean collected(Req r, String mId) {
        String uuid = s.uuidOf(r);
        if (uuid == null) return false;
        for (Map<String, Object> c : st.collects) {
            if (uuid.equals(c.get("uuid")) && mId.equals(c.get("collectId"))) return true;
        }
        return false;
    }

    private BackendServer.Res mp3detail(Req r) {
        Map<String, Object> song = find("songs", r.get("mId"));
        if (song == null) return fail("歌曲不存在");
        Map<String, Object> info = new LinkedHashMap<>();
        boolean login = s.user(r) != null;
        info.put("collected", collected(r, String.valueOf(song.get("mId"))) ? 1 : 0);
        info.put("canCommit", login ? 1 : 0);
        info.put("canCommitMsg", login ? "" : "请先登录");
        info.put("canGeCi", song.get("lyric") != null ? 1 : 0);
        info.put("canShare", 1);
        info.put("canShareMsg", "");
        info.put("canDown", login ? 1 : 0);
        info.put("canDownMsg", login ? "" : "请先登录");
        info.put("canCollect", login ? 1 : 0);
        info.put("canCollectMsg", login ? "" : "请先登录");
        info.put("commentWebUrl", s.base() + "/article/" + song.get("mId"));
        return ok(info);
    }

    private BackendServer.Res lyric(Req r) {
        Map<String, Object> song = find("songs", r.get("mId"));
        if (song == null || song.get("lyric") == null) return json(0, "", null, null);
        return json(1, String.valueOf(song.get("lyric")), null, null);
    }

    /** One episode of a video (parentMId + vIndex; -1 or absent = the first) with the episode strip. */
    @SuppressWarnings("unchecked")
    private BackendServer.Res videoDetail(Req r) {
        String asked = r.get("parentMId", r.get("mId"));
        Map<String, Object> video = find("videos", asked);
        int idx = Math.max(0, r.getInt("vIndex", 0));
        // an episode's own mId (a downloaded episode played offline) names its video and index
        for (Map<String, Object> v0 : st.refList("videos")) {
            List<Map<String, Object>> l = (List<Map<String, Object>>) v0.getOrDefault("list", new ArrayList<>());
            for (int i = 0; video == null && i < l.size(); i++) {
                if (String.valueOf(l.get(i).get("mId")).equals(asked)) {
                    video = v0;
                    idx = i;
                }
            }
        }
        if (video == null) return fail("视频不存在");
        Map<String, Object> v = abs(video);
        List<Map<String, Object>> eps = (List<Map<String, Object>>) v.getOrDefault("list", new ArrayList<>());
        if (idx >= eps.size()) idx = 0;
        String mId = String.valueOf(v.get("mId"));
        for (int i = 0; i < eps.size(); i++) {
            Map<String, Object> e = eps.get(i);
            e.put("vIndex", i);
            e.put("parentMId", mId);
            e.put("selected", i == idx ? 1 : 0);
        }
        if (!eps.isEmpty()) {
            Map<String, Object> ep = eps.get(idx);
            v.put("m3u8UrlLocal", ep.get("url"));
            v.put("title", ep.get("title"));
            v.put("vIndex", idx);
            // the screen plays (collects, downloads, remembers) the episode: its mId
            v.put("mId", ep.get("mId"));
        }
        boolean c = collected(r, String.valueOf(v.get("mId")));
        v.put("haveCollect", 1);
        v.put("collectStatus", c ? 1 : 0);
        v.put("parentName", v.get("name"));
        if (st.videoHtml.containsKey(mId)) v.put("sendHtml", false);
        return ok(v);
    }

    private BackendServer.Res insertHtml(Req r) {
        String mId = r.get("mId", "");
        st.videoHtml.put(mId, r.get("html", r.body));
        Map<String, Object> video = find("videos", mId);
        if (video == null) return fail("视频不存在");
        Map<String, Object> v = abs(video);
        return ok(v);
    }

    private BackendServer.Res report(Req r, String kind) {
        Map<String, Object> rep = new LinkedHashMap<>();
        rep.put("kind", kind);
        rep.put("uuid", s.uuidOf(r));
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
            rep.put(e.getKey(), e.getValue().get(e.getValue().size() - 1));
        }
        rep.put("createTime", Store.now());
        st.reports.add(rep);
        return json(1, "已收到", null, null);
    }

    /**
     * Keeps one usage record: body parameter t is the app's JSON record (the kept TongjiBean or a
     * start record); a t that is no JSON object is kept as text under "raw".
     */
    @SuppressWarnings("unchecked")
    private BackendServer.Res tongji(Req r) {
        String t = r.get("t", "");
        if (t.isEmpty()) return fail("缺少统计数据");
        Map<String, Object> rec = new LinkedHashMap<>();
        try {
            Object parsed = BackendServer.GSON.fromJson(t, Object.class);
            if (parsed instanceof Map) rec.putAll((Map<String, Object>) parsed);
            else rec.put("raw", t);
        } catch (RuntimeException e) {
            rec.put("raw", t);
        }
        String uuid = s.uuidOf(r);
        if (uuid != null || !rec.containsKey("uuid")) rec.put("uuid", uuid);
        rec.put("receivedTime", Store.now());
        synchronized (st.tongji) {
            st.tongji.add(rec);
        }
        return json(1, "ok", null, null);
    }

    @SuppressWarnings("unchecked")
    private BackendServer.Res chapters(Req r) {
        Map<String, Object> book = find("books", r.get("mId"));
        if (book == null) return okList(new ArrayList<>());
        return okList(abs((List<Map<String, Object>>) book.getOrDefault("chapters", new ArrayList<>())));
    }

    private BackendServer.Res articles(Req r) {
        String category = r.get("category", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : st.refList("articles")) {
            if (category.isEmpty() || category.equals(String.valueOf(a.get("category")))) out.add(a);
        }
        return okList(page(abs(out), r.getInt("page", 1), 10));
    }

    /**
     * The file behind a song or a video episode (mId) for the download screens: url, fileType (1 a
     * plain file, 3 an m3u8 playlist: an episode's downUrl when it has one), title, cover, the
     * episode's video and index, and fromWhere "mp4" for a video (a direct file once downloaded).
     */
    @SuppressWarnings("unchecked")
    private BackendServer.Res downUrl(Req r) {
        if (s.user(r) == null) return fail("请先登录");
        String mId = r.get("mId", "");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("mId", mId);
        Map<String, Object> song = find("songs", mId);
        if (song != null) {
            Map<String, Object> a = abs(song);
            d.put("url", a.get("playUrl64"));
            d.put("title", a.getOrDefault("title", a.get("name")));
            d.put("coverImg", a.getOrDefault("coverLarge", a.get("coverImg")));
        }
        for (Map<String, Object> v : st.refList("videos")) {
            List<Map<String, Object>> eps = (List<Map<String, Object>>) abs(v).getOrDefault("list", new ArrayList<>());
            for (int i = 0; i < eps.size(); i++) {
                Map<String, Object> e = eps.get(i);
                if (!mId.equals(e.get("mId"))) continue;
                d.put("url", e.getOrDefault("downUrl", e.get("url")));
                d.put("title", v.get("name") + " " + e.get("title"));
                d.put("coverImg", e.get("coverImg"));
                d.put("parentMId", v.get("mId"));
                d.put("vIndex", i);
                d.put("fromWhere", "mp4");
            }
        }
        if (d.get("url") == null) return fail("资源不存在");
        d.put("fileType", String.valueOf(d.get("url")).endsWith(".m3u8") ? 3 : 1);
        return ok(d);
    }
}
