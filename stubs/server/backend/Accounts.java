// Stand-in for the app's backend (test class path only): the accounts part of BackendServer.
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

/**
 * Users of the stand-in backend: register, log in, user info, settings, e-mail codes, bind status.
 * Payment is never taken here: every user stays unpaid unless a test calls {@link #markPaid}.
 */
public final class Accounts {
    /** A user as the server keeps it; its JSON is the app's UserInfo. */
    static final class User {
        int id;
        String email;
        String nickName;
        String signature = "";
        String avatarUrl = "";
        String backgroundUrl = "";
        int isPrivacy;
        String privacyPwd = "";
        int isTouchID;
        int isPublic = 1;
        int isRegister;
        int vipType;
        String vipEndDate = "";
        int planType;
        int userDiaryCount;
        int allDiaryCount = 500;
        int userMediaCount;
        int allMediaCount = 100;
        int userCategoryCount;
        int starCount;
        String shareDomain;
        String qqOpenId;
        String wxUnionId;
        String lastLoginDate;
        transient String password;
    }

    private final BackendServer server;
    final Map<Integer, User> users = new HashMap<>();
    /** the last code mailed to each address */
    final Map<String, String> codes = new HashMap<>();
    final Random random = new Random();
    private int nextId = 1;

    Accounts(BackendServer server) {
        this.server = server;
        server.route("v2Users/v2PostRegister", this::register);
        server.route("v2Users/v2PostLogin", this::login);
        server.route("v2Users/v2PostUserInfo", this::userInfo);
        server.route("v2Users/v2PostUpdateUserInfo", this::updateUserInfo);
        server.route("v2Users/v2PostSendEmailCode", this::sendEmailCode);
        server.route("v2Users/v2PostIsBind", this::bindStatus);
        server.route("v2Users/v2PostThirdLogin", this::thirdLogin);
    }

    /** the user a request signed with its id, or null */
    User user(Request request) {
        return users.get(request.userId());
    }

