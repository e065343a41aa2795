package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.BackendServer.fail;
import static server.BackendServer.json;
import static server.BackendServer.ok;
import static server.BackendServer.okList;
import static server.BackendServer.page;

/**
 * The square: posts (diaries and album posts are posts too), their comments and replies, likes,
 * notices (likes 4, comments 3, system 1), collections, song-sheet folders, albums, and the
 * post lists shown on the village screens.
 */
class SquareApi {

    static final String POST_LIKE = "1001";
    static final String COMMENT_LIKE = "1002";

    private final BackendServer s;
    private final Store st;

    SquareApi(BackendServer s) {
        this.s = s;
        this.st = s.store;
    }

    void register() {
        s.route("/squareList", this::squareList);
        s.route("/squareDetail", this::squareDetail);
        s.route("/getPhotoDetail", this::photoDetail);
        s.route("/delSquare", r -> delSquare(r, false));
        s.route("/delSquareBySuperAdmin", r -> delSquare(r, true));
        s.route("/squarePostLike", this::like);
        s.route("/postSquareCommit", this::postComment);
        s.route("/delComment", this::delComment);
        s.route("/commentListByTime", this::commentList);
        s.route("/discussDetailCommentList", this::commentList);
        s.route("/discussDetail", this::discussDetail);
        s.route("/randomAvatar", r -> okList(new ReferenceApi(s).abs(st.refList("avatars"))));
        s.route("/changeAvatar", this::changeAvatar);
        s.route("/noticeList", this::noticeList);
        s.route("/readNotice", this::readNotice);
        s.route("/report", this::report);
        s.route("/shareInfo", this::shareInfo);
        s.route("/iscollect", this::isCollect);
        s.route("/collect", this::collect);
        s.route("/collectList", this::collectList);
        s.route("/newcollect", this::removeCollect);
        s.route("/getFolderList", this::folderList);
        s.route("/addFolder", this::addFolder);
        s.route("/insertFolderRelation", this::folderRelation);
        s.route("/createAlbum", this::createAlbum);
        s.route("/getAlbumLists", this::albumList);
        s.route("/delPhoto", this::delPhoto);
        s.route("/recentPostCircle", r -> postRows(r, false));
        s.route("/recommendPostCircle", r -> postRows(r, true));
        s.route("/getTopList", r -> postRows(r, true));
        s.route("/zhoubianList", r -> postRows(r, false));
        s.route("/getHistorySquareList", this::historyList);
        // "share to my posts" of the share sheet (circle/PublichForwardArticleActivity)
        s.route("/forwardArticle", this::forwardArticle);
    }

    // ---- posts ----------------------------------------------------------------------------

    /** An uploaded key (or a full URL) as a URL the app can load. */
    String fileUrl(String keyOrUrl) {
        if (keyOrUrl == null || keyOrUrl.isEmpty() || keyOrUrl.startsWith("http") || keyOrUrl.startsWith("file:")) return keyOrUrl;
        String k = keyOrUrl;
        while (k.startsWith("/")) k = k.substring(1);
        return s.base() + "/files/" + k;
    }

    /** A new post from the request: text, photos (sImages) or video (cover + videoUrl), village, category. */
    Map<String, Object> makePost(Req r, Map<String, Object> u, String kind) {
        Map<String, Object> p = new LinkedHashMap<>();
        long now = Store.now();
        p.put("id", st.nextId());
        p.put("mId", Store.newMId());
        p.put("kind", kind);
        p.put("uid", u.get("uuid"));
        p.put("summary", r.get("summary", ""));
        List<String> images = new ArrayList<>();
        for (String img : r.get("sImages", "").split(",")) {
            if (!img.trim().isEmpty()) images.add(img.trim());
        }
        p.put("sImages", images);
        List<Map<String, Object>> photos = new ArrayList<>();
        for (String img : images) {
            Map<String, Object> ph = new LinkedHashMap<>();
            ph.put("mId", Store.newMId());
            ph.put("imgUrl", img);
            photos.add(ph);
        }
        p.put("photos", photos);
        if (r.has("videoUrl")) {
            p.put("stype", 1);
            p.put("cover", r.get("cover", ""));
            p.put("video_url", r.get("videoUrl"));
        } else {
            p.put("stype", images.isEmpty() ? 0 : 3);
        }
        p.put("fun", r.get("fun", "2"));
        p.put("secondCategoryMId", r.get("secondCategoryMId", ""));
        p.put("quanziStype", r.get("quanziStype", ""));
        p.put("app", r.getInt("app", 0)); // SquareBean.app is an int
        Map<String, Object> v = st.village(r.get("fromCunId", r.get("cunId", "")));
        if (v == null) v = st.village(String.valueOf(u.get("cunMId")));
        if (v != null) {
            p.put("cunMId", v.get("mId"));
            p.put("cunMsg", v.get("name"));
            p.put("address", v.get("name"));
            p.put("addressCunMId", v.get("mId"));
        } else {
            p.put("address", "");
        }
        p.put("createTime", now);
        p.put("created_at", Store.timeText(now));
        return p;
    }

