/*
 * Stand-in for the news server that the SDK's JsonClient talks to (the real server can't be had).
 *
 * A small working HTTP server on this machine (JDK com.sun.net.httpserver + fastjson). It answers
 * POST /api/<method> for the 30 request methods of cn.melrario.redcloud.app.sdk.request (method = the
 * request class name without its trailing "Request"/"Resquest"; body = the request bean as JSON) with
 * {"success","code","message", ...the response class's properties} (the wire protocol JsonClient speaks).
 * Its data is its own file news-data.json (test class path root, from stubs/server/data). Every answer
 * is computed from the request: date-cursor paging ("datetime" = items strictly older than it, newest
 * first, "pageSize" items), filters by channel, area, parent id, topic, keyword and search type with a
 * total count, and per-user state kept in memory (collections, likes, subscribed channels, hot-channel
 * batches, share and mode logs, initial area, views). SMS-code requests get a plain sign-in stand-in
 * answer (status "1" and a token). Lists in successful answers are never null.
 *
 * In-process:   NewsServer server = NewsServer.start(0);   // fresh data and state; 0 = any free port
 *               System.setProperty("melrario.api.url", server.getUrl());
 *               ...  server.stop();
 * Command line: mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=cn.melrario.stub.server.NewsServer
 *               (port 8090, or -Dexec.args=<port>)
 */
