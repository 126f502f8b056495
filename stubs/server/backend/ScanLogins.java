// Stand-in for the app's backend (test class path only): logging in on a desktop by a code the phone scans.
package backend;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

/**
 * A desktop asks for a login code ({@link #newLoginCode}); the signed-in phone that scans it checks
 * the token (isLogin 0) and then approves it (isLogin 1, with isAutoLogin).
 */
public final class ScanLogins {
    /** A desktop login waiting for a phone. */
    public static final class Pending {
        public final String deviceName;
        /** the approving user's id, 0 while waiting */
        public int approvedBy;
        public boolean autoLogin;

        Pending(String deviceName) {
            this.deviceName = deviceName;
        }
    }

    private final BackendServer server;
    public final Map<String, Pending> logins = new HashMap<>();

    public ScanLogins(BackendServer server) {
        this.server = server;
        server.route("v2Users/v2PostScanLogin", this::scanLogin);
    }

    /** The address a desktop shows as its QR code: a new token for that device. */
    public synchronized String newLoginCode(String deviceName, String platform) {
        String token = UUID.randomUUID().toString().replace("-", "");
        logins.put(token, new Pending(deviceName));
        return "https://www.scanlogin.example/loginCode?token=" + token + "&deviceName=" + deviceName
                + "&platform=" + platform;
    }

    private Reply scanLogin(Request request) {
        if (server.accounts.user(request) == null) {
            return Reply.fail(BackendServer.FAILED, "请先登录");
        }
        Pending pending = logins.get(request.string("loginToken"));
        if (pending == null || pending.approvedBy != 0) {
            return Reply.fail(BackendServer.FAILED, "二维码已失效");
        }
        if ("1".equals(request.string("isLogin"))) {
            pending.approvedBy = request.userId();
            pending.autoLogin = "1".equals(request.string("isAutoLogin"));
            return Reply.ok("登录成功", null);
        }
        return Reply.ok("", null);
    }
}
