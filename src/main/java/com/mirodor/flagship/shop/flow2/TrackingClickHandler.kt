/*
 * On click, combines the tracking merged by the owner with the action's own tracking and then
 * submits the action with the owner's current response; without a current response nothing is
 * submitted.
 */
package com.mirodor.flagship.shop.flow2

import android.view.View
import com.mirodor.flagship.core.model.NAFAction

internal class TrackingClickHandler(
        val action: NAFAction,
        val owner: SingleConfigFragment
) :  (View) -> Unit {
    override fun invoke(view: View) {
        val extraTracking = owner.mergeTracking(action.tracking)
        extraTracking?.let {
            action.tracking = action.tracking + extraTracking
        }
        owner.getCurrentResponse()?.let {
            owner.viewModel.submitAction(action, it)
        }
    }
}
