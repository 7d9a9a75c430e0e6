package com.RentaVan.RollerTheBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Prefix of the product IDs the activity lists. openShop puts three of these on sale plus one
     * other product, and only the three come back.
     */
    private static final String HINT = "rentavan_rollertheball_hint_";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so its start-up messages,
        // among them create and resume, are already waiting in the log.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    /** Runs the main looper and returns what the engine was told since the last call. */
    private List<String> told() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        // Clearing makes the next call return only newer messages. It also drops log entries under
        // every other tag.
        ShadowLog.clear();
        return messages;
    }

    private String prefs(String name, String key) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Drains the first activity's messages, then builds a second activity that is only created,
     * never resumed. Tests use it to act before start-up work has finished.
     */
    private UnityPlayerActivity createdOnly() {
        told();
        return Robolectric.buildActivity(UnityPlayerActivity.class).create().get();
    }

    // Start
    @Test
    public void startsFromTheLauncherWithThePlayerAndAHiddenBanner() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage("com.RentaVan.RollerTheBall");
        assertEquals(UnityPlayerActivity.class.getName(), launcher.getComponent().getClassName());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player is the content's first child and the banner its second, hidden until
        // internalShowAdmob.
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(content.getChildAt(1) instanceof AdView);
        assertEquals(View.GONE, content.getChildAt(1).getVisibility());
        assertTrue(MobileAds.getRequestConfiguration().getTestDeviceIds().contains("0B16BF49F1E40D772FAB907FA58D734C"));
        // containsAll rather than equals, because start-up may tell the engine other things as
        // well.
        assertTrue(told().containsAll(List.of("create", "resume")));
    }

    // Lifecycle and input reach the engine
    @Test
    public void lifecycleReachesTheEngine() {
        // Discards start-up messages so the expected list begins at the configuration change.
        told();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        controller.windowFocusChanged(true);
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        Intent intent = new Intent("deep.link");
        controller.newIntent(intent);
        controller.pause().stop().destroy();
        // The landscape change reports orientation 2, which is ORIENTATION_LANDSCAPE. Both trim
        // levels report lowMemory, and the new intent reports nothing. pause() and stop() together
        // yield the two pause messages.
        assertEquals(List.of("configurationChanged 2", "windowFocusChanged true", "lowMemory", "lowMemory",
                "pause", "pause", "destroy"), told());
        // The activity keeps the new intent as its current one.
        assertSame(intent, activity.getIntent());
    }

    @Test
    public void inputReachesTheEngine() {
        told();
        long now = SystemClock.uptimeMillis();
        // One pointer at (1, 1) with no meta state. The same event is fed to both the touch and
        // the generic-motion handlers.
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertTrue(activity.onTouchEvent(touch));
        assertTrue(activity.onGenericMotionEvent(touch));
        // This KeyEvent constructor builds an ACTION_MULTIPLE event carrying a character string,
        // which the third message must name.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "text", 0, 0)));
        List<String> messages = told();
        // Each of the three events is injected once, and each handler reports it consumed, as the
        // true returns show.
        assertEquals(3, messages.size());
        assertTrue(messages.get(2).startsWith("injectEvent KeyEvent { action=ACTION_MULTIPLE"));
    }

    // Back key
    @Test
    public void backKeyWithTheFlagShowsTheQuitDialogThatAsksUnityToQuit() {
        // The flag must be exactly "True"; the next test shows that "true" does not count.
        activity.internalEscapseCanWork("True");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit the Game？", shadowOf(dialog).getTitle().toString());
        // Draining before the click leaves the quit request as the only new message.
        told();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("AndroidManager.quitApp()"), told());

        // After internalChineseVersion the same back key shows the dialog with the Chinese title.
        activity.internalChineseVersion();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("确定退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void backKeyWithoutTheExactFlagOnlyReachesTheEngine() {
        // This first press happens before the flag has been set at all.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        activity.internalEscapseCanWork("true");
        told();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // keyCode=4 is KEYCODE_BACK. The key goes to the engine and no dialog opens.
        assertTrue(told().get(0).startsWith("injectEvent KeyEvent { action=ACTION_UP, keyCode=4,"));
    }

    // Banner
    @Test
    public void bannerShowsAndHides() {
        activity.internalShowAdmob();
        // told() idles the main looper, so any change the call posts there is applied before the
        // check.
        told();
        assertEquals(View.VISIBLE, activity.mAdMobBanner.getVisibility());
        activity.internalHideAdmob();
        told();
        assertEquals(View.GONE, activity.mAdMobBanner.getVisibility());
    }

    // Interstitial, rewarded video and the ads cache
    @Test
    public void shownAdsReportSuccessAndTheCacheIsReady() {
        told();
        // With the activity set up the ads have loaded, so each internal* call below reports
        // success right away.
        activity.internalShowAdmobIntertitial();
        assertEquals(List.of("AndroidManager.receiveAdsSuccess()"), told());
        activity.internalShowVedioAds();
        assertEquals(List.of("AndroidManager.receiveVedioAdsSuccess(100)", "AndroidManager.didVedioAdsClosed()"), told());
        // Cache state 1 is reported once the ads are loaded, and 0 before, as the next test shows.
        activity.internalCheckWhetherAdsCacheReady();
        assertEquals(List.of("AndroidManager.didAdsCacheReadyState(1)"), told());

        // Asked twice before the first ad closes, the same ad fails to show the second time.
        activity._interShowAdmobInterstitial();
        activity._interShowAdmobInterstitial();
        activity._interShowVedioAds();
        activity._interShowVedioAds();
        assertEquals(List.of("AndroidManager.receiveAdsSuccess()", "AndroidManager.receiveAdsFailed()",
                "AndroidManager.receiveVedioAdsSuccess(100)", "AndroidManager.didVedioAdsClosed()",
                "AndroidManager.receiveAdsFailed()"), told());
    }

    @Test
    public void adsAskedForBeforeTheyLoadFailAndReload() {
        // Only created, so nothing has loaded yet: both shows fail and the cache reports 0.
        UnityPlayerActivity early = createdOnly();
        early._interShowAdmobInterstitial();
        early._interShowVedioAds();
        early._interCheckWhetherAdsCacheReady();
        assertEquals(List.of("create", "AndroidManager.receiveAdsFailed()", "AndroidManager.receiveAdsFailed()",
                "AndroidManager.didAdsCacheReadyState(0)"), told());
        // The failed calls start a reload, which the idle inside told() lets finish, so the next
        // check reports 1.
        early._interCheckWhetherAdsCacheReady();
        assertEquals(List.of("AndroidManager.didAdsCacheReadyState(1)"), told());
    }

    // Vibration, market links, dialog
    @Test
    public void vibratesAndShowsText() {
        activity.internalVibrate();
        activity.internalShowDialoge("hello");
        told();
        // internalVibrate asks for a 50 ms vibration.
        assertEquals(50, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void marketLinksOpenTheStoreOrToastWhereNoAppTakesThem() {
        activity.internalShowApp();
        told();
        // internalShowApp opens this app's own store page.
        assertEquals("market://details?id=com.RentaVan.RollerTheBall",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // which internalMoreApp must handle by showing the toast.
        shadowOf(app).checkActivities(true);
        activity.internalMoreApp();
        told();
        assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
    }

    // Consent
    @Test
    public void consentIsRequiredInTheEeaUntilAChoiceIsMade() {
        // Before any choice, the "unityads" and "chartboost" preference files hold the refusing
        // values.
        assertEquals("false", prefs("unityads", "gdpr.consent"));
        assertEquals("0", prefs("chartboost", "gdpr"));
        activity.internalShowGDPRForm();
        told();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // Even the negative button records a choice. The second form call therefore shows nothing,
        // as the count of one shown dialog confirms.
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        activity.internalShowGDPRForm();
        told();
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(activity);
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, consent.getConsentStatus());
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());

        // Once obtained, a new start reports consent as granted.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Setting up a new activity rewrites both files from the stored consent.
        assertEquals("true", prefs("unityads", "gdpr.consent"));
        assertEquals("1", prefs("chartboost", "gdpr"));
    }

    @Test
    public void consentFormIsNotShownBeforeTheConsentAnswer() {
        // Only created, the consent answer has not arrived, so the form call falls back to the
        // non-EEA toast.
        createdOnly()._internalShowGDPRForm();
        assertEquals("You are not EEA user!", ShadowToast.getTextOfLatestToast());
    }

    // Screen size
    @Test
    public void reportsTheScreenDiagonalInInches() {
        told();
        // Worked through: 320/160 = 2.0 in and 470/160 = 2.9375 in, so the diagonal is hypot(2.0,
        // 2.9375), about 3.55 in.
        activity.internalCheckSmallPhone();
        // Robolectric's default screen: 320 x 470 px at 160 dpi.
        assertEquals(List.of("AndroidManager.currentDeviceSize(" + Math.hypot(2.0, 470 / 160.0) + ")"), told());
    }

    // Billing
    private void openShop() {
        for (int i = 0; i < 3; i++) {
            // Suffixes 0, 1 and 2 give the prices $0.09, $0.19 and $0.29.
            BillingClient.putOnSale(app, HINT + i, "$0." + i + "9");
        }
        // A product outside the hint prefix, which init must not list.
        BillingClient.putOnSale(app, "another_product", "$9.99");
        told();
        activity.internalInitBillingManager();
    }

    @Test
    public void initListsTheHintProductsOnSale() {
        openShop();
        // One message per product, in the order queried, with the ID and price joined by "+".
        assertEquals(List.of("AndroidManager.didRefreshGoogleShopItemInfoSuccess(" + HINT + "0+$0.09)",
                "AndroidManager.didRefreshGoogleShopItemInfoSuccess(" + HINT + "1+$0.19)",
                "AndroidManager.didRefreshGoogleShopItemInfoSuccess(" + HINT + "2+$0.29)"), told());
    }

    @Test
    public void paidPurchaseIsReportedAcknowledgedAndThenRestored() {
        openShop();
        told();
        BillingClient.payNextFlow(app);
        activity.internalBuyItem(HINT + "1");
        List<String> bought = told();
        // The tip dialog appears on every buy, paid or not, as the unpaid test's dialog count also
        // shows.
        assertEquals("Tips:", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(1, bought.size());
        assertTrue(bought.get(0).startsWith("AndroidManager.didBuyItemResultSuccess(" + HINT + "1+"));

        // Pausing and resuming queries owned purchases again. By then handlePurchases has
        // acknowledged this one, so it comes back as a restore with its JSON. Index 2 skips the
        // messages logged ahead of the billing answer.
        controller.pause().resume();
        String restored = told().get(2);
        assertTrue(restored.startsWith("AndroidManager.didRestoreIOSShopItemInfoSuccess(" + HINT + "1+{"));
        assertTrue(restored.contains("\"acknowledged\":true"));
    }

    @Test
    public void unpaidOrUnknownPurchaseOnlyShowsTheTip() {
        openShop();
        told();
        activity.internalBuyItem(HINT + "2");
        assertEquals(List.of(), told());
        BillingClient.payNextFlow(app);
        // HINT + 3 was never put on sale, so even with the paid flag set the engine hears nothing.
        activity.internalBuyItem(HINT + "3");
        assertEquals(List.of(), told());
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void resumeReportsAnUnacknowledgedOwnedPurchase() {
        openShop();
        told();
        SharedPreferences store = app.getSharedPreferences("billing", Context.MODE_PRIVATE);
        // The planted record has no acknowledged field. The resume query therefore takes the
        // unacknowledged branch and reports it as a buy, by token.
        store.edit().putString("owned:t1", "{\"productId\":\"" + HINT + "0\",\"purchaseToken\":\"t1\"}").commit();
        controller.pause().resume();
        assertTrue(told().contains("AndroidManager.didBuyItemResultSuccess(" + HINT + "0+t1)"));
        // handlePurchases then acknowledged it in the store.
        assertTrue(store.getString("owned:t1", "").contains("\"acknowledged\":true"));
    }

    // Install referrer
    @Test
    public void installReferrerIsReadFromThePlayStoreService() {
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        playStore.versionCode = 90000000;
        // The package, its service and the bind action together let the activity's bind intent
        // resolve to this component.
        shadowOf(app.getPackageManager()).installPackage(playStore);
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        List<Bundle> asked = new ArrayList<>();
        // Binding to that component returns this Stub. Its method c records each request and
        // answers with a fixed referrer.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                asked.add(request);
                Bundle answer = new Bundle();
                answer.putString("install_referrer", "utm_source=test");
                return answer;
            }
        });
        activity.internalGoogleGetInstallReferrer();
        told();
        // Exactly one recorded request means the activity called the service once.
        assertEquals(1, asked.size());
        // An unbound connection shows the activity released the service after reading.
        assertNotNull(shadowOf(app).getUnboundServiceConnections().get(0));
    }
}
