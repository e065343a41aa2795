package server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.BackendServer.bytes;
import static server.BackendServer.html;
import static server.BackendServer.notFound;
import static server.BackendServer.raw;

/**
 * The web side: the agreement and privacy pages (/per/..., /pri/...), article and video pages,
 * the one H5 page whose "#/pages/..." routes the app opens (footprint calendar, help, editor,
 * search, book), uploaded files (/files/{key}), and generated media: /img/{name}.png pictures and
 * /media/{name}.wav tones, so covers and songs the app loads are real files.
 */
class WebPages {

    private final BackendServer s;
    private final Store st;

    WebPages(BackendServer s) {
        this.s = s;
        this.st = s.store;
    }

    void register() {
        s.prefixRoute("/per/", r -> page("用户协议", agreementText("agreement")));
        s.prefixRoute("/pri/", r -> page("隐私政策", agreementText("privacy")));
        s.route("/demo", r -> page("demo", "")); // JustWebViewActivity's page after a file pick
        s.prefixRoute("/article/mingjue/", r -> article(lastSegment(r)));
        s.prefixRoute("/article/", r -> article(lastSegment(r)));
        s.prefixRoute("/xiquDetail/", r -> video(lastSegment(r)));
        s.prefixRoute("/files/", this::file);
        s.prefixRoute("/img/", r -> picture(lastSegment(r)));
        s.prefixRoute("/logo/", r -> picture("logo"));
        s.prefixRoute("/media/", r -> media(lastSegment(r)));
        // stand-in for the speech engine (BaseApplication.ttsBaseUrl): each sentence (the last path segment) as a tone
        s.prefixRoute("/tts/text2audio/", r -> tone(lastSegment(r)));
        s.prefixRoute("/downapp", r -> page("下载" + appName(), "<p>" + esc(appName()) + "</p><p><a href=\"" + esc(String.valueOf(
                new ReferenceApi(s).abs(st.refMap("update")).get("appUrl"))) + "\">下载安装包</a></p>"));
        s.prefixRoute("/h5", this::h5);
        s.prefixRoute("/uni", this::h5);
        s.route("/", this::h5);
        s.route("/index.html", this::h5);
    }

