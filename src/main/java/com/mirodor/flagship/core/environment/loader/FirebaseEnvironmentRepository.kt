/*
 * Resolves the app's environment settings from a stored environment choice, a per-environment
 * embedded model and a downloaded JSON configuration. On construction it deletes older cached
 * environment files and registers "environment.json" to be downloaded into a versioned local file.
 * getCompletable runs that download and then parses the local file into cachedEnvironment, while
 * forceInitialize parses without downloading. getSettings throws until one of those two paths has
 * stored a parsed environment. When the downloaded file is missing or cannot be parsed, the JSON
 * string that environmentSwitcherConfig.getApiUrl returns for the active environment is used
 * instead.
 */
package com.mirodor.flagship.core.environment.loader

import android.app.Application
import android.content.Context
import com.squareup.moshi.Moshi
import com.mirodor.flagship.core.cleanup.EnvironmentPreferences
import com.mirodor.flagship.core.cleanup.deleteStaleFiles
import com.mirodor.flagship.core.download.CacheStore
import com.mirodor.flagship.core.download.ContentCache
import com.mirodor.flagship.core.download.FirebaseStorageDownloadInfo
import com.mirodor.flagship.core.environment.model.AppEnvironments
import com.mirodor.flagship.core.environment.model.EmbeddedEnvironment
import com.mirodor.flagship.core.environment.model.Environment
import com.mirodor.flagship.core.environment.model.FirebaseInviteData
import com.mirodor.flagship.core.environment.model.FirebaseStorageEnvironment
import com.mirodor.flagship.core.environment.model.FirebaseStorageEnvironmentDTO
import com.mirodor.flagship.core.environment.model.SalesforceChat
import com.mirodor.flagship.core.environment.model.SalesforceKnowledgeData
import com.mirodor.flagship.core.environment.model.SocialShareData
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.util.subscribeOnIoCompletable
import io.reactivex.Completable
import java.io.File
import timber.log.Timber

/**
 * Implements ServiceConfig; configDownloader is accepted but not stored or used by any member.
 */
