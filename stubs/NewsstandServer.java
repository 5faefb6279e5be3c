// Stand-in for the newsstand API server, which can't be had here: it answers the calls of
// ApiServices on 127.0.0.1 by the last segment of their path, in the models' keys. It checks no
// payment, so every purchase stays unpaid. Run: java stubs/NewsstandServer.java 8080

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import static java.nio.charset.StandardCharsets.UTF_8;

public class NewsstandServer {

    private static final Map<String, String> uidByUdid = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", NewsstandServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String form = Objects.toString(exchange.getRequestURI().getRawQuery(), "") + "&"
                + new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String body = answer(path.substring(path.lastIndexOf('/') + 1), params);
        byte[] bytes = (body == null ? "" : body).getBytes(UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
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
            case "get_autorenewals.php":
                return obj("flag", "0");
            case "nsIsPurchased.php":
                return "[" + obj("issue_id", p.get("issue_id"), "is_purchased", "0") + "]";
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
                return "{\"version\":\"1\",\"issues\":[" + obj("issue_id", magId + "_1", "date", "2026-01-01") + "]}";
            case "getNsSubscriptionPrice_vfive.php":
                return obj("mid", mid, "sub_dur", "12", "price", "9.99");
            default:
                return null;
        }
    }

    /** A JSON object of the given keys and values. */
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
