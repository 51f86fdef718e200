// Stand-in for the platform's server, used by the tests and the start command: one parsed request.
package stub.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/** Path, merged query+body parameters and the session cookie of one request. */
final class Req {
    /** A refused request: answered {"status":0,"msg":message}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg, null, false, false);
        }
    }

    static final String UNAUTHORIZED = "请求未授权";

    final String path;
    final Map<String, String> query;
    final Map<String, String> p;
    final String cookie;
    /** Set by login: sent back as Set-Cookie. */
    String setCookie;

    Req(String path, Map<String, String> query, Map<String, String> p, String cookie) {
        this.path = path;
        this.query = query;
        this.p = p;
        this.cookie = cookie;
    }

    String s(String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    boolean has(String key) {
        return p.containsKey(key);
    }

    int i(String key, int def) {
        try {
            return Integer.parseInt(s(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The token of this request: the app_token parameter when sent (even empty), else the cookie. */
    String token() {
        return p.containsKey("app_token") ? s("app_token") : cookie;
    }

    /** The signed-in user, or null. */
    JSONObject optUser() {
        String t = token();
        if (t == null || t.isEmpty()) {
            return null;
        }
        String id = Store.S.optJSONObject("tokens").optString(t, null);
        return id == null ? null : Store.userById(id);
    }

    /** The signed-in user; refuses the request with 请求未授权 without one. */
    JSONObject user() {
        JSONObject u = optUser();
        if (u == null) {
            throw new Fail(UNAUTHORIZED);
        }
        return u;
    }

    static Fail fail(String msg) {
        return new Fail(msg);
    }

    /** Adds name=value pairs of a query string or form body; a name without '=' gets "". */
    static void parseForm(String s, Map<String, String> into) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
            if (!name.isEmpty()) {
                into.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    /** Percent-decodes tolerantly (a stray '%' stays). */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c == '%' && k + 2 < s.length() && Character.digit(s.charAt(k + 1), 16) >= 0 && Character.digit(s.charAt(k + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(k + 1, k + 3), 16));
                k += 2;
            } else if (c == '+') {
                out.write(' ');
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                if (Character.isHighSurrogate(c) && k + 1 < s.length()) {
                    b = s.substring(k, k + 2).getBytes(StandardCharsets.UTF_8);
                    k++;
                }
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The PHPSESSID value of a Cookie header, or null. */
    static String cookie(String header) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("PHPSESSID")) {
                return kv[1];
            }
        }
        return null;
    }
}
