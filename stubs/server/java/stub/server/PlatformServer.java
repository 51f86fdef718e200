// Stand-in for the platform's server, used by the tests and the start command.
// One HTTP server on 127.0.0.1 answers the three hosts of the app (reached through the JVM's
// http.proxyHost/http.proxyPort setting) from a state seeded from stubs/server/data.json.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Public face of the server stand-in.
 * <ul>
 * <li>{@link #start()} starts it once per class loader, seeds the state and points
 * http.proxyHost/http.proxyPort at it; {@link #reset()} re-seeds the state.</li>
 * <li>{@link #state()} is the live state: users, tokens, borrows, tenders, changes (claims on
 * transfer), wallets, wallet_tenders, orders, sms... A test reads an SMS code with
 * {@code state().getJSONObject("sms").getJSONObject(phone).getString(purpose)} (purposes: reg,
 * getpwd, getpaypwd, phone, newphone, modbank, cash) and may also put its own code there.</li>
 * <li>A recharge order (data.content of q=code/account/recharge_new) is paid when the payment SDK
 * stand-in posts it to the order's notify_url, act=recharge_notify.</li>
 * </ul>
 */
public final class PlatformServer {
    private static HttpServer server;
    private static int port;

    private PlatformServer() {
    }

    /** Starts the server (once), seeds the state, sets the proxy properties; returns the port. */
    public static synchronized int start() {
        if (server == null) {
            Store.S = Store.load(dataFile());
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", PlatformServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "platform-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            port = server.getAddress().getPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    /** Re-seeds the state from data.json. */
    public static synchronized void reset() {
        Store.S = Store.load(dataFile());
    }

    /** The live state object. */
    public static synchronized JSONObject state() {
        if (Store.S == null) {
            Store.S = Store.load(dataFile());
        }
        return Store.S;
    }

    static File dataFile() {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (; dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/data.json");
            if (f.isFile()) {
                return f;
            }
        }
        throw new IllegalStateException("stubs/server/data.json not found above the working directory");
    }

    // ------------------------------------------------------------------ HTTP

    /** One reply: status code, content type, body and an optional Set-Cookie. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;
        String cookie;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(JSONObject o) {
            return new Reply(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            URI uri = ex.getRequestURI();
            Map<String, String> p = new LinkedHashMap<>();
            Req.parseForm(uri.getRawQuery(), p);
            Map<String, String> query = new LinkedHashMap<>(p);
            Req.parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            Req r = new Req(uri.getRawPath(), query, p, Req.cookie(ex.getRequestHeaders().getFirst("Cookie")));
            synchronized (PlatformServer.class) {
                reply = route(r);
            }
        } catch (Throwable t) {
            reply = new Reply(500, "application/json; charset=utf-8",
                    Store.obj("status", 0, "msg", "服务器错误：" + t).toString().getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.cookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", reply.cookie);
        }
        ex.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
        ex.close();
    }

    private static Reply route(Req r) throws Exception {
        if (r.query.containsKey("channel") || r.query.containsKey("wap")) {
            return Pages.page(r);
        }
        if (r.path.endsWith(".png")) {
            return Pages.image(r.path);
        }
        if (r.path.endsWith(".apk")) {
            return new Reply(200, "application/vnd.android.package-archive", Pages.apk());
        }
        if (!r.query.containsKey("api") && !r.query.containsKey("user")) {
            return Pages.notFound(r);
        }
        Store.settle();
        JSONObject out;
        try {
            out = r.query.containsKey("user") ? user(r) : api(r, r.s("act"));
        } catch (Req.Fail f) {
            out = Store.obj("status", 0, "msg", f.getMessage());
        }
        Reply reply = Reply.json(out);
        reply.cookie = r.setCookie;
        return reply;
    }

    /** ?api family, dispatched on act. */
    private static JSONObject api(Req r, String act) throws Exception {
        switch (act) {
            case "recharge_notify":
                return MoneyApi.pay(r.s("notify"));
            case "app_update":
                return Store.ok("", Store.S.getJSONObject("version"));
            case "ad": case "recommended_items": case "invest_list": case "invest": case "bonds":
            case "wallet_detail": case "wallet_project_list": case "user_account_info": case "tender_list":
            case "tender_wait": case "my_change": case "my_wallet_list": case "my_wallet": case "change": case "ransom":
                return InvestApi.api(r, act);
            case "cash_list": case "recharge_list": case "accountlog_list":
                return MoneyApi.api(r, act);
            default:
                return AccountApi.api(r, act);
        }
    }

    /** ?user family, dispatched on q. */
    private static JSONObject user(Req r) throws Exception {
        String q = r.s("q");
        if (q.startsWith("code/borrow/")) {
            return InvestApi.user(r, q);
        }
        if (q.startsWith("code/account/") && !q.equals("code/account/bank_new")) {
            return MoneyApi.user(r, q);
        }
        return AccountApi.user(r, q);
    }
}
