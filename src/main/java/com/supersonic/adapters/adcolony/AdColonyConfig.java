/*
 * Stores the AdColony provider's RV and IS settings as two JSON sections inside the inherited
 * ProviderSettings, and reads and writes them through fixed keys. The getters use optString, so a
 * missing key gives an empty string rather than null or an exception. The class also fills in the
 * validation hooks of AbstractAdapterConfig. clientOptions, appID and zoneId are listed as
 * mandatory and checked as non-empty. maxAdsPerSession is the only optional key with its own
 * check.
 */
package com.supersonic.adapters.adcolony;

import com.supersonic.mediationsdk.config.AbstractAdapterConfig;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.model.ProviderSettings;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdColonyConfig extends AbstractAdapterConfig {
    // Const
    private static final String PROVIDER_NAME = "AdColony";
    /**
     * These three keys have package access, so the adapter can test for them in the settings and
     * validate the zone id before showing.
     */
    static final String DEVICE_ID = "deviceId";
    static final String CUSTOM_ID = "customId";
    static final String ZONE_ID = "zoneId";
    private static final String APP_ID = "appID";
    private static final String CLIENT_OPTIONS = "clientOptions";


    AdColonyConfig() {
        super(PROVIDER_NAME);
    }

    /**
     * Returns the live settings object, so changes made through it affect every getter here.
     */
    public ProviderSettings getProviderSettings(){
        return mProviderSettings;
    }

    int getMaxRVAdsPerIteration() {
        return getMaxRVAdsPerIterationToPresent();
    }

    int getMaxISAdsPerIteration() {
        return getMaxISAdsPerIterationToPresent();
    }

    public String getRVClientOptions() {
        return mProviderSettings.getRewardedVideoSettings().optString(CLIENT_OPTIONS);
    }

    public String getRVAppId() {
        return mProviderSettings.getRewardedVideoSettings().optString(APP_ID);
    }

    public String getRVDeviceId() {
        return mProviderSettings.getRewardedVideoSettings().optString(DEVICE_ID);
    }

    public String getRVCustomId() {
        return mProviderSettings.getRewardedVideoSettings().optString(CUSTOM_ID);
    }

    public String getRVZoneId() {
        return mProviderSettings.getRewardedVideoSettings().optString(ZONE_ID);
    }

    public String getISClientOptions() {
        return mProviderSettings.getInterstitialSettings().optString(CLIENT_OPTIONS);
    }

    public String getISAppId() {
        return mProviderSettings.getInterstitialSettings().optString(APP_ID);
    }

    public String getISDeviceId() {
        return mProviderSettings.getInterstitialSettings().optString(DEVICE_ID);
    }

    public String getISCustomId() {
        return mProviderSettings.getInterstitialSettings().optString(CUSTOM_ID);
    }

    public String getISZoneId() {
        return mProviderSettings.getInterstitialSettings().optString(ZONE_ID);
    }

    int getMaxVideos() {
        return getMaxVideosToPresent();
    }


    // Set Methods
    public void setRVClientOptions(String co) {
        // Each setter writes the same key that its matching getter reads, in the RV or IS section.
        mProviderSettings.setRewardedVideoSettings(CLIENT_OPTIONS,co);
    }

    public void setRVAppId(String id) {
        mProviderSettings.setRewardedVideoSettings(APP_ID,id);
    }

    public void setRVDeviceID(String id) {
        mProviderSettings.setRewardedVideoSettings(DEVICE_ID,id);
    }

    public void setRVCustomID(String id) {
        mProviderSettings.setRewardedVideoSettings(CUSTOM_ID,id);
    }

    public void setRVZoneID(String zoneId) {
        mProviderSettings.setRewardedVideoSettings(ZONE_ID,zoneId);
    }

    public void setISClientOptions(String co) {
        mProviderSettings.setInterstitialSettings(CLIENT_OPTIONS,co);
    }

    public void setISAppId(String id) {
        mProviderSettings.setInterstitialSettings(APP_ID,id);
    }

    public void setISDeviceID(String id) {
        mProviderSettings.setInterstitialSettings(DEVICE_ID,id);
    }

    public void setISCustomID(String id) {
        mProviderSettings.setInterstitialSettings(CUSTOM_ID,id);
    }

    public void setISZoneID(String zoneId) {
        mProviderSettings.setInterstitialSettings(ZONE_ID,zoneId);
    }

    //----- KeyValue Validation methods -----//
    @Override
    protected void validateMandatoryField(JSONObject config, String key, ConfigValidationResult result){
        // Any Throwable while reading or checking a value marks the key invalid, without a custom
        // message.
        try {
            // get config Object value
            String value = config.optString(key);

            // check if key is one of the keys with specific validation.
            if(CLIENT_OPTIONS.equals(key)){
                validateClientOptions(value,result);
            } else if(APP_ID.equals(key)){
                validateAppId(value,result);
            } else if(ZONE_ID.equals(key)){
                validateZoneId(value,result);
            }

        }catch(Throwable e){
            // Problem with the config value/ naming
            result.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key,PROVIDER_NAME,null));
        }
    }

    @Override
    protected void adapterPostValidation(JSONObject config, ConfigValidationResult result){
    }

//----- KeyValue Specific Validation Methods -----//

    private void validateAppId(String appIdValue,ConfigValidationResult result){
        validateNonEmptyString(APP_ID,appIdValue,result);
    }

    private void validateClientOptions(String clientOptionsValue,ConfigValidationResult result){
        validateNonEmptyString(CLIENT_OPTIONS,clientOptionsValue,result);
    }

    @Override
    protected void validateOptionalField(JSONObject config, String key, ConfigValidationResult result){
        try {
            if ("maxAdsPerSession".equals(key)) {
                // optInt gives 0 for a missing or non-numeric value, and that 0 still goes to
                // validateMaxVideos.
                int maxVideos = config.optInt(key);
                validateMaxVideos(maxVideos,result);
            }
        }catch (Throwable e){
            // Problem with the config value/ naming
            result.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key,PROVIDER_NAME,null));
        }
    }

    private void validateZoneId(String value, ConfigValidationResult result){
        // An empty zone id is rejected with its own message, unlike the generic non-empty checks
        // used for appID and clientOptions.
        if (value == null || value.equals("")) {
            result.setInvalid(ErrorBuilder.buildInvalidKeyValueError(ZONE_ID,PROVIDER_NAME,"zoneId value is empty, please enter correct one."));
        }
    }

    @Override
    protected ArrayList<String> initializeMandatoryFields(){
        ArrayList<String> mandatoryFields = new ArrayList<String>();
        // These three keys are the ones routed to the specific checks in validateMandatoryField.
        mandatoryFields.add(CLIENT_OPTIONS);
        mandatoryFields.add(APP_ID);
        mandatoryFields.add(ZONE_ID);

        return mandatoryFields;
    }

    @Override
    protected ArrayList<String> initializeOptionalFields(){
        ArrayList<String> optionalFields = new ArrayList<String>();
        // Among these optional keys, only maxAdsPerSession gets a check in validateOptionalField.
        // The others pass through it unchecked.
        optionalFields.add("maxAdsPerSession");
        optionalFields.add("maxAdsPerIteration");
        optionalFields.add(DEVICE_ID);
        optionalFields.add(CUSTOM_ID);
        optionalFields.add("requestUrl");

        return optionalFields;
    }
}
