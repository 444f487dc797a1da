/*
 * Drives one page of a server-described flow, keeping the user's chosen parameters and running the
 * page's actions. loadPageItems must run first, because it fills the action and image lookups that
 * executeAction and getImage read, and the caller must set response beforehand. executeAction
 * merges parameters into the action and runs the request on ioScope. It then reports FlowLoading
 * followed by FlowSuccess or FlowError through state. Parameter changes emit FlowParam so item
 * views can re-check whether they are enabled.
 */
package app.factory

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import app.cart.OmniscriptNavigator
import app.cart.NafErrorMapper.toGeneralError
import app.cart.NafErrorMapper.toResponse
import app.factory.FlowState.FlowError
import app.factory.FlowState.FlowLoading
import app.factory.FlowState.FlowParam
import app.factory.FlowState.FlowSuccess
import com.mirodor.flagship.core.analytics.AnalyticsTracker
import com.mirodor.flagship.core.auth.session.SessionActions
import com.mirodor.flagship.core.environment.loader.ServiceConfig
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.model.NAFActionDef
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.model.NAFActionType
import com.mirodor.flagship.core.model.NAFImage
import com.mirodor.flagship.core.model.NAFPage
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.util.BaseViewModel
import com.mirodor.flagship.core.util.ConsumableLiveData
import com.mirodor.flagship.flow.repository.NAFFlowService
import com.yahoo.harmony.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import timber.log.Timber

class FlowViewModel(
    private val context: Context,
    private val analyticsManager: AnalyticsTracker,
    private val flowRepository: NAFFlowService,
    private val flowResponseService: OmniscriptNavigator,
    environmentRepository: ServiceConfig,
    oAuthRepository: SessionActions,
) : BaseViewModel() {

    /**
     * Must be assigned before executeAction or updateTracking runs; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var response: NAFResponse
    private lateinit var images: Map<String, NAFImage>
    private lateinit var actions: Map<String, NAFActionDef>
    private val events = ConsumableLiveData<FlowState>()
    val state: LiveData<FlowState>
        get() = events
    private val paramMap: HashMap<String, String> = HashMap()
    private val trackingMap: HashMap<String, String> = HashMap()
    /**
     * Ids of items that declare enabledParamIds; loadPageItems only appends, so repeated loads
     * accumulate entries.
     */
    private val enabledParamIds: ArrayList<String> = ArrayList()

    companion object Defaults

    fun getImage(imageKey: String): NAFImage? = images[imageKey]

    /**
     * A missing key yields an empty string, not null, so callers cannot tell an unset parameter
     * from one set to "".
     */
    fun getParam(param: String): String {
        return paramMap.getOrDefault(param, "")
    }

    fun hasAllParams(params: List<String>): Boolean {
        // True when every listed name has a stored value; an empty list returns true.
        return params.none { !paramMap.containsKey(it) }
    }

    @Suppress("UNCHECKED_CAST")
    fun loadPageItems(page: NAFPage): List<Map<*, *>> {
        actions = page.actions
        images = page.images
        // A page without an "items" entry yields an empty list and leaves enabledParamIds
        // unchanged; the cast throws if items is not an ArrayList.
        return if (page.data["items"] != null) {
            val items = page.data["items"] as ArrayList<Map<*, *>>
            items.forEach {
                if (it["enabledParamIds"] != null)
                    enabledParamIds.add(it["id"] as String)
            }
            items
        } else ArrayList()
    }

    fun executeAction(actionRef: NAFActionRef, id: String, paramIds: List<String> = listOf()) {
        // If the reference resolves to no action in the loaded page, nothing runs and no state is
        // emitted.
        actionRef.toAction(actions)?.apply {

            // Only parameters the user has actually set are copied; missing ones are skipped
            // rather than sent empty.
            paramIds.forEach { p ->
                val param = paramMap[p]
                if (param != null)
                    params[p] = param
            }
            val cancelSetupParams = response.pages[response.usePage]
                ?.actions?.get("cancelSetup")?.params
            // Would copy the cancel-setup "action" onto this action; it is never invoked.
            val applyCancelSetup = {
                cancelSetupParams?.let { params.put("action", it["action"].toString()) }
            }

            // Applied after the user parameters, so the fired action's values override any with
            // the same key.
            response.firedAction?.params?.let { params.putAll(it) }
            ioScope.launch {
                events.accept(FlowLoading(id))
                try {
                    // Cases are tried in order; a NATIVE action with params never reaches the
                    // unwind check. For example, a non-native "/user/startup?simtype=byod" becomes
                    // destination "/user/startup" with query simtype=byod.
                    when {
                        type == NAFActionType.NATIVE && params.isNotEmpty() ->
                            destination = params["action"] ?: destination
                        params["action"]?.contains("unwind_to_landingPage") == true ->{
                            destination = params["action"].toString()
                            type = NAFActionType.NATIVE
                        }
                        destination.equals("/user/startup?simtype=byod") -> {
                            destination = "/user/startup"
                            query = mapOf("simtype" to "byod")
                        }
                        else -> {
                        }
                    }
                    // This local response shadows the field; the field is passed as the current
                    // flow state.
                    val response = flowRepository.handleResponse(this@apply, response).await()
                    if (response == null) {
                        val error = GeneralError("Error processing request. Please try again later.")
                        val nafResponse = NAFResponse()
                        events.accept(FlowError(id, error, nafResponse))
                        Timber.e("Error executing action")
                    } else {
                        events.accept(FlowSuccess(id, response))
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Error executing action")
                    var errorMsg = toGeneralError(e).message
                    // The fallback order is the mapped error message, then the API user error
                    // message, then the generic string resource.
                    if (errorMsg.isNullOrBlank()) {
                        errorMsg = toResponse(e).apigeeError?.userErrorMessage ?: context.getString(R.string.general_error_message)
                    }

                    val error = GeneralError(errorMsg, code = toGeneralError(e).code)
                    val nafResponse = toResponse(e)
                    events.accept(FlowError(id, error, nafResponse))
                }
            }
        }
    }

    fun renderResponse(currentFragment: Fragment, response: NAFResponse) {
        flowResponseService.navigateFromFragment(currentFragment, response)
    }

    fun updateTracking(selectedParamMap: Map<*, *>) {
        // Page tracking values go in first, so the user's selections below overwrite matching
        // keys; entries persist across calls.
        response.pages[response.usePage]?.pageTracking?.let {
            trackingMap.putAll(it)
        }
        selectedParamMap.forEach { (key, value) ->
            trackingMap[key as String] = value as String
        }
        analyticsManager.trackScreen("", trackingMap)
    }

    fun updateParams(selectedParamMap: Map<*, *>) {
        selectedParamMap.forEach { (key, value) ->
            paramMap[key as String] = value as String
        }
        events.accept(FlowParam(enabledParamIds))
    }

    fun setParam(param: String, value: String?) {
        // A null value removes the parameter, so hasAllParams will then report it missing.
        if (value != null) paramMap[param] = value
        else paramMap.remove(param)
        events.accept(FlowParam(enabledParamIds))
    }
}