    /** A post as the app reads it (SquareBean): author, counts and the viewer's like and delete rights. */
    Map<String, Object> view(Map<String, Object> p, String viewer) {
        Map<String, Object> v = new LinkedHashMap<>(p);
        Map<String, Object> a = st.authorOf((String) p.get("uid"));
        v.put("nickname", a.get("nickname"));
        v.put("avatar", fileUrl((String) a.get("avatar")));
        v.put("uuid", p.get("uid"));
        String mId = (String) p.get("mId");
        int discuss = 0;
        for (Map<String, Object> c : st.comments) if (mId.equals(c.get("activity_id"))) discuss++;
        v.put("discuss_total", discuss);
        v.put("likes_total", st.likeCount(POST_LIKE, mId));
        v.put("islike", viewer != null && st.likes.contains(POST_LIKE + "|" + mId + "|" + viewer) ? 1 : 0);
        v.put("canDel", viewer != null && viewer.equals(p.get("uid")) ? 1 : 0);
        List<Map<String, Object>> photos = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> ph = (List<Map<String, Object>>) p.get("photos");
        for (Map<String, Object> x : ph == null ? new ArrayList<Map<String, Object>>() : ph) {
            Map<String, Object> y = new LinkedHashMap<>(x);
            y.put("imgUrl", fileUrl((String) x.get("imgUrl")));
            photos.add(y);
        }
        v.put("photos", photos);
        // An album's photos can be deleted one by one: the app takes their mIds from photos, which
        // it reads only when sImages is empty.
        if ("album".equals(p.get("kind"))) v.put("sImages", new ArrayList<String>());
        if (p.get("cover") != null) v.put("cover", fileUrl((String) p.get("cover")));
        if (p.get("video_url") != null) v.put("video_url", fileUrl((String) p.get("video_url")));
        v.put("coverImg", p.get("cover") != null ? v.get("cover") : photos.isEmpty() ? "" : photos.get(0).get("imgUrl"));
        v.put("title", p.get("summary"));
        v.put("name", p.get("summary"));
        return v;
    }

