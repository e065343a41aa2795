package server;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.BackendServer.fail;
import static server.BackendServer.json;
import static server.BackendServer.ok;
import static server.BackendServer.okList;
import static server.BackendServer.page;

/**
 * Footprints and diaries: the track points the location service uploads (/il), the day's
 * corrected track (/getCorrectTrackList), and the diaries written for a day.
 */
class TrackApi {

    /** A pause longer than this starts a new polyline. */
    static final long GAP_MS = 30 * 60 * 1000L;
    /** Faster than this between two fixes (m/s) is a bad fix and is dropped. */
    static final double MAX_SPEED = 90;
    static final int GROUP_SIZE = 200;

    private final BackendServer s;
    private final Store st;
    private final SquareApi square;

    TrackApi(BackendServer s) {
        this.s = s;
        this.st = s.store;
        this.square = new SquareApi(s);
    }

    void register() {
        s.route("/il", this::insertLocations);
        s.route("/getCorrectTrackList", this::trackList);
        s.route("/getDiaryNumByDay", this::diaryCount);
        s.route("/postDiary", this::postDiary);
        s.route("/diaryListByDay", this::diaryList);
    }

    /** Day text (yyyy-MM-dd) of "categoryId days before today". */
    static String dayBefore(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** localTime as the app sends it: ms or s since 1970, or a "yyyy-MM-dd HH:mm:ss" text. */
    static long toMillis(Object v) {
        if (v == null) return Store.now();
        String t = v.toString().trim();
        try {
            double d = Double.parseDouble(t);
            long l = (long) d;
            return l < 100000000000L ? l * 1000 : l;
        } catch (NumberFormatException ignored) {
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(f).parse(t).getTime();
            } catch (Exception ignored) {
            }
        }
        return Store.now();
    }

    static double toDouble(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /**
     * Body {"il": "[{a lat, b lng, c mId, d localTime, e uuid, s speed, l location_type}]"} (a JSON
     * array inside a string), or il as a form field. Points are kept per uuid (e, else the
     * signed-in user), once per mId.
     */
    private BackendServer.Res insertLocations(Req r) {
        String il = r.get("il");
        if (il == null || il.trim().isEmpty()) return fail("缺少il");
        List<Map<String, Object>> list;
        try {
            list = BackendServer.GSON.fromJson(il, new TypeToken<List<Map<String, Object>>>() { }.getType());
        } catch (Exception e) {
            return fail("il格式错误");
        }
        String current = s.uuidOf(r);
        int saved = 0;
        for (Map<String, Object> p : list == null ? new ArrayList<Map<String, Object>>() : list) {
            String owner = p.get("e") == null ? null : String.valueOf(p.get("e"));
            if (st.userByUuid(owner) == null) owner = current;
            if (owner == null) continue;
            double lat = toDouble(p.get("a"));
            double lng = toDouble(p.get("b"));
            if (Double.isNaN(lat) || Double.isNaN(lng)) continue;
            long time = toMillis(p.get("d"));
            String mId = p.get("c") == null ? Store.newMId() : String.valueOf(p.get("c"));
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("mId", mId);
            point.put("lat", String.valueOf(lat));
            point.put("lng", String.valueOf(lng));
            point.put("localTime", time);
            point.put("dateTime", Store.dayText(time));
            point.put("speed", p.get("s") == null ? 0 : toDouble(p.get("s")));
            if (p.get("l") != null) point.put("locationType", p.get("l"));
            st.points.computeIfAbsent(owner, k -> new LinkedHashMap<>()).put(mId, point);
            saved++;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("count", saved);
        return json(1, "已保存" + saved + "个位置", d, null);
    }

    /** Metres between two fixes (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /**
     * CategoryId = days before today. The signed-in user's points of that day, in time order,
     * without impossible fixes (0/0, out of range, repeated, faster than MAX_SPEED from the last
     * kept one), cut into polylines at pauses over GAP_MS, each in groups of GROUP_SIZE.
     * data: {categoryId, dateTime, pointCount, polyLineList:[{pointGroupList:[{pointList:[{lat,lng,...}]}]}]}.
     */
    private BackendServer.Res trackList(Req r) {
        int categoryId = r.getInt("CategoryId", r.getInt("categoryId", 0));
        String uuid = s.uuidOf(r);
        if (uuid == null) return json(-1, "登录后才能查看足迹", null, null);
        String day = dayBefore(categoryId);
        List<Map<String, Object>> dayPoints = new ArrayList<>();
        Map<String, Map<String, Object>> mine = st.points.get(uuid);
        if (mine != null) {
            for (Map<String, Object> p : mine.values()) {
                if (day.equals(p.get("dateTime"))) dayPoints.add(p);
            }
        }
        dayPoints.sort((a, b) -> Long.compare((Long) a.get("localTime"), (Long) b.get("localTime")));

        List<Map<String, Object>> polyLines = new ArrayList<>();
        List<Map<String, Object>> line = new ArrayList<>();
        Map<String, Object> last = null;
        int kept = 0;
        for (Map<String, Object> p : dayPoints) {
            double lat = toDouble(p.get("lat"));
            double lng = toDouble(p.get("lng"));
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180 || (lat == 0 && lng == 0)) continue;
            if (last != null) {
                double d = distance(toDouble(last.get("lat")), toDouble(last.get("lng")), lat, lng);
                long dt = (Long) p.get("localTime") - (Long) last.get("localTime");
                if (d < 0.5) continue; // same place again
                if (dt > GAP_MS) {
                    polyLines.add(polyLine(line));
                    line = new ArrayList<>();
                } else if (d / Math.max(1, dt / 1000.0) > MAX_SPEED) {
                    continue;
                }
            }
            line.add(p);
            last = p;
            kept++;
        }
        if (!line.isEmpty()) polyLines.add(polyLine(line));

        Map<String, Object> d = new LinkedHashMap<>();
        d.put("categoryId", categoryId);
        d.put("dateTime", day);
        d.put("pointCount", kept);
        d.put("polyLineList", polyLines);
        return json(1, kept == 0 ? "这一天还没有足迹" : "成功", d, null);
    }

    private static Map<String, Object> polyLine(List<Map<String, Object>> points) {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (int i = 0; i < points.size(); i += GROUP_SIZE) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("pointList", new ArrayList<>(points.subList(i, Math.min(points.size(), i + GROUP_SIZE))));
            groups.add(g);
        }
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("pointGroupList", groups);
        l.put("startTime", points.get(0).get("localTime"));
        l.put("endTime", points.get(points.size() - 1).get("localTime"));
        return l;
    }

