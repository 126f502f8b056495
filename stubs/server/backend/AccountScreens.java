// Stand-in for the app's backend (test class path only): the account screens' part of BackendServer.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

/**
 * Password check and change, reset and account deletion by mailed code, QQ/WeChat binding,
 * feedback, VIP prices and orders. Orders are only recorded: nothing here marks a user paid.
 */
public final class AccountScreens {
    /** An order the VIP page created; it stays unpaid. */
    public static final class Order {
        public final int userId;
        public final int orderType;
        public final String orderNo;
        public final boolean paid = false;

        Order(int userId, int orderType, String orderNo) {
            this.userId = userId;
            this.orderType = orderType;
            this.orderNo = orderNo;
        }
    }

    private final BackendServer server;
    private final Accounts accounts;
    public final List<Order> orders = new ArrayList<>();
    /** feedback texts, oldest first */
    public final List<String> opinions = new ArrayList<>();

    AccountScreens(BackendServer server) {
        this.server = server;
        this.accounts = server.accounts;
        server.screens = this;
        server.route("v2Users/v2PostCheckPwd", this::checkPassword);
        server.route("v2Users/v2PostUpdatePwd", this::changePassword);
        server.route("v2Users/v2PostSendResetCode", r -> mailCode(r.tag(), "重置密码验证码"));
        server.route("v2Users/v2PostUpdatePwdByCode", this::resetPassword);
        server.route("v2Users/v2PostSendLogoffCode", r -> mailCode(r.tag(), "注销账户验证码"));
        server.route("v2Users/v2PostLogoff", this::logoff);
        server.route("v2Users/v2PostBindByUserId", this::bind);
        server.route("v2Users/v2PostUnbund", this::unbind);
        server.route("Opinions/PostOpinions_Encrypt", this::opinion);
        server.route("Alipay/PostAmount_Normal", this::amount);
        server.route("Alipay/PostAliPay", this::order);
    }

    /** pwd is AesCipher(password); the user is the signed id. */
    private Reply checkPassword(Request request) {
        Accounts.User user = accounts.user(request);
        if (user == null) {
            return Reply.fail(404, "用户已被注销");
        }
        return user.password.equals(BackendServer.decrypt(request.string("pwd")))
                ? Reply.ok("验证成功", "") : Reply.fail(13, "密码错误");
    }

    /** The user is the signed e-mail; nowPwd must be the current password. */
    private Reply changePassword(Request request) {
        Accounts.User user = accounts.byEmail(request.tag());
        if (user == null) {
            return Reply.fail(404, "用户已被注销");
        }
        if (!user.password.equals(request.string("nowPwd"))) {
            return Reply.fail(13, "原密码错误");
        }
        user.password = request.string("newPwd");
        user.lastLoginDate = Accounts.now();
        return Reply.ok("密码修改成功", user.lastLoginDate);
    }

    private Reply mailCode(String email, String subject) {
        if (accounts.byEmail(email) == null) {
            return Reply.fail(BackendServer.FAILED, "该邮箱尚未注册");
        }
        String code = String.valueOf(100000 + accounts.random.nextInt(900000));
        accounts.codes.put(email, code);
        server.mail(email, subject, "您的验证码是 " + code);
        return Reply.ok("验证码已发送至 " + email, "");
    }

    private Reply resetPassword(Request request) {
        String email = request.tag();
        Accounts.User user = accounts.byEmail(email);
        if (user == null || !String.valueOf(request.string("code")).equals(accounts.codes.get(email))) {
            return Reply.fail(BackendServer.FAILED, "验证码错误");
        }
        accounts.codes.remove(email);
        user.password = request.string("newPwd");
        user.lastLoginDate = Accounts.now();
        return Reply.ok("密码重置成功", user.lastLoginDate);
    }

    /** With code and password (an e-mail user) both must match; without them the account just goes. */
    private Reply logoff(Request request) {
        Accounts.User user = accounts.user(request);
        if (user == null) {
            return Reply.fail(404, "用户已被注销");
        }
        if (request.body.has("code") || user.email != null) {
            if (!String.valueOf(request.string("code")).equals(accounts.codes.get(user.email))) {
                return Reply.fail(BackendServer.FAILED, "验证码错误");
            }
            if (!user.password.equals(request.string("password"))) {
                return Reply.fail(13, "密码错误");
            }
            accounts.codes.remove(user.email);
        }
        accounts.users.remove(user.id);
        return Reply.ok("账户已注销", "");
    }

    /** type 1 WeChat, 2 QQ; an openId that another user holds is refused with 13. */
    private Reply bind(Request request) {
        Accounts.User user = accounts.user(request);
        if (user == null) {
            return Reply.fail(404, "用户已被注销");
        }
        int type = request.body.get("type").getAsInt();
        String openId = request.string("openId");
        for (Accounts.User other : accounts.users.values()) {
            if (other != user && openId.equals(type == 1 ? other.wxUnionId : other.qqOpenId)) {
                return Reply.fail(13, "该账号已绑定其他用户");
            }
        }
        if (type == 1) {
            user.wxUnionId = openId;
        } else {
            user.qqOpenId = openId;
        }
        return Reply.ok("绑定成功", "");
    }

    private Reply unbind(Request request) {
        Accounts.User user = accounts.user(request);
        if (user == null) {
            return Reply.fail(404, "用户已被注销");
        }
        if (request.body.get("unbundType").getAsInt() == 1) {
            user.wxUnionId = null;
        } else {
            user.qqOpenId = null;
        }
        return Reply.ok("解绑成功", "");
    }

    private Reply opinion(Request request) {
        if (accounts.user(request) == null) {
            return Reply.fail(404, "用户已被注销");
        }
        opinions.add(request.string("content"));
        return Reply.ok("感谢您的反馈", "");
    }

    private Reply amount(Request request) {
        if (accounts.user(request) == null) {
            return Reply.fail(404, "用户已被注销");
        }
        JsonObject amount = new JsonObject();
        amount.addProperty("halfYearPrice", "18");
        amount.addProperty("yearPrice", "30");
        amount.addProperty("foreverPrice", "68");
        amount.addProperty("halfYearPrePrice", "12");
        amount.addProperty("yearPrePrice", "22");
        amount.addProperty("foreverPrePrice", "48");
        amount.addProperty("seconds", 0);
        amount.addProperty("tip", "");
        return Reply.ok("", amount);
    }

    /** Records an unpaid order and answers its order string for the payment SDK. */
    private Reply order(Request request) {
        Accounts.User user = accounts.user(request);
        if (user == null) {
            return Reply.fail(404, "用户已被注销");
        }
        Order order = new Order(user.id, request.body.get("orderType").getAsInt(),
                "WJ" + Accounts.now() + orders.size());
        orders.add(order);
        return Reply.ok("", "out_trade_no=" + order.orderNo + "&total_fee=0");
    }

    /** True while the server still has the user. */
    public synchronized boolean hasUser(int userId) {
        return accounts.users.containsKey(userId);
    }

    /** The password the server keeps for the user (tests check changes with it). */
    public synchronized boolean passwordIs(int userId, String password) {
        return password.equals(accounts.users.get(userId).password);
    }

    public synchronized int vipType(int userId) {
        return accounts.users.get(userId).vipType;
    }

    public synchronized String nickName(int userId) {
        return accounts.users.get(userId).nickName;
    }

    /** The user as the server keeps it (its UserInfo JSON), or null when it is gone. */
    public synchronized JsonObject user(int userId) {
        Accounts.User user = accounts.users.get(userId);
        return user == null ? null : BackendServer.GSON.toJsonTree(user).getAsJsonObject();
    }
}
