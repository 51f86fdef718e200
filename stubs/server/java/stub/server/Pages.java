// Stand-in for the platform's server, used by the tests and the start command: the plain pages the
// app opens in a WebView, the images the data names (PNG drawn here) and the update APK.
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

final class Pages {
    private static final Map<String, String> TITLES = Map.ofEntries(
            Map.entry("app_agreement_reg", "注册协议"),
            Map.entry("app_agreement_overdue", "投资协议"),
            Map.entry("app_agreement_wallet", "零钱宝服务协议"),
            Map.entry("app_agreement_transfer", "债权转让协议"),
            Map.entry("app_agreement_redeem", "赎回协议"),
            Map.entry("app_about", "关于我们"),
            Map.entry("app_safe", "安全保障"),
            Map.entry("app_study", "新手指引"),
            Map.entry("app_cjwt", "常见问题"),
            Map.entry("app_zfsm", "资费说明"),
            Map.entry("app_activity", "平台活动"));

    private Pages() {
    }

    static PlatformServer.Reply page(Req r) {
        String q = r.s("q");
        String title = TITLES.get(q);
        String body = "";
        if (q.equals("app_borrow_content")) {
            JSONObject b = InvestApi.borrow(r.s("article_id"));
            if (b != null) {
                title = "项目详情：" + b.optString("name");
                body = "<p>" + b.optString("contents") + "</p><p>借款编号：" + b.optString("borrow_nid") + "</p>";
            }
        } else if (q.equals("app_wallet_project_detail")) {
            for (JSONObject w : Store.all("wallets", w -> true)) {
                JSONObject p = Store.find(Store.arr(w, "projects"), "id", r.s("id"));
                if (p != null) {
                    title = "项目详情：" + p.optString("name");
                    body = "<p>" + p.optString("contents_wap") + "</p>";
                }
            }
        }
        return title == null ? notFound(r) : html(200, title, body);
    }

    static PlatformServer.Reply notFound(Req r) {
        return html(404, "页面不存在", "<p>" + r.path + "</p>");
    }

    private static PlatformServer.Reply html(int code, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        return new PlatformServer.Reply(code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A 32x32 PNG of one colour taken from the path, so different images look different. */
    static PlatformServer.Reply image(String path) throws IOException {
        int rgb = path.hashCode() & 0xffffff;
        int size = 32;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[] {8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return new PlatformServer.Reply(200, "image/png", png.toByteArray());
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** A small zip standing for the new version's APK. */
    static byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("stand-in update package".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
