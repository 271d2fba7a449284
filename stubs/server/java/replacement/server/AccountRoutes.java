package replacement.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Sign-in stand-ins: the AnJian account (register, login), its VIP state (AjApp/AjLogin),
 * the FW ("syterex") SDK account on its https host (third-party login with the AnJian user id, user info,
 * mutual kick, logout), the count of the user's favourite posts (kept by FindRoutes), and the pay and
 * real-name pages. Registered accounts are kept and passwords checked; every VIP answer is "not VIP /
 * unpaid" unless code among the tests sets {@link #ajVipExpireSeconds} or {@link #fwVipExpireTime}.
 */
public final class AccountRoutes {

    private static final Gson GSON = new Gson();

    /** A registered AnJian account. */
    public static final class Account {
        public final long userId;
        public final String userName;
        final String password;
        public final String email;
        public final String qq;

        Account(long userId, String userName, String password, String email, String qq) {
            this.userId = userId;
            this.userName = userName;
            this.password = password;
            this.email = email;
            this.qq = qq;
        }
    }

    /** user name -> account */
    public static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(10001);
    /** AnJian user id -> VIP expiry (seconds); absent means not VIP. Set only by tests. */
    public static final Map<Long, Long> ajVipExpireSeconds = new ConcurrentHashMap<>();
    /** FW user id -> VIP expiry text; absent means not VIP. Set only by tests. */
    public static final Map<Long, String> fwVipExpireTime = new ConcurrentHashMap<>();
    /** FW user ids whose next login is answered "signed in elsewhere" (ReturnType 1). Set only by tests. */
    public static final Map<Long, Boolean> kickedFwUsers = new ConcurrentHashMap<>();

    private AccountRoutes() {
    }

