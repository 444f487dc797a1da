/*
 * Requests Android runtime permissions, checks whether they are granted, and sorts the results the
 * system sends back. A permission type maps to a request code through `permissionRequests`, and to
 * the permission names sent to the system through `permissionGroups`. When a request is sent from
 * an activity or fragment, a flag is stored in `sharedPrefs` for the given reason.
 * `shouldShowRationale` later reads that flag. `handlePermissionResult` maps the returned request
 * code back to its type and decides whether the result is granted, denied, denied permanently or
 * an unknown code.
 */
package com.mirodor.flagship.core.permissions

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import com.mirodor.flagship.core.permissions2.PermissionCallback
import com.mirodor.flagship.core.permissions2.PermissionRequest
import com.mirodor.flagship.core.permissions2.PermissionResponse
import com.mirodor.flagship.core.permissions2.PermissionResult
import com.mirodor.flagship.core.permissions2.PermissionType
import com.mirodor.flagship.core.permissions2.RequestTypeAndCode
import com.mirodor.flagship.core.util.allGranted
import timber.log.Timber

class PermissionManagerImpl(
        private val sharedPrefs: SharedPreferences,
        private val context: Context
) : PermissionHandler {

    /**
     * This must stay above `permissionGroups`, because that initializer calls `findRequestByType`
     * during construction. If it were declared below, this set would still be null at that point.
     */
    private val permissionRequests = setOf(
            RequestTypeAndCode(PermissionType.READ_PHONE, 0),
            RequestTypeAndCode(PermissionType.WRITE_EXTERNAL_STORAGE, 2),
            RequestTypeAndCode(PermissionType.ACCESS_FINE_LOCATION, 3)
    )

    private fun findRequestByCode(code: Int): RequestTypeAndCode {
        // An unlisted code still yields a value, so a response can always be built. For example,
        // code 7 gives (UNKNOWN, 7).
        return permissionRequests.find { it.requestCode == code } ?: RequestTypeAndCode(PermissionType.UNKNOWN, code)
    }
    private fun findRequestByType(type: PermissionType): RequestTypeAndCode {
        // A type missing from the table gets the code -124 instead of failing.
        return permissionRequests.find { it.requestType == type } ?: RequestTypeAndCode(type, -124)
    }

    private val permissionGroups: Set<PermissionRequest> = setOf(
            PermissionRequest(listOf("android.permission.READ_PHONE_STATE"), findRequestByType(PermissionType.READ_PHONE)),
            PermissionRequest(listOf("android.permission.WRITE_EXTERNAL_STORAGE"), findRequestByType(PermissionType.WRITE_EXTERNAL_STORAGE)),
            PermissionRequest(listOf("android.permission.ACCESS_FINE_LOCATION"), findRequestByType(PermissionType.ACCESS_FINE_LOCATION))
    )

    private fun findGroupByType(type: PermissionType): PermissionRequest {
        // Throws IllegalStateException for any type without a group, such as UNKNOWN. Every public
        // method that takes a type goes through this lookup.
        return checkNotNull(permissionGroups.find { it.typeAndCode.requestType == type })
    }

    private fun reasonKey(reason: PermissionCallback): String {
        // The flag is keyed by reason, not by permission type. A reason key "x" becomes
        // "permissionRequested_x".
        return PERMISSION_REQUESTED_KEY_PREFIX + reason.key
    }

    private fun wasPermissionRequested(reason: PermissionCallback): Boolean {
        // Gives false when the flag has never been written.
        return sharedPrefs.getBoolean(reasonKey(reason), false)
    }

    private fun hasRequestCode(code: Int): Boolean {
        return !permissionRequests.none { it.requestCode == code }
    }

    private fun markPermissionRequested(reason: PermissionCallback) {
        Timber.d("[savePermissionRequested] for reason=$reason")
        // The core-ktx `edit` block applies the change asynchronously by default.
        sharedPrefs.edit {
            putBoolean(reasonKey(reason), true)
        }
    }

    override fun requestPermissions(activity: Activity, permissionRequestType: PermissionType, permissionRequestReason: PermissionCallback) {
        Timber.d("[requestPermissions] Requesting permissions for type=$permissionRequestType and reason=$permissionRequestReason")
        val request = findGroupByType(permissionRequestType)
        // The code sent here is the one `handlePermissionResult` gets back and looks up.
        ActivityCompat.requestPermissions(activity, request.names.toTypedArray(), request.typeAndCode.requestCode)
        // The reason is marked as soon as the dialog is launched, before the user answers.
        markPermissionRequested(permissionRequestReason)
    }

    override fun shouldShowRationale(activity: Activity, permissionRequestType: PermissionType, permissionRequestReason: PermissionCallback): Boolean {
        // On the first ask for a reason this gives true, because the flag is unset. After a denial
        // with "don't ask again", the flag is set and the system answers false, so the result is
        // false.
        return (!isGranted(permissionRequestType)) && // We won't have to show the rationale for already granted permission
                (
                        (!wasPermissionRequested(permissionRequestReason)) ||    // or we never asked before
                                (shouldShowRationale(activity, permissionRequestType))   // or we can still prompt the permission dialog
                        )
    }

    override fun handlePermissionResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray): PermissionResponse {
        val request = findRequestByCode(requestCode)
        // Codes outside `permissionRequests` are not classified. The UNKNOWN_REQUEST_CODE result
        // lets callers ignore codes that belong to other requests.
        val result = if (hasRequestCode(requestCode)) {
            if (allGranted(grantResults)) {
                Timber.d("[onRequestPermissionsResult] permission granted for $request")
                PermissionResult.GRANTED
            } else if (!shouldShowRationale(activity, request.requestType)) {
                Timber.d("[onRequestPermissionsResult] permission denied permanently for $request")
                PermissionResult.DENIED_PERMANENTLY
            } else {
                Timber.d("[onRequestPermissionsResult] permission denied for $request")
                PermissionResult.DENIED
            }
        } else {
            Timber.d("[onRequestPermissionsResult] bypass handling permissions result for unknown request code - $requestCode")
            PermissionResult.UNKNOWN_REQUEST_CODE
        }

        // The request is returned even for unknown codes; in that case its type is UNKNOWN.
        return PermissionResponse(request, result)
    }

    override fun requestFromFragment(fragment: Fragment, permissionRequestType: PermissionType, permissionRequestReason: PermissionCallback) {
        Timber.d("[requestPermissions] Requesting permissions for type=$permissionRequestType and reason=$permissionRequestReason")
        val request = findGroupByType(permissionRequestType)
        // The result goes to the fragment's own result callback rather than the activity's.
        fragment.requestPermissions(request.names.toTypedArray(), request.typeAndCode.requestCode)
        markPermissionRequested(permissionRequestReason)
    }

    override fun isGranted(permissionRequestType: PermissionType): Boolean {
        // Every name in the group must be granted for the type to count as granted.
        return findGroupByType(permissionRequestType).names.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun shouldShowRationale(activity: Activity, permissionRequestType: PermissionType): Boolean {
        // Only the first permission name of the group is checked.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, findGroupByType(permissionRequestType).names.first())
    }

    companion object {
        private const val PERMISSION_REQUESTED_KEY_PREFIX = "permissionRequested_"
    }
}