class FirebaseEnvironmentRepository constructor(
    private val application: Application,
    private val environmentSwitcherConfig: EnvironmentPreferences,
    private val firebaseStorageDownloader: ContentCache,
    configDownloader: CacheStore,
    private val moshi: Moshi
) : ServiceConfig {
    /**
     * Null until cacheFirebaseEnvironment runs; it is then replaced on every parse and never reset
     * to null, so hasCache stays true afterwards.
     */
    private var cachedEnvironment: FirebaseStorageEnvironment? = null
    private val schedulerProvider = SchedulerProvider.getInstance()

    init {
        // Cleanup runs before registration and keeps only names containing "v1": for example
        // "local_environment_v0.json" is deleted, while "local_environment_v1.json" survives.
        cleanupStaleCaches(application.applicationContext)

        // The destination name must keep containing the currentVersion passed to
        // cleanupStaleCaches, or each launch would delete the previous download.
        firebaseStorageDownloader.register(
            FirebaseStorageDownloadInfo(
                srcStorageObject = "environment.json",
                destinationFile = File(
                    application.filesDir,
                    "local_environment_v1.json"
                )
            )
        )
    }

    /**
     * Throws IllegalStateException until getCompletable or forceInitialize has stored a parsed
     * environment.
     */
    override fun getSettings(): FirebaseStorageEnvironment =
        cachedEnvironment ?: throw IllegalStateException("downloadLatestEnvironmentValues must be called before attempting to retrieve the environment")

    /**
     * Resolved once, on first access, from the environment type at that moment; later changes to
     * the selectedEnvironment preference do not affect this instance.
     */
    private val _embeddedEnvironment: EmbeddedEnvironment by lazy {
        getEmbeddedEnvironmentWorker()
    }

    override fun getEnvironmentModel(): EmbeddedEnvironment = _embeddedEnvironment

    /**
     * The when is exhaustive over Environment, so any new enum value needs a branch here, in
     * isDebug and in getEmbeddedEnvironmentWorker.
     */
    override fun getVersion(): String {
        return when (getEnvironmentType()) {
            Environment.TEST5 -> {
                "https://test5.carrier.example/compatibility"
            }
            Environment.PREPROD -> {
                "https://stage.carrier.example/compatibility"
            }
            Environment.PRODUCTION -> {
                "https://www.carrier.example/compatibility"
            }
        }
    }


    /**
     * A missing or null "selectedEnvironment" value falls back to "production", and any
     * unrecognised string also ends up as PRODUCTION through parseEnvironmentType.
     */
    override fun getEnvironmentType(): Environment {
        val selectedEnvironmentPref =
            environmentSwitcherConfig.preferences
                .getString("selectedEnvironment", getDefaultEnvironmentName()) ?: getDefaultEnvironmentName()
        return selectedEnvironmentPref.parseEnvironmentType()
    }

    /**
     * The download completes first, then the local file is parsed. An error from either step
     * reaches onErrorResumeNext, which parses again and rethrows the original error, so
     * subscribers still see the failure.
     */
    override fun getCompletable(): Completable {
        return firebaseStorageDownloader
                .getCompletable()
                .andThen(Completable.fromCallable {
                    // Runs only after the download succeeds, so the file read is the freshly
                    // written copy.
                    cacheFirebaseEnvironment() }
                )
                .onErrorResumeNext { error ->
                    Completable.fromCallable {
                        // even on error, call cacheFirebaseEnvironment
                        Timber.e(error, "[downloadLatestEnvironmentValues] error")
                        // Parsing before rethrowing lets getSettings work after a failed download,
                        // using an older downloaded file or the fallback JSON. If this parse
                        // throws too, that exception replaces the original error.
                        cacheFirebaseEnvironment()
                        throw error
                    }
                }
                .subscribeOnIoCompletable(schedulerProvider)
    }

    override fun isDebug(): Boolean {
        return when (getEnvironmentType()) {
            Environment.TEST5 -> true
            Environment.PREPROD -> true
            Environment.PRODUCTION -> true
        }
    }

    /**
     * Returns true only when it had to parse because nothing was cached; an existing cache is left
     * untouched and false is returned. No download is started on this path.
     */
    override fun forceInitialize(callingClass: Class<*>): Boolean {
        if (!hasCache()) {
            Timber.d("[forceInitialize] using cached environment - bypassing any environment updates - called from ${callingClass.canonicalName}")
            cacheFirebaseEnvironment()
            return true
        }
        return false
    }

    private fun getDefaultEnvironmentName(): String {
        return "production"
    }

    /**
     * Matches files in filesDir whose name starts with "local_environment" but lacks "v1".
     */
    private fun cleanupStaleCaches(context: Context) {
        deleteStaleFiles(
            context = context,
            prefix = "local_environment",
            currentVersion = "v1"
        )
    }

    /**
     * embedded environment, which is deployed as part of the app
     */
    private fun getEmbeddedEnvironmentWorker(): EmbeddedEnvironment {
        // The active type picks the embedded environment; for example, a preference of "preprod"
        // selects AppEnvironments.preprod.
        val activeEnvironmentType = getEnvironmentType()
        val embeddedEnvironment = when (activeEnvironmentType) {
            Environment.PRODUCTION -> AppEnvironments.production
            Environment.PREPROD -> AppEnvironments.preprod
            Environment.TEST5 -> AppEnvironments.test5
        }
        Timber.d("[getEmbeddedEnvironmentWorker] using embeddedEnvironment=$embeddedEnvironment for activeEnvironmentType=$activeEnvironmentType")
        return embeddedEnvironment
    }

    /**
     * Matching is exact and case-sensitive, so "Production" or "" goes to the else branch, logs a
     * warning and yields PRODUCTION.
     */
    private fun String.parseEnvironmentType(): Environment {
        return when (this) {
            "production" -> Environment.PRODUCTION
            "preprod" -> Environment.PREPROD
            "test5" -> Environment.TEST5
            else -> {
                Timber.w("unhandled environment type prefValue=$this; falling back to production environment")
                // default to production in case an unexpected value comes through
                Environment.PRODUCTION
            }
        }
    }

    /**
     * Chooses a JSON source, parses it into a DTO and flattens that DTO's nested groups into one
     * FirebaseStorageEnvironment.
     */
    private fun getFirebaseStorageEnvironmentWorker(): FirebaseStorageEnvironment {
        val activeEnvironmentType = getEnvironmentType()

        // determine the json
        val adapter = moshi.adapter(FirebaseStorageEnvironmentDTO::class.java)
        val downloadedFile = firebaseStorageDownloader.getFile()
        // Any exception while reading or parsing the downloaded file, including the !! on a null
        // parse result, switches to the fallback JSON. Errors from the fallback parse itself are
        // not caught and propagate to the caller.
        val dto: FirebaseStorageEnvironmentDTO = if (downloadedFile.exists()) {
            // first, attempt to pull from the local file
            try {
                val json = downloadedFile.readText()
                // The also block logs before !! is applied, so the message appears even when
                // fromJson returns null and the fallback is then taken.
                adapter.fromJson(json).also {
                    Timber.d("[getFirebaseStorageEnvironmentWorker] using firebase storage json (cached from remote) as the source of truth")
                }!!
            } catch (error: Exception) {
                // invalid json
                Timber.e(error, "[getFirebaseStorageEnvironmentWorker] error reading environments file")
                Timber.d("[getFirebaseStorageEnvironmentWorker] using compile time json as the source of truth")
                adapter.fromJson(environmentSwitcherConfig.getApiUrl(getEnvironmentType()))!!
            }
        } else {
            Timber.d("[getFirebaseStorageEnvironmentWorker] no cached file - using compile time json as the source of truth")
            // fallback to the environment json at compile time
            adapter.fromJson(environmentSwitcherConfig.getApiUrl(getEnvironmentType()))!!
        }

        // Fields are copied one-to-one, but the model names sometimes differ from the DTO names,
        // for example dto.legal.legalDisclosures becomes legalDisclosures and
        // dto.affirm.affirmTerms becomes affirmTerms.
        val liveChatUrl = dto.liveChatUrl
        val privacyUrl = dto.legal.privacyPolicyUrl
        val termsOfUseUrl = dto.legal.android.termsOfUseUrl
        val apiBaseUrl = dto.baseApigeeUrl
        val imageBaseUrl = dto.assetsHost
        val accountBaseUrl = dto.oAuthBasePath
        val regTermsUrl = dto.legal.registerTermsAndConditionsUrl
        val setupUrl = dto.legal.howToInstallSimUrl
        val returnPolicyUrl = dto.legal.returnPolicyUrl
        val finalTermsUrl = dto.legal.purchaseServiceTermsAndConditionsUrl
        val deviceWalkthroughUrl = dto.findDeviceIdUrl
        // Groups the native and web share URLs for Facebook, Snapchat, Twitter and Instagram from
        // dto.socialShare.
        val socialShareData = SocialShareData(
            facebookNativeUrl = dto.socialShare.facebookNativeUrl,
            facebookWebUrl = dto.socialShare.facebookWebUrl,
            snapchatNativeUrl = dto.socialShare.snapchatNativeUrl,
            snapchatWebUrl = dto.socialShare.snapchatWebUrl,
            twitterNativeUrl = dto.socialShare.twitterNativeUrl,
            twitterWebUrl = dto.socialShare.twitterWebUrl,
            instagramNativeUrl = dto.socialShare.instagramNativeUrl,
            instagramWebUrl = dto.socialShare.instagramWebUrl
        )
        // Built from dto.salesforce; the model exposes it as knowledgeData.
        val salesforceKnowledgeData = SalesforceKnowledgeData(
            clientID = dto.salesforce.clientID,
            communityUrl = dto.salesforce.communityUrl,
            dataCategoryGroup = dto.salesforce.dataCategoryGroup,
            helpCenterURL = dto.salesforce.helpCenterURL,
            netNeutralityArticleId = dto.salesforce.netNeutralityArticleId,
            feedbackUrl = dto.salesforce.feedbackUrl,
            rootDataCategory = dto.salesforce.rootDataCategory,
            imeiArticleId = dto.salesforce.imeiArticleId
        )
        val keywordsNeverOwnedDeviceTitle = dto.faqFindImeiQuestionTitle
        val keywordsNeverOwnedDeviceAnswerHtml = dto.faqFindImeiAnswerFallback
        val netNeutralityTitle = dto.netNeutralityQuestionTitle
        val netNeutralityHtml = dto.netNeutralityAnswerFallback
        val sendboxBaseUrl = dto.prospectiveCustomerUrl
        val inviteLinkBaseUrl = dto.inviteLinkBaseUrl
        val productListUrl = dto.omniscriptDevicePurchaseWebViewUrl
        val inviteData = FirebaseInviteData(
            baseUrl = dto.invite.baseUrl,
            emailMessage = dto.invite.emailMessage,
            emailSubject = dto.invite.emailSubject
        )
        // Built from dto.salesforceChat, including the second button id.
        val salesforceChat = SalesforceChat(
            liveAgentPod = dto.salesforceChat.liveAgentPod,
            orgId = dto.salesforceChat.orgId,
            deploymentId = dto.salesforceChat.deploymentId,
            buttonId = dto.salesforceChat.buttonId,
            buttonId2 = dto.salesforceChat.buttonId2
        )
        val ccpaDataPrivacyUrl = dto.legal.ccpaDataPrivacyUrl
        val supplementalTerms = dto.legal.supplementalTerms
        val doNotSellPersonalInfo = dto.legal.doNotSellPInfoUrl
        val affirmTermsUrl = dto.affirm.affirmTerms
        val deviceUpgrade = dto.deviceUpgrade
        val termsAndConditionsUrl = dto.legal.legalDisclosures
        val apigeeTimeout = dto.apigeeTimeout
        val upgradeDeviceList = dto.upgradeDeviceList

        // The type is the environment read at the start of this method and is stored alongside the
        // parsed URLs.
        return FirebaseStorageEnvironment(
            type = activeEnvironmentType,
            baseApigeeUrl = apiBaseUrl,
            assetsHost = imageBaseUrl,
            oAuthBasePath = accountBaseUrl,
            liveChatUrl = liveChatUrl,
            privacyPolicyUrl = privacyUrl,
            termsOfUseUrl = termsOfUseUrl,
            registerTermsAndConditionsUrl = regTermsUrl,
            howToInstallSimUrl = setupUrl,
            returnPolicyUrl = returnPolicyUrl,
            purchaseServiceTermsAndConditionsUrl = finalTermsUrl,
            findDeviceIdUrl = deviceWalkthroughUrl,
            socialShareData = socialShareData,
            knowledgeData = salesforceKnowledgeData,
            faqFindImeiQuestionTitle = keywordsNeverOwnedDeviceTitle,
            faqFindImeiAnswerFallback = keywordsNeverOwnedDeviceAnswerHtml,
            netNeutralityQuestionTitle = netNeutralityTitle,
            netNeutralityAnswerFallback = netNeutralityHtml,
            prospectiveCustomerUrl = sendboxBaseUrl,
            inviteLinkBaseUrl = inviteLinkBaseUrl,
            omniscriptDevicePurchaseWebViewUrl = productListUrl,
            inviteData = inviteData,
            salesforceChat = salesforceChat,
            ccpaDataPrivacyUrl = ccpaDataPrivacyUrl,
            supplementalTerms = supplementalTerms,
            doNotSellPersonalInfo = doNotSellPersonalInfo,
            affirmTerms = affirmTermsUrl,
            deviceUpgradeUrl = deviceUpgrade,
            legalDisclosures = termsAndConditionsUrl,
            apigeeTimeout = apigeeTimeout,
            upgradeDeviceList = upgradeDeviceList,
            cashPaymentUrl = dto.cashPaymentUrl
        ).also {
            Timber.d("[getFirebaseStorageEnvironmentWorker] environment=$it")
        }
    }

    /**
     * Parses again on every call; the parse runs on the IO scheduler when called from
     * getCompletable and on the caller's thread when called from forceInitialize.
     */
    private fun cacheFirebaseEnvironment() {
        cachedEnvironment = getFirebaseStorageEnvironmentWorker()
    }

    private fun hasCache() : Boolean {
        return cachedEnvironment != null
    }

    companion object

}
