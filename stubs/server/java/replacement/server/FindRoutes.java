package replacement.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrezo.remotedebugging.util.RemoteDebuggingDesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Find tab: community posts, comments and favourites (kept as the app sends them), post / tool search with
 * hot words taken from what users searched, download counts, and the FW (boutique) scripts: a game's script
 * list, the scan / extraction-code lookup and the run permission (granted to FW VIP accounts only, so an
 * ordinary account is refused as the app's own check expects).
 */
public final class FindRoutes {

    private static final Gson GSON = new Gson();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    /** DES key of the FW SDK's encrypted scan result (the app decodes with DesUtils). */
    private static final String FW_DES_KEY = "syterexk";

    /** A community post. */
    public static final class Post {
        public final long bbsId;
        public final String userId;
        public final String title;
        public final String content;
        public final int imageCount;
        public final List<Comment> comments = new CopyOnWriteArrayList<>();

        Post(long bbsId, String userId, String title, String content, int imageCount) {
            this.bbsId = bbsId;
            this.userId = userId;
            this.title = title;
            this.content = content;
            this.imageCount = imageCount;
        }
    }

    /** A comment on a post. */
    public static final class Comment {
        public final long id;
        public final String userId;
        public final String content;

        Comment(long id, String userId, String content) {
            this.id = id;
            this.userId = userId;
            this.content = content;
        }
    }

    /** A boutique (FW) script of a game. */
    public static final class FwScript {
        public final String onlyId;
        public final long scriptId;
        public final long topicId;
        public final String name;
        public final String extractCode;

        public FwScript(String onlyId, long scriptId, long topicId, String name, String extractCode) {
            this.onlyId = onlyId;
            this.scriptId = scriptId;
            this.topicId = topicId;
            this.name = name;
            this.extractCode = extractCode;
        }
    }

    /** Posts, newest last. */
    public static final List<Post> posts = new CopyOnWriteArrayList<>();
    /** Favourite post ids by user id. */
    public static final Map<String, Set<Long>> favorites = new ConcurrentHashMap<>();
    /** Searched keywords, newest last (the hot words). */
    public static final List<String> searchedWords = new CopyOnWriteArrayList<>();
    /** Download counts by game id. */
    public static final Map<Long, Integer> downloadCounts = new ConcurrentHashMap<>();
    /** The FW script catalogue. */
    public static final List<FwScript> fwScripts = new CopyOnWriteArrayList<>();

    static {
        for (StartRoutes.FwGame game : StartRoutes.fwGames) {
            fwScripts.add(new FwScript("fw-" + game.gameId + "-1", game.gameId * 10 + 1, game.gameId,
                    game.name + "日常助手", "FW" + game.gameId));
        }
    }

    private FindRoutes() {
    }

    static void register(final ReplacementServer server) {
        // Write a post: PostedRequest form (UserID, Title, Content, ImgList JSON array) -> PostedResult
        server.route("app.example", "/api/Posted", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                String userId = param(request, "UserID");
                String title = param(request, "Title");
                if (userId == null || userId.isEmpty() || title == null || title.trim().isEmpty()) {
                    return result(0, "请登录后填写标题再发帖", null);
                }
                String images = param(request, "ImgList");
                int imageCount = images == null || images.isEmpty() ? 0 : GSON.fromJson(images, JsonArray.class).size();
                posts.add(new Post(NEXT_ID.getAndIncrement(), userId, title, nullToEmpty(param(request, "Content")), imageCount));
                JsonObject data = new JsonObject();
                data.addProperty("NeedCheck", 0);
                return result(1, "", data);
            }
        });
        // Post list, newest first (BBSListResult)
        server.route("app.host.example", "/api/BBSList", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                List<Post> list = new ArrayList<>(posts);
                java.util.Collections.reverse(list);
                return bbsList(list);
            }
        });
        server.route("app.host.example", "/api/BBSSearch", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                String key = nullToEmpty(param(request, "KeyWord"));
                remember(key);
                List<Post> list = new ArrayList<>();
                for (Post post : posts) {
                    if (!key.isEmpty() && (post.title.contains(key) || post.content.contains(key))) {
                        list.add(post);
                    }
                }
                return bbsList(list);
            }
        });
        server.route("app.host.example", "/api/MyFavorite", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                Set<Long> ids = favoritesOf(param(request, "UserID"));
                List<Post> list = new ArrayList<>();
                for (Post post : posts) {
                    if (ids.contains(post.bbsId)) {
                        list.add(post);
                    }
                }
                return bbsList(list);
            }
        });
        // One post with its comments; IsFavorite for the asking user
        server.route("app.host.example", "/api/BBSInfo", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                Post post = post(param(request, "BBSID"));
                if (post == null) {
                    return result(0, "帖子不存在", null);
                }
                String userId = param(request, "UserID");
                JsonObject data = new JsonObject();
                data.addProperty("BBSID", post.bbsId);
                data.addProperty("Title", post.title);
                data.addProperty("Content", post.content);
                data.addProperty("IsFavorite", userId != null && favoritesOf(userId).contains(post.bbsId) ? 1 : 0);
                JsonArray comments = new JsonArray();
                for (Comment comment : post.comments) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ID", comment.id);
                    o.addProperty("UserID", comment.userId);
                    o.addProperty("UserName", userName(comment.userId));
                    o.addProperty("Content", comment.content);
                    comments.add(o);
                }
                data.add("CommentList", comments);
                return result(1, "", data);
            }
        });
        server.route("app.host.example", "/api/BBSRealseComment", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                Post post = post(param(request, "BBSID"));
                String userId = param(request, "UserID");
                String content = param(request, "Content");
                if (post == null || userId == null || content == null || content.trim().isEmpty()) {
                    return result(0, "评论失败", null);
                }
                post.comments.add(new Comment(NEXT_ID.getAndIncrement(), userId, content));
                return result(1, "", null);
            }
        });
        server.route("app.host.example", "/api/DeleteComment", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                String userId = param(request, "UserID");
                String id = param(request, "ID");
                for (Post post : posts) {
                    for (Comment comment : post.comments) {
                        if (String.valueOf(comment.id).equals(id)) {
                            if (!comment.userId.equals(userId)) {
                                return result(0, "只能删除自己的评论", null);
                            }
                            post.comments.remove(comment);
                            return result(1, "", null);
                        }
                    }
                }
                return result(0, "评论不存在", null);
            }
        });
        server.route("app.host.example", "/api/AddFavorite", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                Post post = post(param(request, "BBSID"));
                if (post == null || param(request, "UserID") == null) {
                    return result(0, "收藏失败", null);
                }
                favoritesOf(param(request, "UserID")).add(post.bbsId);
                return result(1, "", null);
            }
        });
        server.route("app.host.example", "/api/DeleteFavorite", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                favoritesOf(param(request, "UserID")).remove(parseLong(param(request, "BBSID")));
                return result(1, "", null);
            }
        });
        // Hot words: the most recent distinct searches
        server.route("app.host.example", "/api/SearchKey", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                JsonArray words = new JsonArray();
                for (int i = searchedWords.size() - 1; i >= 0 && words.size() < 6; i--) {
                    words.add(searchedWords.get(i));
                }
                JsonObject result = new JsonObject();
                result.addProperty("code", 1);
                result.addProperty("msg", "");
                result.add("data", words);
                return ReplacementServer.Reply.json(GSON.toJson(result));
            }
        });
        // Tool / game search over the FW game catalogue
        server.route("app.host.example", "/api/SearchRecommend", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                String key = nullToEmpty(param(request, "KeyWord"));
                remember(key);
                JsonArray list = new JsonArray();
                for (StartRoutes.FwGame game : StartRoutes.fwGames) {
                    if (!key.isEmpty() && game.name.contains(key)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("GameID", game.gameId);
                        o.addProperty("Title", game.name);
                        o.addProperty("DownloadCount", count(game.gameId));
                        list.add(o);
                    }
                }
                JsonObject result = new JsonObject();
                result.addProperty("code", 1);
                result.addProperty("msg", "");
                result.add("data", list);
                return ReplacementServer.Reply.json(GSON.toJson(result));
            }
        });
        server.route("app.host.example", "/api/DownloadCount", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                long gameId = parseLong(param(request, "GameID"));
                downloadCounts.put(gameId, count(gameId) + 1);
                return result(1, "", null);
            }
        });
        // FW SDK: the scripts of one game (topic), ResultRdataWrapper {code, msg, data {rdata [MyFavoriteInfo]}}
        server.route("app.sdkvendor.example", "/api/GetTopicScriptList", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                long topicId = parseLong(param(request, "TopicID"));
                JsonArray list = new JsonArray();
                for (FwScript script : fwScripts) {
                    if (script.topicId == topicId) {
                        list.add(favoriteInfo(script));
                    }
                }
                JsonObject data = new JsonObject();
                data.add("rdata", list);
                return result(1, "", data);
            }
        });
        // FW scan result by extraction code / by the QR code's address: ResultWrapper<String>, data DES-encrypted
        server.route("app.vendor.example", "/api/GetTwitterByExtractCode", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                String code = param(request, "ExtractCode");
                for (FwScript script : fwScripts) {
                    if (script.extractCode.equalsIgnoreCase(String.valueOf(code))) {
                        return twitter(script);
                    }
                }
                return result(0, "提取码无效", null);
            }
        });
        server.route("app.vendor.example", "/api/GetTwitterByQRCode", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                String onlyId = param(request, "OnlyID");
                for (FwScript script : fwScripts) {
                    if (script.onlyId.equals(onlyId)) {
                        return twitter(script);
                    }
                }
                return result(0, "二维码已失效", null);
            }
        });
        // Run permission: only FW VIP accounts may run boutique scripts
        server.route("app.script-sdk.example", "/api/GetRunPerm", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                long userId = parseLong(param(request, "UserID"));
                if (!AccountRoutes.fwVipExpireTime.containsKey(userId)) {
                    return result(0, "您还不是VIP，无法运行该脚本", null);
                }
                JsonObject runPerm = new JsonObject();
                runPerm.addProperty("ShowAd", false);
                runPerm.addProperty("KickedOut", AccountRoutes.kickedFwUsers.containsKey(userId));
                JsonObject scriptInfo = new JsonObject();
                scriptInfo.addProperty("OnlyID", param(request, "OnlyId"));
                scriptInfo.addProperty("ScriptID", parseLong(param(request, "ToolId")));
                scriptInfo.addProperty("IsEncrypt", false);
                scriptInfo.addProperty("NewEncryptKey", "");
                JsonObject data = new JsonObject();
                data.add("RunPerm", runPerm);
                data.addProperty("Msg", runPerm.get("KickedOut").getAsBoolean() ? "您的账号已在其他设备登录" : "");
                data.add("ScriptInfo", scriptInfo);
                return result(1, "", data);
            }
        });
    }

    private static ReplacementServer.Reply twitter(FwScript script) {
        JsonObject info = favoriteInfo(script);
        info.addProperty("AuthorName", "蜂窝作者");
        info.addProperty("addTime", System.currentTimeMillis());
        JsonObject wrapped = new JsonObject();
        wrapped.add("twitterInfo", info);
        JsonObject result = new JsonObject();
        result.addProperty("code", 1);
        result.addProperty("msg", "");
        result.addProperty("data", RemoteDebuggingDesUtil.desEncrypt(GSON.toJson(wrapped), FW_DES_KEY));
        return ReplacementServer.Reply.json(GSON.toJson(result));
    }

    private static JsonObject favoriteInfo(FwScript script) {
        JsonObject o = new JsonObject();
        o.addProperty("OnlyID", script.onlyId);
        o.addProperty("ScriptName", script.name);
        o.addProperty("ScriptID", script.scriptId);
        o.addProperty("TopicID", script.topicId);
        o.addProperty("ScriptTitle", script.name);
        o.addProperty("IsEncrypt", false);
        o.addProperty("ScriptVersion", "1.0");
        o.addProperty("ScriptPath", "http://res.sdkvendor.example/script/" + script.onlyId + ".zip");
        o.addProperty("ToolVip", 1);
        return o;
    }

    private static ReplacementServer.Reply bbsList(List<Post> list) {
        JsonArray items = new JsonArray();
        for (Post post : list) {
            JsonObject o = new JsonObject();
            o.addProperty("BBSID", post.bbsId);
            o.addProperty("Title", post.title);
            items.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("SearchData", "");
        data.addProperty("SearchType", 0);
        data.add("BBSList", items);
        data.add("Pags", new JsonObject());
        return result(1, "", data);
    }

    private static ReplacementServer.Reply result(int code, String msg, JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        if (data != null) {
            result.add("data", data);
        }
        return ReplacementServer.Reply.json(GSON.toJson(result));
    }

    /** A parameter by name; the app's request classes send their field names lower-cased. */
    private static String param(ReplacementServer.Request request, String name) {
        String value = request.param(name);
        return value != null ? value : request.param(name.toLowerCase());
    }

    private static Post post(String id) {
        for (Post post : posts) {
            if (String.valueOf(post.bbsId).equals(id)) {
                return post;
            }
        }
        return null;
    }

    private static Set<Long> favoritesOf(String userId) {
        String key = nullToEmpty(userId);
        Set<Long> set = favorites.get(key);
        if (set == null) {
            set = ConcurrentHashMap.newKeySet();
            favorites.put(key, set);
        }
        return set;
    }

    private static String userName(String userId) {
        for (AccountRoutes.Account account : AccountRoutes.accounts.values()) {
            if (String.valueOf(account.userId).equals(userId)) {
                return account.userName;
            }
        }
        return userId;
    }

    private static void remember(String key) {
        if (!key.isEmpty()) {
            searchedWords.remove(key);
            searchedWords.add(key);
        }
    }

    private static int count(long gameId) {
        Integer count = downloadCounts.get(gameId);
        return count == null ? 0 : count;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return -1;
        }
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
