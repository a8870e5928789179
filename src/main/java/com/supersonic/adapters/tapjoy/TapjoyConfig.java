/*
 * Holds and checks the Tapjoy provider settings. The getters read the SDK key and placement names
 * from the rewarded-video and interstitial setting objects held by the base class. The overridden
 * hooks tell the base class which keys are mandatory or optional, and how each mandatory key is
 * validated.
 */
package com.supersonic.adapters.tapjoy;

import com.supersonic.mediationsdk.config.AbstractAdapterConfig;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class TapjoyConfig extends AbstractAdapterConfig {

    private static final String PROVIDER_NAME = "Tapjoy";

    private final String SDK_KEY = "sdkKey";
    private final String PLACEMENT_NAME = "placementName";

    TapjoyConfig() {
        super(PROVIDER_NAME);
    }

    // Getters
    public String getSdkKey() {
        // optString returns an empty string for a missing key, so callers get "" rather than null.
        return mProviderSettings.getRewardedVideoSettings().optString(SDK_KEY);
    }

    public String getRVPlacementName() {
        return mProviderSettings.getRewardedVideoSettings().optString(PLACEMENT_NAME);
    }

    public String getISPlacementName() {
        // Interstitial placement uses the same key name, but reads it from the interstitial
        // settings object.
        return mProviderSettings.getInterstitialSettings().optString(PLACEMENT_NAME);
    }

    int getMaxVideos() {
        return getMaxVideosToPresent();
    }

    int getMaxRVAdsPerIteration() {
        return getMaxRVAdsPerIterationToPresent();
    }

    int getMaxISAdsPerIteration() {
        return getMaxISAdsPerIterationToPresent();
    }

    @Override
    protected ArrayList<String> initializeMandatoryFields() {
        ArrayList<String> mandatoryItems = new ArrayList<>();
        mandatoryItems.add(SDK_KEY);
        // Both keys are required, though the SDK key getter reads only the rewarded-video
        // settings.
        mandatoryItems.add(PLACEMENT_NAME);
        return mandatoryItems;
    }

    @Override
    protected ArrayList<String> initializeOptionalFields() {
        ArrayList<String> optionalItems = new ArrayList<>();
        optionalItems.add("maxAdsPerSession");
        optionalItems.add("maxAdsPerIteration");
        optionalItems.add("requestUrl");

        return optionalItems;
    }

    /**
     * Optional fields are accepted without any check.
     */
    @Override
    protected void validateOptionalField(JSONObject providerSettings, String key,
            ConfigValidationResult configValidationResult) {
    }

    @Override
    protected void validateMandatoryField(JSONObject providerSettings, String key,
            ConfigValidationResult configValidationResult) {
        try {
            // A missing key becomes "" here and is passed to the non-empty check instead of
            // throwing.
            String value = providerSettings.optString(key);

            if (SDK_KEY.equals(key)) {
                validateNonEmptyString(SDK_KEY, value, configValidationResult);
            } else if (PLACEMENT_NAME.equals(key)) {
                validateNonEmptyString(PLACEMENT_NAME, value, configValidationResult);
            }
        } catch (Throwable e) {
            // Any throwable from the lookup or check marks the whole result invalid with a
            // key-value error naming this key.
            configValidationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, PROVIDER_NAME, null));
        }
    }

    /**
     * No cross-field check runs after per-field validation.
     */
    @Override
    protected void adapterPostValidation(JSONObject providerSettings,
            ConfigValidationResult configValidationResult) {
    }
}