package cn.melrario.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewsServer {

    public static final int DEFAULT_PORT = 8090;
    public static final String DATA_RESOURCE = "/news-data.json";

    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    static final int DEFAULT_PAGE_SIZE = 20;
    /** Page size of the subscription-account search (its request carries a page number only). */
    static final int SPECIAL_PAGE_SIZE = 10;
    /** Hot channels come in batches of three (one card row in the subscribe feed). */
    static final int HOT_BATCH = 3;
    /** 新田号: its sub-channels are the accounts a user can subscribe to. */
    static final int ACCOUNT_PARENT = 15719;
    static final String STATUS_OK = "1";
    static final String STATUS_NO = "0";
    /** Search types (app config searchTypeList): 1 all, 2 news, 3 video, 4 subscription accounts. */
    static final int SEARCH_ALL = 1, SEARCH_NEWS = 2, SEARCH_VIDEO = 3, SEARCH_ACCOUNT = 4;
    static final int VIDEO = 3;

    interface Method {
        JSONObject answer(JSONObject request);
    }

    private final Map<String, Method> methods = new TreeMap<String, Method>();
    private final JSONObject data;
    private final Map<Integer, JSONObject> channels = new LinkedHashMap<Integer, JSONObject>();
    /** All content items, newest sortDate first. */
    private final List<JSONObject> contents = new ArrayList<JSONObject>();
    private final Map<Integer, JSONObject> contentById = new HashMap<Integer, JSONObject>();
    private final Map<Integer, JSONObject> topics = new HashMap<Integer, JSONObject>();

    // Per-user and server state; every answer runs under the lock of this object.
    private final Map<Integer, LinkedHashSet<Integer>> collections = new HashMap<Integer, LinkedHashSet<Integer>>();
    private final Map<Integer, Set<Integer>> likes = new HashMap<Integer, Set<Integer>>();
    private final Map<Integer, LinkedHashSet<Integer>> subscriptions = new HashMap<Integer, LinkedHashSet<Integer>>();
    private final Map<Integer, Integer> hotCursor = new HashMap<Integer, Integer>();
    private final Map<Integer, String> initAreas = new HashMap<Integer, String>();
    private final Map<Integer, Integer> views = new HashMap<Integer, Integer>();
    private final List<JSONObject> shareLogs = new ArrayList<JSONObject>();
    private final List<JSONObject> modeLogs = new ArrayList<JSONObject>();

    private HttpServer http;
    private ExecutorService pool;

    NewsServer(JSONObject data) {
        this.data = data;
        for (JSONObject c : list(data, "channels")) {
            channels.put(c.getInteger("channelId"), c);
        }
        for (JSONObject t : list(data, "topics")) {
            topics.put(t.getInteger("topicId"), t);
        }
        contents.addAll(list(data, "contents"));
        Collections.sort(contents, newestFirst("sortDate", "contentId"));
        for (JSONObject c : contents) {
            contentById.put(c.getInteger("contentId"), c);
        }
        register();
    }

    // ------------------------------------------------------------------ start / stop

    /** Starts a server with fresh state on the given port of this machine (0 = any free port). */
    public static NewsServer start(int port) throws IOException {
        NewsServer server = new NewsServer(loadData());
        server.listen(port);
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Base URL for JsonClient's system property melrario.api.url, e.g. "http://localhost:8090". */
    public String getUrl() {
        return "http://localhost:" + getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : DEFAULT_PORT;
        final NewsServer server = start(port);
        System.out.println("News server stand-in: http://localhost:" + server.getPort() + "/api/<method> ("
                + server.methods.size() + " methods). Ctrl-C stops it.");
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.stop();
            }
        });
        new CountDownLatch(1).await();
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "news-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    static JSONObject loadData() throws IOException {
        InputStream in = NewsServer.class.getResourceAsStream(DATA_RESOURCE);
        try {
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } finally {
            in.close();
        }
    }

    // ------------------------------------------------------------------ what tests may look at

    /** The loaded data file (do not change it). */
    public JSONObject data() {
        return data;
    }

    /** Share logs received so far (userId, contentId, shareType, shareMode, time). */
    public synchronized List<JSONObject> shareLogs() {
        return new ArrayList<JSONObject>(shareLogs);
    }

    /** Mode logs received so far (relevanceId, modelType, viewType, time). */
    public synchronized List<JSONObject> modeLogs() {
        return new ArrayList<JSONObject>(modeLogs);
    }

    /** The initial area a user stored with UserUpdateInitArea, or null. */
    public synchronized String initArea(Integer userId) {
        return initAreas.get(userId);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JSONObject answer;
        String path = ex.getRequestURI().getPath();
        String name = path.startsWith("/api/") ? path.substring("/api/".length()) : null;
        Method method = name == null ? null : methods.get(name);
        try {
            if (method == null) {
                status = 404;
                answer = fail("404", "no such method: " + path);
            } else {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
                JSONObject request = body.isEmpty() ? null : JSON.parseObject(body);
                synchronized (this) {
                    answer = method.answer(request == null ? new JSONObject() : request);
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = fail("400", "bad request: " + e);
        }
        if (!answer.containsKey("success")) {
            answer.put("success", true);
            answer.put("code", "0");
            answer.put("message", "成功");
        }
        byte[] bytes = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ the 30 methods

    private void register() {
        // channels and feeds
        methods.put("QueryVideoChannel", r -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject c : children(r.getInteger("channelId"), 1)) {
                // a local channel reports the area the user picked
                String area = localArea(c, r.getInteger("userId"));
                if (area != null) {
                    c = (JSONObject) c.clone();
                    c.put("areaCode", area);
                }
                list.add(c);
            }
            JSONObject a = ok();
            a.put("channelList", list);
            return a;
        });
        methods.put("QueryIndexList", r -> {
            String id = r.getString("channelId");
            return channelFeed(id == null || id.trim().isEmpty() ? null : Integer.valueOf(id.trim()),
                    r.getString("areaCode"), r.getString("datetime"), r.getInteger("pageSize"));
        });
        methods.put("QueryIndividuationList", r -> {
            String area = localArea(channels.get(r.getInteger("channelId")), r.getInteger("userId"));
            JSONObject a = channelFeed(r.getInteger("channelId"), area, r.getString("datetime"), r.getInteger("pageSize"));
            if (isOk(a)) {
                Integer level = r.getInteger("levelFlag");
                List<JSONObject> subs = children(r.getInteger("channelId"), level == null || level < 1 ? 1 : level);
                // a local channel's sub-columns are those of the picked area
                subs.removeIf(sub -> area != null && !String.valueOf(sub.getString("areaCode")).startsWith(area));
                a.put("channelList", subs);
            }
            return a;
        });
        methods.put("QueryListByPid", r -> {
            Integer pId = r.getInteger("pId");
            JSONObject parent = pId == null ? null : channels.get(pId);
            if (parent == null) {
                return fail("404", "频道不存在: " + pId);
            }
            List<JSONObject> subs = children(pId, 1);
            JSONObject info = new JSONObject(true);
            JSONObject map = new JSONObject(true);
            map.put("channelId", pId);
            map.put("channelName", parent.getString("channelName"));
            map.put("channelList", subs);
            info.put("ChannelMapInfo", map);
            info.put(String.valueOf(pId), digests(inChannel(pId, false)));
            for (JSONObject sub : subs) {
                Integer id = sub.getInteger("channelId");
                info.put(String.valueOf(id), digests(inChannel(id, false)));
            }
            JSONObject a = ok();
            a.put("infoData", info);
            return a;
        });
        methods.put("QueryListByTopic", r -> {
            Integer topicId = r.getInteger("topicId");
            JSONObject topic = topicId == null ? null : topics.get(topicId);
            if (topic == null) {
                return fail("404", "专题不存在: " + topicId);
            }
            JSONObject topicData = new JSONObject(true);
            topicData.put("topicInfo", topic);
            topicData.put(String.valueOf(topicId), digests(topicMembers(topicId)));
            JSONObject a = ok();
            a.put("topicData", topicData);
            return a;
        });
        methods.put("QueryPushContentList", r -> {
            List<JSONObject> pushed = new ArrayList<JSONObject>();
            for (JSONObject c : contents) {
                if (c.getIntValue("push") == 1) {
                    pushed.add(c);
                }
            }
            JSONObject a = ok();
            a.put("digestList", digests(page(pushed, "sortDate", r.getString("datetime"), null)));
            return a;
        });
        methods.put("QueryChannelWords", r -> {
            Integer id = r.getInteger("channelId");
            List<JSONObject> words = new ArrayList<JSONObject>();
            for (JSONObject w : list(data, "channelWords")) {
                if (w.getInteger("channelId").equals(id)) {
                    words.add(w);
                }
            }
            JSONObject a = ok();
            a.put("channelWordsList", words);
            a.put("channelTopImg", data.getJSONObject("channelTopImgs").getString(String.valueOf(id)));
            return a;
        });
        methods.put("ContentDetailQuery", r -> {
            Integer id = r.getInteger("contentId");
            JSONObject c = id == null ? null : contentById.get(id);
            if (c == null) {
                return fail("404", "内容不存在: " + id);
            }
            Integer seen = views.get(id);
            views.put(id, seen == null ? 1 : seen + 1);
            JSONObject a = ok();
            a.put("contentDetailVo", detail(c));
            return a;
        });

        // search
        methods.put("SearchContentList", r -> {
            String words = r.getString("keyWords");
            Integer type = r.getInteger("typeId");
            List<JSONObject> found = new ArrayList<JSONObject>();
            if (words != null && !words.trim().isEmpty()) {
                for (JSONObject c : contents) {
                    if (contains(c.getString("title"), words) && ofSearchType(c, type == null ? SEARCH_ALL : type)) {
                        found.add(c);
                    }
                }
            }
            JSONObject a = ok();
            a.put("digestList", digests(page(found, "sortDate", r.getString("datetime"), r.getInteger("pageSize"))));
            a.put("totalCount", found.size());
            return a;
        });
        methods.put("SearchTopicList", r -> {
            String name = r.getString("topicName");
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject c : contents) {
                if (c.getIntValue("topicFlag") == 1) {
                    JSONObject topic = topics.get(c.getInteger("topicId"));
                    if (name == null || name.trim().isEmpty() || contains(c.getString("title"), name)
                            || (topic != null && contains(topic.getString("topicName"), name))) {
                        found.add(c);
                    }
                }
            }
            JSONObject a = ok();
            a.put("digestList", digests(page(found, "sortDate", r.getString("datetime"), r.getInteger("pageSize"))));
            return a;
        });
        methods.put("ServiceQuerySearchHot", r -> {
            List<JSONObject> words = list(data, "hotWords");
            Collections.sort(words, (x, y) -> x.getInteger("sort") - y.getInteger("sort"));
            Integer count = r.getInteger("pageCount");
            JSONObject a = ok();
            a.put("searchHot", count == null || count <= 0 || count >= words.size() ? words : words.subList(0, count));
            return a;
        });
        methods.put("SearchSpecialList", r -> {
            String name = r.getString("channelName");
            Integer user = r.getInteger("userId");
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject uc : list(data, "userChannels")) {
                if (name == null || name.trim().isEmpty() || contains(uc.getString("channelName"), name)) {
                    found.add(userChannel(uc, user));
                }
            }
            Integer pageNumber = r.getInteger("pageNumber");
            int from = pageNumber == null || pageNumber < 1 ? 0 : Math.min((pageNumber - 1) * SPECIAL_PAGE_SIZE, found.size());
            JSONObject a = ok();
            a.put("userChannel", new ArrayList<JSONObject>(found.subList(from, Math.min(from + SPECIAL_PAGE_SIZE, found.size()))));
            return a;
        });

        // subscription accounts
        methods.put("UserChannelInsertUserChannel", r -> {
            Integer user = r.getInteger("userId");
            if (user == null) {
                return notSignedIn();
            }
            Integer id = r.getInteger("channelId");
            if (findUserChannel(id) == null) {
                return fail("404", "栏目不存在: " + id);
            }
            JSONObject a = ok();
            a.put("result", subscribed(user).add(id));
            return a;
        });
        methods.put("QuerySubContentList", r -> {
            Integer user = r.getInteger("userId");
            if (user == null) {
                return notSignedIn();
            }
            Set<Integer> mine = subscribed(user);
            List<JSONObject> feed = new ArrayList<JSONObject>();
            for (JSONObject c : contents) {
                if (mine.contains(c.getInteger("channelId"))) {
                    feed.add(c);
                }
            }
            String datetime = r.getString("datetime");
            List<JSONObject> hot = new ArrayList<JSONObject>();
            if (datetime == null || datetime.trim().isEmpty()) {
                // the first page shows the first hot batch; "换一批" then goes on with the next one
                hot = nextHotBatch(user, 0);
            }
            JSONObject a = ok();
            a.put("digestList", digests(page(feed, "sortDate", datetime, r.getInteger("pageSize"))));
            a.put("hotChannel", hot);
            return a;
        });
        methods.put("UserChannelGetHotSubUserChannel", r -> {
            Integer user = r.getInteger("userId");
            if (user == null) {
                return notSignedIn();
            }
            Integer from = hotCursor.get(user);
            JSONObject a = ok();
            a.put("userChannel", nextHotBatch(user, from == null ? 0 : from));
            return a;
        });

        // collections and likes
        methods.put("UserCollectionInsertUserCollection", r -> {
            Integer user = r.getInteger("userId");
            if (user == null) {
                return notSignedIn();
            }
            Integer id = r.getInteger("contentId");
            if (id == null || !contentById.containsKey(id)) {
                return fail("404", "内容不存在: " + id);
            }
            JSONObject a = ok();
            a.put("result", collected(user).add(id));
            return a;
        });
        methods.put("UserCollectionGetAllUserCollection", r -> {
            Integer user = r.getInteger("userId");
            if (user == null) {
                return notSignedIn();
            }
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (Integer id : collected(user)) {
                JSONObject c = contentById.get(id);
                JSONObject vo = new JSONObject(true);
                vo.put("contentId", id);
                vo.put("contentType", c.getInteger("contentType"));
                vo.put("title", c.getString("title"));
                vo.put("titleImg", c.getString("titleImg"));
                vo.put("h5Link", c.getString("h5Link"));
                list.add(0, vo); // newest collection first
            }
            JSONObject a = ok();
            a.put("collectionList", list);
            return a;
        });
        methods.put("UserCollectionDeleteUserCollection", r -> {
            Integer user = r.getInteger("userId");
            if (user == null) {
                return notSignedIn();
            }
            JSONObject a = ok();
            a.put("result", collected(user).remove(r.getInteger("contentId")));
            return a;
        });
        methods.put("InsertUserLike", r -> {
            Integer user = r.getInteger("userId");
            if (user == null) {
                return notSignedIn();
            }
            Integer id = r.getInteger("contentId");
            if (id == null || !contentById.containsKey(id)) {
                return fail("404", "内容不存在: " + id);
            }
            Set<Integer> mine = likes.get(user);
            if (mine == null) {
                likes.put(user, mine = new LinkedHashSet<Integer>());
            }
            JSONObject a = ok();
            a.put("result", mine.add(id));
            return a;
        });

        // logs and user settings
        methods.put("ContentDetailShareLog", r -> {
            Integer id = r.getInteger("contentId");
            // a topic page shares its topic id (share type TOPIC)
            Map<Integer, JSONObject> shared = "TOPIC".equals(r.getString("shareType")) ? topics : contentById;
            if (id == null || !shared.containsKey(id)) {
                return fail("404", "内容不存在: " + id);
            }
            JSONObject log = new JSONObject(true);
            log.put("userId", r.getInteger("userId"));
            log.put("contentId", id);
            log.put("shareType", r.getString("shareType"));
            log.put("shareMode", r.getString("shareMode"));
            log.put("time", now());
            shareLogs.add(log);
            JSONObject a = ok();
            a.put("flag", true);
            return a;
        });
        methods.put("ServiceCreateModeLog", r -> {
            JSONObject log = new JSONObject(true);
            log.put("relevanceId", r.getInteger("relevanceId"));
            log.put("modelType", r.getString("modelType"));
            log.put("viewType", r.getString("viewType"));
            log.put("time", now());
            modeLogs.add(log);
            return ok();
        });
        methods.put("UserUpdateInitArea", r -> {
            Integer user = r.getInteger("userId");
            if (user == null) {
                return notSignedIn();
            }
            String area = r.getString("areaInfo");
            if (area == null || area.trim().isEmpty()) {
                return fail("400", "区域为空");
            }
            initAreas.put(user, area);
            return ok();
        });

        // site and app
        methods.put("ChannelQueryAreaMap", r -> {
            JSONObject a = ok();
            a.put("areaMap", list(data, "areas"));
            return a;
        });
        methods.put("QueryBreakingNewsList", r -> {
            Integer user = r.getInteger("userId");
            boolean mineOnly = Integer.valueOf(1).equals(r.getInteger("isMyself"));
            List<JSONObject> news = new ArrayList<JSONObject>();
            for (JSONObject b : list(data, "breakingNews")) {
                if (!mineOnly || (user != null && user.equals(b.getInteger("userId")))) {
                    news.add(b);
                }
            }
            Collections.sort(news, newestFirst("createdTime", "id"));
            JSONObject a = ok();
            a.put("breakingNewsList", page(news, "createdTime", r.getString("datetime"), r.getInteger("pageSize")));
            return a;
        });
        methods.put("ServiceGetAppConfigInfo", r -> {
            JSONObject a = ok();
            a.putAll(data.getJSONObject("appConfig"));
            List<JSONObject> types = list(data, "searchTypes");
            Collections.sort(types, (x, y) -> x.getInteger("sort") - y.getInteger("sort"));
            a.put("searchTypeList", types);
            return a;
        });
        methods.put("ServiceGetAppUpdateInfo", r -> {
            JSONObject a = ok();
            a.put("appUpdateInfo", data.getJSONObject("updateInfo"));
            return a;
        });
        methods.put("ServiceQueryOpenPicList", r -> {
            String area = r.getString("areaCode");
            List<JSONObject> pics = new ArrayList<JSONObject>();
            for (JSONObject p : list(data, "startupPics")) {
                String picArea = p.getString("areaCode");
                if (picArea == null || picArea.isEmpty() || (area != null && area.startsWith(picArea))) {
                    pics.add(p);
                }
            }
            JSONObject a = ok();
            a.put("startupPicList", pics);
            return a;
        });

        // sign-in service (SMS codes)
        methods.put("UserSendPassportSmsCode", r -> smsAnswer(r, false));
        methods.put("UserSendModifyMobileSmsCode", r -> smsAnswer(r, true));
        methods.put("UserSendResetPasswordSmsCode", r -> smsAnswer(r, true));
    }

    // ------------------------------------------------------------------ feeds

    /** One page of a channel: banners, digests, recommendations and extra attributes. */
    private JSONObject channelFeed(Integer channelId, String areaCode, String datetime, Integer pageSize) {
        if (channelId == null || !channels.containsKey(channelId)) {
            return fail("404", "频道不存在: " + channelId);
        }
        Set<Integer> feedChannels = new LinkedHashSet<Integer>();
        feedChannels.add(channelId);
        if (areaCode != null && !areaCode.isEmpty()) {
            // an area feed also carries the sub-channel of that area (e.g. 71 with 1018001 -> 7101)
            for (JSONObject sub : children(channelId, 1)) {
                if (areaCode.equals(sub.getString("areaCode"))) {
                    feedChannels.add(sub.getInteger("channelId"));
                }
            }
        }
        List<JSONObject> feed = new ArrayList<JSONObject>();
        for (JSONObject c : contents) {
            if (feedChannels.contains(c.getInteger("channelId")) && c.getIntValue("banner") != 1) {
                feed.add(c);
            }
        }
        boolean firstPage = datetime == null || datetime.trim().isEmpty();
        JSONObject a = ok();
        a.put("bannerList", firstPage ? digests(inChannel(channelId, true)) : new ArrayList<JSONObject>());
        a.put("digestList", digests(page(feed, "sortDate", datetime, pageSize)));
        List<JSONObject> topRight = new ArrayList<JSONObject>();
        for (JSONObject rec : list(data, "recommends")) {
            if (firstPage && channelId.equals(rec.getInteger("channelId"))) {
                JSONObject news = new JSONObject(true);
                news.put("recommendPosition", rec.getInteger("recommendPosition"));
                news.put("newsList", byIds(rec.getJSONArray("newsIds")));
                a.put("recommendNews", news);
                a.put("topLeft", digest(contentById.get(rec.getInteger("topLeft"))));
                topRight = byIds(rec.getJSONArray("topRight"));
            }
        }
        a.put("topRight", topRight);
        for (JSONObject ext : list(data, "channelExtAttrs")) {
            if (channelId.equals(ext.getInteger("channelId"))) {
                a.put("weatherInfo", ext.getJSONObject("weatherInfo"));
                a.put("childrenInfo", ext.getJSONObject("childrenInfo"));
            }
        }
        return a;
    }

    /** The area a local channel (isLocal 1) shows: the one the user stored with UserUpdateInitArea, else null. */
    private String localArea(JSONObject channel, Integer user) {
        return channel != null && channel.getIntValue("isLocal") == 1 ? initAreas.get(user) : null;
    }

    /** Sub-channels of a channel by priority, down to the given number of levels. */
    private List<JSONObject> children(Integer parentId, int levels) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        if (parentId == null) {
            return found;
        }
        for (JSONObject c : channels.values()) {
            if (parentId.equals(c.getInteger("parentId"))) {
                found.add(c);
            }
        }
        Collections.sort(found, (x, y) -> x.getInteger("priority") - y.getInteger("priority"));
        if (levels > 1) {
            for (JSONObject c : new ArrayList<JSONObject>(found)) {
                found.addAll(children(c.getInteger("channelId"), levels - 1));
            }
        }
        return found;
    }

    /** Items of one channel, newest first: its banners or its other items. */
    private List<JSONObject> inChannel(Integer channelId, boolean banners) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject c : contents) {
            if (channelId.equals(c.getInteger("channelId")) && (c.getIntValue("banner") == 1) == banners) {
                found.add(c);
            }
        }
        return found;
    }

    /** The items of a topic (not its cover), newest first. */
    private List<JSONObject> topicMembers(Integer topicId) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject c : contents) {
            if (topicId.equals(c.getInteger("topicId")) && c.getIntValue("topicFlag") != 1) {
                found.add(c);
            }
        }
        return found;
    }

    private boolean ofSearchType(JSONObject c, int type) {
        JSONObject channel = channels.get(c.getInteger("channelId"));
        boolean account = channel != null && Integer.valueOf(ACCOUNT_PARENT).equals(channel.getInteger("parentId"));
        switch (type) {
            case SEARCH_NEWS:
                return !account && c.getIntValue("contentType") != VIDEO;
            case SEARCH_VIDEO:
                return c.getIntValue("contentType") == VIDEO;
            case SEARCH_ACCOUNT:
                return account;
            default:
                return true;
        }
    }

    /**
     * Date-cursor paging over a list sorted newest first: the items whose dateKey is strictly
     * earlier than the cursor (all when it is null or empty), at most pageSize of them.
     */
    static List<JSONObject> page(List<JSONObject> newestFirst, String dateKey, String cursor, Integer pageSize) {
        String before = null;
        if (cursor != null && !cursor.trim().isEmpty()) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
                format.setLenient(false);
                before = format.format(format.parse(cursor.trim()));
            } catch (ParseException e) {
                throw new IllegalArgumentException("datetime is not " + DATE_FORMAT + ": " + cursor);
            }
        }
        int size = pageSize == null || pageSize <= 0 ? DEFAULT_PAGE_SIZE : pageSize;
        List<JSONObject> page = new ArrayList<JSONObject>();
        for (JSONObject item : newestFirst) {
            if (page.size() == size) {
                break;
            }
            if (before == null || item.getString(dateKey).compareTo(before) < 0) {
                page.add(item);
            }
        }
        return page;
    }

    static Comparator<JSONObject> newestFirst(final String dateKey, final String idKey) {
        return (x, y) -> {
            int byDate = y.getString(dateKey).compareTo(x.getString(dateKey));
            return byDate != 0 ? byDate : y.getInteger(idKey) - x.getInteger(idKey);
        };
    }

    // ------------------------------------------------------------------ value objects

    /** ContentDigestVo: the item without its detail part and the server's own flags. */
    static JSONObject digest(JSONObject item) {
        JSONObject d = new JSONObject(true);
        d.putAll(item);
        d.remove("detail");
        d.remove("push");
        d.remove("banner");
        return d;
    }

    static List<JSONObject> digests(List<JSONObject> items) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject item : items) {
            list.add(digest(item));
        }
        return list;
    }

    private List<JSONObject> byIds(JSONArray ids) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            list.add(digest(contentById.get(ids.getInteger(i))));
        }
        return list;
    }

    /** ContentDetailVo: digest + detail part, clicks counted, its topic and up to 3 related items. */
    private JSONObject detail(JSONObject item) {
        JSONObject d = digest(item);
        d.putAll(item.getJSONObject("detail"));
        Integer id = item.getInteger("contentId");
        Integer seen = views.get(id);
        d.put("contentClicks", d.getIntValue("contentClicks") + (seen == null ? 0 : seen));
        d.put("releaseDate", item.getString("sortDate").substring(0, 16));
        Integer topicId = item.getInteger("topicId");
        List<JSONObject> related;
        if (topicId != null && topics.containsKey(topicId)) {
            JSONObject topic = new JSONObject(true);
            topic.put("id", topicId);
            topic.put("topicName", topics.get(topicId).getString("topicName"));
            d.put("topic", topic);
            related = topicMembers(topicId);
        } else {
            Integer channelId = item.getInteger("channelId");
            related = channelId == null ? new ArrayList<JSONObject>() : inChannel(channelId, false);
        }
        List<JSONObject> info = new ArrayList<JSONObject>();
        for (JSONObject r : related) {
            if (info.size() < 3 && !id.equals(r.getInteger("contentId"))) {
                info.add(digest(r));
            }
        }
        d.put("contentInfoList", info);
        return d;
    }

    /** UserChannelVo with the user's subscription status ("1" subscribed, "0" not). */
    private JSONObject userChannel(JSONObject uc, Integer user) {
        JSONObject vo = new JSONObject(true);
        vo.putAll(uc);
        vo.put("userId", user);
        vo.put("status", user != null && subscribed(user).contains(uc.getInteger("channelId")) ? STATUS_OK : STATUS_NO);
        return vo;
    }

    private JSONObject findUserChannel(Integer channelId) {
        for (JSONObject uc : list(data, "userChannels")) {
            if (uc.getInteger("channelId").equals(channelId)) {
                return uc;
            }
        }
        return null;
    }

    /**
     * The next batch of accounts the user has not subscribed, from position from of the hot list on (userChannels is
     * in hot order; from the start again when none is left after it); the user's next batch goes on after it.
     */
    private List<JSONObject> nextHotBatch(Integer user, int from) {
        List<JSONObject> hot = list(data, "userChannels");
        List<JSONObject> batch = new ArrayList<JSONObject>();
        int i = from;
        for (; i < hot.size() && batch.size() < HOT_BATCH; i++) {
            if (!subscribed(user).contains(hot.get(i).getInteger("channelId"))) {
                batch.add(userChannel(hot.get(i), user));
            }
        }
        hotCursor.put(user, i);
        return batch.isEmpty() && from > 0 ? nextHotBatch(user, 0) : batch;
    }

    private LinkedHashSet<Integer> subscribed(Integer user) {
        LinkedHashSet<Integer> set = subscriptions.get(user);
        if (set == null) {
            subscriptions.put(user, set = new LinkedHashSet<Integer>());
        }
        return set;
    }

    private LinkedHashSet<Integer> collected(Integer user) {
        LinkedHashSet<Integer> set = collections.get(user);
        if (set == null) {
            collections.put(user, set = new LinkedHashSet<Integer>());
        }
        return set;
    }

    private JSONObject smsAnswer(JSONObject r, boolean withToken) {
        String mobile = r.getString("mobile");
        JSONObject a = ok();
        if (mobile == null || mobile.trim().isEmpty()) {
            a.put("status", STATUS_NO);
            a.put("message", "手机号为空");
            return a;
        }
        a.put("status", STATUS_OK);
        if (withToken) {
            a.put("smsToken", UUID.randomUUID().toString().replace("-", ""));
        }
        return a;
    }

    // ------------------------------------------------------------------ helpers

    static JSONObject ok() {
        JSONObject a = new JSONObject(true);
        a.put("success", true);
        a.put("code", "0");
        a.put("message", "成功");
        return a;
    }

    static JSONObject fail(String code, String message) {
        JSONObject a = new JSONObject(true);
        a.put("success", false);
        a.put("code", code);
        a.put("message", message);
        return a;
    }

    static JSONObject notSignedIn() {
        return fail("401", "用户未登录");
    }

    static boolean isOk(JSONObject answer) {
        return answer.getBooleanValue("success");
    }

    static boolean contains(String text, String words) {
        return text != null && text.toLowerCase().contains(words.trim().toLowerCase());
    }

    static String now() {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date());
    }

    /** A fresh list of the objects in data[key] (sorting it leaves the data alone). */
    static List<JSONObject> list(JSONObject data, String key) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray array = data.getJSONArray(key);
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }
}
