package replacement.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Endpoints of the start and the main screen: version update checks, the FW game list, the
 * game-promotion switch, the splash background ads and the statistics calls. The statistics requests are
 * kept (ReplacementServer.received, and counted here by path) and answered "ok".
 */
public final class StartRoutes {
    private static final Gson GSON = new Gson();

    /** The newest published version; versionCode 0 means nothing newer than any installed app. */
    public static final class Release {
        public int versionCode;
        /** "1" optional, "2" forced */
        public String type;
        public String versionName;
        public String content;
        public String url;

        public Release(int versionCode, String type, String versionName, String content, String url) {
            this.versionCode = versionCode;
            this.type = type;
            this.versionName = versionName;
            this.content = content;
            this.url = url;
        }
    }

    /** One FW ("蜂窝") game of the catalogue. */
    public static final class FwGame {
        public final long gameId;
        public final String name;
        public final String packageNames;

        public FwGame(long gameId, String name, String packageNames) {
            this.gameId = gameId;
            this.name = name;
            this.packageNames = packageNames;
        }
    }

    /** Latest release by build; null: no update. */
    public static volatile Release release;
    /** Latest release for the svn check; null: no update. */
    public static volatile Release svnRelease;
    /** The FW game catalogue (GetAllTopic). */
    public static final List<FwGame> fwGames = new CopyOnWriteArrayList<>();
    /** Promotion icon switch by module (GetGamePopularize); absent = off. */
    public static final Map<String, Integer> gamePopularize = new ConcurrentHashMap<>();
    /** Statistics calls received, by path. */
    public static final Map<String, Integer> statistics = new ConcurrentHashMap<>();

    static {
        fwGames.add(new FwGame(1001, "王者荣耀", "com.tencent.tmgp.sgame"));
        fwGames.add(new FwGame(1002, "和平精英", "com.tencent.tmgp.pubgmhd"));
    }

    private StartRoutes() {
    }

    static void register(final ReplacementServer server) {
        // Version update: plain JSON {"data": {Type, VersionName, Content, Url}} or {"data": null}
        server.route("api.appvendor.example", "/AjApp/GetAppUpdate", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                int installed = parseInt(request.param("versionCode"));
                Release r = release;
                return update(r != null && r.versionCode > installed ? r : null);
            }
        });
        server.route("api.appvendor.example", "/AjApp/GetAppUpdateBySvn", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                return update(svnRelease);
            }
        });
        // FW SDK: all games, ResultWrapper<AllTopicInfo> {code 1, data {rdata [...]}}
        server.route("app.sdkvendor.example", "/api/GetAllTopic", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                JsonArray list = new JsonArray();
                for (FwGame g : fwGames) {
                    // the game's scripts as the server holds them (FindRoutes)
                    int scripts = 0;
                    for (FindRoutes.FwScript script : FindRoutes.fwScripts) {
                        if (script.topicId == g.gameId) {
                            scripts++;
                        }
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("GameID", g.gameId);
                    o.addProperty("GameNames", g.name);
                    o.addProperty("TopicName", g.name);
                    o.addProperty("PackageNames", g.packageNames);
                    o.addProperty("ScriptCount", scripts);
                    list.add(o);
                }
                JsonObject data = new JsonObject();
                data.add("rdata", list);
                JsonObject result = new JsonObject();
                result.addProperty("code", 1);
                result.addProperty("msg", "");
                result.add("data", data);
                return ReplacementServer.Reply.json(GSON.toJson(result));
            }
        });
        // Game promotion icon switch: {"Code":"1","Data":{"Status":0|1}}
        server.route("api.appvendor.example", "/AjApp/GetGamePopularize", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                String title = request.param("title");
                Integer status = title == null ? null : gamePopularize.get(title);
                JsonObject data = new JsonObject();
                data.addProperty("Status", status == null ? 0 : status);
                JsonObject result = new JsonObject();
                result.addProperty("Code", "1");
                result.add("Data", data);
                return ReplacementServer.Reply.json(GSON.toJson(result));
            }
        });
        // Splash background ads: none published
        server.route("api.appvendor.example", "/AjApp/GetAnJianAdvertisement", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                JsonObject result = new JsonObject();
                result.add("Data", new JsonArray());
                return ReplacementServer.Reply.json(GSON.toJson(result));
            }
        });
        for (String path : new String[]{"/AjApp/SetGamePopularizeClickCount", "/AjApp/SetIFLYADShowCount",
                "/AjApp/SetAnJianAdvertisementStatistics", "/AjApp/SetFindPageDisplayCount",
                "/AjApp/SetHoneycombPageCount", "/AjApp/SetAuxiliaryEntranceClickCount"}) {
            server.route("api.appvendor.example", path, COUNT);
        }
        server.route("api2.app.example", "/Statistics/PangleAd", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                count(request);
                Routes.requestJson(request);
                JsonObject result = Routes.ok(new JsonObject());
                return Routes.envelope(result);
            }
        });
    }

    private static final ReplacementServer.Route COUNT = new ReplacementServer.Route() {
        @Override
        public ReplacementServer.Reply handle(ReplacementServer.Request request) {
            count(request);
            JsonObject result = new JsonObject();
            result.addProperty("Code", "1");
            return ReplacementServer.Reply.json(GSON.toJson(result));
        }
    };

    private static void count(ReplacementServer.Request request) {
        synchronized (statistics) {
            Integer n = statistics.get(request.path);
            statistics.put(request.path, n == null ? 1 : n + 1);
        }
    }

    private static ReplacementServer.Reply update(Release r) {
        JsonObject result = new JsonObject();
        if (r == null) {
            result.add("data", JsonNull.INSTANCE);
        } else {
            JsonObject data = new JsonObject();
            data.addProperty("Type", r.type);
            data.addProperty("VersionName", r.versionName);
            data.addProperty("Content", r.content);
            data.addProperty("Url", r.url);
            result.add("data", data);
        }
        return ReplacementServer.Reply.json(GSON.toJson(result));
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
