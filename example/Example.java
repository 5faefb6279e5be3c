// The library's example: a guest login and the store ids, as an app asks for them (see README).

import com.newstand.model.StoreID;
import com.newstand.model.User;
import com.talvarex.magzter.apis.ApiServices;
import com.talvarex.magzter.apis.MagzterService;

import java.util.concurrent.CountDownLatch;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Example {

    public static void main(String[] args) throws InterruptedException {
        ApiServices api = MagzterService.getNormalServices();
        CountDownLatch login = new CountDownLatch(1);
        // As the guestLogin test shows, these seven strings go out in order as the form fields
        // udid, token, language, country_code, dev, app_version and mid.
        api.guestLogin("example-device", "", "en", "US", "android", "1.0", "", new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                System.out.println("guest uid: " + user.uid);
                login.countDown();
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println("guest login failed: " + error);
                // Exiting here keeps await below from blocking forever, because only success
                // counts the latch down.
                System.exit(1);
            }
        });
        login.await();
        // getStoreId takes no callback and returns the list directly, so it runs only after a
        // successful login has released the latch.
        for (StoreID store : api.getStoreId()) {
            System.out.println("store " + store.store_id + ": " + store.cc);
        }
        System.exit(0);
    }
}
