/*
 * Shows an AlertDialog built from a Parcelable Parameters bundle and routes its button clicks and
 * cancel to a DialogListener. A Builder collects the texts, type and cancellability, then stores
 * Parameters in the fragment arguments under ARGS_PARAMETERS; onCreate reads them back, so they
 * outlive recreation. The fragment does not hold the listener. It looks the listener up at use
 * time through the parent fragment or activity as a GroupFinder, keyed by the fragment tag.
 * showForActivity or showForFragment make the host match that lookup and replace any earlier
 * dialog under the same tag.
 */
package com.mirodor.flagship.core.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Window
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.mirodor.flagship.core.util.toForegroundColorSpannable
import timber.log.Timber

open class MessageDialogFragment : DialogFragment() {

    /**
     * Everything the dialog displays, kept in the arguments so it survives configuration changes
     * and process recreation.
     */
    @SuppressLint("ParcelCreator")
    data class Parameters(
        val title: String = "",
        val message: String = "",
        val positiveText: String = "",
        val negativeText: String = "",
        val neutralText: String = "",
        val isCancellable: Boolean = true,
        val type: DialogType = DialogType.Info
    ) : Parcelable {

        /**
         * Field order here must match the read order in createFromParcel. Cancellable is written
         * as 1 or 0 and type as its enum name, e.g. Error is written as the string Error and
         * restored by valueOf.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(title)
                writeString(message)
                writeString(positiveText)
                writeString(negativeText)
                writeString(neutralText)
                writeInt(if (isCancellable) 1 else 0)
                writeString(type.name)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Parameters> {
            override fun createFromParcel(parcel: Parcel): Parameters {
                // Reads in write order; any nonzero int counts as true.
                return Parameters(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    DialogType.valueOf(parcel.readString())
                )
            }

            override fun newArray(size: Int): Array<Parameters?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Picks the title color: Info gives black and Error gives red, applied to the title in
         * onCreateDialog.
         */
        enum class DialogType {
            Info {
                override fun titleColor(): Int = Color.BLACK
            },
            Error {
                override fun titleColor(): Int = Color.RED
            };

            @ColorInt
            abstract fun titleColor(): Int
        }

    }

    /**
     * Set in onCreate from the arguments and read by onCreateDialog.
     */
    private lateinit var parameters: Parameters

    /**
     * Tries the parent fragment first, then the activity, and asks that GroupFinder for the
     * listener under this fragment's tag. It returns null when neither host is a GroupFinder or
     * the finder returns none.
     */
    private fun getListener(): DialogListener? {
        val finder: GroupFinder? = parentFragment as? GroupFinder ?: activity as? GroupFinder
        return finder?.findGroup(tag)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // The listener is looked up again here rather than reusing the one captured in
        // onCreateDialog.
        getListener()?.onCancelled(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity?.isFinishing == true)
            return
        // Arguments must hold Parameters under ARGS_PARAMETERS, as both Builders put them; a
        // missing entry throws here.
        parameters = requireArguments().getParcelable<Parameters>(ARGS_PARAMETERS)!!
        // Governs cancel by back press; touches outside the dialog are set separately in
        // onCreateDialog.
        isCancelable = parameters.isCancellable
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Resolved once; the button lambdas capture this instance. If no listener is found,
        // creating the dialog throws.
        val listener = getListener()
                ?: throw ClassCastException("$activity or one of it's fragments must implement DialogListenerProvider")
        val builder = AlertDialog.Builder(requireActivity())
        with(builder) {
            // Title colored by type, e.g. Error renders it red.
            setTitle(parameters.title.toForegroundColorSpannable(parameters.type.titleColor()))
            setMessage(parameters.message)
            setPositiveButton(parameters.positiveText) { _, _ -> listener.onPositiveClicked(this@MessageDialogFragment) }
            setNegativeButton(parameters.negativeText) { _, _ -> listener.onNegativeClicked(this@MessageDialogFragment) }
            setNeutralButton(parameters.neutralText) { _, _ -> listener.onNeutralClicked(this@MessageDialogFragment) }
        }
        return buildAlertDialog(builder).apply {
            // remove dialog title placeholder before setting content view
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
            // Mirrors isCancelable from onCreate, so a non-cancellable dialog also ignores touches
            // outside it.
            setCanceledOnTouchOutside(parameters.isCancellable)
        }
    }

