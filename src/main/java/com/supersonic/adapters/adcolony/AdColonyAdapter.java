/*
 * Connects the mediation SDK's rewarded video (RV) and interstitial (IS) calls to the AdColony
 * SDK, and turns AdColony's callbacks back into mediation listener events. initRewardedVideo and
 * initInterstitial validate the shared AdColonyConfig and start the base-class timers. Both then
 * go through init, which configures AdColony once on the UI thread and registers this object for
 * availability and reward callbacks. Each AdColony callback is matched against the RV and IS zone
 * ids from the config to decide which ad type it belongs to. RewardedVideoHelper holds the RV
 * availability and show-count state, and its boolean results decide when
 * onVideoAvailabilityChanged is sent. Listener setters should run before the init calls, because
 * every callback skips the notification while its listener is null.
 */
package com.supersonic.adapters.adcolony;

import android.app.Activity;
import android.text.TextUtils;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.logger.SupersonicLogger.SupersonicTag;
import com.supersonic.mediationsdk.logger.SupersonicLoggerManager;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.model.ProviderSettings;
import com.supersonic.mediationsdk.sdk.InterstitialManagerListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;
import com.supersonic.mediationsdk.utils.ErrorBuilder;
import com.supersonic.mediationsdk.utils.RewardedVideoHelper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements the three AdColony listener interfaces, so one instance receives lifecycle,
 * availability and reward callbacks for both RV and IS.
 */
class AdColonyAdapter extends AbstractAdapter implements AdColonyAdListener, AdColonyAdAvailabilityListener, AdColonyV4VCListener {
    // Consts
    private static final String VERSION = "2.1.1";
    private static final String CORE_SDK_VERSION = "2.3.6";

    // Members
    private InterstitialManagerListener mInterstitialManager;
    private RewardedVideoManagerListener mRewardedVideoManager;
    /**
     * Becomes true after the first AdColony.configure, so a later init for the other ad type skips
     * configuration and only reports its own result.
     */
    private Boolean mAlreadyInitiated = false;
    /**
     * True from a loadInterstitial that found the IS zone not active until the next IS
     * availability change, which clears it, so each such load gets one ready or load-failed
     * answer.
     */
    private boolean mDidCallLoad = false;
    /**
     * Tracks RV availability, the show count and the placement name across show, availability and
     * reward callbacks.
     */
    private RewardedVideoHelper mRewardedVideoHelper = new RewardedVideoHelper();
    private AdColonyConfig mAdapterConfig;


    /**
     * Instances come only from startAdapter, and each gets its own AdColonyConfig for provider
     * settings.
     */
    private AdColonyAdapter(String providerName, String providerUrl) {
        super(providerName, providerUrl);
        // get AdColony Configuration object.
        mAdapterConfig = new AdColonyConfig();
    }

    /**
     * Start Adapter
     *
     * @param providerUrl
     * @return AdColonyAdapter
     */
    public static AdColonyAdapter startAdapter(String providerName, String providerUrl) {
        return new AdColonyAdapter(providerName, providerUrl);
    }

    @Override
    public int getMaxRVAdsPerIteration(){
        return mAdapterConfig.getMaxRVAdsPerIteration();
    }