    static void register(ReplacementServer server) {
        try {
            HttpsTunnel.start(server);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        server.route("app.service.example", "/api/RegisterUser", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                String name = request.param("username");
                String password = request.param("password");
                JsonObject result = new JsonObject();
                if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
                    result.addProperty("code", 0);
                    result.addProperty("msg", "用户名和密码不能为空");
                } else if (accounts.containsKey(name)) {
                    result.addProperty("code", 0);
                    result.addProperty("msg", "用户名已存在");
                } else {
                    accounts.put(name, new Account(NEXT_ID.getAndIncrement(), name, password,
                            request.param("email"), request.param("qq")));
                    result.addProperty("code", 1);
                    result.addProperty("msg", "注册成功");
                }
                return ReplacementServer.Reply.json(GSON.toJson(result));
            }
        });
        server.route("app.service.example", "/api/UserLogin", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                Account account = accounts.get(String.valueOf(request.param("username")));
                JsonObject result = new JsonObject();
                if (account == null || !account.password.equals(request.param("password"))) {
                    result.addProperty("code", 0);
                    result.addProperty("msg", "账号或密码错误");
                } else {
                    JsonObject user = new JsonObject();
                    user.addProperty("UserID", String.valueOf(account.userId));
                    user.addProperty("UserName", account.userName);
                    user.addProperty("AvatarUrl", "");
                    result.addProperty("code", 1);
                    result.addProperty("msg", "");
                    result.add("data", user);
                }
                return ReplacementServer.Reply.json(GSON.toJson(result));
            }
        });
        // AnJian VIP state of a signed-in user ({Data, R} envelope)
        server.route("api2.vendor.example", "/AjApp/AjLogin", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                JsonObject sent = Routes.requestJson(request);
                long ucId = sent.has("UcId") ? sent.get("UcId").getAsLong() : 0;
                Long expire = ajVipExpireSeconds.get(ucId);
                JsonObject data = new JsonObject();
                data.addProperty("Active", expire == null ? 0 : 1);
                data.addProperty("ExpireTimeSecond", expire == null ? 0 : expire);
                return Routes.envelope(Routes.ok(data));
            }
        });
        // FW SDK account (https): the OpenID is the AnJian user id, which must be registered
        server.route("app.sdkhost.example", "/api/ThirdLogin", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                Account account = byId(request.param("openid"));
                if (account == null) {
                    return fw(0, "账号不存在", null);
                }
                JsonObject info = new JsonObject();
                info.addProperty("ReturnType", kickedFwUsers.remove(account.userId) != null ? 1 : 2);
                info.add("UserInfo", fwUser(account));
                info.addProperty("AutoLoginToken", "token-" + account.userId);
                JsonArray devices = new JsonArray();
                JsonObject device = new JsonObject();
                device.addProperty("SessionId", "session-" + account.userId);
                devices.add(device);
                info.add("DeviceList", devices);
                return fw(1, "", info);
            }
        });
        server.route("app.sdkhost.example", "/api/MutualKick", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                Account account = byId(request.param("userid"));
                if (account == null) {
                    return fw(0, "账号不存在", null);
                }
                JsonObject info = new JsonObject();
                info.addProperty("ReturnType", 2);
                info.add("UserInfo", fwUser(account));
                info.addProperty("AutoLoginToken", "token-" + account.userId);
                return fw(1, "", info);
            }
        });
        server.route("app.sdkhost.example", "/api/UserInfo", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                Account account = byId(request.param("userid"));
                if (account == null) {
                    return fw(0, "未登录", null);
                }
                JsonObject user = new JsonObject();
                String expire = fwVipExpireTime.get(account.userId);
                user.addProperty("VIPExpireTime", expire == null ? "" : expire);
                user.addProperty("IsVip", expire == null ? 0 : 1);
                return fw(1, "", user);
            }
        });
        server.route("app.sdkhost.example", "/api/Logout", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                return fw(1, "", null);
            }
        });
        // The user's favourite posts, as the community keeps them (FindRoutes)
        server.route("app.sdkvendor.example", "/api/GetMyFavoriteCount", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                java.util.Set<Long> favorites = FindRoutes.favorites.get(String.valueOf(request.param("userid")));
                JsonObject result = new JsonObject();
                result.addProperty("code", 1);
                result.addProperty("msg", "");
                result.addProperty("data", favorites == null ? 0 : favorites.size());
                return ReplacementServer.Reply.json(GSON.toJson(result));
            }
        });
        // The OCR (text recognition) library the user centre downloads (https): a small zip
        server.route("res.ocr-library.example", "/Resource/ocr/Android.zip", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) throws Exception {
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
                zip.putNextEntry(new java.util.zip.ZipEntry("ocr/Android/chi_sim.dat"));
                zip.write("replacement recognition library".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                zip.close();
                return new ReplacementServer.Reply(200, "application/zip", bytes.toByteArray());
            }
        });
        // Pay and real-name pages: nothing can be paid or verified here
        server.route("pay.example", "/AJPay", page("会员充值", "当前没有可用的支付方式，会员状态未改变。"));
        server.route("verify.example", "/RealNameAuth/ajaz", page("实名认证", "实名认证服务暂不可用。"));
    }

    private static Account byId(String id) {
        for (Account account : accounts.values()) {
            if (String.valueOf(account.userId).equals(id)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject fwUser(Account account) {
        String expire = fwVipExpireTime.get(account.userId);
        JsonObject user = new JsonObject();
        user.addProperty("UserID", account.userId);
        user.addProperty("Ucid", account.userId);
        user.addProperty("UserSessionId", "session-" + account.userId);
        user.addProperty("UserName", account.userName);
        user.addProperty("VIPExpireTime", expire == null ? "" : expire);
        user.addProperty("IsVip", expire == null ? 0 : 1);
        return user;
    }

    /** The FW SDK's {code, msg, data} reply (code 1 = success). */
    private static ReplacementServer.Reply fw(int code, String msg, JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        if (data != null) {
            result.add("data", data);
        }
        return ReplacementServer.Reply.json(GSON.toJson(result));
    }

    private static ReplacementServer.Route page(final String title, final String text) {
        return new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                        + title + "</h3><p>" + text + "</p></body></html>";
                return new ReplacementServer.Reply(200, "text/html; charset=utf-8",
                        html.getBytes(StandardCharsets.UTF_8));
            }
        };
    }
}