    static String esc(String t) {
        if (t == null) return "";
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String lastSegment(Req r) {
        String p = r.path;
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.substring(p.lastIndexOf('/') + 1);
    }

    private String appName() {
        return String.valueOf(st.data.getOrDefault("appName", "足迹日记"));
    }

    private static BackendServer.Res page(String title, String body) {
        return html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:16px;line-height:1.6}"
                + "table{border-collapse:collapse;width:100%}td,th{text-align:center;padding:6px}"
                + ".mark{background:#4caf50;color:#fff;border-radius:50%}.today{font-weight:bold;text-decoration:underline}"
                + "section{display:none}section.on{display:block}</style></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>");
    }

    private String agreementText(String key) {
        Object o = st.refMap("texts").get(key);
        StringBuilder sb = new StringBuilder();
        if (o instanceof List) {
            for (Object line : (List<?>) o) sb.append("<p>").append(esc(String.valueOf(line).replace("{app}", appName()))).append("</p>");
        }
        return sb.toString();
    }

    /** A post (its text, photos and comments) or a reference article / song. */
    private BackendServer.Res article(String mId) {
        Map<String, Object> p = st.postByMId(mId);
        SquareApi sq = new SquareApi(s);
        if (p != null) {
            Map<String, Object> v = sq.view(p, null);
            StringBuilder b = new StringBuilder();
            b.append("<p><b>").append(esc(String.valueOf(v.get("nickname")))).append("</b> ")
                    .append(esc(String.valueOf(v.get("created_at")))).append("</p>");
            b.append("<p>").append(esc(String.valueOf(v.get("summary")))).append("</p>");
            for (Object ph : (List<?>) v.get("photos")) {
                b.append("<img style=\"max-width:100%\" src=\"").append(esc(String.valueOf(((Map<?, ?>) ph).get("imgUrl")))).append("\">");
            }
            b.append("<h3>评论</h3>");
            for (Map<String, Object> c : st.comments) {
                if (mId.equals(c.get("activity_id")) && c.get("parent_id") == null) {
                    b.append("<p>").append(esc(String.valueOf(st.authorOf((String) c.get("uuid")).get("nickname"))))
                            .append(": ").append(esc(String.valueOf(c.get("content")))).append("</p>");
                }
            }
            return page(String.valueOf(v.get("nickname")) + "的动态", b.toString());
        }
        for (String key : new String[]{"articles", "columnArticles", "songs"}) {
            for (Map<String, Object> a : st.refList(key)) {
                if (mId.equals(String.valueOf(a.get("mId")))) {
                    Map<String, Object> v = new ReferenceApi(s).abs(a);
                    String title = String.valueOf(v.getOrDefault("title", v.get("name")));
                    String img = String.valueOf(v.getOrDefault("coverImg", v.getOrDefault("coverLarge", "")));
                    return page(title, "<img style=\"max-width:100%\" src=\"" + esc(img) + "\"><p>"
                            + esc(String.valueOf(v.getOrDefault("content", v.getOrDefault("summary", "")))) + "</p>");
                }
            }
        }
        return page("内容不存在", "<p>内容不存在或已删除</p>");
    }

    @SuppressWarnings("unchecked")
    private BackendServer.Res video(String mId) {
        for (Map<String, Object> v0 : st.refList("videos")) {
            if (!mId.equals(String.valueOf(v0.get("mId")))) continue;
            Map<String, Object> v = new ReferenceApi(s).abs(v0);
            StringBuilder b = new StringBuilder("<p>" + esc(String.valueOf(v.get("summary"))) + "</p>");
            for (Map<String, Object> e : (List<Map<String, Object>>) v.get("list")) {
                b.append("<p>").append(esc(String.valueOf(e.get("title")))).append("<br><audio controls src=\"")
                        .append(esc(String.valueOf(e.get("url")))).append("\"></audio></p>");
            }
            return page(String.valueOf(v.get("name")), b.toString());
        }
        return page("视频不存在", "<p>视频不存在</p>");
    }

    private BackendServer.Res file(Req r) {
        String key = r.path.substring(r.path.indexOf("/files/") + 7);
        Object[] f = st.uploads.get(key);
        if (f == null) return notFound(key);
        return bytes((byte[]) f[0], (String) f[1]);
    }

    static String guessType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        return "application/octet-stream";
    }

    /** A 200x200 PNG: a colour taken from the name, with a lighter band. */
    private BackendServer.Res picture(String name) throws Exception {
        String n = name.replaceAll("\\.png$", "");
        int h = n.hashCode();
        Color c = Color.getHSBColor(((h >>> 8) % 360) / 360f, 0.55f, 0.85f);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 200, 200);
        g.setColor(c.brighter());
        g.fillRect(0, 70, 200, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return bytes(out.toByteArray(), "image/png");
    }

    static final int SEGMENTS = 4;

    /**
     * /media/{name}.wav: the tone; /media/{name}.m3u8: an HLS playlist of the tone in SEGMENTS
     * pieces (/media/{name}_seg{i}.ts), which joined in order give the .wav back.
     */
    private BackendServer.Res media(String file) {
        if (file.endsWith(".m3u8")) {
            String name = file.substring(0, file.length() - 5);
            StringBuilder m = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + toneSeconds(name) + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0; i < SEGMENTS; i++) {
                m.append("#EXTINF:").append((double) toneSeconds(name) / SEGMENTS).append(",\n").append(name).append("_seg").append(i).append(".ts\n");
            }
            m.append("#EXT-X-ENDLIST\n");
            return raw(m.toString(), "application/vnd.apple.mpegurl");
        }
        java.util.regex.Matcher seg = java.util.regex.Pattern.compile("(.+)_seg(\\d+)\\.ts").matcher(file);
        if (seg.matches()) {
            byte[] all = tone(seg.group(1)).body;
            int i = Integer.parseInt(seg.group(2));
            if (i >= SEGMENTS) return notFound(file);
            int size = (all.length + SEGMENTS - 1) / SEGMENTS;
            return bytes(java.util.Arrays.copyOfRange(all, Math.min(all.length, i * size), Math.min(all.length, (i + 1) * size)), "video/mp2t");
        }
        BackendServer.Res tone = tone(file);
        // Sent at four times the pace it plays at, as a stream is: a player has it bit by bit.
        tone.rate = 4 * 16000;
        return tone;
    }

    /** Video episodes run 20 s (long enough to stop one part-way), other tones 3 s. */
    private static int toneSeconds(String name) {
        return name.startsWith("video") ? 20 : 3;
    }

    /** An 8 kHz mono WAV: a tone whose pitch comes from the name. */
    private BackendServer.Res tone(String name) {
        int rate = 8000;
        name = name.replaceAll("\\.wav$", "");
        int samples = rate * toneSeconds(name);
        double freq = 220 + Math.abs(name.hashCode() % 440);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000));
        }
        return bytes(b.array(), "audio/wav");
    }

    /**
     * The one H5 page (web base). The app opens it with "#/pages/..." routes, which never reach
     * the server, so every route is a section of this page and a line of script shows the one
     * named by the hash; without script the footprint calendar shows. The calendar marks the
     * days of this month on which the user (?uuid=) wrote a diary or recorded a track.
     */
    private BackendServer.Res h5(Req r) {
        String uuid = s.uuidOf(r);
        Set<String> diaryDays = new HashSet<>();
        Set<String> trackDays = new HashSet<>();
        if (uuid != null) {
            for (Map<String, Object> p : st.posts) {
                if ("diary".equals(p.get("kind")) && uuid.equals(p.get("uid"))) diaryDays.add(String.valueOf(p.get("dateTime")));
            }
            Map<String, Map<String, Object>> pts = st.points.get(uuid);
            if (pts != null) for (Map<String, Object> p : pts.values()) trackDays.add(String.valueOf(p.get("dateTime")));
        }
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int today = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        int lead = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        StringBuilder cal = new StringBuilder();
        cal.append("<h3>").append(year).append("年").append(month + 1).append("月</h3><table><tr>");
        for (String d : new String[]{"日", "一", "二", "三", "四", "五", "六"}) cal.append("<th>").append(d).append("</th>");
        cal.append("</tr><tr>");
        for (int i = 0; i < lead; i++) cal.append("<td></td>");
        int marked = 0;
        for (int d = 1; d <= days; d++) {
            String day = String.format("%04d-%02d-%02d", year, month + 1, d);
            boolean has = diaryDays.contains(day) || trackDays.contains(day);
            if (has) marked++;
            String cls = (has ? "mark" : "") + (d == today ? " today" : "");
            cal.append("<td><span class=\"").append(cls.trim()).append("\" title=\"")
                    .append(diaryDays.contains(day) ? "日记 " : "").append(trackDays.contains(day) ? "足迹" : "")
                    .append("\">").append(d).append("</span></td>");
            if ((lead + d) % 7 == 0) cal.append("</tr><tr>");
        }
        cal.append("</tr></table><p>本月有记录的天数：").append(marked).append("</p>");
        if (uuid == null) cal.append("<p>登录后显示你的足迹和日记</p>");

        StringBuilder help = new StringBuilder();
        Object helpLines = st.refMap("texts").get("help");
        if (helpLines instanceof List) for (Object l : (List<?>) helpLines) help.append("<p>").append(esc(String.valueOf(l))).append("</p>");

        String body = "<section id=\"zujiriji/zujirijiCalendar\" class=\"on\">" + cal + "</section>"
                + "<section id=\"zujiriji/help/helpMobileList\">" + help + "</section>"
                + "<section id=\"editor/editIndex\"><p>写文章</p><textarea style=\"width:100%;height:8em\"></textarea></section>"
                + "<section id=\"common/searchMainContent\"><p>搜索</p><input style=\"width:100%\"></section>"
                + "<section id=\"book/bookDetail\"><p>阅读</p></section>"
                + "<section id=\"three/loading\"><p>加载中…</p></section>"
                + "<script>(function(){var h=location.hash.replace(/^#\\/pages\\//,'').split('?')[0];"
                + "var el=h&&document.getElementById(h);if(el){var s=document.getElementsByTagName('section');"
                + "for(var i=0;i<s.length;i++)s[i].className='';el.className='on';}})();</script>";
        return page(appName(), body);
    }
}
