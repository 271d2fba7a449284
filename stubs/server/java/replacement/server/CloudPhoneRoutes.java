package replacement.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrezo.ddysdk.order.DdyOrderHelper;
import com.zalrezo.mobileanjian.vip.ddy.util.SignUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the cloud-phone API (host cloudapi.example): accounts with SMS codes (kept here as the
 * SMS would carry them, not in the reply) and head images (served at the address handed out), the
 * user's cloud devices, their groups and remarks, batch installs and their records. Nothing stands
 * behind the devices; the server keeps what the app sends and answers from it. Requests and replies
 * use the cloud-phone envelope {Data, R}: JSON DES-encrypted through the app's own ddy SignUtil (cmDes/cmDecode).
 * A new account gets {@link CloudPhone#devicesPerNewAccount} devices (default 2) in its default group.
 * A device's running state is the one of the SDK's device stand-in (DdyOrderHelper), so a reboot or
 * reset started through the SDK shows in the lists.
 */
public final class CloudPhoneRoutes {
    static final String HOST = "cloudapi.example";
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();

    private CloudPhoneRoutes() {
    }

    /** What the cloud-phone stand-in keeps; tests may read it or change the defaults. */
    public static final class CloudPhone {
        public static volatile String sdkAppKey = "ddy-sdk-app-key";
        public static volatile String contactQQ = "800000000";
        public static volatile int devicesPerNewAccount = 2;
        /** days of service a new device gets; 0 makes it expired */
        public static volatile int newDeviceDays = 30;
        /** how many App/Index calls still answer a server failure (a network fault) */
        public static volatile int appIndexFailures = 0;
        public static final Map<String, String> smsCodes = new LinkedHashMap<>();
        public static final Map<String, Account> accounts = new LinkedHashMap<>();
        public static final List<InstallLog> installLogs = new ArrayList<>();
        static final AtomicLong ids = new AtomicLong(1000);

        private CloudPhone() {
        }

        public static synchronized void clear() {
            smsCodes.clear();
            accounts.clear();
            appIndexFailures = 0;
            installLogs.clear();
        }

        /** An account as registering makes it (with the default devices). */
        public static synchronized Account addAccount(String phone, String password) {
            Account account = new Account(phone, password);
            for (int i = 0; i < devicesPerNewAccount; i++) {
                account.devices.add(new Device(account.defaultGroupId, newDeviceDays));
            }
            accounts.put(phone, account);
            return account;
        }

        public static synchronized Account account(long userId) {
            for (Account a : accounts.values()) {
                if (a.userId == userId) {
                    return a;
                }
            }
            return null;
        }
    }

    public static final class Account {
        public final long userId;
        public final String phone;
        public String password;
        public String headImg = "";
        /** the uploaded head image, served at headImg */
        public byte[] headImgData;
        public final String folder;
        public final long defaultGroupId;
        public final Map<Long, String> groups = new LinkedHashMap<>();
        public final List<Device> devices = new ArrayList<>();

        Account(String phone, String password) {
            this.userId = CloudPhone.ids.incrementAndGet();
            this.phone = phone;
            this.password = password;
            this.folder = "u" + userId;
            this.defaultGroupId = CloudPhone.ids.incrementAndGet();
            groups.put(defaultGroupId, "默认分组");
        }

        public Device device(long deviceId) {
            for (Device d : devices) {
                if (d.deviceId == deviceId) {
                    return d;
                }
            }
            return null;
        }
    }

    public static final class Device {
        public final long deviceId;
        public final long orderId;
        public final String deviceNo;
        public final String token;
        public String remark = "";
        public long groupId;
        public int status = 2;
        public long expireAt;

        Device(long groupId, int days) {
            this.deviceId = CloudPhone.ids.incrementAndGet();
            this.orderId = CloudPhone.ids.incrementAndGet();
            this.deviceNo = "YP" + deviceId;
            this.token = "token-" + orderId;
            this.groupId = groupId;
            this.expireAt = System.currentTimeMillis() + days * 86400000L;
        }
    }

    public static final class InstallLog {
        public final long logId;
        public final long userId;
        public final String guid;
        public final long deviceId;
        public final String deviceNo;
        public final String appName;
        public final String appPackage;
        public final String appIcon;
        public final long time;
        /** 0 waiting, 1 success, 2 failed (as the app reports it) */
        public int status;
        public String errorLog = "";

        InstallLog(long userId, String guid, Device device, String appName, String appPackage, String appIcon) {
            this.logId = CloudPhone.ids.incrementAndGet();
            this.userId = userId;
            this.guid = guid;
            this.deviceId = device.deviceId;
            this.deviceNo = device.deviceNo;
            this.appName = appName;
            this.appPackage = appPackage;
            this.appIcon = appIcon;
            this.time = System.currentTimeMillis();
        }
    }

    static void register(ReplacementServer server) {
        // the cloud-phone upload storage (Huawei OBS)
        ObsRoutes.register(server);
        route(server, "/App/Index", new Handler() {
            @Override
            public JsonObject handle(JsonObject in) {
                if (CloudPhone.appIndexFailures > 0) {
                    CloudPhone.appIndexFailures--;
                    return Routes.fail(500, "服务器繁忙");
                }
                JsonObject data = new JsonObject();
                data.addProperty("ContactQQ", CloudPhone.contactQQ);
                data.addProperty("DDYSdkAppKey", CloudPhone.sdkAppKey);
                data.addProperty("DDYCommonSdkAppKey", CloudPhone.sdkAppKey);
                data.addProperty("DDYSDKType", 2);
                data.addProperty("ClientTimestamp", 0);
                data.addProperty("ServerTimestamp", System.currentTimeMillis() / 1000);
                return Routes.ok(data);
            }
        });
        route(server, "/Account/GetSmsCode", new Handler() {
            @Override
            public JsonObject handle(JsonObject in) {
                String phone = str(in, "MobilePhone");
                if (phone.isEmpty()) {
                    return Routes.fail(400, "手机号不能为空");
                }
                String code = String.valueOf(100000 + RANDOM.nextInt(900000));
                // sent to the phone by SMS: the reply does not carry it
                CloudPhone.smsCodes.put(phone, code);
                return Routes.ok(new JsonObject());
            }
        });
        route(server, "/Account/Register", new Handler() {
            @Override
            public JsonObject handle(JsonObject in) {
                String phone = str(in, "MobilePhone");
                if (!str(in, "SmsCode").equals(CloudPhone.smsCodes.get(phone))) {
                    return Routes.fail(400, "验证码错误");
                }
                if (CloudPhone.accounts.containsKey(phone)) {
                    return Routes.fail(400, "该手机号已注册");
                }
                CloudPhone.addAccount(phone, str(in, "Password"));
                CloudPhone.smsCodes.remove(phone);
                return Routes.ok(new JsonObject());
            }
        });
        route(server, "/Account/Login", new Handler() {
            @Override
            public JsonObject handle(JsonObject in) {
                Account account = CloudPhone.accounts.get(str(in, "MobilePhone"));
                if (account == null || !account.password.equals(str(in, "Password"))) {
                    return Routes.fail(400, "账号或密码错误");
                }
                JsonObject data = new JsonObject();
                data.addProperty("UserId", String.valueOf(account.userId));
                data.addProperty("HeadImg", account.headImg);
                data.addProperty("UserFolderName", account.folder);
                return Routes.ok(data);
            }
        });
        route(server, "/Account/ResetPassword", new Handler() {
            @Override
            public JsonObject handle(JsonObject in) {
                String phone = str(in, "MobilePhone");
                Account account = CloudPhone.accounts.get(phone);
                if (account == null) {
                    return Routes.fail(400, "该手机号未注册");
                }
                if (!str(in, "SmsCode").equals(CloudPhone.smsCodes.get(phone))) {
                    return Routes.fail(400, "验证码错误");
                }
                account.password = str(in, "Password");
                CloudPhone.smsCodes.remove(phone);
                return Routes.ok(new JsonObject());
            }
        });
        route(server, "/Account/EditHeadImg", new Handler() {
            @Override
            public JsonObject handle(JsonObject in) {
                Account account = CloudPhone.account(num(in, "UserId"));
                if (account == null) {
                    return Routes.fail(401, "请先登录");
                }
                byte[] image = Base64.getMimeDecoder().decode(str(in, "ImgBase64"));
                // a new address for each image, so a cached old one is not shown
                account.headImgData = image;
                account.headImg = "http://" + HOST + "/HeadImg/" + account.folder + "-"
                        + CloudPhone.ids.incrementAndGet() + "." + str(in, "FileType");
                JsonObject data = new JsonObject();
                data.addProperty("HeadImg", account.headImg);
                return Routes.ok(data);
            }
        });
        // the head images at the addresses EditHeadImg hands out
        server.route(HOST, "/*", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                synchronized (CloudPhone.class) {
                    for (Account a : CloudPhone.accounts.values()) {
                        if (a.headImgData != null && a.headImg.equals("http://" + HOST + request.path)) {
                            String type = a.headImg.substring(a.headImg.lastIndexOf('.') + 1);
                            return new ReplacementServer.Reply(200, "image/" + type, a.headImgData);
                        }
                    }
                }
                return new ReplacementServer.Reply(404, "text/plain", new byte[0]);
            }
        });
        route(server, "/UserDevice/GetDeviceList", new Handler() {
            @Override
            public JsonObject handle(JsonObject in) {
                Account account = CloudPhone.account(num(in, "UserId"));
                if (account == null) {
                    return Routes.fail(401, "请先登录");
                }
                JsonArray list = new JsonArray();
                for (Device d : account.devices) {
                    list.add(device(account, d));
                }
                JsonObject data = new JsonObject();
                data.add("DeviceList", list);
                return Routes.ok(data);
            }
        });
        route(server, "/UserDevice/GetDeviceInfo", new Handler() {
            @Override
            public JsonObject handle(JsonObject in) {
                Account account = CloudPhone.account(num(in, "UserId"));
                Device d = account == null ? null : account.device(num(in, "DeviceId"));
                if (d == null) {
                    return Routes.fail(404, "设备不存在");
                }
                JsonObject data = new JsonObject();
                data.add("UserDevice", device(account, d));
                return Routes.ok(data);
            }
        });
        route(server, "/UserDevice/GetDeviceGroupList", new Handler() {
            @Override
            public JsonObject handle(JsonObject in) {
                Account account = CloudPhone.account(num(in, "UserId"));
                if (account == null) {
                    return Routes.fail(401, "请先登录");
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<Long, String> g : account.groups.entrySet()) {
                    JsonObject group = new JsonObject();
                    group.addProperty("GroupId", g.getKey());
                    group.addProperty("GroupName", g.getValue());
                    int count = 0;
                    for (Device d : account.devices) {
                        if (d.groupId == g.getKey()) {
                            count++;
                        }
                    }
                    group.addProperty("DeviceCount", count);
                    list.add(group);
                }
                JsonObject data = new JsonObject();
                data.add("DeviceGroupList", list);
                return Routes.ok(data);
            }
        });
        route(server, "/UserDevice/SaveDeviceGroup", new Handler() {
            @Override
            public JsonObject handle(JsonObject in) {
                Account account = CloudPhone.account(num(in, "UserId"));
                if (account == null) {
                    return Routes.fail(401, "请先登录");
                }
                long groupId = num(in, "GroupId");
                String name = str(in, "GroupName");
                switch ((int) num(in, "OptType")) {
                    case 1:
                        if (name.isEmpty()) {
                            return Routes.fail(400, "分组名称不能为空");
                        }
                        groupId = CloudPhone.ids.incrementAndGet();
                        account.groups.put(groupId, name);
                        moveDevices(account, in, groupId);
                        break;
                    case 2:
                        if (!account.groups.containsKey(groupId) || name.isEmpty()) {
                            return Routes.fail(400, "分组不存在");
                        }
                        account.groups.put(groupId, name);
                        break;
                    case 3:
                        if (groupId == account.defaultGroupId || account.groups.remove(groupId) == null) {
                            return Routes.fail(400, "该分组不能删除");
                        }
                        for (Device d : account.devices) {
                            if (d.groupId == groupId) {
                                d.groupId = account.defaultGroupId;
                            }
                        }
                        break;
                    case 4:
                        if (!account.groups.containsKey(groupId)) {
                            return Routes.fail(400, "分组不存在");
                        }
                        moveDevices(account, in, groupId);
                        break;
                    default:
                        return Routes.fail(400, "操作类型错误");
                }
                return Routes.ok(new JsonObject());
            }
        });
        route(server, "/UserDevice/SaveDeviceRemark", new Handler() {
            @Override
            public JsonObject handle(JsonObject in) {
                Account account = CloudPhone.account(num(in, "UserId"));
                Device d = account == null ? null : account.device(num(in, "DeviceId"));
                if (d == null) {
                    return Routes.fail(404, "设备不存在");
                }
                d.remark = str(in, "Remark");
                return Routes.ok(new JsonObject());
            }
        });
        route(server, "/App/BatchInstall", new Handler() {
            @Override
            public JsonObject handle(JsonObject in) {
                Account account = CloudPhone.account(num(in, "UserId"));
                if (account == null) {
                    return Routes.fail(401, "请先登录");
                }
                String guid = Long.toHexString(CloudPhone.ids.incrementAndGet()) + Long.toHexString(System.nanoTime());
                JsonArray list = new JsonArray();
                JsonArray ids = in.has("DeviceIds") && in.get("DeviceIds").isJsonArray() ? in.getAsJsonArray("DeviceIds") : new JsonArray();
                for (JsonElement id : ids) {
                    Device d = account.device(id.getAsLong());
                    if (d == null) {
                        continue;
                    }
                    InstallLog log = new InstallLog(account.userId, guid, d, str(in, "AppName"), str(in, "AppPackage"), str(in, "AppIco"));
                    synchronized (CloudPhone.installLogs) {
                        CloudPhone.installLogs.add(log);
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("InstallGuid", guid);
                    item.addProperty("LogId", log.logId);
                    item.addProperty("DeviceId", d.deviceId);
                    item.addProperty("DdyunDeviceOrderId", d.orderId);
                    item.addProperty("DeviceToken", d.token);
                    list.add(item);
                }
                if (list.size() == 0) {
                    return Routes.fail(400, "请选择设备");
                }
                JsonObject data = new JsonObject();
                data.add("BatchInstallList", list);
                return Routes.ok(data);
            }
        });
        route(server, "/App/InstallResult", new Handler() {
            @Override
            public JsonObject handle(JsonObject in) {
                long logId = num(in, "LogId");
                synchronized (CloudPhone.installLogs) {
                    for (InstallLog log : CloudPhone.installLogs) {
                        if (log.logId == logId) {
                            log.status = (int) num(in, "InstallStatus");
                            log.errorLog = str(in, "ErrorLog");
                            return Routes.ok(new JsonObject());
                        }
                    }
                }
                return Routes.fail(404, "记录不存在");
            }
        });
        route(server, "/App/InstallLogList", new Handler() {
            @Override
            public JsonObject handle(JsonObject in) {
                long userId = num(in, "UserId");
                Map<String, JsonObject> batches = new LinkedHashMap<>();
                synchronized (CloudPhone.installLogs) {
                    for (int i = CloudPhone.installLogs.size() - 1; i >= 0; i--) {
                        InstallLog log = CloudPhone.installLogs.get(i);
                        if (log.userId != userId) {
                            continue;
                        }
                        JsonObject batch = batches.get(log.guid);
                        if (batch == null) {
                            batch = new JsonObject();
                            batch.addProperty("AppName", log.appName);
                            batch.addProperty("AppPackage", log.appPackage);
                            batch.addProperty("AppIco", log.appIcon);
                            batch.addProperty("InstallGuid", log.guid);
                            // finished (1) unless one of its devices is still installing (0)
                            batch.addProperty("InstallStatus", 1);
                            batch.addProperty("InstallTime", log.time / 1000);
                            batch.addProperty("SuccessCount", 0);
                            batch.addProperty("FailCount", 0);
                            batch.add("InstallLogSuccess", new JsonArray());
                            batch.add("InstallLogFail", new JsonArray());
                            batches.put(log.guid, batch);
                        }
                        JsonObject item = new JsonObject();
                        item.addProperty("DeviceId", String.valueOf(log.deviceId));
                        item.addProperty("DeviceNo", log.deviceNo);
                        item.addProperty("ErrorLog", log.errorLog);
                        if (log.status == 1) {
                            batch.getAsJsonArray("InstallLogSuccess").add(item);
                            batch.addProperty("SuccessCount", batch.get("SuccessCount").getAsInt() + 1);
                        } else if (log.status == 2) {
                            batch.getAsJsonArray("InstallLogFail").add(item);
                            batch.addProperty("FailCount", batch.get("FailCount").getAsInt() + 1);
                        } else {
                            batch.addProperty("InstallStatus", 0);
                        }
                    }
                }
                JsonArray list = new JsonArray();
                for (JsonObject batch : batches.values()) {
                    list.add(batch);
                }
                JsonObject data = new JsonObject();
                data.add("InstallLogList", list);
                return Routes.ok(data);
            }
        });
    }

    private static void moveDevices(Account account, JsonObject in, long groupId) {
        if (!in.has("DeviceIds") || !in.get("DeviceIds").isJsonArray()) {
            return;
        }
        for (JsonElement id : in.getAsJsonArray("DeviceIds")) {
            Device d = account.device(id.getAsLong());
            if (d != null) {
                d.groupId = groupId;
            }
        }
    }

    private static JsonObject device(Account account, Device d) {
        long left = Math.max(0, (d.expireAt - System.currentTimeMillis()) / 1000);
        String expire = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(d.expireAt));
        JsonObject o = new JsonObject();
        o.addProperty("DeviceId", d.deviceId);
        o.addProperty("DeviceNo", d.deviceNo);
        o.addProperty("CardType", "1");
        o.addProperty("CardName", "标准版");
        o.addProperty("CardIcon", "");
        o.addProperty("NameColor", "#333333");
        o.addProperty("Remark", d.remark);
        o.addProperty("DdyunDeviceOrderId", d.orderId);
        o.addProperty("GroupId", d.groupId);
        o.addProperty("ExpireTime", expire);
        o.addProperty("ExpirationTime", left > 0 ? "剩余" + (left / 86400) + "天" : "已过期");
        o.addProperty("ExpireTimeStamp", d.expireAt / 1000);
        o.addProperty("ExpireTimeSecond", left);
        o.addProperty("IsUpgrade", "0");
        // The device itself is the SDK's device stand-in: a reboot or reset started there shows here.
        int status = d.status == 2 ? DdyOrderHelper.getInstance().getOrderStatus(d.orderId) : d.status;
        o.addProperty("Status", status);
        o.addProperty("StatusRemark", status == 2 ? "运行中" : status == 5 ? "重启中" : status == 7 ? "恢复出厂中" : "未运行");
        o.addProperty("DeviceToken", d.token);
        return o;
    }

    interface Handler {
        JsonObject handle(JsonObject in);
    }

    private static void route(ReplacementServer server, String path, final Handler handler) {
        server.route(HOST, path, new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Reply handle(ReplacementServer.Request request) {
                JsonObject in = requestJson(request);
                JsonObject result;
                synchronized (CloudPhone.class) {
                    result = handler.handle(in);
                }
                return envelope(result);
            }
        });
    }

    /** The JSON inside the app's cloud-phone {Data, R} form (empty object when there is none). */
    static JsonObject requestJson(ReplacementServer.Request request) {
        String data = request.param("Data");
        String r = request.param("R");
        if (data == null || r == null) {
            return new JsonObject();
        }
        request.json = SignUtil.cmDecode(data, Integer.parseInt(r));
        return request.json == null ? new JsonObject() : new JsonParser().parse(request.json).getAsJsonObject();
    }

    static ReplacementServer.Reply envelope(JsonObject result) {
        int r = RANDOM.nextInt(8);
        JsonObject env = new JsonObject();
        env.addProperty("Data", SignUtil.cmDes(GSON.toJson(result), r));
        env.addProperty("R", r);
        return ReplacementServer.Reply.json(GSON.toJson(env));
    }

    private static String str(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : "";
    }

    private static long num(JsonObject in, String key) {
        try {
            return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsLong() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
