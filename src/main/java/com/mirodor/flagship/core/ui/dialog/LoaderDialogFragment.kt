/*
 * Shows a full-screen loading indicator as a dialog whose cancelability and look come from its
 * arguments. newInstance stores a cancelable flag and a LoaderStyle code in the arguments Bundle.
 * onCreate reads them back, turns the code into the style field and picks a frameless theme.
 * onCreateView then uses the same field to show the white loader, the blue loader or neither, so
 * onCreate has to run first. onStart removes the window's dimming once the dialog window exists.
 */
package com.mirodor.flagship.core.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.atomic.flow.ViewIds
import com.mirodor.flagship.core.ui.LoadingCircleView
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.showView
import com.yahoo.harmony.R

class LoaderDialogFragment : DialogFragment() {

    /**
     * Null when the stored code matches no LoaderStyle; then no theme is set and both loaders keep
     * the visibility they have in the layout.
     */
    private var style: LoaderStyle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments the dialog is not cancelable, so back presses and outside touches
        // leave it open.
        isCancelable = arguments?.getBoolean(cancelableKey) ?: false

        // The fallback to DARKEN_WHITE_LOADER applies only when arguments is null; if arguments
        // exist but lack the key, getInt returns 0, fromValue(0) finds no match and style becomes
        // null.
        style = LoaderStyle.fromValue(
            arguments?.getInt(styleKey) ?: LoaderStyle.DARKEN_WHITE_LOADER.value
        )

        // setStyle has to run before the dialog is created, which is why the theme is chosen here
        // rather than in onCreateView or onStart.
        style?.let { style ->
            when (style) {
                LoaderStyle.DARKEN_WHITE_LOADER -> {
                    setStyle(STYLE_NO_FRAME, R.style.FullscreenLoaderDialog_Darken)
                }
                LoaderStyle.LIGHTEN_BLUE_LOADER -> {
                    setStyle(STYLE_NO_FRAME, R.style.FullscreenLoaderDialog_Lighten)
                }
                LoaderStyle.BLANK -> {
                    setStyle(STYLE_NO_FRAME, R.style.FullscreenLoaderDialog)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the DialogFragment adds the returned view to its dialog
        // itself.
        val view = inflater.inflate(R.layout.dialogfragment_loader, container, false)

        // Each branch sets both loaders explicitly, so a style never leaves a loader visible that
        // belongs to another style.
        style?.let { style ->
            when (style) {
                LoaderStyle.DARKEN_WHITE_LOADER -> {
                    view.findViewById<LoadingCircleView>(ViewIds.whiteLoader).showView()
                    view.findViewById<LoadingCircleView>(ViewIds.blueLoader).hideView()
                }
                LoaderStyle.LIGHTEN_BLUE_LOADER -> {
                    view.findViewById<LoadingCircleView>(ViewIds.whiteLoader).hideView()
                    view.findViewById<LoadingCircleView>(ViewIds.blueLoader).showView()
                }
                LoaderStyle.BLANK -> {
                    view.findViewById<LoadingCircleView>(ViewIds.whiteLoader).hideView()
                    view.findViewById<LoadingCircleView>(ViewIds.blueLoader).hideView()
                }
            }
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        // clearFlags removes FLAG_DIM_BEHIND, and dimAmount is also set to 0, so the activity
        // behind is not darkened by the window manager.
        dialog?.window?.let { window ->
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params = window.attributes
            params.dimAmount = 0f
            window.attributes = params
        }
    }

    companion object {

        private var loaderKey: String = "LOADER"
        private var cancelableKey: String = "ATTR_CANCELABLE"
        private var styleKey: String = "ATTR_STYLE"

        /**
         * A fixed tag string that callers can use when adding this fragment and when looking it up
         * again.
         */
        fun tag(): String = loaderKey

        /**
         * The style is stored as its Int value, which onCreate turns back into a LoaderStyle with
         * fromValue.
         */
        fun newInstance(cancelable: Boolean, style: LoaderStyle): DialogFragment {
            return LoaderDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(cancelableKey, cancelable)
                    putInt(styleKey, style.value)
                }
            }
        }
    }
}