    /**
     * Newest first; lastCreateTime (ms) = only older than that; filters queryUuid, cunMId (and
     * queryCunMId, the village a fragment was opened for: DLazyFragment.buildParams),
     * secondCategoryMId, fun, albumMId, quanziStype (the circle) when sent; collected=1 keeps only
     * the posts the signed-in user has collected. 10 a page. typeCode -1 when nothing is left;
     * the top-level createTime is the cursor for the next page.
     */
    private BackendServer.Res squareList(Req r) {
        String viewer = s.uuidOf(r);
        boolean collected = "1".equals(r.get("collected"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : st.postsNewestFirst()) {
            if (!matches(r, "queryUuid", p.get("uid")) || !matches(r, "cunMId", p.get("cunMId"))
                    || !matches(r, "queryCunMId", p.get("cunMId"))
                    || !matches(r, "secondCategoryMId", p.get("secondCategoryMId"))
                    || !matches(r, "albumMId", p.get("albumMId"))
                    || !matches(r, "quanziStype", p.get("quanziStype"))) continue;
            if (collected && (viewer == null || findCollect(viewer, (String) p.get("mId")) == null)) continue;
            rows.add(p);
        }
        List<Map<String, Object>> pageRows = new ArrayList<>();
        for (Map<String, Object> p : afterCursor(r, rows, 10)) pageRows.add(view(p, viewer));
        if (pageRows.isEmpty()) return json(-1, "没有更多了", null, null);
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("createTime", pageRows.get(pageRows.size() - 1).get("createTime"));
        return json(1, "成功", null, pageRows, extra);
    }

    /**
     * One page of a newest-first list. lastCreateTime is the createTime of the last row the app
     * already holds: when it names a row, the page is the rows after it; any other value (the
     * app's first-load constant, or "now" on refresh) starts from the newest, paged by page.
     */
    static List<Map<String, Object>> afterCursor(Req r, List<Map<String, Object>> newestFirst, int size) {
        long cursor = r.getLong("lastCreateTime", -1);
        for (int i = 0; i < newestFirst.size(); i++) {
            if (((Number) newestFirst.get(i).get("createTime")).longValue() == cursor) {
                return page(newestFirst.subList(i + 1, newestFirst.size()), 1, size);
            }
        }
        return page(newestFirst, r.getInt("page", 1), size);
    }

    private static boolean matches(Req r, String param, Object value) {
        return !r.has(param) || r.get(param).equals(String.valueOf(value));
    }

    private BackendServer.Res squareDetail(Req r) {
        Map<String, Object> p = st.postByMId(r.get("mId"));
        if (p == null) return fail("内容不存在或已删除");
        List<Map<String, Object>> l = new ArrayList<>();
        l.add(view(p, s.uuidOf(r)));
        Map<String, Object> v = l.get(0);
        return json(1, "成功", v, l);
    }

    private BackendServer.Res photoDetail(Req r) {
        Map<String, Object> p = st.postByMId(r.get("mId"));
        if (p == null) return fail("内容不存在或已删除");
        return ok(view(p, s.uuidOf(r)));
    }

    private boolean isAdmin(Map<String, Object> u) {
        Object admins = st.data.get("superAdminTels");
        return u != null && admins instanceof List && ((List<?>) admins).contains(u.get("tel"));
    }

    private BackendServer.Res delSquare(Req r, boolean asAdmin) {
        Map<String, Object> u = s.user(r);
        if (u == null) return fail("请先登录");
        Map<String, Object> p = st.postByMId(r.get("mId"));
        if (p == null) return fail("内容不存在或已删除");
        if (asAdmin ? !isAdmin(u) : !u.get("uuid").equals(p.get("uid"))) return fail("只能删除自己发布的内容");
        st.posts.remove(p);
        st.comments.removeIf(c -> p.get("mId").equals(c.get("activity_id")));
        return json(1, "删除成功", null, null);
    }

    // ---- likes, comments ------------------------------------------------------------------

    /**
     * mId, setlike 1/0, discussType 1001 (post) / 1002 (comment). A like sends the owner a notice
     * (msgType 4). A notice's funMId is the post the notice lists open (with fun 2).
     */
    private BackendServer.Res like(Req r) {
        Map<String, Object> u = s.user(r);
        if (u == null) return fail("请先登录");
        String mId = r.get("mId", "");
        String type = r.get("discussType", POST_LIKE);
        String uuid = (String) u.get("uuid");
        String key = type + "|" + mId + "|" + uuid;
        boolean like = !"0".equals(r.get("setlike", "1"));
        if (like && st.likes.add(key)) {
            Map<String, Object> target = COMMENT_LIKE.equals(type) ? st.commentByMId(mId) : st.postByMId(mId);
            if (target != null) {
                String owner = (String) (COMMENT_LIKE.equals(type) ? target.get("uuid") : target.get("uid"));
                String text = String.valueOf(COMMENT_LIKE.equals(type) ? target.get("content") : target.get("summary"));
                st.addNotice(owner, 4, uuid, u.get("nickname") + "赞了你", text,
                        COMMENT_LIKE.equals(type) ? (String) target.get("activity_id") : mId,
                        COMMENT_LIKE.equals(type) ? (String) target.get("activity_id") : mId);
            }
        } else if (!like) {
            st.likes.remove(key);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("likes", st.likeCount(type, mId));
        d.put("islike", like ? 1 : 0);
        return json(1, like ? "已点赞" : "已取消", d, null);
    }

    /** A comment as the app reads it (CommentBean). */
    private Map<String, Object> commentView(Map<String, Object> c, String viewer) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        Map<String, Object> a = st.authorOf((String) c.get("uuid"));
        v.put("nickname", a.get("nickname"));
        v.put("avatar", fileUrl((String) a.get("avatar")));
        String mId = (String) c.get("mId");
        v.put("likes", st.likeCount(COMMENT_LIKE, mId));
        v.put("islike", viewer != null && st.likes.contains(COMMENT_LIKE + "|" + mId + "|" + viewer) ? 1 : 0);
        v.put("canDel", viewer != null && viewer.equals(c.get("uuid"))); // CommentBean.canDel is a boolean
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Map<String, Object> x : st.comments) {
            if (mId.equals(x.get("parent_id"))) replies.add(replyView(x));
        }
        v.put("secontList", replies);
        v.put("reply_total", replies.size());
        return v;
    }

