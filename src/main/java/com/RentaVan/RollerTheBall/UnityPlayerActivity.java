/*
 * Hosts the Unity game view as an Android activity and connects it to ads, consent, analytics,
 * in-app billing, install referrer and device services. The game calls the public internal*
 * methods, and each only posts an integer-coded message to myHandler. The handler's callback runs
 * the matching underscore method on the main thread, and results go back to the game through
 * UnityPlayer.UnitySendMessage aimed at "AndroidManager". onCreate sets default consent, starts
 * the consent request, configures the ad SDK and preloads a banner, an interstitial and a rewarded
 * ad; the interstitial and rewarded fields stay null until a load callback fills them and are
 * cleared and reloaded after use. internalInitBillingManager must run before SKU queries or
 * purchases, because purchases look products up in the cached SkuDetails list. Lifecycle, input
 * and memory events are forwarded to the Unity player.
 */
package com.RentaVan.RollerTheBall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.RentaVan.RollerTheBall.billing.BillingManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Privacy.model.GDPR;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer; // don't change the name of this variable; referenced from native code

    /**
     * Picks the language of the back-key quit dialog in onKeyUp; starts as English and is switched
     * by internalChineseVersion and internalEnglishVersion.
     */
    boolean isShowEnglishVersion = true;
    /**
     * Gates the quit dialog on back-key release; stays false until the game passes exactly the
     * string "True" to internalEscapseCanWork.
     */
    boolean isEscapseCanWork = false;

    // 以下代码是广告代码
    private static final String ADMOB_ID = "YOUR_ADMOB_BANNER_ID";
    /**
     * The rewarded and interstitial loaders reuse these unit IDs on every reload, so changing one
     * affects both the first load and every later load.
     */
    private static final String ADMOB_VEDIO_ID = "YOUR_ADMOB_REWARDED_ID";
    private static final String ADMOB_INTER_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    private static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";
    private static final String REFERRER_GOOGLE_PLAY = "market://details?id=";

    /**
     * Created once in addAdmobBanner and added hidden; visibility is the only thing the show and
     * hide messages change, and the pause, resume and destroy lifecycle calls go to it.
     */
    protected AdView mAdMobBanner;
    /**
     * Non-null only between a successful load and either dismissal or a show failure, so null
     * means no interstitial is ready and a show request reports failure instead.
     */
    protected InterstitialAd mInterstitialAd;
    /**
     * Non-null only between a successful load and dismissal or show failure;
     * _interCheckWhetherAdsCacheReady reports readiness from this single null check.
     */
    private RewardedAd mRewardedVideoAd;

    // 以下代码是GDPR相关代码
    boolean userLocateInEEA = false;
    /**
     * Set when a consent form loads; showing always goes through the form passed to the load
     * callback rather than through this field.
     */
    private ConsentForm myconsentForm;
    /**
     * Assigned in startGDPR during onCreate, before any handler message can ask for the form, and
     * read later by CheckUseLocation and ShowGDPRForm.
     */
    private ConsentInformation consentInformation;

    /**
     * Obtained in onCreate; _internalVibrator uses it directly without a null check.
     */
    Vibrator vibrator;

    /**
     * Message codes for myHandler; each value is distinct, from 101 to 120, and the switch in the
     * callback maps each one to a single underscore method.
     */
    private final int HANDLER_HIDE_ADMOB = 101;
    private final int HANDLER_SHOW_ADMOB = 102;
    private final int HANDLER_HIDE_ADMOBRECT = 103;
    private final int HANDLER_SHOW_ADMOBRECT = 104;
    private final int HANDLER_SHOW_ADMOBINTERSTITIAL = 105;
    private final int HANDLER_SHOW_VedioAds = 106;
    private final int HANDLER_SHOW_NATIVE = 107;
    private final int HANDLER_HIDE_NATIVE = 108;
    private final int HANDLER_VIBRATION = 109;
    private final int HANDLER_Rate_App = 110;
    private final int HANDLER_MORE_APP = 111;
    private final int HANDLER_ShowDialoge = 112;
    private final int HANDLER_SHOWGDPRFORM = 113;
    private final int HANDLER_UpdateLeaderBoard = 114;
    private final int HANDLER_PoPLeaderBoard = 115;
    private final int HANDLER_CHECKSMALLPHONE = 116;
    private final int HANDLER_CheckWhetherAdsCacheReady = 117;
    private final int HANDLER_GOOGLEPLAYBUYITEM = 118;
    private final int HANDLER_INITBILLINGMANAGER = 119;
    private final int HANDLER_GOOGLE_GETINSTALLREFERRER = 120;

    /**
     * Built during activity construction with the one-argument constructor, so it binds to the
     * constructing thread's looper, which for an activity is the main thread. Every queued request
     * therefore runs on the UI thread, one at a time, in posting order.
     */
    private Handler myHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Cases with a payload read it from the message: the dialog and purchase cases call
            // toString on msg.obj, and the leaderboard case reads arg1 and arg2; unknown codes
            // fall to default and do nothing.
            switch (msg.what) {
                case HANDLER_HIDE_ADMOB:
                    _internalHideAdmob();
                    break;
                case HANDLER_SHOW_ADMOB:
                    _internalShowAdmob();
                    break;
                case HANDLER_HIDE_ADMOBRECT:
                    _internalHideAdmobRect();
                    break;

                case HANDLER_SHOW_ADMOBRECT:
                    _internalShowAdmobRect();
                    break;

                case HANDLER_SHOW_ADMOBINTERSTITIAL:
                    _interShowAdmobInterstitial();
                    break;

                case HANDLER_SHOW_VedioAds: {
                    _interShowVedioAds();
                    break;
                }

                case HANDLER_SHOW_NATIVE: {
                    _internalShowAdmobNativeAds();
                    break;
                }

                case HANDLER_HIDE_NATIVE: {
                    _internalHideAdmobNativeAds();
                    break;
                }

                case HANDLER_VIBRATION: {
                    _internalVibrator();
                    break;
                }

                case HANDLER_Rate_App: {
                    _internalRateApp();
                    break;
                }

                case HANDLER_MORE_APP: {
                    _internalMoreApp();
                    break;
                }

                case HANDLER_ShowDialoge: {
                    // A null text from internalShowDialoge reaches here as a null obj, and
                    // toString then throws on the main thread.
                    _interShowDialoge(msg.obj.toString());
                    break;
                }

                case HANDLER_SHOWGDPRFORM: {
                    _internalShowGDPRForm();
                    break;
                }

                case HANDLER_UpdateLeaderBoard: {
                    _internalUpdateLeaderBoard(msg.arg1,msg.arg2);
                    break;
                }
                case HANDLER_PoPLeaderBoard: {
                    _interPopLeaderBoard();
                    break;
                }
                case HANDLER_CheckWhetherAdsCacheReady: {
                    _interCheckWhetherAdsCacheReady();
                    break;
                }
                case HANDLER_CHECKSMALLPHONE: {
                    _internalCheckSmallPhone();
                    break;
                }
                case HANDLER_GOOGLEPLAYBUYITEM: {
                    _interBuyItem(msg.obj.toString());
                    break;
                }
                case HANDLER_INITBILLINGMANAGER: {
                    _interInitBillingManager();
                    break;
                }
                case HANDLER_GOOGLE_GETINSTALLREFERRER: {
                    _internalGoogleGetInstallReferrer();
                    break;
                }
                default:
                    break;
            }
            // Returning false lets Handler call its own handleMessage afterwards, which is a no-op
            // for a plain Handler, so nothing else runs.
            return false;
        }
    });

    /**
     * Load results are ignored; whether the banner is seen depends only on the show and hide
     * messages, and a failed load just leaves an empty view.
     */
    protected AdListener admobBannerAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
        }
    };

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Passes the launch's "unity" extra through the overridable hook and writes the result
        // back, so the player constructed below reads the possibly changed arguments.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // Sticky immersive mode hides the status and navigation bars, and they hide again on their
        // own after a user swipe reveals them.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        // The Unity player becomes the root content; the banner is layered over it later by
        // addContentView in addAdmobBanner.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // With withContinueSessionMillis(10000), a return within 10 seconds of leaving continues
        // the same analytics session rather than starting a new one.
        FlurryAgent.Builder flurryBuilder = new FlurryAgent.Builder().withDataSaleOptOut(false) //CCPA
                .withCaptureUncaughtExceptions(true)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withLogLevel(Log.VERBOSE)
                .withPerformanceMetrics(FlurryPerformance.ALL)
                .withLogEnabled(true)
                .withContinueSessionMillis(10000)
                ;

        flurryBuilder.build(this, FLURRY_ID);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Grants consent to Unity Ads and behavioural consent to Chartboost up front;
        // CheckUseLocation overwrites both once the consent status arrives, and these defaults
        // remain if the request fails.
        MetaData meta = new MetaData(this);
            meta.set("gdpr.consent", true);
            meta.commit();
        Chartboost.addDataUseConsent(this, new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL));
        // The consent request is asynchronous, so the ad setup below runs before any consent
        // status is known.
        startGDPR();
        // Applies the test-device list before initialization, so requests from those devices are
        // served as test ads from the first load.
        addTestId();
        // The completion callback is empty, and the three ad loads below start right away instead
        // of waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        addAdmobBanner();
        addAdmobInterstitial();
        addAdmobRewardVedio();
    }

    /**
     * Registers a fixed list of hashed device IDs with the ad SDK; ads requested on those devices
     * are test ads.
     */
    void addTestId(){
        List<String> testDeviceIds = Arrays.asList("0B16BF49F1E40D772FAB907FA58D734C","6BF7BD45226A4A96E4F37A91CA1EE5B4", "C832395AE4BBB20D1241E2E4665A35C6",
                "63478600F8563D617C4E53E07601546A", "15943A006D48CC149C0DA7BA05AEF7F8", "2D44260DA0ECB2EA1924CFBEF6477287");
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }

    /**
     * Debug settings force EEA geography for the one listed test device, so on that device the
     * consent flow acts as in the EEA; on other devices the real location applies.
     */
    void startGDPR(){
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("0B16BF49F1E40D772FAB907FA58D734C")
                .build();

        // Set tag for under age of consent. false means users are not under age
        // of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder().setTagForUnderAgeOfConsent(false).setConsentDebugSettings(debugSettings)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is
                        // available.
                        CheckUseLocation();
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    // On failure userLocateInEEA stays false and the onCreate consent defaults
                    // stay in force; the error message is toasted with a "pre:" prefix.
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // Handle the error.
                        _interShowDialoge("pre:" + formError.getMessage());

                    }
                });
    }

    // Native For Unity
    public void internalChineseVersion() {
        isShowEnglishVersion = false;
    }

    public void internalEnglishVersion() {
        isShowEnglishVersion = true;
    }

    public void internalEscapseCanWork(String value) {
        // compareTo is case-sensitive, so "true" or "TRUE" disables the quit dialog, and a null
        // value throws.
        isEscapseCanWork = value.compareTo("True") == 0;
    }

    /**
     * This method and the ones after it do not do the work themselves: each posts a code and
     * returns at once, and the work runs later on the main thread in posting order.
     */
    public void internalShowAdmob() {
        myHandler.sendEmptyMessage(HANDLER_SHOW_ADMOB);
    }

    public void internalHideAdmob() {
        myHandler.sendEmptyMessage(HANDLER_HIDE_ADMOB);
    }

    public void internalShowAdmobRect() {
        myHandler.sendEmptyMessage(HANDLER_SHOW_ADMOBRECT);
    }

    public void internalHideAdmobRect() {
        myHandler.sendEmptyMessage(HANDLER_HIDE_ADMOBRECT);
    }

    public void internalShowAdmobIntertitial() {
        myHandler.sendEmptyMessage(HANDLER_SHOW_ADMOBINTERSTITIAL);
    }

    public void internalShowVedioAds() {
        myHandler.sendEmptyMessage(HANDLER_SHOW_VedioAds);
    }

    public void internalShowAdmobNative() {
        myHandler.sendEmptyMessage(HANDLER_SHOW_NATIVE);
    }

    public void internalHideAdmobNative() {
        myHandler.sendEmptyMessage(HANDLER_HIDE_NATIVE);
    }

    public void internalVibrate() {
        myHandler.sendEmptyMessage(HANDLER_VIBRATION);
    }

    public void internalShowApp() {
        myHandler.sendEmptyMessage(HANDLER_Rate_App);
    }

    public void internalMoreApp() {
        myHandler.sendEmptyMessage(HANDLER_MORE_APP);
    }

    public void internalShowDialoge(String text) {
        // The text travels in msg.obj; the handler calls toString on it, so the caller must not
        // pass null.
        Message msg = new Message();
        msg.what = HANDLER_ShowDialoge;
        msg.obj = text;
        myHandler.sendMessage(msg);
    }

    public void internalShowGDPRForm(){
        myHandler.sendEmptyMessage(HANDLER_SHOWGDPRFORM);
    }

    /**
     * Needs an array of at least two ints: index 0 becomes arg1 and index 1 becomes arg2. A
     * shorter array throws here on the caller's thread before any message is posted.
     */
    public void internalUpdateLeaderBoard(int[] score){
        Message msg = new Message();
        msg.what = HANDLER_UpdateLeaderBoard;
        msg.arg1 = score[0];
        msg.arg2 = score[1];
        myHandler.sendMessage(msg);
    }

    public void internalPopLeaderBoard(){
        myHandler.sendEmptyMessage(HANDLER_PoPLeaderBoard);
    }

    public void internalCheckWhetherAdsCacheReady(){
        myHandler.sendEmptyMessage(HANDLER_CheckWhetherAdsCacheReady);
    }

    public void internalCheckSmallPhone(){
        myHandler.sendEmptyMessage(HANDLER_CHECKSMALLPHONE);
    }

    public void internalBuyItem(String productId){
        // The product ID travels in msg.obj and is matched later against the cached SKU list in
        // interBuyItem.
        Message msg = new Message();
        msg.what = HANDLER_GOOGLEPLAYBUYITEM;
        msg.obj = productId;
        myHandler.sendMessage(msg);
    }

    public void internalInitBillingManager()
    {
        myHandler.sendEmptyMessage(HANDLER_INITBILLINGMANAGER);
    }

    public void internalGoogleGetInstallReferrer(){
        myHandler.sendEmptyMessage(HANDLER_GOOGLE_GETINSTALLREFERRER);
    }
    

    /**
     * GONE removes the banner from layout and hides it, but the loaded ad is kept, so a later show
     * needs no reload.
     */
    public void _internalHideAdmob() {
        try {
            if (mAdMobBanner != null)
                mAdMobBanner.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    public void _internalShowAdmob() {
        try {
            if (mAdMobBanner != null)
                mAdMobBanner.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Already on the main thread when called from the handler; runOnUiThread then runs the block
     * at once rather than posting it.
     */
    public void _interShowAdmobInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(UnityPlayerActivity.this);
                    } else {
                        // No cached ad: starts a new load and tells the game at once that the show
                        // failed, so the game never waits for an interstitial that is not there.
                        reLoadAdmobInterstitial();
                        UnityPlayer.UnitySendMessage("AndroidManager", "receiveAdsFailed", "");
                    }
                } catch (Exception e) {


                }
            }
        });
    }

    public void _interShowVedioAds() {
        try {
            if (mRewardedVideoAd != null) {
                // The reward listener sends "receiveVedioAdsSuccess" with the fixed amount "100";
                // dismissal separately sends "didVedioAdsClosed" from the load-time callback, so
                // the game can receive both messages for one viewing.
                mRewardedVideoAd.show(UnityPlayerActivity.this, new OnUserEarnedRewardListener() {
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        // Handle the reward.
                        UnityPlayer.UnitySendMessage("AndroidManager", "receiveVedioAdsSuccess", "100");
                    }
                });
            } else {
                // Same pattern as the interstitial: start a reload and report "receiveAdsFailed"
                // right away.
                reLoadAdmobRewardVedio();
                UnityPlayer.UnitySendMessage("AndroidManager", "receiveAdsFailed", "");
            }
        } catch (Exception e) {


        } catch (Error e) {


        }


    }

    public void _internalVibrator() {
        // One-shot 50 millisecond vibration with no pattern or amplitude.
        vibrator.vibrate(50);
    }

    public void _internalRateApp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // An ACTION_VIEW intent for a market URI; if no installed app handles it,
                // startActivity throws and the catch shows the toast instead.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(REFERRER_GOOGLE_PLAY + getPackageName()));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "Market Not Work", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    public void _internalMoreApp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Searches the store for the publisher named in this query string; failure to
                // resolve is handled with the same toast as the rate action.
                intent.setData(Uri.parse("market://search?q=pub:" + "Sample Studio"));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "Market Not Work", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void _interShowDialoge(String text) {
        // Uses the application-level base context, so the toast does not depend on the activity
        // window; also used directly from consent callbacks, not only through the handler.
        Toast.makeText(getBaseContext(), text, Toast.LENGTH_LONG).show();
    }

    public void _internalShowGDPRForm(){
        // userLocateInEEA is only set by CheckUseLocation after a successful consent update, so
        // before that, or after a failed update, this message is shown.
        if (!userLocateInEEA){
            _interShowDialoge("You are not EEA user!");
            return;
        }
        // When no form is available nothing happens and the user gets no message.
        if (consentInformation.isConsentFormAvailable()){
            ShowGDPRForm();
        }
    }

    /**
     * The int message arguments are boxed into Integer here and unboxed for pushAccomplishments;
     * any exception from that call is swallowed.
     */
    public void _internalUpdateLeaderBoard(Integer rankHigh, Integer rankLow){
        try{
            pushAccomplishments(rankHigh,rankLow);
        }catch (Exception e){
        }
    }

    private void _interPopLeaderBoard()   {
        try
        {
            interPopLeaderBoard();
        }
        catch (Exception e)
        {
        }
    }

    public void _interCheckWhetherAdsCacheReady() {

        // Reports readiness of the rewarded ad only: "1" when cached and "0" otherwise. A missing
        // ad also triggers a load, even if an earlier load is still pending.
        try {
            if (mRewardedVideoAd != null) {
                UnityPlayer.UnitySendMessage("AndroidManager", "didAdsCacheReadyState", "1");
            } else {
                reLoadAdmobRewardVedio();
                UnityPlayer.UnitySendMessage("AndroidManager", "didAdsCacheReadyState", "0");
            }

            // Refills a missing interstitial silently; its state is not reported to the game.
            if (mInterstitialAd == null)
                reLoadAdmobInterstitial();


        } catch (Exception e) {


        } catch (Error e) {


        }
    }

    public void _internalCheckSmallPhone() {
        // Sends the diagonal in inches as a decimal string, for example "6.443…"; the game decides
        // what counts as small.
        double size = getPhysicsScreenSize(this);
        UnityPlayer.UnitySendMessage("AndroidManager", "currentDeviceSize", "" + size);
    }

    /**
     * Approximates the physical diagonal from pixel counts and per-axis density. Example: 1080 by
     * 2340 pixels at xdpi and ydpi of 400 gives 2.7 by 5.85 inches, and sqrt(7.29 + 34.2225) ≈
     * 6.443 inches.
     */
    double getPhysicsScreenSize(Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // 屏幕宽度（像素）
        int width = dm.widthPixels;

        // 屏幕高度（像素）
        int height = dm.heightPixels;

        //屏幕平均像素密度（x轴）
        float xdpi = dm.xdpi;

        //屏幕平均像素密度（y轴）
        float ydpi = dm.ydpi;

        // int divided by float is computed in floating point, so no integer truncation happens
        // here.
        double screenWidth = width / xdpi;
        double screenHeight = height / ydpi;

        return Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
    }

    private void _interBuyItem(String productId) {
        interBuyItem(productId);
    }

    private void _interInitBillingManager() {
        interInitBillingManager();
    }

    /**
     * Assumes EEA first and clears the flag only for statuses that need no form. The form and
     * _internalShowGDPRForm then rely on this flag.
     */
    void CheckUseLocation(){
        userLocateInEEA = true;
        int consentStatus = consentInformation.getConsentStatus();
        switch (consentStatus) {
            // UNKNOWN and NOT_REQUIRED have no break: they clear the EEA flag and then fall into
            // the OBTAINED branch, so all three grant consent. Example: NOT_REQUIRED gives
            // userLocateInEEA false and gdpr.consent true.
            case ConsentInformation.ConsentStatus.UNKNOWN:
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                userLocateInEEA = false;
            case ConsentInformation.ConsentStatus.OBTAINED:
                UpdateUnityChartboostGDPRState(true);
                break;
            // REQUIRED keeps the EEA flag true and withdraws consent until the user completes the
            // form.
            case ConsentInformation.ConsentStatus.REQUIRED:
                UpdateUnityChartboostGDPRState(false);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps Unity Ads metadata and Chartboost in step: true maps to gdpr.consent true with
     * BEHAVIORAL, and false maps to gdpr.consent false with NON_BEHAVIORAL.
     */
    void UpdateUnityChartboostGDPRState(boolean agree){
        if (agree){
            MetaData meta = new MetaData(this);
            meta.set("gdpr.consent", true);
            meta.commit();
            Chartboost.addDataUseConsent(this, new GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL));
        }else {
            MetaData meta = new MetaData(this);
            meta.set("gdpr.consent", false);
            meta.commit();
            Chartboost.addDataUseConsent(this, new GDPR(GDPR.GDPR_CONSENT.NON_BEHAVIORAL));
        }
    }
    
    /**
     * Loads a fresh form on each call. The form is shown only while the status is REQUIRED, and
     * dismissal re-runs the status check and this method, so the form reappears until consent
     * stops being REQUIRED.
     */
    void ShowGDPRForm(){
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        myconsentForm = consentForm;
                        // When the status is already OBTAINED, the form loads but is not shown,
                        // which ends the re-show cycle started by dismissal.
                        if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    UnityPlayerActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // Handle dismissal by reloading form.
                                            CheckUseLocation();
                                            // Called after CheckUseLocation so the updated consent
                                            // state is pushed to the ad SDKs before the next form
                                            // decision.
                                            ShowGDPRForm();
                                        }
                                    });
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // A load failure only toasts the SDK message; the consent state is left as
                        // it was.
                        _interShowDialoge(formError.getMessage());
                    }
                }
        );
    }

    private void addAdmobBanner() {
        try {
            // Places the banner at the top, centred horizontally, over the Unity view.
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);// 顶部水平居中
            mAdMobBanner = new AdView(this);
            // The anchored adaptive size needs a width in density-independent pixels, which
            // getScreenWidth supplies for the current orientation.
            mAdMobBanner.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getScreenWidth()));
            mAdMobBanner.setAdUnitId(ADMOB_ID);
            mAdMobBanner.setAdListener(admobBannerAdListener);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdMobBanner.loadAd(adRequest);
            addContentView(mAdMobBanner, params1);
            // The banner is loaded but starts hidden; only a show message makes it visible.
            mAdMobBanner.setVisibility(View.GONE);
        } catch (Exception e) {


        } catch (Error e) {


        }
    }

    /**
     * Converts the pixel width to dp with truncation. Example: 1080 pixels at density 2.625 gives
     * 411.43, returned as 411.
     */
    private int getScreenWidth() {
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();

        // Get display metrics to see if we care about width
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // determine our width
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    private void addAdmobInterstitial() {
        try {
            // Loading is asynchronous: the field stays null until onAdLoaded runs, so a show
            // request in between reports failure and starts another load.
            InterstitialAd.load(this,ADMOB_INTER_ID, new AdRequest.Builder().build(),
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;
                    // The full-screen callback is attached per loaded ad, so each reload has to
                    // attach it again, which this load path does.
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing before reloading ensures the dismissed ad is not shown
                            // twice. The game hears "receiveAdsSuccess" only after dismissal, not
                            // when the ad appears.
                            mInterstitialAd = null;
                            reLoadAdmobInterstitial();
                            UnityPlayer.UnitySendMessage("AndroidManager", "receiveAdsSuccess", "");
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A show failure clears the ad and reports failure but starts no
                            // reload; the next show or cache check starts one.
                            mInterstitialAd = null;
                            UnityPlayer.UnitySendMessage("AndroidManager", "receiveAdsFailed", "");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });

                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // A load failure leaves the field null with no retry; the next show request or
                    // cache check starts the next load.
                    mInterstitialAd = null;
                }
            });

        } catch (Exception e) {

        } catch (Error e) {

        }
    }

    private void addAdmobRewardVedio() {
        try {
            // Same load-then-cache pattern as the interstitial, but both dismissal and show
            // failure start a reload at once.
            RewardedAd.load(this, ADMOB_VEDIO_ID,new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    mRewardedVideoAd = null;
                }
                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    mRewardedVideoAd = rewardedAd;
                    // The callback is attached to this specific ad object, so every reloaded ad
                    // receives its own copy.
                    mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            mRewardedVideoAd = null;
                            reLoadAdmobRewardVedio();
                            // Sent on every dismissal, whether or not the reward listener fired;
                            // the game must check for the reward message separately.
                            UnityPlayer.UnitySendMessage("AndroidManager", "didVedioAdsClosed", "");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            mRewardedVideoAd = null;
                            reLoadAdmobRewardVedio();
                            UnityPlayer.UnitySendMessage("AndroidManager", "receiveAdsFailed", "");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                        }
                    });
                }
            });

        } catch (Exception e) {


        } catch (Error e) {


        }
    }

    /**
     * Wrappers that start a new load each call; they do not check whether a load is already in
     * progress.
     */
    private void reLoadAdmobInterstitial() {
        addAdmobInterstitial();
    }

    private void reLoadAdmobRewardVedio() {
        addAdmobRewardVedio();
    }

    public void _internalShowAdmobNativeAds() {
    }

    public void _internalHideAdmobNativeAds() {
    }

    private void _internalHideAdmobRect() {

    }

    private void _internalShowAdmobRect() {

    }

    private void interPopLeaderBoard()   {}

    private boolean isSignedOut()   {
        return false;
    }

    private void onConnected(final GoogleSignInAccount googleSignInAccount)   {}

    private void onDisconnected()   {}

    private void pushAccomplishments(int rankHigh,int rankLow)
    {}

    private void showLeaderboard()   {}

    private void signInSilently()   {}

    private void startSignInIntent()   {}

    //----------Google inApp
    private BillingManager mBillingManager;


    private void interInitBillingManager() {
        // MainViewController supplies the purchase update listener handed to BillingManager; each
        // call replaces any earlier manager without destroying it.
        MainViewController viewController = new MainViewController(this);
        mBillingManager = new BillingManager( this, viewController.getUpdateListener());
    }

    public BillingManager getBillingManager() {
        return mBillingManager;
    }


    void onBillingManagerSetupFinished() {
        // Any failure during the SKU query, including a null manager, is swallowed.
        try {
            onQuerySkuDetails();
        } catch (Exception e) {


        }
    }

    void onQuerySkuDetails() {
        // Queries these four in-app product IDs; a purchase for any other ID finds no match in the
        // cache and launches nothing.
        List<String> skuNames = new ArrayList<>();
        skuNames.add("rentavan_rollertheball_hint_0");
        skuNames.add("rentavan_rollertheball_hint_1");
        skuNames.add("rentavan_rollertheball_hint_2");
        skuNames.add("rentavan_rollertheball_hint_3");

        // Needs mBillingManager set by internalInitBillingManager first; otherwise this call
        // throws.
        mBillingManager.querySkuDetailsAsync(BillingClient.SkuType.INAPP, skuNames);
    }


    public void onQuerySkuDetailsSuccessful(String sku, String price) {
        // Encodes the result as sku + "+" + price, for example
        // "rentavan_rollertheball_hint_0+$0.99"; the game splits on the plus sign.
        UnityPlayer.UnitySendMessage("AndroidManager", "didRefreshGoogleShopItemInfoSuccess", sku + "+" + price);
    }

    /**
     * Replaced wholesale by onCacheSkuDetailsList with the caller's list reference; it stays empty
     * until the first query result is cached.
     */
    List<SkuDetails> skuDetailsListCache = new ArrayList<>();
    public void onCacheSkuDetailsList(List<SkuDetails> skuDetailsList){
        skuDetailsListCache = skuDetailsList;
    }

    private void interBuyItem(String productId) {
        // The tips dialog is shown on every purchase request, before any lookup, even when no
        // matching SKU is found.
        showMessage("Tips:", "If the billing flow can't launch. You can open Google Play and then back to the game to try again!");

        // launch the purchase flow
        try {
            // Scans the whole cache and launches a flow for each SKU matching the ID exactly. An
            // empty cache launches nothing and gives the game no response.
            for (SkuDetails skuD: skuDetailsListCache) {
                if (skuD.getSku().compareTo(productId) == 0) {
                    {
                        Bundle b = new Bundle();
                        // Logs a SELECT_CONTENT event tagged as purchase start, with the product
                        // ID and package name, before the billing flow opens.
                        b.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
                        b.putString(FirebaseAnalytics.Param.ORIGIN, getPackageName());
                        b.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "RollerTheBall_InAppPurchase_Begin");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, b);
                    }
                    mBillingManager.initiatePurchaseFlow(skuD, BillingClient.SkuType.INAPP);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Logs a SELECT_CONTENT event tagged as purchase finished, including the token as the
     * transaction ID, then reports productId + "+" + purchaseToken to the game.
     */
    public void onPurchaseSuccessful(String productId, String purchaseToken) {
        {
            Bundle b = new Bundle();
            b.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
            b.putString(FirebaseAnalytics.Param.TRANSACTION_ID, purchaseToken);
            b.putString(FirebaseAnalytics.Param.ORIGIN, getPackageName());
            b.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "RollerTheBall_InAppPurchase_Finished");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, b);
        }
        UnityPlayer.UnitySendMessage("AndroidManager", "didBuyItemResultSuccess", productId + "+" + purchaseToken);
    }

    /**
     * Sends the same game message as a fresh purchase but logs no analytics event, so the game
     * cannot tell a queried purchase from a new one.
     */
    public void onQueryPurchaseSuccessful(String productId, String purchaseToken) {
        UnityPlayer.UnitySendMessage("AndroidManager", "didBuyItemResultSuccess", productId + "+" + purchaseToken);
    }

    public void onRestorePurchase(String productId, String purchaseData) {
        // Sends the product ID and purchase data joined by "+" under the
        // "didRestoreIOSShopItemInfoSuccess" method name.
        UnityPlayer.UnitySendMessage("AndroidManager", "didRestoreIOSShopItemInfoSuccess", productId + "+" + purchaseData);
    }


    private void showMessage(String title, String message) {
        // A single positive button with a null listener, which just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 获取渠道信息
     */
    public void _internalGoogleGetInstallReferrer() {
        // Opens a new referrer client connection on each request. The connection is ended only on
        // the OK path after the details are read; other response codes do nothing.
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse
                            .OK:
                        // Connection established.
                        try {
                            ReferrerDetails response =
                                    referrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            long referrerClickTime =response.getReferrerClickTimestampSeconds();
                            long appInstallTime =response.getInstallBeginTimestampSeconds();
                            boolean instantExperienceLaunched =  response.getGooglePlayInstantParam();
                            referrerClient.endConnection();
                        }
                        catch (Exception e)
                        {}

                        break;
                    case InstallReferrerClient.InstallReferrerResponse
                            .FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app.
                        break;
                    case InstallReferrerClient.InstallReferrerResponse
                            .SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        break;
                }
            }
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // To support deep linking, we need to make sure that the client can get access to
        // the last sent intent. The clients access this through a JNI api that allows them
        // to get the intent set on launch. To update that after launch we have to manually
        // replace the intent with the one caught here.
        setIntent(intent);
    }

    // Quit Unity
    @Override
    protected void onDestroy() {
        // Releases the banner and billing manager before the Unity player. Any exception here also
        // skips super.onDestroy because it is inside the same try.
        try {
            if (mAdMobBanner!=null)
                mAdMobBanner.destroy();
            if (mBillingManager!=null)
                mBillingManager.destroy();
            mUnityPlayer.destroy();
            super.onDestroy();
        } catch (Exception e) {
        }
    }

    // Pause Unity
    @Override
    protected void onPause() {
        try {
            // The banner is paused before the Unity player so ad refresh stops while the game is
            // in the background.
            if (mAdMobBanner!=null)
                mAdMobBanner.pause();

            super.onPause();
            mUnityPlayer.pause();
        } catch (Exception e) {
        }
    }

    // Resume Unity
    @Override
    protected void onResume() {
        try {
            if (mAdMobBanner!=null)
                mAdMobBanner.resume();
            // Once the billing client is ready, refresh purchases and SKU details
            if (mBillingManager != null && mBillingManager.getBillingClientResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Refreshes owned purchases and SKU prices on each resume once the billing client
                // reports OK, so prices reach the game again after returning from the store.
                mBillingManager.queryPurchases();
                onQuerySkuDetails();
            }
            super.onResume();
            mUnityPlayer.resume();
            signInSilently();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        try {
            super.onStart();
            // onStart and onStop also resume and pause the player, in addition to onResume and
            // onPause, so the player follows both visibility and focus changes.
            mUnityPlayer.resume();
        } catch (Exception ignored) {
        }
    }

    // Stop Unity
    @Override
    protected void onStop() {
        try {
            super.onStop();
            mUnityPlayer.pause();
        } catch (Exception e) {
        }
    }

    // Low Memory Unity
    @Override
    public void onLowMemory() {
        try {
            super.onLowMemory();
            mUnityPlayer.lowMemory();
        } catch (Exception e) {
        }
    }

    // Trim Memory Unity
    @Override
    public void onTrimMemory(int level) {

        try {
            super.onTrimMemory(level);
            // Only the critical running level is forwarded to Unity as low memory; all other trim
            // levels are passed only to the superclass.
            if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
                mUnityPlayer.lowMemory();
            }
        } catch (Exception e) {
        }
    }

    // This ensures the layout will be correct.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            mUnityPlayer.configurationChanged(newConfig);
        } catch (Exception e) {
        }
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            super.onWindowFocusChanged(hasFocus);
            mUnityPlayer.windowFocusChanged(hasFocus);
        } catch (Exception e) {
        }
    }

    // For some reason the multiple keyevent type is not supported by the ndk.
    // Force event injection by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        try {
            if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
                return mUnityPlayer.injectEvent(event);
            }
        } catch (Exception e) {
        }
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Shows the quit dialog only when the game has enabled it, using the language chosen by
        // isShowEnglishVersion.
        if (keyCode == KeyEvent.KEYCODE_BACK && isEscapseCanWork) {
            if (isShowEnglishVersion) {
                _interEnglishVersion();
            } else {
                _interChineseVersion();
            }

        }
        // The key-up event is injected into Unity in every case, so the game also sees the back
        // key even when the dialog opens.
        return mUnityPlayer.injectEvent(event);
    }

    public void _interChineseVersion() {
        // Confirming does not finish the activity; it sends "quitApp" so the game decides how to
        // exit. Cancelling only dismisses the dialog.
        new AlertDialog.Builder(
                this).setTitle("确定退出吗？").setIcon(
                android.R.drawable.ic_dialog_info).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UnityPlayer.UnitySendMessage("AndroidManager", "quitApp", "");
                    }
                }).setNegativeButton("返回",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    public void _interEnglishVersion() {
        new AlertDialog.Builder(
                this).setTitle("Quit the Game？").setIcon(
                android.R.drawable.ic_dialog_info).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // As in the other language's dialog, quitting is handed to the game
                        // through "quitApp" rather than finishing the activity here.
                        UnityPlayer.UnitySendMessage("AndroidManager", "quitApp", "");
                    }
                }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // Chartboost takes the back press first; the default handling runs only when Chartboost
        // reports it did not use it.
        if (Chartboost.onBackPressed()) {
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-down events go to the default activity handling and are not injected into Unity;
        // only key-up and multiple-key events reach the player.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch and generic motion events go straight to the Unity player, and its result is
        // returned as the handled flag.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }


    /**
     * Override hook for the launch arguments; this version returns the input unchanged, including
     * null when the intent has no "unity" extra.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }
}