    User byEmail(String email) {
        for (User user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The user with the counts of what the server holds for it: its diaries not in the dustbin,
     * their media, and its stars, one for each day it wrote on (the data card shows them as days).
     */
    User counted(User user) {
        List<JsonObject> diaries = server.diaries.listOf(user.id, false);
        Set<String> days = new HashSet<>();
        user.userMediaCount = 0;
        for (JsonObject diary : diaries) {
            days.add(diary.get("createDate").getAsString().substring(0, 8));
            user.userMediaCount += diary.has("mediaList") ? diary.getAsJsonArray("mediaList").size() : 0;
        }
        user.userDiaryCount = diaries.size();
        user.starCount = days.size();
        return user;
    }

    /** Test only: the user has paid for vipType (1 year, 2 forever, 3 half a year). */
    public synchronized void markPaid(int userId, int vipType) {
        User user = users.get(userId);
        user.vipType = vipType;
        user.vipEndDate = vipType == 2 ? "" : "20991231235959";
    }

    /** The e-mail is the signed tag; loginPwd is AesCipher(password) inside the body. */
    private Reply register(Request request) {
        String email = request.tag();
        String password = BackendServer.decrypt(request.string("loginPwd"));
        if (!email.contains("@") || password == null || password.isEmpty()) {
            return Reply.fail(BackendServer.FAILED, "邮箱或密码不正确");
        }
        if (byEmail(email) != null) {
            return Reply.fail(14, "该邮箱已注册");
        }
        User user = new User();
        user.email = email;
        user.nickName = email.substring(0, email.indexOf('@'));
        user.password = password;
        return newUser(user);
    }

    /** Keeps a new user; its first answer says isRegister 1. */
    private Reply newUser(User user) {
        user.id = nextId++;
        user.shareDomain = server.baseUrl();
        user.lastLoginDate = now();
        users.put(user.id, user);
        user.isRegister = 1;
        Reply reply = Reply.ok("注册成功", user);
        user.isRegister = 0;
        return reply;
    }

    /** Same envelope as register: the e-mail is the signed tag, loginPwd is AesCipher(password). */
    private Reply login(Request request) {
        User user = byEmail(request.tag());
        if (user == null) {
            return Reply.fail(BackendServer.FAILED, "该邮箱尚未注册");
        }
        if (!user.password.equals(BackendServer.decrypt(request.string("loginPwd")))) {
            return Reply.fail(13, "密码错误");
        }
        user.lastLoginDate = now();
        return Reply.ok("登录成功", counted(user));
    }

    /** theThirdType 1 WeChat, 2 QQ: the user holding that openId, or a new one (isRegister 1, no e-mail). */
    private Reply thirdLogin(Request request) {
        boolean weChat = request.body.get("theThirdType").getAsInt() == 1;
        String openId = request.string("openId");
        for (User user : users.values()) {
            if (openId.equals(weChat ? user.wxUnionId : user.qqOpenId)) {
                user.lastLoginDate = now();
                return Reply.ok("登录成功", counted(user));
            }
        }
        User user = new User();
        user.nickName = request.body.has("nickName") ? request.string("nickName") : "吾记用户";
        user.wxUnionId = weChat ? openId : null;
        user.qqOpenId = weChat ? null : openId;
        return newUser(user);
    }

    private Reply userInfo(Request request) {
        User user = user(request);
        return user == null ? Reply.fail(404, "用户已被注销") : Reply.ok("", counted(user));
    }

    /** Settings by "type": 1 bind e-mail, 2 change e-mail, 3 privacy password, 4 nickname, 5 picture, 6 public, 7 Touch ID. */
    private Reply updateUserInfo(Request request) {
        User user = user(request);
        if (user == null) {
            return Reply.fail(404, "用户已被注销");
        }
        JsonObject body = request.body;
        switch (body.get("type").getAsInt()) {
            case 1:
            case 2: {
                JsonObject info = body.getAsJsonObject(body.has("bindEmailInfo") ? "bindEmailInfo" : "updateEmailInfo");
                String email = info.get("email").getAsString();
                if (!info.get("code").getAsString().equals(codes.get(email))) {
                    return Reply.fail(BackendServer.FAILED, "验证码错误");
                }
                User owner = byEmail(email);
                if (owner != null && owner != user) {
                    return Reply.fail(BackendServer.FAILED, "该邮箱已被使用");
                }
                codes.remove(email);
                user.email = email;
                if (info.has("password")) {
                    user.password = BackendServer.decrypt(info.get("password").getAsString());
                }
                break;
            }
            case 3: {
                JsonObject info = body.getAsJsonObject("updatePrivacyPwdInfo");
                user.privacyPwd = info.get("privacyPwd").getAsString();
                user.isPrivacy = info.get("isPrivacy").getAsInt();
                break;
            }
            case 4: {
                JsonObject info = body.getAsJsonObject("updateNickSigInfo");
                user.nickName = info.get("nickName").getAsString();
                user.signature = info.get("signature").getAsString();
                break;
            }
            case 5:
                // a picture the app uploaded: the upload host's address of its key becomes the avatar or background
                if (body.has("avatarUrl")) {
                    user.avatarUrl = server.uploads.url(body.get("avatarUrl").getAsString());
                } else {
                    user.backgroundUrl = server.uploads.url(body.get("backgroundUrl").getAsString());
                }
                break;
            case 6:
                user.isPublic = body.get("isPublic").getAsInt();
                break;
            case 7:
                user.isTouchID = body.get("isTouchID").getAsInt();
                break;
            default:
                return Reply.fail(BackendServer.FAILED, "不支持的修改");
        }
        return Reply.ok("修改成功", counted(user));
    }

    /** Mails a 6-digit code to the signed address. */
    private Reply sendEmailCode(Request request) {
        String email = request.tag();
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(email, code);
        server.mail(email, "验证码", "您的验证码是 " + code);
        return Reply.ok("验证码已发送至 " + email, "");
    }

    private Reply bindStatus(Request request) {
        User user = user(request);
        if (user == null) {
            return Reply.fail(404, "用户已被注销");
        }
        JsonObject status = new JsonObject();
        status.addProperty("isBindQQ", user.qqOpenId == null ? "0" : "1");
        status.addProperty("isBindWx", user.wxUnionId == null ? "0" : "1");
        return Reply.ok("", status);
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
