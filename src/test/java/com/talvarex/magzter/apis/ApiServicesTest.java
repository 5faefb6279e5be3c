/*
 * Robolectric tests point MagzterService at a MockWebServer through the magzter.host system
 * property. For each ApiServices call they check the request path and query, or the form body, and
 * check that the parsed answer gives the same JSON when Gson writes it out again. setUp sets the
 * property before it builds the three clients, and tearDown clears it and stops the server.
 * Asynchronous calls go through call(), which drives the main looper until a callback fires.
 * storeIds uses the blocking getStoreId directly.
 */
package com.talvarex.magzter.apis;

import com.google.gson.Gson;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.Consumer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric provides the Application that two of the service factories take, and the main looper
 * that Retrofit's Android callbacks are posted to.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class ApiServicesTest {

    // Prefix of most paths. Only the root client's calls, autoRenewalCheck and updateLastLogin, go
    // elsewhere, under /services/mobile/v4/nl and /services/mobile/dynamo.
    private static final String NS = "/services/mobile/v4/newsstand";

    // JUnit builds a new instance for each test, so every test gets a fresh server with an empty
    // answer queue.
    private final MockWebServer server = new MockWebServer();
    private ApiServices api;
    private ApiServices cdn;
    private ApiServices root;

    @Before
    public void setUp() throws IOException {
        // Started before its host and port are read into the property below.
        server.start();
        // Set before any client is built, so that every request in these tests reaches the mock
        // server.
        System.setProperty("magzter.host", "http://" + server.getHostName() + ":" + server.getPort());
        api = MagzterService.getNormalServices(RuntimeEnvironment.getApplication());
        cdn = MagzterService.getCloudFrontServices(RuntimeEnvironment.getApplication());
        root = MagzterService.getPurchaseCheckServices();
    }

    @After
    public void tearDown() throws IOException {
        // Cleared so that a later test class never sees this test's port.
        System.clearProperty("magzter.host");
        server.shutdown();
    }

    /** Answers the call, idles the main looper until its callback came, and gives what came as text. */
    private String call(MockResponse answer, Consumer<Callback> call) throws Exception {
        // Queued before the call so an answer is waiting. MockWebServer serves queued answers in
        // order, one per request.
        server.enqueue(answer);
        // A one-element array lets the anonymous callback hand its value out of the local scope.
        Object[] result = new Object[1];
        call.accept(new Callback<Object>() {
            @Override
            public void success(Object value, Response response) {
                result[0] = value;
            }

            @Override
            public void failure(RetrofitError error) {
                result[0] = error;
            }
        });
        // Up to 500 passes of 10 ms, about 5 s. Each idle runs the callbacks posted to the main
        // looper. If none arrives, result stays null and Gson turns it into the text "null", which
        // fails the caller's assertion.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // A Response value is returned as its raw body text, with no JSON parsing.
        if (result[0] instanceof Response) {
            return new String(((Response) result[0]).getBody().in().readAllBytes());
        }
        // Parsed values are written back in Gson's compact form, with fields in declared order and
        // null fields dropped. That is how {"mid":"3"} round-trips although name is never set.
        return result[0] instanceof RetrofitError ? result[0].toString() : new Gson().toJson(result[0]);
    }

    /** The request's path and query match, and the call gives back the answer. */
    private void assertCall(String path, String answer, Consumer<Callback> call) throws Exception {
        // The answer is checked before the request is taken. Each assertCall consumes exactly one
        // request, so several assertCalls in one test stay aligned with the server's queue.
        assertEquals(answer, call(new MockResponse().setBody(answer), call));
        assertEquals(path, server.takeRequest().getPath());
    }

    @Test
    public void autoRenewalCheck() throws Exception {
        // Goes through root, not api, and lands under /nl rather than NS.
        assertCall("/services/mobile/v4/nl/get_autorenewals.php?user_id=7&payment_reciept=r&device_id=d&country=IN",
                "{\"flag\":\"1\"}", c -> root.checkPurchases("7", "r", "d", "IN", c));
    }

    @Test
    public void recordSubscription() throws Exception {
        assertCall(NS + "/nsInsertSubAndroid.php?mag_id=m&sub_dur=12&price=9&payment=p&paymentval=v"
                + "&user_id=u&reference=r&mode=o",
                "ok", c -> api.insertSubscription("m", "12", "9", "p", "v", "u", "r", "o", c));
        // The Dev variant takes no price argument, so its query has no price parameter and its
        // path ends in _vfive.
        assertCall(NS + "/nsInsertSubAndroid_vfive.php?mag_id=m&sub_dur=12&payment=p&paymentval=v"
                + "&user_id=u&reference=r&mode=o",
                "ok", c -> api.insertSubscriptionDev("m", "12", "p", "v", "u", "r", "o", c));
    }

    @Test
    public void recordIssuePurchase() throws Exception {
        assertCall(NS + "/nsInsertPurAndroid.php?iss_id=i&user_id=u&reference=r&mode=o",
                "ok", c -> api.insertPurchase("i", "u", "r", "o", c));
        // The _vfive variant adds one argument, sent as payment_reciept.
        assertCall(NS + "/nsInsertPurAndroid_vfive.php?iss_id=i&user_id=u&reference=r&mode=o&payment_reciept=t",
                "ok", c -> api.insertSingleIssuePurchase("i", "u", "r", "o", "t", c));
    }

    @Test
    public void ownershipCheckDropsNullIds() throws Exception {
        // Retrofit leaves out a query parameter whose value is null. So the third and fifth
        // arguments are missing, and 9 of the 11 names remain.
        assertCall(NS + "/nsIsPurchased.php?item_id=m&user_id=u&issue_id=5&is_publisher=0&udid=d"
                + "&device_name=n&os=a&downloadtype=t&token=k",
                "[{\"issue_id\":\"5\",\"is_purchased\":\"1\"}]",
                c -> api.getIsUserPurchased("m", "u", null, "5", null, "0", "d", "n", "a", "t", "k", c));
    }

    @Test
    public void magazineMetaDataFromLoneObject() throws Exception {
        String metaData = "{\"mid\":\"3\"}";
        // The server sends a bare object, yet the result comes back as a one-item list, so the cdn
        // client reads lists the way ArrayAdapterFactory does.
        assertEquals("[" + metaData + "]",
                call(new MockResponse().setBody(metaData), c -> cdn.getMagazineMetaData("3", "a", c)));
        assertEquals(NS + "/nSMagMetaAnd.php?mid=3&dev=a", server.takeRequest().getPath());
    }

    @Test
    public void storeIds() throws Exception {
        String storeIds = "[{\"store_id\":\"1\",\"cc\":\"US\"}]";
        // getStoreId blocks on the test thread and needs no looper, so the server is fed and
        // called directly instead of going through call().
        server.enqueue(new MockResponse().setBody(storeIds));
        assertEquals(storeIds, new Gson().toJson(api.getStoreId()));
        assertEquals(NS + "/getNsCc.php", server.takeRequest().getPath());
    }

    @Test
    public void magazineIssues() throws Exception {
        // The same body is reused; each assertCall queues its own copy.
        String issues = "{\"version\":\"4\",\"issues\":[{\"issue_id\":\"8\",\"date\":\"d\"}]}";
        assertCall(NS + "/getNsIssues.php?mag_id=m&frst_dt=f&lst_dt=l&mcv=0&dev=a",
                issues, c -> cdn.getIssues("m", "f", "l", "0", "a", c));
        assertCall(NS + "/getNsSplIssues.php?mag_id=m&frst_dt=f&lst_dt=l&mcv=0&dev=a",
                issues, c -> cdn.getSpecialIssues("m", "f", "l", "0", "a", c));
        // Publisher issues go through api rather than cdn and take only mag_id and user_id.
        assertCall(NS + "/getNSPubIssues.php?mag_id=m&user_id=u", issues, c -> api.getPubIssues("m", "u", c));
    }

    @Test
    public void publisherOtherMagazines() throws Exception {
        assertCall(NS + "/getNsPubMag.php?mid=3&dev=a",
                "[{\"mid\":\"4\",\"name\":\"W\"}]", c -> api.getPublisherOtherMagazine("3", "a", c));
    }

    @Test
    public void banners() throws Exception {
        assertCall(NS + "/getNsBanners.php?mid=3&ispub=1&device=a",
                "[{\"mid\":\"3\",\"image\":\"b.png\"}]", c -> cdn.getBanners("3", "1", "a", c));
    }

    @Test
    public void forexRates() throws Exception {
        assertCall(NS + "/getNsCurrencyRate.php",
                "[{\"currency\":\"INR\",\"rate\":\"83\"}]", c -> api.getForexRates(c));
    }

    @Test
    public void guestLogin() throws Exception {
        String user = "{\"uid\":\"42\"}";
        // guestLogin sends a form, so the body is checked below instead of the query that
        // assertCall compares.
        assertEquals(user,
                call(new MockResponse().setBody(user), c -> api.guestLogin("d", "t", "en", "IN", "a", "1", "3", c)));
        // Fields appear in argument order, each argument going to the next field name.
        assertEquals("udid=d&token=t&language=en&country_code=IN&dev=a&app_version=1&mid=3",
                server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void redeemCoupon() throws Exception {
        assertCall(NS + "/availpromo.php?uid=u&coupon_code=X&uuid=d&lan=en&ns=1&mid=3",
                "{\"status\":\"0\",\"msg\":\"no\"}", c -> api.redeemCoupon("u", "X", "d", "en", "1", "3", c));
    }

    @Test
    public void updateLastLogin() throws Exception {
        // Also sent by root, under /services/mobile/dynamo.
        assertCall("/services/mobile/dynamo/updatelastlogin.php?user_id=u&dev=a&cc=IN&lang=en&uID=i&udid=d&mid=3",
                "{\"status\":\"1\"}", c -> root.updateLastLogin("u", "a", "IN", "en", "i", "d", "3", c));
    }

    @Test
    public void subscriptionPrice() throws Exception {
        assertCall(NS + "/getNsSubscriptionPrice_vfive.php?mid=3",
                "{\"mid\":\"3\",\"sub_dur\":\"12\",\"price\":\"9\"}", c -> api.getSubscriptionPriceDev("3", c));
    }

    @Test
    public void serverErrorReachesFailure() throws Exception {
        // An HTTP 500 goes to failure, not success. The error's text is "retrofit.RetrofitError: "
        // followed by the status line's reason, "500 Server Error".
        assertEquals("retrofit.RetrofitError: 500 Server Error",
                call(new MockResponse().setStatus("HTTP/1.1 500 Server Error"), c -> api.getForexRates(c)));
    }
}
