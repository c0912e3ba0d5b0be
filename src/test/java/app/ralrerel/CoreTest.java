package app.ralrerel;

import static org.junit.Assert.assertEquals;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.ixtebex.dailyenglishconversation.MyApplication;
import contentserver.ContentServer;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    @Test
    public void versionServiceAnswersThroughVolley() throws Exception {
        ContentServer.start();
        AtomicReference<String> answer = new AtomicReference<>();
        MyApplication.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST, AppUtils.versionTrackingUrl,
                answer::set, e -> answer.set("error " + e)), "t");
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("{\"data\":[{\"row\":\"{\\\"Ver\\\":\\\"1.0\\\"}\"}]}", answer.get());
    }
}
