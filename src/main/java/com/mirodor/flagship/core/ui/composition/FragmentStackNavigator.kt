package com.mirodor.flagship.core.ui.composition

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.mirodor.flagship.core.ui.dialog.LoaderDialogFragment
import com.mirodor.flagship.core.ui.dialog.LoaderStyle
import com.yahoo.harmony.R
import timber.log.Timber

/**
 * Places pages in R.id.innerPageContent and shows or removes the loader dialog.
 */
class FragmentStackNavigator(private val fragmentManager: FragmentManager) : LoadingHost {

    override fun attachContent(action: NavigationAction) {
        try {
            // Pending transactions are flushed first, so the pops and the new transaction act on
            // the current stack.
            fragmentManager.executePendingTransactions()
            val transaction = fragmentManager.beginTransaction()

            when (action.animation.style) {
                TransitionType.SLIDE_FORWARD -> {
                    // The order is enter, exit, popEnter, popExit. SLIDE_BACKWARD mirrors it, so
                    // going back reverses the slide.
                    transaction.setCustomAnimations(
                        R.animator.slide_in_from_right,
                        R.animator.slide_out_to_left,
                        R.animator.slide_in_from_left,
                        R.animator.slide_out_to_right
                    )
                }
                TransitionType.SLIDE_BACKWARD -> {
                    transaction.setCustomAnimations(
                        R.animator.slide_in_from_left,
                        R.animator.slide_out_to_right,
                        R.animator.slide_in_from_right,
                        R.animator.slide_out_to_left
                    )
                }
                TransitionType.NONE -> transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
                else -> {
                }
            }

            // Dialogs are shown or dismissed on their own and need no commit
            if (action.fragment is DialogFragment) {
                // Pop dismisses the dialog. Any other action shows it, with the tag defaulting to
                // "dialog".
                if (action.stackAction == StackAction.Pop) {
                    (action.fragment as DialogFragment).dismiss()
                } else {
                    (action.fragment as DialogFragment).show(
                        transaction,
                        action.tag ?: "dialog"
                    )
                }
            } else {
                when (action.stackAction) {
                    StackAction.SetRoot -> {
                        if (action.tag == "base") {
                            // A null name with INCLUSIVE pops every back-stack entry at once,
                            // before the new root is placed.
                            fragmentManager.popBackStackImmediate(
                                null,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                            // The "base" root is added without a back-stack entry, so Back cannot
                            // remove it.
                            transaction.add(
                                R.id.innerPageContent,
                                action.fragment,
                                "base"
                            )
                        } else {
                            fragmentManager.popBackStackImmediate(
                                null,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                            transaction.replace(R.id.innerPageContent, action.fragment)
                            // Any other root gets a back-stack entry only when it has a tag.
                            action.tag?.let { transaction.addToBackStack(action.tag) }
                        }
                    }

                    StackAction.Push -> {
                        if (action.fragment is DialogFragment) {
                            (action.fragment as DialogFragment).show(transaction, action.tag)
                        } else {
                            transaction.replace(R.id.innerPageContent, action.fragment)
                            transaction.addToBackStack(action.tag)
                        }
                    }

                    // The commit below still runs, but its transaction holds no fragment
                    // operation.
                    StackAction.Pop -> fragmentManager.popBackStack()

                    // There is no back-stack entry, so Back skips the replaced page.
                    StackAction.Replace ->
                        transaction.replace(R.id.innerPageContent, action.fragment)

                    // The previous fragment stays underneath, and Back removes only the added one.
                    StackAction.Add -> {
                        transaction.add(R.id.innerPageContent, action.fragment)
                        transaction.addToBackStack(action.tag)
                    }
                }

                transaction.commit()
            }
        } catch (ex: IllegalStateException) {
            // An IllegalStateException from any step, such as committing after state was saved,
            // ends the navigation here instead of crashing.
            Timber.e("[navigate]$ex.printStackTrace()")
        }
    }

    override fun detachContent() {
        // The topmost fragment is checked first, then the loader tag.
        val fragment = fragmentManager.fragments.lastOrNull() as? LoaderDialogFragment
            ?: fragmentManager.findFragmentByTag(LoaderDialogFragment.tag()) as? LoaderDialogFragment
        fragment?.dismiss()
    }

    override fun setLoading(loading: Boolean, style: LoaderStyle) {
        // Any existing loader is removed first, so loaders never stack.
        detachContent()

        LoaderDialogFragment.newInstance(loading, style).show(
            fragmentManager.beginTransaction(),
            LoaderDialogFragment.tag()
        )
        // The show runs immediately, so a following detachContent can find the loader by its tag;
        // asked while the manager runs a transaction (a page's first state), it runs right after.
        try {
            fragmentManager.executePendingTransactions()
        } catch (ex: IllegalStateException) {
            Timber.d("[setLoading] $ex")
        }
    }
}