    /** A reply as the app reads it (SecontCommentBean). */
    private Map<String, Object> replyView(Map<String, Object> x) {
        Map<String, Object> v = new LinkedHashMap<>(x);
        v.put("nickname", st.authorOf((String) x.get("uuid")).get("nickname"));
        if (x.get("toUuid") != null && !"".equals(x.get("toUuid"))) {
            v.put("toNickname", st.authorOf((String) x.get("toUuid")).get("nickname"));
        }
        return v;
    }

    private static boolean isNone(String v) {
        return v == null || v.isEmpty() || v.equals("-1") || v.equals("0");
    }

    /**
     * content, activity_id (the item's mId), fun, detailType; a reply adds parent_id (comment
     * mId), toId, toUuid. typeCode 1 + data CommentBean for a comment, typeCode 2 + data
     * SecontCommentBean for a reply. The item's or comment's author gets a notice (msgType 3).
     */
    private BackendServer.Res postComment(Req r) {
        Map<String, Object> u = s.user(r);
        if (u == null) return fail("请先登录");
        String content = r.get("content", "").trim();
        if (content.isEmpty()) return fail("评论内容不能为空");
        String itemMId = r.get("activity_id", "");
        String parent = r.get("parent_id");
        Map<String, Object> parentComment = isNone(parent) ? null : st.commentByMId(parent);
        if (!isNone(parent) && parentComment == null) return fail("评论不存在或已删除");
        long now = Store.now();
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", st.nextId());
        c.put("mId", Store.newMId());
        c.put("uuid", u.get("uuid"));
        c.put("content", content);
        c.put("activity_id", parentComment != null ? parentComment.get("activity_id") : itemMId);
        c.put("fun", r.get("fun", ""));
        c.put("detailType", r.get("detailType", ""));
        c.put("createTime", now);
        c.put("created_at", Store.timeText(now));
        String uuid = (String) u.get("uuid");
        if (parentComment != null) {
            c.put("parent_id", parentComment.get("mId"));
            c.put("toId", r.get("toId", "0"));
            String toUuid = r.get("toUuid", (String) parentComment.get("uuid"));
            c.put("toUuid", toUuid);
            st.comments.add(c);
            st.addNotice(toUuid, 3, uuid, u.get("nickname") + "回复了你", content, (String) c.get("activity_id"), (String) c.get("activity_id"));
            return json(2, "回复成功", replyView(c), null);
        }
        st.comments.add(c);
        Map<String, Object> post = st.postByMId(itemMId);
        if (post != null) {
            st.addNotice((String) post.get("uid"), 3, uuid, u.get("nickname") + "评论了你", content, itemMId, itemMId);
        }
        return json(1, "评论成功", commentView(c, uuid), null);
    }

    private BackendServer.Res delComment(Req r) {
        Map<String, Object> u = s.user(r);
        if (u == null) return fail("请先登录");
        Map<String, Object> c = st.commentByMId(r.get("mId"));
        if (c == null) return fail("评论不存在或已删除");
        if (!u.get("uuid").equals(c.get("uuid")) && !isAdmin(u)) return fail("只能删除自己的评论");
        st.comments.remove(c);
        st.comments.removeIf(x -> c.get("mId").equals(x.get("parent_id")));
        return json(1, "删除成功", null, null);
    }

