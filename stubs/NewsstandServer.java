// Stand-in for the newsstand API server, which can't be had here: a small JDK-only HTTP server on
// 127.0.0.1 that answers the calls of ApiServices by the last segment of their path, in JSON with
// the models' keys, and keeps its guests in memory. It can check no payment, so it grants nothing:
// every purchase stays unpaid. Run: java stubs/NewsstandServer.java 8080

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class NewsstandServer {

    private static final Map<String, String> uidByUdid = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", NewsstandServer::handle);
        server.start();
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String path = exchange.getRequestURI().getPath();
        String body = answer(path.substring(path.lastIndexOf('/') + 1), params);
        byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static String answer(String name, Map<String, String> p) {
        String mid = p.get("mid"), magId = p.get("mag_id"), first = p.get("frst_dt"), last = p.get("lst_dt");
        switch (name) {
            case "nsGuestAuth.php":
                return obj("uid", uidByUdid.computeIfAbsent(String.valueOf(p.get("udid")),
                        udid -> String.valueOf(1001 + uidByUdid.size())));
            case "updatelastlogin.php":
                return obj("status", uidByUdid.containsValue(p.get("user_id")) ? "1" : "0");
            case "nsInsertSubAndroid.php": case "nsInsertSubAndroid_vfive.php":
            case "nsInsertPurAndroid.php": case "nsInsertPurAndroid_vfive.php":
                return obj("status", "0");
            case "nsIsPurchased.php":
                return "[" + obj("issue_id", p.get("issue_id"), "is_purchased", "0") + "]";
            case "get_autorenewals.php":
                return obj("flag", "0");
            case "availpromo.php":
                return obj("status", "0", "msg", "Coupon " + p.get("coupon_code") + " is not valid");
            case "nSMagMetaAnd.php":
                return obj("mid", mid, "name", "Magazine " + mid);
            case "getNsPubMag.php":
                return "[" + obj("mid", mid + "1", "name", "Magazine " + mid + "1") + ","
                        + obj("mid", mid + "2", "name", "Magazine " + mid + "2") + "]";
            case "getNsBanners.php":
                return "[" + obj("mid", mid, "image", "banner_" + mid + "_" + p.get("device") + ".png") + "]";
            case "getNsCurrencyRate.php":
                return "[" + obj("currency", "USD", "rate", "1") + "," + obj("currency", "INR", "rate", "83.2") + "]";
            case "getNsCc.php":
                return "[" + obj("store_id", "1", "cc", "US") + "," + obj("store_id", "2", "cc", "IN") + "]";
            case "getNsIssues.php": case "getNsSplIssues.php":
                String firstIssue = obj("issue_id", magId + "_" + first, "date", first);
                return "{\"version\":\"1\",\"issues\":" + (Objects.equals(first, last) ? firstIssue
                        : "[" + firstIssue + "," + obj("issue_id", magId + "_" + last, "date", last) + "]") + "}";
            case "getNSPubIssues.php":
                return "{\"version\":\"1\",\"issues\":[" + obj("issue_id", magId + "_1", "date", "2026-01-01") + ","
                        + obj("issue_id", magId + "_2", "date", "2026-02-01") + "]}";
            case "getNsSubscriptionPrice_vfive.php":
                return obj("mid", mid, "sub_dur", "12", "price", "9.99");
            default:
                return null;
        }
    }

    /** A JSON object of the given keys and values; a null value is written as null. */
    private static String obj(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String value = keysAndValues[i + 1];
            json.append(i == 0 ? "" : ",").append('"').append(keysAndValues[i]).append("\":")
                    .append(value == null ? "null" : '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"');
        }
        return json.append('}').toString();
    }
}
