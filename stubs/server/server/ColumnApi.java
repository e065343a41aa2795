package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.BackendServer.fail;
import static server.BackendServer.json;
import static server.BackendServer.okList;
import static server.BackendServer.page;

/**
 * The village-side reading lists: columns (三农, 看戏, 名角 ...) and their sub-columns, the
 * articles of a column, the opera stages (戏台) and what they show, the arts and crafts and their
 * works, from data.json (columns, columnArticles, venues, arts, artWorks); and the signed-in user's own lists: the village joined (/getJoin) and
 * the works posted (/myList, deleted with /insert status 1).
 */
class ColumnApi {

    private final BackendServer s;
    private final Store st;

    ColumnApi(BackendServer s) {
        this.s = s;
        this.st = s.store;
    }

    void register() {
        // CategoryListActivity: the top columns; SecontCategoryListActivity, SannongItemListActivity: a column's sub-columns
        s.route("/getCategoryList", r -> okList(page(columns(""), r.getInt("page", 1), 20)));
        s.route("/getSecontCategoryList", r -> okList(page(columns(r.get("mId", "")), r.getInt("page", 1), 20)));
        s.route("/sannongCategoryList", r -> okList(columns(r.get("mId", ""))));
        // the articles of a column (SannongDetailListActivity, KanxiNewsListActivity, MingjueListActivity)
        s.route("/sannongDetailList", r -> okList(page(articles("category", r.get("mId", "")), r.getInt("page", 1), 20)));
        s.route("/kanxiNewsList", r -> okList(page(articles("category", r.get("mId", "")), r.getInt("page", 1), 20)));
        s.route("/mingjueList", r -> okList(page(articles("category", r.get("mId", "")), r.getInt("page", 1), 20)));
        // opera stages and their shows (XitaiBanziListActivity, XitaiBanziDetailActivity)
        s.route("/getXitaibanziList", this::venues);
        s.route("/getXitaibanziKanxiList", r -> okList(page(articles("venueid", r.get("venueid", "")), r.getInt("page", 1), 20)));
        // the arts and crafts (ArtlistActivity: /arts, /jiaoyiwu) and their works (ArtgcwListActivity: art_id)
        s.route("/arts", r -> okList(page(rows("arts", "group", "arts"), r.getInt("page", 1), 20)));
        s.route("/jiaoyiwu", r -> okList(page(rows("arts", "group", "jiaoyiwu"), r.getInt("page", 1), 20)));
        s.route("/artList", r -> okList(page(rows("artWorks", "art_id", r.get("art_id", "")), r.getInt("page", 1), 20)));
        s.route("/jiaoyiwuList", r -> okList(page(rows("artWorks", "art_id", r.get("art_id", "")), r.getInt("page", 1), 20)));
        // the user's own lists (MySecontCategoryListActivity, MyListActivity)
        s.route("/getJoin", this::joined);
        s.route("/myList", this::myList);
        s.route("/insert", this::setStatus);
    }

    private List<Map<String, Object>> columns(String parent) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.refList("columns")) {
            if (parent.equals(String.valueOf(c.get("parent")))) out.add(c);
        }
        return new ReferenceApi(s).abs(out);
    }

    private List<Map<String, Object>> articles(String field, String value) {
        return rows("columnArticles", field, value);
    }

    /** The rows of a data.json list whose field has this value. */
    private List<Map<String, Object>> rows(String list, String field, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : st.refList(list)) {
            if (value.equals(String.valueOf(a.get(field)))) out.add(a);
        }
        return new ReferenceApi(s).abs(out);
    }

    /** mId names a group of stages; a group no stage belongs to lists them all. */
    private BackendServer.Res venues(Req r) {
        String mId = r.get("mId", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : st.refList("venues")) {
            if (mId.equals(String.valueOf(v.get("mId")))) out.add(v);
        }
        if (out.isEmpty()) out.addAll(st.refList("venues"));
        return okList(page(new ReferenceApi(s).abs(out), r.getInt("page", 1), 20));
    }

    /** The village the signed-in user joined, as a row (title, coverImg, mId). */
    private BackendServer.Res joined(Req r) {
        Map<String, Object> u = s.user(r);
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> v = u == null ? null : st.village(String.valueOf(u.get("cunMId")));
        if (v != null && r.getInt("page", 1) == 1) {
            Map<String, Object> row = Store.regionRow(v);
            row.put("title", v.get("name"));
            out.add(row);
        }
        return okList(new ReferenceApi(s).abs(out));
    }

    /** The signed-in user's posts as works: id, name (the text), image (the first photo or cover), status (1 = deleted, not listed). */
    @SuppressWarnings("unchecked")
    private BackendServer.Res myList(Req r) {
        String uuid = s.uuidOf(r);
        if (uuid == null) return fail("请先登录");
        SquareApi sq = new SquareApi(s);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : st.postsNewestFirst()) {
            int status = p.get("status") instanceof Number ? ((Number) p.get("status")).intValue() : 0;
            if (!uuid.equals(p.get("uid")) || status == 1) continue;
            Map<String, Object> v = sq.view(p, uuid);
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("id", p.get("id"));
            w.put("mId", p.get("mId"));
            w.put("name", p.get("summary"));
            w.put("image", v.get("coverImg"));
            w.put("status", status);
            out.add(w);
        }
        return okList(page(out, r.getInt("page", 1), 20));
    }

    /** status + id: sets the status of one of the signed-in user's works (1 = deleted). */
    private BackendServer.Res setStatus(Req r) {
        String uuid = s.uuidOf(r);
        if (uuid == null) return fail("请先登录");
        Map<String, Object> p = st.postByMId(r.get("id"));
        if (p == null || !uuid.equals(p.get("uid"))) return fail("作品不存在");
        p.put("status", r.getInt("status", 0));
        return json(1, "已更新", null, null);
    }
}