    @Override
    public int getMaxISAdsPerIteration(){
        return mAdapterConfig.getMaxISAdsPerIteration();
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public String getCoreSDKVersion() {
        return CORE_SDK_VERSION;
    }

    // Configuration on init
    private void setAdapterConfigurations() {
        // Applies the optional device and custom ids. It does RV first and then IS, so when both
        // sections carry a key, AdColony ends up with the IS value. A key that is absent leaves
        // AdColony unchanged, and any Throwable is only logged, so init continues.
        try{
            // get all provider settings
            ProviderSettings providerSettings = mAdapterConfig.getProviderSettings();

            //RV
            // get RV provider settings
            JSONObject rvSettings = providerSettings.getRewardedVideoSettings();

            if (rvSettings.has(AdColonyConfig.DEVICE_ID)) {
                log(SupersonicTag.ADAPTER_API, getProviderName() + ":setRVDeviceID(" + mAdapterConfig.getRVDeviceId() + ")", 1);
                AdColony.setDeviceID(mAdapterConfig.getRVDeviceId());
            }
            if (rvSettings.has(AdColonyConfig.CUSTOM_ID)) {
                log(SupersonicTag.ADAPTER_API, getProviderName() + ":setRVCustomID(" + mAdapterConfig.getRVCustomId() + ")", 1);
                AdColony.setCustomID(mAdapterConfig.getRVCustomId());
            }

            //IS
            JSONObject isSettings = providerSettings.getInterstitialSettings();

            if (isSettings.has(AdColonyConfig.DEVICE_ID)) {
                log(SupersonicTag.ADAPTER_API, getProviderName() + ":setISDeviceID(" + mAdapterConfig.getISDeviceId() + ")", 1);
                AdColony.setDeviceID(mAdapterConfig.getISDeviceId());
            }
            if (isSettings.has(AdColonyConfig.CUSTOM_ID)) {
                log(SupersonicTag.ADAPTER_API, getProviderName() + ":setISCustomID(" + mAdapterConfig.getISCustomId() + ")", 1);
                AdColony.setCustomID(mAdapterConfig.getISCustomId());
            }

        } catch (Throwable e) {
            SupersonicLoggerManager.getLogger().logException(SupersonicTag.NATIVE, getProviderName() + ":setAdapterConfigurations()", e);
        }
    }

    //***** AbstractAdapter Overrides *****//
    @Override
    public void onResume(final Activity activity) {
        log(SupersonicTag.ADAPTER_API, getProviderName() + ":onResume()", 1);
        // AdColony resume and pause are posted to the UI thread, like configure in init.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdColony.resume(activity);
            }
        });
    }

    @Override
    public void onPause(final Activity activity) {
        log(SupersonicTag.ADAPTER_API, getProviderName() + ":onPause()", 1);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdColony.pause();
            }
        });
    }

    @Override
    public void setAge(int age) { }

    @Override
    public void setGender(String gender) { }

    @Override
    public void setMediationSegment(String segment) { }

    /**
     * The body is posted to the UI thread, so configuration happens after this method returns.
     * Callers must not expect AdColony to be ready right after initRewardedVideo or
     * initInterstitial.
     */
    private synchronized void init(final Activity activity, final String userId, final String type, final String appId,
                                   final String clientOptions, final String isZoneId, final String rvZoneId) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mAlreadyInitiated) {
                    if (!mAlreadyInitiated) {
                        // Configuration of mediation service
                        setAdapterConfigurations();

                        // Runs after setAdapterConfigurations, so the mediation userId replaces
                        // any customId taken from the settings.
                        AdColony.setCustomID(userId);
                        // Both zone ids are passed whichever type triggered init, so one configure
                        // serves RV and IS.
                        AdColony.configure(activity, clientOptions, appId, isZoneId, rvZoneId);
                        //Set the V4VC callback for this instance.
                        AdColony.addV4VCListener(AdColonyAdapter.this);

                        // Availability callbacks for the RV and IS zones
                        AdColony.addAdAvailabilityListener(AdColonyAdapter.this);

                        mAlreadyInitiated = true;
                    }
                    // IS init succeeds as soon as AdColony is configured. RV reports availability
                    // instead, and only when the zone is already active, which also ends the RV
                    // timer. Otherwise the timer keeps running until onAdColonyAdAvailabilityChange
                    // cancels it.
                    if (type.equals("IS")) {
                        // For IS, reaching this point counts as success, whether configure ran now
                        // or on an earlier call.
                        cancelISInitTimer();
                        if (mInterstitialManager != null) {
                            mInterstitialManager.onInterstitialInitSuccess(AdColonyAdapter.this);
                        }
                    } else if (type.equals("RV")) {
                        // Since AdColony is initialized, and we know the zone id, let's check the current availability
                        if ("active".equals(AdColony.statusForZone(mAdapterConfig.getRVZoneId()))) {
                            cancelRVTimer();
                            mRewardedVideoHelper.setVideoAvailability(true);
                            if (mRewardedVideoManager != null) {
                                mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), AdColonyAdapter.this);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setRewardedVideoListener(RewardedVideoManagerListener manager) {
        mRewardedVideoManager = manager;
    }

    @Override
    public void initRewardedVideo(final Activity activity, String appKey, final String userId) {
        // Clears the helper state from any earlier session before applying the configured maximum
        // number of videos.
        mRewardedVideoHelper.reset();
        mRewardedVideoHelper.setMaxVideo(mAdapterConfig.getMaxVideos());

        // start timer
        startRVTimer(mRewardedVideoManager);

        ConfigValidationResult validationRVResult = validateConfigBeforeInitAndCallAvailabilityChangedForInvalid(mAdapterConfig, mRewardedVideoManager);

        if (validationRVResult.isValid()) {
            String clientOptions = mAdapterConfig.getRVClientOptions();
            String appId = mAdapterConfig.getRVAppId();
            String isZoneId = mAdapterConfig.getISZoneId();
            String rvZoneId = mAdapterConfig.getRVZoneId();
            log(SupersonicTag.ADAPTER_API, getProviderName() + ":init(userId: " + userId + ", appID: " + appId + ", clientOptions: "
                    + clientOptions + ", isZoneId: " + isZoneId + ", rvZoneId: " + rvZoneId + ")", 1);
            // appId and clientOptions come from the RV section, while the IS zone id comes from
            // the IS section.
            init(activity, userId, "RV", appId, clientOptions, isZoneId, rvZoneId);
        }
    }

    @Override
    public void showRewardedVideo() {
    }

    @Override
    public void showRewardedVideo(String placementName) {
        // The placement name is stored so that onAdColonyV4VCReward can look up the placement when
        // the reward arrives.
        mRewardedVideoHelper.setPlacementName(placementName);
        String zoneId = mAdapterConfig.getRVZoneId();
        log(SupersonicTag.ADAPTER_API, getProviderName() + ":showRewardedVideo(placementName:" + placementName + " ,zoneId:" + zoneId +")", 1);

        AdColonyV4VCAd ad = getAdColonyAd();

        boolean shouldNotify;
        // A ready ad is shown and counted. Otherwise RV is marked unavailable and the show fails.
        // In both branches the helper's boolean decides whether an availability change is sent
        // below.
        if (ad != null && ad.isReady()) {
            //in case user used zoneId that has no video
            ArrayList<String> validateBeforeShow = new ArrayList<String>();
            validateBeforeShow.add(AdColonyConfig.ZONE_ID);
            mAdapterConfig.validateOptionalKeys(validateBeforeShow);

            ad.show();
            shouldNotify = mRewardedVideoHelper.increaseCurrentVideo();
        } else {
            shouldNotify = mRewardedVideoHelper.setVideoAvailability(false);
            if (mRewardedVideoManager != null) {
                mRewardedVideoManager.onRewardedVideoShowFail(ErrorBuilder.buildNoAdsToShowError("Rewarded Video"), AdColonyAdapter.this);
            }
        }

        // Sent only when the helper reports that the availability value changed, so repeated
        // failures do not repeat the event.
        if (shouldNotify && mRewardedVideoManager != null) {
            mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), AdColonyAdapter.this);
        }
    }

    @Override
    public synchronized boolean isRewardedVideoAvailable() {
        // Reads the zone status live from AdColony on each call. It returns the helper's answer
        // after passing in the raw status, not the raw status itself.
        String adColonyStatus = AdColony.statusForZone(mAdapterConfig.getRVZoneId());
        boolean availability =  "active".equals(adColonyStatus);

        mRewardedVideoHelper.setVideoAvailability(availability);
        boolean result = mRewardedVideoHelper.isVideoAvailable();
        log(SupersonicTag.ADAPTER_API, getProviderName() + ":isRewardedVideoAvailable():" + result, 1);

        return result;
    }

    private AdColonyV4VCAd getAdColonyAd(){
        AdColonyV4VCAd ad;
        // With no RV zone id configured, the ad is built without a zone. Otherwise it uses the
        // configured RV zone.
        if (TextUtils.isEmpty(mAdapterConfig.getRVZoneId())) {
            ad = new AdColonyV4VCAd().withListener(this);
        } else {
            ad = new AdColonyV4VCAd(mAdapterConfig.getRVZoneId()).withListener(this);
        }
        return ad;
    }

    @Override
    public void setInterstitialListener(InterstitialManagerListener manager) {
        mInterstitialManager = manager;
    }

    @Override
    public void initInterstitial(final Activity activity, String appKey, final String userId) {
        // start init timer
        startISInitTimer(mInterstitialManager);

        ConfigValidationResult validationISResult = validateConfigBeforeInitAndCallInitFailForInvalid(mAdapterConfig,mInterstitialManager);

        if (validationISResult.isValid()) {
            String clientOptions = mAdapterConfig.getISClientOptions();
            String appId = mAdapterConfig.getISAppId();
            String isZoneId = mAdapterConfig.getISZoneId();
            String rvZoneId = mAdapterConfig.getRVZoneId();
            log(SupersonicTag.ADAPTER_API, getProviderName() + ":init(userId: " + userId + ", appID: " + appId + ", clientOptions: "
                    + clientOptions + ", isZoneId: " + isZoneId + ", rvZoneId: " + rvZoneId + ")", 1);
            init(activity, userId, "IS", appId, clientOptions, isZoneId, rvZoneId);
        }
    }

    @Override
    public void loadInterstitial() {
        // AdColony doesn't have a load inter and inter events callback method, that's why we check if we already have a
        // valid zone id (from init) we fire onInterstitialReady, otherwise wait for the adcolony callback
        // onAdColonyAdAvailabilityChange and check if from that method.
        if (AdColony.statusForZone(mAdapterConfig.getISZoneId()).equals("active")) {
            if (mInterstitialManager != null) {
                mInterstitialManager.onInterstitialReady(AdColonyAdapter.this);
            }
        } else { //We need to wait for a callback
            // The flag is set before the timer starts, so the availability callback can match this
            // load and cancel the timer.
            mDidCallLoad = true;
            startISLoadTimer(mInterstitialManager);
        }
    }

    @Override
    public void showInterstitial() {
    }

    @Override
    public void showInterstitial(String placementName) {
        String zoneId = mAdapterConfig.getISZoneId();
        log(SupersonicTag.ADAPTER_API, getProviderName() + ":showInterstitial(placementName:" + placementName + " ,zoneId:" + zoneId +")", 1);

        // Builds a new ad for the IS zone on each show. Its outcome comes back through
        // onAdColonyAdStarted and onAdColonyAdAttemptFinished.
        AdColonyVideoAd ad = new AdColonyVideoAd(zoneId).withListener(this);
        ad.show();
    }

    @Override
    public boolean isInterstitialReady() {
        // Reads the IS zone status live, without touching mDidCallLoad or any cached state.
        String status = AdColony.statusForZone(mAdapterConfig.getISZoneId());
        return "active".equals(status);
    }

    //****** AdColonyAdListener methods ********//
    //AdColony native Listener
    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
        // Callbacks with a null ad are ignored.
        if (ad != null) {
            SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, "onAdColonyAdAttemptFinished ; zone id: " + ad.getZoneID(), 1);

            // RV
            if (mAdapterConfig.getRVZoneId().equals(ad.getZoneID())) {
                if (mRewardedVideoManager != null) {
                    // The checks run in order and only the first true state fires. A shown ad
                    // reports video end and then closed, while a canceled ad reports only closed.
                    if (ad.shown()) { // callback that the rewarded video was shown because ad exited
                        mRewardedVideoManager.onVideoEnd(AdColonyAdapter.this);

                        mRewardedVideoManager.onRewardedVideoAdClosed(AdColonyAdapter.this);

                    } else if (ad.canceled()) {

                        mRewardedVideoManager.onRewardedVideoAdClosed(AdColonyAdapter.this);

                    } else if (ad.noFill()) {

                        boolean shouldNotify = mRewardedVideoHelper.setVideoAvailability(false);

                        // It will set for the first time the video availability to false, otherwise we won't invoke the listener.
                        if (shouldNotify && mRewardedVideoManager != null) {
                            mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), AdColonyAdapter.this);
                        }

                    } else if (ad.notShown()) {

                        // Only logged, no callback is fired
                        SupersonicLoggerManager.getLogger().log(SupersonicTag.ADAPTER_API,":onAdColonyAdAttemptFinished(notShown);",1);

                    } else if (ad.skipped()) {

                        // Only logged, no callback is fired
                        SupersonicLoggerManager.getLogger().log(SupersonicTag.ADAPTER_API,":onAdColonyAdAttemptFinished(skipped);",1);
                    }
                }

            } else if (mAdapterConfig.getISZoneId().equals(ad.getZoneID())) {  // Interstitial
                // For IS, shown and canceled both close the ad, and no-fill and not-shown become
                // show failures with different errors.
                if (mInterstitialManager != null) {
                    if (ad.shown()) {
                        mInterstitialManager.onInterstitialClose(AdColonyAdapter.this);

                    } else if (ad.canceled()) {
                        mInterstitialManager.onInterstitialClose(AdColonyAdapter.this);

                    } else if (ad.noFill()) {
                        mInterstitialManager.onInterstitialShowFailed(ErrorBuilder.buildNoAdsToShowError("Interstitial"), AdColonyAdapter.this);

                    } else if (ad.notShown()) {
                        mInterstitialManager.onInterstitialShowFailed(ErrorBuilder.buildShowFailedError("Interstitial", "Not shown"), AdColonyAdapter.this);

                    } else if (ad.skipped()) {
                        // Only logged, no callback is fired
                        SupersonicLoggerManager.getLogger().log(SupersonicTag.ADAPTER_API,":onAdColonyAdAttemptFinished(skipped);", 1);
                    }
                }
            }
        }//else adColonyAd is null
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd ad) {
        if (ad != null) {
            SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, "onAdColonyAdStarted ; zone id: " + ad.getZoneID(), 1);

            //RV
            if (mAdapterConfig.getRVZoneId().equals(ad.getZoneID())) {
                if (mRewardedVideoManager != null) {
                    mRewardedVideoManager.onRewardedVideoAdOpened(AdColonyAdapter.this);

                    // onAdStarted was triggered, which means the video actually played and not loaded,
                    mRewardedVideoManager.onVideoStart(AdColonyAdapter.this);
                }

                //IS
            } else if (mAdapterConfig.getISZoneId().equals(ad.getZoneID())) {
                if (mInterstitialManager != null) {
                    mInterstitialManager.onInterstitialOpen(AdColonyAdapter.this);
                    mInterstitialManager.onInterstitialShowSuccess(AdColonyAdapter.this);
                }
            }
        }
    }

    @Override
    public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
        SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL,
                "onAdColonyAdAvailabilityChange ; available: " + available + " ; zone id: " + zone_id, 1);

        //check the zone id
        if (mAdapterConfig.getRVZoneId().equals(zone_id)) {
            // Any RV availability change, true or false, ends the RV timer, so this callback
            // completes an RV init that found the zone inactive.
            cancelRVTimer();

            // The helper returns true only when the stored value changes, so a repeated
            // availability value sends nothing.
            boolean shouldNotify = mRewardedVideoHelper.setVideoAvailability(available);

            // Notify only when the video availability value was changed
            if (shouldNotify && mRewardedVideoManager != null) {
                mRewardedVideoManager.onVideoAvailabilityChanged(mRewardedVideoHelper.isVideoAvailable(), AdColonyAdapter.this);
            }
        } else if (mAdapterConfig.getISZoneId().equals(zone_id)) {
            // only relevant when loadInterstitial is waiting for this callback
            if (mDidCallLoad)  {
                // call only once after load was called, restart flag to catch a new call only after load will be called.
                mDidCallLoad = false;
                // The load timer is cancelled before the result is reported, whether or not a
                // listener is set.
                cancelISLoadTimer();
                if (mInterstitialManager != null) {
                    if (available) {
                        mInterstitialManager.onInterstitialReady(AdColonyAdapter.this);
                    } else {  // No ads was presented
                        mInterstitialManager.onInterstitialLoadFailed(ErrorBuilder.buildLoadFailedError("No ads available"),AdColonyAdapter.this);
                    }
                }
            }
        }
    }

    // ****** AdColonyV4VC methods ******//.
    // AdColony native Listener
    @Override
    public void onAdColonyV4VCReward(final AdColonyV4VCReward reward) {
        SupersonicLoggerManager.getLogger().log(SupersonicLogger.SupersonicTag.INTERNAL, "onAdColonyV4VCReward", 1);
        // check if the user was rewarded.
        boolean shouldInvokeListener = false;
        // Exceptions from reading the reward are logged, and no reward is sent for that callback.
        try {
            if (reward.success() && mRewardedVideoManager != null) {
                shouldInvokeListener = true;
            }
        } catch (Throwable e) {
            SupersonicLoggerManager.getLogger().logException(SupersonicTag.ADAPTER_CALLBACK, getProviderName() + ":onAdColonyV4VCReward()", e);
        }

        if (shouldInvokeListener) {
            // Looks up the placement by the name stored in showRewardedVideo. A reward that
            // arrives before any show uses whatever name the helper holds.
            Placement currentPlacement = mRewardedVideoConfig.getRewardedVideoPlacement(mRewardedVideoHelper.getPlacementName());
            mRewardedVideoManager.onRewardedVideoAdRewarded(currentPlacement, AdColonyAdapter.this);
        }
    }
}