    private List<Map<String, Object>> diariesOf(String uuid, String day) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (uuid == null) return out;
        for (Map<String, Object> p : st.postsNewestFirst()) {
            if ("diary".equals(p.get("kind")) && uuid.equals(p.get("uid")) && day.equals(p.get("dateTime"))) out.add(p);
        }
        return out;
    }

    /** CategoryId (days back) and dateTime (yyyy-MM-dd; wins when sent): data.count of the user's diaries that day. */
    private BackendServer.Res diaryCount(Req r) {
        String day = r.get("dateTime", dayBefore(r.getInt("CategoryId", 0)));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("count", diariesOf(s.uuidOf(r), day).size());
        d.put("dateTime", day);
        d.put("categoryId", r.getInt("CategoryId", 0));
        return ok(d);
    }

    /**
     * uuid, summary, dateTime, secondCategoryMId, fromCunId, sImages (comma list) or cover +
     * videoUrl, fun, quanziStype: a diary for that day; data = the stored post (SquareBean).
     */
    private BackendServer.Res postDiary(Req r) {
        Map<String, Object> u = s.user(r);
        if (u == null) return fail("请先登录");
        String summary = r.get("summary", "");
        if (summary.trim().isEmpty() && !r.has("sImages") && !r.has("videoUrl")) return fail("日记内容不能为空");
        if (summary.length() > 2000) return fail("日记不能超过2000字");
        Map<String, Object> p = square.makePost(r, u, "diary");
        p.put("dateTime", r.get("dateTime", Store.dayText(Store.now())));
        st.posts.add(p);
        return json(1, "发布成功", square.view(p, (String) u.get("uuid")), null);
    }

    /** dateTime (or category, the tab's title, which is the same day), page: the user's diaries, 10 a page, newest first. */
    private BackendServer.Res diaryList(Req r) {
        String day = r.get("dateTime", r.get("category", dayBefore(0)));
        String uuid = s.uuidOf(r);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : page(diariesOf(uuid, day), r.getInt("page", 1), 10)) out.add(square.view(p, uuid));
        return okList(out);
    }
}
