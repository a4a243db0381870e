/*
 * Drives Google UMP consent. requestConsentUpdate refreshes consent info for the current activity
 * and then loads the form, either showing it when required or, once a listener is set, only
 * loading it so the listener hears success or failure. Every UMP completion and error path ends by
 * requesting the advertising id. That request reads the IAB TCF values from default shared
 * preferences, keeps the TC string and reports Google DMA sharing options to Adjust. Consent
 * information is fetched from the application context on first use.
 */
package com.facebook.internal

import android.app.Activity
import android.preference.PreferenceManager
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustThirdPartySharing
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.plugin.sdk.OnCMPListener
import com.calbetor.lib.base.kotlin.AppUtil

object ConsentManager {

    /**
     * Created on first use, so AdContextHolder.adContext must be set by then.
     */
    private val consentInfoLazy = lazy { fetchConsentInformation() }

    /**
     * Turned off by setListener: with a listener set, the form is only loaded here, never shown.
     */
    private var showFormIfRequired = true
    private var cmpListener: OnCMPListener? = null
    private var tcString: String = ""

    private val currentActivity: Activity get() = AdContextHolder.currentActivity

    fun requestAdvertisingId() {
        AppUtil.requestAdvertisingId { adId ->
            updateThirdPartySharing(adId)
        }
    }

    private fun updateThirdPartySharing(adId: String?) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(AdContextHolder.adContext)
        // Empty until a CMP has written a TC string to default preferences.
        tcString = prefs.getString("IABTCF_TCString", "") ?: ""
        // Defaults to 0 when the key is absent, so "eea" is reported as "0".
        val gdprApplies = prefs.getInt("IABTCF_gdprApplies", 0)
        val specialFeatures = prefs.getString("IABTCF_SpecialFeaturesOptIns", "")
        AdjustThirdPartySharing(null).apply {
            addGranularOption(
                "google_dma",
                "eea",
                gdprApplies.toString()
            )
            addGranularOption(
                "google_dma",
                "ad_personalization",
                if (specialFeatures == "0") "0" else "1"
            )
            addGranularOption(
                "google_dma",
                "ad_user_data",
                if (adId != "00000000-0000-0000-0000-000000000000" &&
                    ((adId?.length ?: 0) >= 5)
                ) "1" else "0"
            )
        }.also {
            Adjust.trackThirdPartySharing(it)
        }
    }

    fun getTcString(): String = tcString

    /**
     * True only once consent is OBTAINED. It is false for REQUIRED (not yet given), UNKNOWN,
     * NOT_REQUIRED and null.
     */
    fun isConsentGiven(): Boolean = when (getConsentInformation()?.consentStatus) {
        ConsentInformation.ConsentStatus.OBTAINED -> true
        else -> false
    }

    fun setListener(listener: OnCMPListener) {
        cmpListener = listener
        showFormIfRequired = false
    }

    fun resetConsent() {
        getConsentInformation()?.reset()
    }

    /**
     * Reports UNKNOWN when no consent information is available.
     */
    fun getConsentStatus(): Int {
        return getConsentInformation()?.consentStatus
            ?: ConsentInformation.ConsentStatus.UNKNOWN
    }

    fun requestConsentUpdate() {
        val parameters = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        // Success always moves on to loading the form; a failure reports code 1 to the listener.
        getConsentInformation()!!.requestConsentInfoUpdate(
            currentActivity,
            parameters,
            { loadAndShowConsentForm() },
            ::onConsentInfoFailed,
        )
    }

    fun loadAndShowConsentForm() {
        if (showFormIfRequired) {
            // Shows the form only when UMP says one is required, and calls the handler both on
            // dismissal and on error.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                currentActivity,
                ::onConsentFailedSilently,
            )
        } else {
            // Loads with the application context and doesn't show the form; a load failure reports
            // code 2 to the listener.
            UserMessagingPlatform.loadConsentForm(
                AdContextHolder.adContext,
                ::onFormLoaded,
                ::onConsentFormLoadFailed,
            )
        }
    }

    private fun getConsentInformation(): ConsentInformation? {
        return consentInfoLazy.value
    }

    private fun onConsentFailedSilently(formError: FormError) {
        requestAdvertisingId()
    }

    /**
     * Runs when the privacy options form closes, whether or not it closed with an error.
     */
    private fun onFormDismissed(formError: FormError) {
        requestAdvertisingId()
        cmpListener?.onFormClose()
    }

    private fun onConsentInfoFailed(formError: FormError) {
        requestAdvertisingId()
        cmpListener?.onLoadFailed(1, formError.message)
    }

    private fun onConsentFormLoadFailed(formError: FormError) {
        requestAdvertisingId()
        cmpListener?.onLoadFailed(2, formError.message)
    }

    private fun onFormLoaded(consentForm: ConsentForm) {
        requestAdvertisingId()
        cmpListener?.onLoadSuccess()
    }

    fun showPrivacyOptions() {
        // Needs an attached activity, since currentActivity throws when AdController holds none.
        UserMessagingPlatform.showPrivacyOptionsForm(currentActivity, ::onFormDismissed)
    }

    private fun fetchConsentInformation(): ConsentInformation {
        return UserMessagingPlatform.getConsentInformation(AdContextHolder.adContext)
    }
}
