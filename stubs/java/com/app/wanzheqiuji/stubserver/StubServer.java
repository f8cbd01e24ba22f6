/*
 * Local stand-in for the app's servers (forum/CMS, portal json, complaints, ads, weather, global
 * info): one NanoHTTPD server on 127.0.0.1 with a mutable in-memory store seeded from the
 * class-path resource stubserver/data.json. Every answer is worked out from that store; weather,
 * ads and global info are plain stand-ins read from the same file.
 */
package com.app.wanzheqiuji.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves every path the app asks for (GET or POST, form or multipart) from one store. It is started
 * by the constructor; port 0 picks a free port, read back through {@link #baseUrl()}.
 */
public class StubServer extends NanoHTTPD {
    private static final String JSON = "application/json; charset=utf-8";
    private static final int PAGE = 10;
    private static final String MEET = "6";
    private static final String VIDEO = "4";

    private final JsonObject seed;
    /** classid to classname, in the seed's order (the first five are the home categories). */
    private final Map<String, String> classes = new LinkedHashMap<String, String>();
    private final List<JsonObject> users = new ArrayList<JsonObject>();
    private final List<JsonObject> rows = new ArrayList<JsonObject>();
    private final List<JsonObject> joins = new ArrayList<JsonObject>();
    private final List<JsonObject> portal = new ArrayList<JsonObject>();
    private final List<JsonObject> complaints = new ArrayList<JsonObject>();
    /** userid to the rnd of its latest login. */
    private final Map<String, String> rnds = new HashMap<String, String>();
    /** userid to "classid:aid" keys of what the user collected. */
    private final Map<String, Set<String>> favas = new HashMap<String, Set<String>>();
    /** Served picture bytes by path ("/d/file/n.png"). */
    private final Map<String, byte[]> pics = new HashMap<String, byte[]>();
    private final SecureRandom random = new SecureRandom();
    private int lastAid, lastReid, lastPic;

    /** Loads the seed and starts listening on 127.0.0.1:port (0 = any free port). */
    public StubServer(int port) {
        super("127.0.0.1", port);
        InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubserver/data.json");
        if (in == null) {
            throw new IllegalStateException("stubserver/data.json is not on the class path");
        }
        try {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement c : seed.getAsJsonArray("classes")) {
            classes.put(c.getAsJsonArray().get(0).getAsString(), c.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement u : seed.getAsJsonArray("users")) {
            users.add(u.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("rows")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            if (!r.has("userid")) {
                r.addProperty("userid", "1");
            }
            if (!r.has("checked")) {
                r.addProperty("checked", 1);
            }
            lastAid = Math.max(lastAid, num(g(r, "aid"), 0));
            rows.add(r);
        }
        for (JsonElement e : seed.getAsJsonArray("joins")) {
            joins.add(e.getAsJsonObject().deepCopy());
            lastReid = Math.max(lastReid, num(g(e.getAsJsonObject(), "reid"), 0));
        }
        for (JsonElement e : seed.getAsJsonArray("portal")) {
            portal.add(e.getAsJsonObject());
        }
        pics.put("/d/file/0.png", Base64.getDecoder().decode(seed.get("pic").getAsString()));
        try {
            start(SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** "http://127.0.0.1:" + the port listened on. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    // ---- accessors for tests ----

    /** The row as answered (username, classname, truenumber...) plus its "checked" (1 or 0); null if absent. */
    public synchronized JsonObject findRow(String classid, String aid) {
        JsonObject r = row(classid, aid);
        if (r == null) {
            return null;
        }
        JsonObject o = out(r);
        o.addProperty("checked", g(r, "checked"));
        return o;
    }

    /** Reviews (true) or un-reviews a row, as the site's editor would. */
    public synchronized void setChecked(String classid, String aid, boolean checked) {
        JsonObject r = row(classid, aid);
        if (r != null) {
            r.addProperty("checked", checked ? 1 : 0);
        }
    }

    /** Copies of the stored complaints (name, cname, text, time), oldest first. */
    public synchronized List<JsonObject> complaints() {
        List<JsonObject> copy = new ArrayList<JsonObject>();
        for (JsonObject c : complaints) {
            copy.add(c.deepCopy());
        }
        return copy;
    }

    /** How many rows the user has collected. */
    public synchronized int favourites(String userid) {
        Set<String> set = favas.get(userid);
        return set == null ? 0 : set.size();
    }

    // ---- request handling ----

    @Override
    public Response serve(IHTTPSession session) {
        Response answer;
        try {
            Map<String, String> p = new HashMap<String, String>();
            byte[] upload = null;
            Map<String, String> files = new HashMap<String, String>();
            if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                // NanoHTTPD decodes text parts with the request charset (US-ASCII when none is given).
                String type = session.getHeaders().get("content-type");
                if (type != null && !type.toLowerCase().contains("charset")) {
                    session.getHeaders().put("content-type", type + "; charset=UTF-8");
                }
                session.parseBody(files);
            }
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                if (!e.getValue().isEmpty() && e.getValue().get(0) != null) {
                    p.put(e.getKey(), e.getValue().get(0));
                }
            }
            // Parts with their own Content-Type arrive as temp files (loopj sends text parts so).
            for (Map.Entry<String, String> f : files.entrySet()) {
                byte[] bytes = Files.readAllBytes(Paths.get(f.getValue()));
                if (f.getKey().equals("titlepicfile")) {
                    upload = bytes;
                } else {
                    p.put(f.getKey(), new String(bytes, StandardCharsets.UTF_8));
                }
            }
            answer = route(session.getUri(), p, upload);
        } catch (Exception e) {
            answer = newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
        // Each answer ends its connection, so the app's shared clients keep no idle connection
        // to a server that has since stopped.
        answer.closeConnection(true);
        return answer;
    }

    private Response route(String uri, Map<String, String> p, byte[] upload) {
        if (uri.equals("/e/DoInfo/ecms.php")) {
            return json(ecms(p, upload));
        } else if (uri.equals("/e/member/doaction.php")) {
            return json(login(p));
        } else if (uri.equals("/e/extend/json/json.php")) {
            return json(portal(p));
        } else if (uri.equals("/e/extend/json/global.php")) {
            return json(global(p));
        } else if (uri.equals("/jibao.php")) {
            return json(complain(p));
        } else if (uri.equals("/appad/app/index.json")) {
            return json(ads());
        } else if (uri.equals("/v3/weather/now.json") || uri.equals("/v3/weather/daily.json")) {
            return json(weather(uri.contains("daily"), p));
        } else if (uri.startsWith("/d/file/")) {
            byte[] pic = pic(uri);
            if (pic != null) {
                return newFixedLengthResponse(Response.Status.OK, "image/png", new java.io.ByteArrayInputStream(pic), pic.length);
            }
        } else if (uri.startsWith("/page/") && uri.endsWith(".html")) {
            String html = page(uri.substring(6, uri.length() - 5));
            if (html != null) {
                return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", html);
            }
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/html; charset=utf-8",
                "<html><body><h1>404</h1><p>" + uri + "</p></body></html>");
    }

    private synchronized JsonObject ecms(Map<String, String> p, byte[] upload) {
        String enews = str(p, "enews");
        // The writes need the userid and rnd of a logged-in user.
        JsonObject user = auth(p);
        if (user == null && enews.matches("M(Add|Edit|Del)InfoLizhi|AddEnter|DellEnter|AddFava")) {
            return msg(0, "请先登录");
        }
        if (enews.equals("GetClassList")) {
            return classList(p);
        } else if (enews.equals("GetList")) {
            return list(p);
        } else if (enews.equals("GetInfo")) {
            JsonObject r = row(str(p, "classid"), str(p, "id"));
            return r == null ? msg(0, "信息不存在") : ok("获取成功", out(r));
        } else if (enews.equals("GetSearchList")) {
            return search(p);
        } else if (enews.equals("MAddInfoLizhi") || enews.equals("MEditInfoLizhi")) {
            return save(p, user, upload, enews.equals("MEditInfoLizhi"));
        } else if (enews.equals("MDelInfoLizhi")) {
            return delete(p, user);
        } else if (enews.equals("AddEnter")) {
            return enter(p, user);
        } else if (enews.equals("GetEnterList")) {
            return enterList(p);
        } else if (enews.equals("DellEnter")) {
            return leave(p, user);
        } else if (enews.equals("AddFava")) {
            return collect(p, user);
        }
        return msg(0, "未知操作");
    }

    /** The five home categories, each with its newest reviewed rows (meet-ups narrowed by place). */
    private JsonObject classList(Map<String, String> p) {
        String pname = strip(str(p, "pname"));
        String cname = strip(str(p, "cname"));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> c : classes.entrySet()) {
            if (list.size() == 5) {
                break;
            }
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject r : rows) {
                if (g(r, "classid").equals(c.getKey()) && reviewed(r)
                        && (!c.getKey().equals(MEET) || (pname.isEmpty() || strip(g(r, "pname")).equals(pname))
                        && (cname.isEmpty() || strip(g(r, "cname")).equals(cname)))) {
                    found.add(r);
                }
            }
            JsonArray nlist = new JsonArray();
            for (JsonObject r : newest(found)) {
                if (nlist.size() < 5) {
                    nlist.add(out(r));
                }
            }
            list.add(obj("classid", c.getKey(), "classname", c.getValue(), "nlist", nlist));
        }
        return ok("获取成功", obj("list", list));
    }

    /** Reviewed rows are public; unreviewed rows are listed to their author only. */
    private JsonObject list(Map<String, String> p) {
        String classid = str(p, "classid");
        String userid = str(p, "userid");
        boolean unreviewed = str(p, "ecmscheck").equals("1");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject r : rows) {
            if (g(r, "classid").equals(classid) && (userid.isEmpty() ? !unreviewed : g(r, "userid").equals(userid))
                    && reviewed(r) != unreviewed) {
                found.add(r);
            }
        }
        return paged(answered(found, null), p);
    }

    private JsonObject search(Map<String, String> p) {
        String keyword = str(p, "keyword");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject r : rows) {
            if (!keyword.isEmpty() && reviewed(r) && g(r, "title").contains(keyword)) {
                found.add(r);
            }
        }
        if (found.isEmpty()) {
            return msg(0, "没有找到相关内容");
        }
        found = newest(found);
        int from = (Math.max(1, num(str(p, "page"), 1)) - 1) * PAGE;
        JsonArray enter = new JsonArray();
        JsonArray article = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + PAGE); i++) {
            JsonObject r = found.get(i);
            (g(r, "classid").equals(MEET) ? enter : article).add(out(r));
        }
        return ok("共找到" + found.size() + "条", obj("num", found.size(), "enterlist", enter, "articlelist", article));
    }

    /** MAddInfoLizhi / MEditInfoLizhi: the row (new or edited) waits for review again. */
    private JsonObject save(Map<String, String> p, JsonObject user, byte[] upload, boolean edit) {
        String classid = str(p, "classid");
        if (!classes.containsKey(classid)) {
            return msg(0, "栏目不存在");
        }
        if (str(p, "title").isEmpty()) {
            return msg(0, "标题不能为空");
        }
        JsonObject r;
        if (edit) {
            r = row(classid, str(p, "id"));
            if (r == null) {
                return msg(0, "信息不存在");
            }
            if (!g(r, "userid").equals(g(user, "userid"))) {
                return msg(0, "只能修改自己的信息");
            }
        } else {
            r = !classid.equals(MEET) ? new JsonObject() : obj("stime", now(), "number", "0", "status", "0",
                    "place", "", "phone", "", "truename", "", "pname", "", "cname", "");
            r.addProperty("classid", classid);
            r.addProperty("aid", String.valueOf(++lastAid));
            r.addProperty("userid", g(user, "userid"));
            r.addProperty("newstext", "");
            rows.add(r);
        }
        r.addProperty("title", str(p, "title"));
        if (p.containsKey("newstext")) {
            r.addProperty("newstext", str(p, "newstext"));
        }
        if (classid.equals(MEET)) {
            for (String k : new String[]{"stime", "place", "number", "phone", "truename", "pname", "cname"}) {
                if (p.containsKey(k)) {
                    r.addProperty(k, str(p, k));
                }
            }
        }
        if (upload != null) {
            String path = "/d/file/" + (++lastPic) + ".png";
            pics.put(path, upload);
            r.addProperty("titlepic", path);
        }
        r.addProperty("checked", 0);
        r.addProperty("newstime", now());
        return msg(1, "提交成功");
    }

    private JsonObject delete(Map<String, String> p, JsonObject user) {
        JsonObject r = row(str(p, "classid"), str(p, "id"));
        if (r == null) {
            return msg(0, "信息不存在");
        }
        if (!g(r, "userid").equals(g(user, "userid"))) {
            return msg(0, "只能删除自己的信息");
        }
        rows.remove(r);
        for (Iterator<JsonObject> it = joins.iterator(); it.hasNext(); ) {
            if (g(it.next(), "aid").equals(g(r, "aid"))) {
                it.remove();
            }
        }
        for (Set<String> set : favas.values()) {
            set.remove(g(r, "classid") + ":" + g(r, "aid"));
        }
        return msg(1, "删除成功");
    }

    /** AddEnter: joins a reviewed meet-up once; its truenumber is the count of its joins. */
    private JsonObject enter(Map<String, String> p, JsonObject user) {
        JsonObject r = row(MEET, str(p, "aid"));
        if (r == null || !reviewed(r)) {
            return msg(0, "信息不存在");
        }
        String userid = g(user, "userid");
        if (join(userid, g(r, "aid"), null) != null) {
            return msg(0, "您已报名");
        }
        int limit = num(g(r, "number"), 0);
        if (limit > 0 && joined(g(r, "aid")) >= limit) {
            return msg(0, "报名人数已满");
        }
        joins.add(obj("reid", String.valueOf(++lastReid), "userid", userid, "aid", g(r, "aid")));
        return msg(1, "报名成功");
    }

    private JsonObject enterList(Map<String, String> p) {
        String userid = str(p, "userid");
        Map<JsonObject, String> reids = new HashMap<JsonObject, String>();
        for (JsonObject j : joins) {
            JsonObject r = row(MEET, g(j, "aid"));
            if (g(j, "userid").equals(userid) && r != null) {
                reids.put(r, g(j, "reid"));
            }
        }
        return paged(answered(new ArrayList<JsonObject>(reids.keySet()), reids), p);
    }

    /** DellEnter: id is the join's reid. */
    private JsonObject leave(Map<String, String> p, JsonObject user) {
        JsonObject j = join(g(user, "userid"), str(p, "aid"), str(p, "id"));
        if (j == null) {
            return msg(0, "报名记录不存在");
        }
        joins.remove(j);
        return msg(1, "已取消报名");
    }

    private JsonObject collect(Map<String, String> p, JsonObject user) {
        JsonObject r = row(str(p, "classid"), str(p, "id"));
        if (r == null) {
            return msg(0, "信息不存在");
        }
        Set<String> set = favas.get(g(user, "userid"));
        if (set == null) {
            set = new HashSet<String>();
            favas.put(g(user, "userid"), set);
        }
        return set.add(g(r, "classid") + ":" + g(r, "aid")) ? msg(1, "收藏成功") : msg(0, "您已收藏");
    }

    /** doaction.php enews=login: a fresh rnd each login; only the latest one is accepted later. */
    private synchronized JsonObject login(Map<String, String> p) {
        if (!str(p, "enews").equals("login")) {
            return msg(0, "未知操作");
        }
        for (JsonObject u : users) {
            if (g(u, "username").equals(str(p, "username")) && g(u, "password").equals(str(p, "password"))) {
                String rnd = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                rnds.put(g(u, "userid"), rnd);
                JsonObject info = new JsonObject();
                for (String k : new String[]{"userid", "username", "truename", "email", "phone", "groupname",
                        "userpic", "saytext"}) {
                    info.addProperty(k, g(u, k));
                }
                info.addProperty("rnd", rnd);
                info.addProperty("integral", u.has("integral") ? g(u, "integral") : "0");
                return ok("登录成功", info);
            }
        }
        return msg(0, "用户名或密码错误");
    }

    /** json.php: enews=list (rows of a classid, newest first) and enews=show (one row's text). */
    private synchronized JsonObject portal(Map<String, String> p) {
        String classid = str(p, "classid");
        if (str(p, "enews").equals("list")) {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject r : portal) {
                if (g(r, "classid").equals(classid)) {
                    found.add(r);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject r : newest(found)) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"classid", "sid", "title", "newstime"}) {
                    o.addProperty(k, g(r, k));
                }
                o.addProperty("titlepic", g(r, "titlepic").isEmpty() ? "" : baseUrl() + g(r, "titlepic"));
                list.add(o);
            }
            return obj("list", list);
        }
        for (JsonObject r : portal) {
            if (str(p, "enews").equals("show") && g(r, "classid").equals(classid) && g(r, "sid").equals(str(p, "sid"))) {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                return obj("zt", 1, "newstext", g(r, "newstext"), "newstime",
                        f.format(new Date(Long.parseLong(g(r, "newstime")))));
            }
        }
        return obj("zt", 0);
    }

    /** jibao.php: stores a complaint when every field is given. */
    private synchronized JsonObject complain(Map<String, String> p) {
        if (str(p, "name").isEmpty()) {
            return msg(0, "请先登录");
        }
        if (str(p, "cname").isEmpty()) {
            return msg(0, "被举报人不能为空");
        }
        if (str(p, "text").isEmpty()) {
            return msg(0, "内容不能为空");
        }
        complaints.add(obj("name", str(p, "name"), "cname", str(p, "cname"), "text", str(p, "text"),
                "time", now()));
        return msg(1, "举报已受理");
    }

    private JsonObject ads() {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("ads")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("pic", baseUrl() + g(a, "pic"));
            a.addProperty("url", baseUrl() + g(a, "url"));
            list.add(a);
        }
        return obj("list", list);
    }

    /** now.json / daily.json for a seeded city (a trailing 市 ignored on both sides). */
    private JsonObject weather(boolean daily, Map<String, String> p) {
        // Only location and, for daily.json, days are read. The key, language, unit and start are
        // ignored, so every answer holds the seeded values as stored and the daily list always
        // begins at the first seeded day. The public weather service instead checks the key and
        // honours those parameters. The location must equal a seeded name once a trailing 省 or 市
        // is dropped from both; the real service also accepts other forms of a place.
        String location = strip(str(p, "location"));
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("weather").entrySet()) {
            if (!location.isEmpty() && strip(e.getKey()).equals(location)) {
                JsonObject result = obj("location", obj("name", e.getKey()));
                JsonObject w = e.getValue().getAsJsonObject();
                if (daily) {
                    JsonArray days = new JsonArray();
                    int max = num(str(p, "days"), Integer.MAX_VALUE);
                    for (JsonElement d : w.getAsJsonArray("daily")) {
                        if (days.size() < max) {
                            days.add(d.deepCopy());
                        }
                    }
                    result.add("daily", days);
                } else {
                    result.add("now", w.get("now").deepCopy());
                }
                JsonArray results = new JsonArray();
                results.add(result);
                return obj("results", results);
            }
        }
        return obj("status", "Wrong parameters", "status_code", "AP010001");
    }

    /** global.php: the seeded countries from offset, size at a time. */
    private JsonObject global(Map<String, String> p) {
        JsonArray countries = seed.getAsJsonArray("countries");
        int offset = Math.max(0, num(str(p, "offset"), 0));
        int size = Math.max(1, num(str(p, "size"), PAGE));
        JsonArray dataList = new JsonArray();
        for (int i = offset; i < Math.min(countries.size(), offset + size); i++) {
            JsonArray c = countries.get(i).getAsJsonArray();
            String name = c.get(0).getAsString();
            String enname = c.get(1).getAsString();
            dataList.add(obj("name", name, "enname", enname, "area", c.get(2).getAsString(),
                    "flag", baseUrl() + "/d/file/0.png", "detail", name + "（" + enname + "），" + c.get(3).getAsString() + "。"));
        }
        return obj("result", obj("data", obj("total", countries.size(), "dataList", dataList)));
    }

    private synchronized byte[] pic(String path) {
        return pics.get(path);
    }

    /** The small web page a video row's newstext points to (any row by aid). */
    private synchronized String page(String aid) {
        for (JsonObject r : rows) {
            if (g(r, "aid").equals(aid)) {
                String body = g(r, "newstext").startsWith("/") ? "<p>视频：" + g(r, "title") + "</p>" : g(r, "newstext");
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + g(r, "title")
                        + "</title></head><body><h1>" + g(r, "title") + "</h1>" + body + "</body></html>";
            }
        }
        return null;
    }

    // ---- store helpers (called with the lock held) ----

    private JsonObject row(String classid, String aid) {
        for (JsonObject r : rows) {
            if (g(r, "classid").equals(classid) && g(r, "aid").equals(aid)) {
                return r;
            }
        }
        return null;
    }

    /** The logged-in user whose userid and rnd the request carries, or null. */
    private JsonObject auth(Map<String, String> p) {
        String userid = str(p, "userid");
        if (userid.isEmpty() || !str(p, "rnd").equals(rnds.get(userid))) {
            return null;
        }
        return user(userid);
    }

    private JsonObject user(String userid) {
        for (JsonObject u : users) {
            if (g(u, "userid").equals(userid)) {
                return u;
            }
        }
        return null;
    }

    /** The user's join of a meet-up (aid and/or reid may be empty or null to match any). */
    private JsonObject join(String userid, String aid, String reid) {
        for (JsonObject j : joins) {
            if (g(j, "userid").equals(userid) && (aid == null || aid.isEmpty() || g(j, "aid").equals(aid))
                    && (reid == null || reid.isEmpty() || g(j, "reid").equals(reid))) {
                return j;
            }
        }
        return null;
    }

    private int joined(String aid) {
        int n = 0;
        for (JsonObject j : joins) {
            if (g(j, "aid").equals(aid)) {
                n++;
            }
        }
        return n;
    }

    private static boolean reviewed(JsonObject r) {
        return !g(r, "checked").equals("0");
    }

    /** A row as the app reads it: username, classname, smalltext, truenumber and absolute page URLs filled in. */
    private JsonObject out(JsonObject r) {
        JsonObject o = r.deepCopy();
        o.remove("checked");
        String classid = g(r, "classid");
        JsonObject u = user(g(r, "userid"));
        o.addProperty("username", u == null ? "" : g(u, "username"));
        o.addProperty("classname", classes.get(classid));
        if (classid.equals(VIDEO) && g(r, "newstext").startsWith("/")) {
            o.addProperty("newstext", baseUrl() + g(r, "newstext"));
            o.addProperty("smalltext", baseUrl() + g(r, "newstext"));
        } else {
            String text = g(r, "newstext").replaceAll("<[^>]*>", "").trim();
            o.addProperty("smalltext", text.length() > 40 ? text.substring(0, 40) : text);
        }
        if (classid.equals(MEET)) {
            o.addProperty("truenumber", String.valueOf(joined(g(r, "aid"))));
        }
        return o;
    }

    /** Newest first (newstime, then aid). */
    private static List<JsonObject> newest(List<JsonObject> found) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(found);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(Long.parseLong(g(b, "newstime")), Long.parseLong(g(a, "newstime")));
                return c != 0 ? c : Integer.compare(num(g(b, "aid"), 0), num(g(a, "aid"), 0));
            }
        });
        return sorted;
    }

    /** The rows as answered, newest first, each with its reid when reids is given. */
    private List<JsonObject> answered(List<JsonObject> found, Map<JsonObject, String> reids) {
        List<JsonObject> answered = new ArrayList<JsonObject>();
        for (JsonObject r : newest(found)) {
            JsonObject o = out(r);
            if (reids != null) {
                o.addProperty("reid", reids.get(r));
            }
            answered.add(o);
        }
        return answered;
    }

    /** One page (param page, 1-based, 10 a page) with num = the total; an empty page is 暂无数据. */
    private static JsonObject paged(List<JsonObject> answered, Map<String, String> p) {
        int from = (Math.max(1, num(str(p, "page"), 1)) - 1) * PAGE;
        if (from >= answered.size()) {
            return msg(0, "暂无数据");
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : answered.subList(from, Math.min(answered.size(), from + PAGE))) {
            list.add(o);
        }
        return ok("获取成功", obj("num", String.valueOf(answered.size()), "list", list));
    }

    /** A JSON object from key, value pairs (values: JsonElement, Number or String). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else {
                o.addProperty((String) kv[i], (String) v);
            }
        }
        return o;
    }

    private static JsonObject msg(int zt, String text) {
        return obj("zt", zt, "text", text);
    }

    private static JsonObject ok(String text, JsonElement info) {
        return obj("zt", 1, "text", text, "info", info);
    }

    private static Response json(JsonObject answer) {
        return newFixedLengthResponse(Response.Status.OK, JSON, answer.toString());
    }

    /** Unix seconds as a string. */
    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String g(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static int num(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A place name without its trailing 省 or 市 ("福州市" and "福州" compare equal). */
    private static String strip(String name) {
        return name.endsWith("省") || name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }
}
