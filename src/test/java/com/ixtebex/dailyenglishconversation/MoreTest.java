package com.ixtebex.dailyenglishconversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import app.ralrerel.AppRater;
import app.ralrerel.AppUtils;
import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import contentserver.ContentServer;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void forgetPurchases() {
        // Purchases are held statically across tests, so each test starts with none.
        BillingClient.clearPurchases();
    }

    private ControllerActivity2 start() {
        ControllerActivity2 a = AppTest.startApp();
        // Runs the posts the menu made while starting, whose effects these tests check.
        ShadowLooper.idleMainLooper();
        return a;
    }

    private CheckAppVersionActivity checkVersion(Intent intent) throws Exception {
        CheckAppVersionActivity a = Robolectric.buildActivity(CheckAppVersionActivity.class, intent).setup().get();
        TextView info = a.findViewById(R.id.txtInfo);
        // The result is ready once the info text is no longer "Checking...". The return value is
        // not asserted, so a check that never finishes shows up in the caller's assertion.
        AppTest.idleUntil(0, () -> !info.getText().toString().equals("Checking..."));
        return a;
    }

    private CheckAppVersionActivity checkVersion(boolean newVersion) throws Exception {
        return checkVersion(new Intent(ctx, CheckAppVersionActivity.class).putExtra("new_version", newVersion));
    }

    private String info(Activity a) {
        return ((TextView) a.findViewById(R.id.txtInfo)).getText().toString();
    }

    @Test
    public void updateCheckAsksTheVersionServiceAndOpensTheStore() throws Exception {
        ContentServer.start();
        Intent update = AppTest.clickMenu(start(), "Update");
        assertEquals(CheckAppVersionActivity.class.getName(), update.getComponent().getClassName());
        CheckAppVersionActivity a = checkVersion(update);
        // The installed version 1.0 is the one reported as latest, so the update button stays
        // disabled.
        assertEquals("You already have the latest version (1.0).", info(a));
        assertFalse(a.findViewById(R.id.btnUpdate).isEnabled());

        // Changing the installed versionName to 0.9 makes the next check report a new version.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionName = "0.9";
        a = checkVersion(update);
        assertEquals("A new version is available.", info(a));
        a.findViewById(R.id.btnUpdate).performClick();
        // The update button opens the store page for the app's package.
        assertEquals("market://details?id=com.ixtebex.dailyenglishconversation",
                shadowOf(a).getNextStartedActivity().getData().toString());
    }

    @Test
    public void versionComparison() throws Exception {
        ContentServer.start();
        // the start passes new_version: no request, the update is offered at once
        CheckAppVersionActivity a = Robolectric.buildActivity(CheckAppVersionActivity.class,
                new Intent(ctx, CheckAppVersionActivity.class).putExtra("new_version", true)).setup().get();
        assertEquals("A new version is available.", info(a));
        assertTrue(a.findViewById(R.id.btnUpdate).isEnabled());
        // any difference is a new version, a newer installed one too
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionName = "1.1";
        assertEquals("A new version is available.", info(checkVersion(false)));
        // a service that cannot be reached is a network error
        String url = AppUtils.versionTrackingUrl;
        // An unreachable URL is set for one check and then restored, because the field is static.
        AppUtils.versionTrackingUrl = "https://localhost/americanenglish/missing.php";
        assertEquals("Network Error.", info(checkVersion(false)));
        AppUtils.versionTrackingUrl = url;
    }

    @Test
    public void copyrightsAreShown() {
        CopyrightActivity a = Robolectric.buildActivity(CopyrightActivity.class, AppTest.clickMenu(start(), "Copyrights")).setup().get();
        assertTrue(((TextView) a.findViewById(R.id.txtContent)).getText().toString()
                .contains("Copyright \u00a9 the authors of this app."));
    }

    private RemoveAdsActivity removeAds(Intent intent) {
        RemoveAdsActivity a = Robolectric.buildActivity(RemoveAdsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    @Test
    public void removeAdsOffersTheProductAndBuyingEndsUnpaid() {
        RemoveAdsActivity a = removeAds(AppTest.clickMenu(start(), "Remove Ads"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.relRemoveAds).getVisibility());
        assertEquals("Remove Ads", ((TextView) a.findViewById(R.id.txtProductTitle)).getText().toString());
        assertEquals("$1.99", ((TextView) a.findViewById(R.id.txtProductPrice)).getText().toString());
        // Tapping the product starts a purchase that ends unpaid, so the purchased panel stays
        // hidden and the hide-ads count stays 0.
        a.findViewById(R.id.relRemoveAds).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, a.findViewById(R.id.lnrPurchased).getVisibility());
        assertEquals(0, AppUtils.getHideAdsCount(a));
    }

    @Test
    public void removeAdsOwnedAndNotOwned() {
        Intent removeAds = AppTest.clickMenu(start(), "Remove Ads");
        // A purchase of another product does not count; only "remove_ads" shows the purchased
        // panel, hides the offer and sets the hide-ads count to 1.
        BillingClient.recordPurchase("other_product");
        RemoveAdsActivity a = removeAds(removeAds);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.lnrPurchased).getVisibility());
        assertEquals(0, AppUtils.getHideAdsCount(a));

        BillingClient.recordPurchase("remove_ads");
        a = removeAds(removeAds);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lnrPurchased).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.relRemoveAds).getVisibility());
        assertEquals(1, AppUtils.getHideAdsCount(a));
    }

    @Test
    public void privacyPolicyOpensInTheBrowser() {
        Intent privacy = AppTest.clickMenu(start(), "Privacy Policy");
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://apps.example/privacy/privacy.html", privacy.getDataString());
    }

    @Test
    public void startChecksTheVersionQuietly() throws Exception {
        ContentServer.start();
        // The flag makes the menu check the version while it starts; with the same version, no
        // screen is started.
        AppUtils.checkVersionOnStart = true;
        ControllerActivity2 a = start();
        // A condition that is never true idles for the full, roughly 5 s, giving the check time to
        // finish before the test asserts that nothing started.
        AppTest.idleUntil(0, () -> false);
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionName = "0.9";
        AppUtils.checkVersionOnStart = true;
        ControllerActivity2 b = start();
        // With an older version installed, the menu starts the version screen with new_version set
        // to true.
        AppTest.idleUntil(0, () -> shadowOf(b).peekNextStartedActivity() != null);
        Intent update = shadowOf(b).getNextStartedActivity();
        assertEquals(CheckAppVersionActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra("new_version", false));
    }

    @Test
    public void startRestoresTheRemoveAdsState() {
        // Each start reads the owned purchases and stores the hide-ads count, so clearing the
        // purchases brings the count back to 0 on the next start.
        BillingClient.recordPurchase("remove_ads");
        start();
        assertEquals(1, AppUtils.getHideAdsCount(ctx));
        BillingClient.clearPurchases();
        start();
        assertEquals(0, AppUtils.getHideAdsCount(ctx));
    }

    @Test
    public void startRecordsALaunchAndInitialisesAdsOnceAfterConsent() {
        // The initializations counter is static across tests, so only the increase of one is
        // compared.
        int before = MobileAds.initializations;
        start();
        assertEquals(before + 1, MobileAds.initializations);
        // A launch count of 1 shows that the start recorded exactly one launch.
        assertEquals(1, ctx.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
    }

    private ViewGroup bannerOf(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get().findViewById(R.id.adViewContainerMain);
    }

    @Test
    public void bannersFollowTheirListenerAndHideOnceAdsAreRemoved() {
        // A hide-ads count of 0 means ads are shown, so the banner container gets an AdView.
        AppUtils.saveHideAdsCount(ctx, 0);
        ViewGroup banner = bannerOf(TenseListActivity.class);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // the ads stand-in fills no ad: the listener hides the banner
        assertEquals(View.GONE, banner.getChildAt(0).getVisibility());

        // A count of 1 means no AdView is added at all.
        AppUtils.saveHideAdsCount(ctx, 1);
        assertEquals(0, bannerOf(TenseListActivity.class).getChildCount());
    }

    private String desc(ListView list, int row) {
        // getView with a null convertView builds a fresh row, so its text reflects the adapter's
        // current state without any layout.
        View v = list.getAdapter().getView(row, null, list);
        return ((TextView) v.findViewById(R.id.txtTitle)).getText() + "|" + ((TextView) v.findViewById(R.id.txtDesc)).getText();
    }

    @Test
    public void settingsShowAndClearTheCacheAndToggleStreaming() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), AppUtils.appFolderName);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.mp3"))) {
            // 2500 bytes in the app folder on external storage; the size is shown in decimal
            // units, 2500 / 1000 = 2.5 kB.
            out.write(new byte[2500]);
        }
        AppUtils.streamingEnabled = true;
        Settings a = Robolectric.buildActivity(Settings.class).setup().get();
        ListView list = a.findViewById(R.id.lstSettings);
        assertEquals("Delete cached data|Cache Size: 2.5 kB", desc(list, 0));

        shadowOf(list).performItemClick(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Delete cached data|Cache Size: 0 B", desc(list, 0));

        assertTrue(desc(list, 1).startsWith("Audio Streaming ENABLED|Tap to disable"));
        // Tapping the streaming row turns AppUtils.streamingEnabled off and swaps both labels.
        shadowOf(list).performItemClick(1);
        assertTrue(desc(list, 1).startsWith("Audio Streaming DISABLED|Tap to enable"));
        assertFalse(AppUtils.streamingEnabled);
    }

    @Test
    public void streamingSettingRoundTrip() {
        AppUtils.streamingEnabled = true;
        Settings a = Robolectric.buildActivity(Settings.class).setup().get();
        shadowOf((ListView) a.findViewById(R.id.lstSettings)).performItemClick(1);
        // a new process starts with streaming on; the app's start and the older menu read the stored choice
        AppUtils.streamingEnabled = true;
        start();
        assertFalse(AppUtils.streamingEnabled);
        // The older ControllerActivity reads the stored choice into General.USING_STREAMING_AUDIO,
        // which is set to true first so that the read shows up.
        General.USING_STREAMING_AUDIO = true;
        General.showRequireUpdate = false;
        Robolectric.buildActivity(ControllerActivity.class).setup();
        assertFalse(General.USING_STREAMING_AUDIO);

        // A second tap stores streaming as on again, so the next start sets the field back to
        // true.
        shadowOf((ListView) a.findViewById(R.id.lstSettings)).performItemClick(1);
        AppUtils.streamingEnabled = false;
        start();
        assertTrue(AppUtils.streamingEnabled);
    }

    private static long reviewRequests() {
        // Review requests are counted from log lines under the PlayCore tag that mention
        // requestInAppReview.
        return ShadowLog.getLogsForTag("PlayCore").stream().filter(l -> l.msg.contains("requestInAppReview")).count();
    }

    @Test
    public void appRaterAsksForAReviewFromTheSixthLaunch() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = a.getSharedPreferences("apprater", 0);
        // Launches 1 to 5 only raise the count; from the sixth on, every launch asks for a review,
        // so launch 6 gives one request and launch 7 a second.
        for (int i = 1; i <= 5; i++) {
            AppRater.recordLaunch(a);
            assertEquals(i, prefs.getLong("launch_count", 0));
        }
        assertEquals(0, reviewRequests());
        AppRater.recordLaunch(a);
        assertEquals(1, reviewRequests());
        AppRater.recordLaunch(a);
        assertEquals(7, prefs.getLong("launch_count", 0));
        assertEquals(2, reviewRequests());
    }
}