    /**
     * page, lastCreateTime, mId (the item), fun, detailType; /discussDetailCommentList adds
     * queryParentMId (a comment: its replies are listed). Newest first, 20 a page; msg = the
     * total count.
     */
    private BackendServer.Res commentList(Req r) {
        String viewer = s.uuidOf(r);
        String parent = r.get("queryParentMId");
        boolean thread = r.path.equals("/discussDetailCommentList") && !isNone(parent);
        String item = r.get("mId", "");
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = st.comments.size() - 1; i >= 0; i--) {
            Map<String, Object> c = st.comments.get(i);
            boolean mine = thread ? parent.equals(c.get("parent_id"))
                    : item.equals(c.get("activity_id")) && c.get("parent_id") == null;
            if (mine) all.add(c);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : afterCursor(r, all, 20)) out.add(commentView(c, viewer));
        return json(1, String.valueOf(all.size()), null, out);
    }

    private BackendServer.Res discussDetail(Req r) {
        Map<String, Object> c = st.commentByMId(r.get("mId"));
        if (c == null) return fail("评论不存在或已删除");
        return ok(commentView(c, s.uuidOf(r)));
    }

    /** queryUuid (a user), tdId (an avatars row of data.json): that user's avatar becomes the row's picture. */
    private BackendServer.Res changeAvatar(Req r) {
        Map<String, Object> me = s.user(r);
        if (!isAdmin(me)) return fail("没有权限");
        Map<String, Object> target = st.userByUuid(r.get("queryUuid"));
        if (target == null) return fail("用户不存在");
        for (Map<String, Object> a : st.refList("avatars")) {
            if (String.valueOf(a.get("id")).equals(r.get("tdId"))) {
                target.put("avatar", new ReferenceApi(s).abs(a).get("name"));
                return json(1, "头像已更换", Store.otherUser(target), null);
            }
        }
        return fail("头像不存在");
    }

    // ---- notices --------------------------------------------------------------------------

    /** msgType (4 likes, 3 comments, 1 system), lastCreateTime: the user's notices, newest first, 20 a page. */
    private BackendServer.Res noticeList(Req r) {
        String uuid = s.uuidOf(r);
        int type = r.getInt("msgType", 1);
        List<Map<String, Object>> src = new ArrayList<>();
        if (type == 1) {
            for (Map<String, Object> n : st.refList("systemNotices")) {
                Map<String, Object> x = new LinkedHashMap<>(n);
                x.put("msgType", 1);
                if (!x.containsKey("createTime")) x.put("createTime", 1700000000000L);
                src.add(new ReferenceApi(s).abs(x));
            }
        }
        if (uuid != null) {
            for (int i = st.notices.size() - 1; i >= 0; i--) {
                Map<String, Object> n = st.notices.get(i);
                if (uuid.equals(n.get("toUuid")) && Integer.valueOf(type).equals(n.get("msgType"))) src.add(n);
            }
        }
        src.sort((a, b) -> Long.compare(((Number) b.get("createTime")).longValue(), ((Number) a.get("createTime")).longValue()));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : afterCursor(r, src, 20)) {
            Map<String, Object> v = new LinkedHashMap<>(n);
            Map<String, Object> from = st.authorOf((String) n.get("fromUuid"));
            if (n.get("fromUuid") == null) {
                from.put("nickname", "系统消息");
                from.put("avatar", "");
            }
            from.put("avatar", fileUrl((String) from.get("avatar")));
            v.put("userInfo", from);
            v.put("readed", uuid != null && st.noticeRead.contains(uuid + "|" + n.get("relationMId")) ? 1 : 0);
            out.add(v);
        }
        return okList(out);
    }

    /** relationMId: the user's notices about that item count as read. */
    private BackendServer.Res readNotice(Req r) {
        String uuid = s.uuidOf(r);
        if (uuid == null) return fail("请先登录");
        st.noticeRead.add(uuid + "|" + r.get("relationMId", ""));
        return json(1, "已读", null, null);
    }

    /** mId, type, discussType, toUuid, reason: kept for review. */
    private BackendServer.Res report(Req r) {
        Map<String, Object> rep = new LinkedHashMap<>();
        rep.put("uuid", s.uuidOf(r));
        for (String k : new String[]{"mId", "type", "discussType", "toUuid", "reason", "content", "fun", "detailType", "reportUid"}) rep.put(k, r.get(k));
        rep.put("createTime", Store.now());
        st.reports.add(rep);
        return json(1, "举报成功，我们会尽快处理", null, null);
    }

    /** mId, fun, detailType: title, summary, imgUrl and shareUrl of a post, song or video. */
    private BackendServer.Res shareInfo(Req r) {
        String mId = r.get("mId", "");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("mId", mId);
        d.put("fun", r.get("fun", ""));
        d.put("detailType", r.get("detailType", ""));
        Map<String, Object> p = st.postByMId(mId);
        if (p != null) {
            Map<String, Object> v = view(p, null);
            d.put("title", v.get("nickname") + "的动态");
            d.put("summary", v.get("summary"));
            d.put("imgUrl", v.get("coverImg"));
        } else {
            Map<String, Object> item = null;
            for (String key : new String[]{"songs", "videos", "articles"}) {
                for (Map<String, Object> m : st.refList(key)) if (mId.equals(m.get("mId"))) item = m;
            }
            if (item == null) return fail("内容不存在");
            Map<String, Object> v = new ReferenceApi(s).abs(item);
            d.put("title", v.getOrDefault("title", v.get("name")));
            d.put("summary", v.getOrDefault("summary", ""));
            d.put("imgUrl", v.getOrDefault("coverImg", v.get("coverLarge")));
        }
        d.put("shareUrl", s.base() + "/article/" + mId);
        return ok(d);
    }

    // ---- collections ----------------------------------------------------------------------

    private Map<String, Object> findCollect(String uuid, String collectId) {
        for (Map<String, Object> c : st.collects) {
            if (uuid.equals(c.get("uuid")) && collectId.equals(c.get("collectId"))) return c;
        }
        return null;
    }

    /** mId: typeCode 1 = collected by the signed-in user, 0 = not. */
    private BackendServer.Res isCollect(Req r) {
        String uuid = s.uuidOf(r);
        boolean yes = uuid != null && findCollect(uuid, r.get("mId", "")) != null;
        return json(yes ? 1 : 0, yes ? "已收藏" : "未收藏", null, null);
    }

    /**
     * collectId, collectType, status 1 (collect) / 2 (uncollect), and what the list shows:
     * title, coverImg, summary, parentMId, vIndex, detailType, playUrl. Title and cover are taken
     * from the post or reference item when not sent.
     */
    private BackendServer.Res collect(Req r) {
        Map<String, Object> u = s.user(r);
        if (u == null) return fail("请先登录");
        String uuid = (String) u.get("uuid");
        String id = r.get("collectId", r.get("mId", ""));
        if (id.isEmpty()) return fail("缺少collectId");
        Map<String, Object> old = findCollect(uuid, id);
        if ("2".equals(r.get("status", "1"))) {
            if (old != null) st.collects.remove(old);
            return json(1, "已取消收藏", null, null);
        }
        if (old != null) return json(1, "已收藏", old, null);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", st.nextId());
        c.put("uuid", uuid);
        c.put("collectId", id);
        c.put("collectType", r.get("collectType", r.get("fun", "3")));
        for (String k : new String[]{"title", "coverImg", "summary", "parentMId", "detailType", "playUrl"}) {
            c.put(k, r.get(k, ""));
        }
        if (r.has("vIndex")) c.put("vIndex", r.getInt("vIndex", 0)); // CollectBean.vIndex is an Integer
        Map<String, Object> p = st.postByMId(id);
        Map<String, Object> ref = null;
        for (String key : new String[]{"songs", "videos", "articles"}) {
            for (Map<String, Object> m : st.refList(key)) if (id.equals(m.get("mId"))) ref = new ReferenceApi(s).abs(m);
        }
        Map<String, Object> src = p != null ? view(p, null) : ref;
        if (src != null) {
            if ("".equals(c.get("title"))) c.put("title", src.getOrDefault("title", src.get("name")));
            if ("".equals(c.get("coverImg"))) c.put("coverImg", src.getOrDefault("coverImg", src.getOrDefault("coverLarge", "")));
            if ("".equals(c.get("summary"))) c.put("summary", src.getOrDefault("summary", ""));
            if ("".equals(c.get("playUrl")) && src.get("playUrl64") != null) c.put("playUrl", src.get("playUrl64"));
        }
        c.put("name", c.get("title"));
        c.put("image", c.get("coverImg"));
        c.put("createTime", Store.now());
        st.collects.add(c);
        return json(1, "收藏成功", c, null);
    }

    /**
     * mId (a post, song, video or article), summary: a post of the signed-in user that shows the
     * shared item as an article card (stype 5: articleMId, article_title, article_des,
     * article_coverImg; articleType 1 opens the item's /article/ page).
     */
    private BackendServer.Res forwardArticle(Req r) {
        Map<String, Object> u = s.user(r);
        if (u == null) return fail("请先登录");
        String id = r.get("mId", "");
        Map<String, Object> p = st.postByMId(id);
        Map<String, Object> src = null;
        if (p != null) {
            src = view(p, null);
            src.put("title", src.get("nickname") + "的动态");
        } else {
            for (String key : new String[]{"songs", "videos", "articles"}) {
                for (Map<String, Object> m : st.refList(key)) if (id.equals(m.get("mId"))) src = new ReferenceApi(s).abs(m);
            }
        }
        if (src == null) return fail("内容不存在");
        Map<String, Object> post = makePost(r, u, "forward");
        post.put("stype", 5);
        post.put("articleMId", id);
        post.put("article_title", src.getOrDefault("title", src.get("name")));
        post.put("article_des", src.getOrDefault("summary", ""));
        post.put("article_coverImg", src.getOrDefault("coverImg", src.getOrDefault("coverLarge", "")));
        post.put("article_articleType", 1);
        st.posts.add(post);
        return json(1, "分享成功", view(post, (String) u.get("uuid")), null);
    }

    /** page, fun (collectType filter: 26 images, 1 videos, 4 music): the user's collections, newest first, 20 a page. */
    private BackendServer.Res collectList(Req r) {
        String uuid = s.uuidOf(r);
        List<Map<String, Object>> out = new ArrayList<>();
        if (uuid != null) {
            for (int i = st.collects.size() - 1; i >= 0; i--) {
                Map<String, Object> c = st.collects.get(i);
                if (uuid.equals(c.get("uuid")) && matches(r, "fun", c.get("collectType"))) out.add(c);
            }
        }
        return okList(page(out, r.getInt("page", 1), 20));
    }

    /** status 2 + likeId (the collection row id or the item's mId): removes that collection. */
    private BackendServer.Res removeCollect(Req r) {
        String uuid = s.uuidOf(r);
        if (uuid == null) return fail("请先登录");
        String id = r.get("likeId", "");
        boolean removed = st.collects.removeIf(c -> uuid.equals(c.get("uuid"))
                && (id.equals(String.valueOf(c.get("id"))) || id.equals(c.get("collectId"))));
        return removed ? json(1, "已删除", null, null) : fail("收藏不存在");
    }

    // ---- folders (song sheets / book lists) -------------------------------------------------

    /**
     * queryUuid (else the signed-in user), fun, category, mId (an item: each folder's checked =
     * holds it), page: the user's folders, 20 a page.
     */
    private BackendServer.Res folderList(Req r) {
        String uuid = r.has("queryUuid") && st.userByUuid(r.get("queryUuid")) != null ? r.get("queryUuid") : s.uuidOf(r);
        List<Map<String, Object>> out = new ArrayList<>();
        String item = r.get("mId", "");
        if (uuid != null) {
            for (Map<String, Object> f : st.folders) {
                if (!uuid.equals(f.get("uuid")) || !matches(r, "fun", f.get("fun"))) continue;
                Map<String, Object> v = new LinkedHashMap<>(f);
                Set<String> items = st.folderItems.getOrDefault(f.get("mId"), new LinkedHashSet<>());
                v.put("checked", !item.isEmpty() && items.contains(item) ? 1 : 0); // SuperBean.checked is an int (1 = checked)
                v.put("count", items.size());
                v.put("avatar", fileUrl((String) st.authorOf(uuid).get("avatar")));
                out.add(v);
            }
        }
        return okList(page(out, r.getInt("page", 1), 20));
    }

    /** name, fun, coverImg: a new folder of the signed-in user. */
    private BackendServer.Res addFolder(Req r) {
        Map<String, Object> u = s.user(r);
        if (u == null) return fail("请先登录");
        String name = r.get("name", "").trim();
        if (name.isEmpty()) return fail("请输入名称");
        for (Map<String, Object> f : st.folders) {
            if (u.get("uuid").equals(f.get("uuid")) && name.equals(f.get("name")) && matches(r, "fun", f.get("fun"))) {
                return fail("已经有同名的歌单");
            }
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", st.nextId());
        f.put("mId", Store.newMId());
        f.put("uuid", u.get("uuid"));
        f.put("name", name);
        f.put("fun", r.get("fun", "4"));
        f.put("category", r.get("category", ""));
        f.put("coverImg", r.get("coverImg", ""));
        f.put("coverImgId", r.getInt("coverImgId", 0));
        f.put("coverImgColor", r.getInt("coverImgColor", 0));
        f.put("createTime", Store.now());
        st.folders.add(f);
        return json(1, "创建成功", f, null);
    }

    /** mIdListStr ("a,b,"): the folders that now hold song_mId; the user's other folders drop it. */
    private BackendServer.Res folderRelation(Req r) {
        Map<String, Object> u = s.user(r);
        if (u == null) return fail("请先登录");
        String song = r.get("song_mId", "");
        if (song.isEmpty()) return fail("缺少song_mId");
        Set<String> chosen = new HashSet<>(Arrays.asList(r.get("mIdListStr", "").split(",")));
        chosen.remove("");
        int added = 0;
        for (Map<String, Object> f : st.folders) {
            if (!u.get("uuid").equals(f.get("uuid"))) continue;
            Set<String> items = st.folderItems.computeIfAbsent((String) f.get("mId"), k -> new LinkedHashSet<>());
            if (chosen.contains(f.get("mId"))) {
                if (items.add(song)) added++;
            } else {
                items.remove(song);
            }
        }
        return json(1, added > 0 ? "已添加到歌单" : "已保存", null, null);
    }

    // ---- albums -------------------------------------------------------------------------------

    /**
     * uuid, summary, albumMId (an existing album) or name (a new one), cunId, secondCategoryMId,
     * cover + videoUrl or sImages: an album post; data = the post (SquareBean).
     */
    private BackendServer.Res createAlbum(Req r) {
        Map<String, Object> u = s.user(r);
        if (u == null) return fail("请先登录");
        Map<String, Object> album = null;
        if (r.has("albumMId")) {
            for (Map<String, Object> a : st.albums) if (r.get("albumMId").equals(a.get("mId"))) album = a;
            if (album == null) return fail("相册不存在");
        } else {
            album = new LinkedHashMap<>();
            album.put("id", st.nextId());
            album.put("mId", Store.newMId());
            album.put("uuid", u.get("uuid"));
            album.put("name", r.get("name", "我的相册"));
            album.put("category", r.get("secondCategoryMId", ""));
            Map<String, Object> v = st.village(r.get("cunId", ""));
            album.put("cunMId", v == null ? "" : v.get("mId"));
            album.put("createTime", Store.now());
            st.albums.add(album);
        }
        Map<String, Object> p = makePost(r, u, "album");
        p.put("albumMId", album.get("mId"));
        p.put("albumMsg", album.get("name"));
        p.put("stype", r.has("videoUrl") ? 1 : 4);
        st.posts.add(p);
        if (album.get("coverImg") == null || "".equals(album.get("coverImg"))) {
            Map<String, Object> v = view(p, null);
            album.put("coverImg", v.get("coverImg"));
        }
        return json(1, "发布成功", view(p, (String) u.get("uuid")), null);
    }

    /** category, cunMId, page: albums, newest first, 20 a page. */
    private BackendServer.Res albumList(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = st.albums.size() - 1; i >= 0; i--) {
            Map<String, Object> a = st.albums.get(i);
            if (!matches(r, "category", a.get("category")) || !matches(r, "cunMId", a.get("cunMId"))) continue;
            Map<String, Object> v = new LinkedHashMap<>(a);
            int n = 0;
            for (Map<String, Object> p : st.posts) if (a.get("mId").equals(p.get("albumMId"))) n++;
            v.put("count", n);
            out.add(v);
        }
        return okList(page(out, r.getInt("page", 1), 20));
    }

    /** photoMId: the signed-in user's photo leaves its post. */
    @SuppressWarnings("unchecked")
    private BackendServer.Res delPhoto(Req r) {
        Map<String, Object> u = s.user(r);
        if (u == null) return fail("请先登录");
        String photo = r.get("photoMId", "");
        for (Map<String, Object> p : st.posts) {
            List<Map<String, Object>> photos = (List<Map<String, Object>>) p.get("photos");
            if (photos == null) continue;
            for (Iterator<Map<String, Object>> it = photos.iterator(); it.hasNext(); ) {
                Map<String, Object> ph = it.next();
                if (photo.equals(ph.get("mId")) || photo.equals(ph.get("imgUrl"))) {
                    if (!u.get("uuid").equals(p.get("uid"))) return fail("只能删除自己的照片");
                    it.remove();
                    ((List<String>) p.get("sImages")).remove(ph.get("imgUrl"));
                    return json(1, "删除成功", null, null);
                }
            }
        }
        return fail("照片不存在");
    }

    // ---- post lists on the village screens ----------------------------------------------------

    /** Posts (id, mId, name, title, coverImg ...), newest first or most liked first; id / cunMId narrow to a village. */
    private BackendServer.Res postRows(Req r, boolean byLikes) {
        String viewer = s.uuidOf(r);
        Map<String, Object> v = st.village(r.get("cunMId", r.get("id", "")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : st.postsNewestFirst()) {
            if (v != null && !v.get("mId").equals(p.get("cunMId"))) continue;
            out.add(view(p, viewer));
        }
        if (byLikes) {
            out.sort((a, b) -> Integer.compare((Integer) b.get("likes_total"), (Integer) a.get("likes_total")));
        }
        return okList(page(out, r.getInt("page", 1), 10));
    }

    private BackendServer.Res historyList(Req r) {
        String viewer = s.uuidOf(r);
        List<Map<String, Object>> out = new ArrayList<>();
        if (viewer != null) {
            for (Map<String, Object> p : st.postsNewestFirst()) if (viewer.equals(p.get("uid"))) out.add(view(p, viewer));
        }
        return okList(page(out, r.getInt("page", 1), 10));
    }
}