    /**
     * Hook for subclasses to adjust the builder, such as adding a view, before the AlertDialog is
     * created.
     */
    protected open fun buildAlertDialog(builder: AlertDialog.Builder): AlertDialog = builder.create()

    /**
     * The string-resource setters resolve through context at call time, so only plain strings are
     * stored. Texts left unset become empty strings in build.
     */
    open class Builder(private val context: Context) {

        private var title: String? = null
        private var message: String? = null
        private var positiveText: String? = null
        private var negativeText: String? = null
        private var neutralText: String? = null
        private var cancellable = true
        private var type = Parameters.DialogType.Info

        open fun build(): MessageDialogFragment {
            // Creates a fresh fragment each time and stores a new Parameters in its arguments. For
            // example, calling only setTitle("Hi") gives title Hi, empty message and button texts,
            // cancellable true and type Info.
            return MessageDialogFragment().also { it.arguments = Bundle().apply { putParcelable(ARGS_PARAMETERS, Parameters(title = title ?: "", message = message ?: "", positiveText = positiveText ?: "", negativeText = negativeText ?: "", neutralText = neutralText ?: "", isCancellable = cancellable, type = type)) } }
        }

        fun setCancellable(value: Boolean) = apply { cancellable = value }

        // These protected readers let subclass builders, such as WebViewLoginDialog.Builder,
        // create their own Parameters.
        protected fun getMessage(): String? = message

        protected fun getNegativeText(): String? = negativeText

        protected fun getNeutralText(): String? = neutralText

        protected fun getPositiveText(): String? = positiveText

        protected fun getTitle(): String? = title

        protected fun isCancellable(): Boolean = cancellable

        fun setMessage(@StringRes res: Int): Builder = apply { message = context.getString(res) }

        fun setMessage(value: String) = apply { message = value }

        fun setNegativeText(@StringRes res: Int) = apply { negativeText = context.getString(res) }

        fun setNegativeText(value: String) = apply { negativeText = value }

        fun setPositiveText(@StringRes res: Int) = apply { positiveText = context.getString(res) }

        fun setPositiveText(value: String) = apply { positiveText = value }

        fun setTitle(@StringRes res: Int) = apply { title = context.getString(res) }

        fun setTitle(value: String) = apply { title = value }

        fun setType(value: Parameters.DialogType) = apply { type = value }

        /** The string-resource setters under the names most screens call. */
        fun setTitleRes(@StringRes res: Int) = setTitle(res)

        fun setMessageRes(@StringRes res: Int) = setMessage(res)

        fun setPositiveRes(@StringRes res: Int) = setPositiveText(res)

        fun setNegativeRes(@StringRes res: Int) = setNegativeText(res)

    }

    companion object {

        /**
         * Arguments key shared by build, onCreate and subclass builders.
         */
        const val ARGS_PARAMETERS = "ARGS_PARAMETERS"
    }

    /**
     * The host must also be a GroupFinder because getListener falls back to the activity. Showing
     * is skipped with a warning once the activity is finishing or destroyed.
     */
    fun <T> showForActivity(activity: T, tag: String) where T : AppCompatActivity, T : GroupFinder {
        if (!activity.isFinishing && !activity.isDestroyed)
            showIfNotSaved(activity.supportFragmentManager, tag)
        else
            Timber.w("cannot add dialog fragment when activity is finishing or destroyed: %s", activity)
    }

    /**
     * Uses the child fragment manager, so this fragment becomes parentFragment, the first place
     * getListener looks.
     */
    fun <T> showForFragment(fragment: T, tag: String) where T : Fragment, T : GroupFinder {
        if (!fragment.isDetached)
            showIfNotSaved(fragment.childFragmentManager, tag)
        else
            Timber.w("cannot add dialog fragment when fragment is detached: %s", fragment)
    }

    /**
     * Skips when state is already saved, since committing then would throw. Otherwise one
     * transaction removes any fragment already under the tag, and show adds this one and commits.
     * The tag stays unique, so findGroup(tag) resolves a single listener.
     */
    private fun showIfNotSaved(manager: FragmentManager, tag: String?) {
        if (manager.isStateSaved)
            Timber.d("[showWithNoPreviousInstance] state saved, skip")
        else
            manager.beginTransaction().also { transaction ->
                manager.findFragmentByTag(tag)?.also {
                    transaction.remove(it)
                }
            }.also {
                show(it, tag)
            }
    }

}
