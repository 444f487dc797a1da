/*
 * Shows a modal page's atoms in a vertical list and runs their actions through
 * ModalDialogViewModel. When an atom is tapped, its action reference is resolved against the
 * page's actions and passed with the current response to performAction. The resulting ModalState
 * stream is observed in setupViews, and clearBindings removes that observer. Loading shows a blue
 * loader through the activity's LoadingHost, Success and Error detach it, and then Success
 * navigates with the new response while Error shows a snackbar. FACTORY builds the fragment from a
 * response.
 */
package com.mirodor.flagship.core.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.atomic.flow.ViewIds
import app.cart.ResponseToUiMapper
import com.mirodor.flagship.atomic.atoms.AtomRecyclerAdapter
import com.mirodor.flagship.core.model.NAFResponse
import com.mirodor.flagship.core.ui.base.BaseFragment
import com.mirodor.flagship.core.ui.composition.LoadingHost
import com.yahoo.harmony.R

class ModalDialogFragment : PageFragment<ModalPage>() {

    /**
     * Created on first access through the inherited viewModelFactory, and scoped to this fragment.
     */
    private val viewModel: ModalDialogViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(ModalDialogViewModel::class.java)
    }

    private val adapter = AtomRecyclerAdapter()

    override fun setupViews() {
        // The fragment itself is the lifecycle owner here, not its view lifecycle, which is why
        // clearBindings removes the observers explicitly.
        viewModel.state.observe(this, Observer { state ->
            applyState(state!!)
        })
    }

    override fun clearBindings() {
        viewModel.state.removeObservers(this)
    }

    private fun applyState(state: ModalState) {
        when (state) {
            is ModalState.Success -> {
                (activity as? LoadingHost)?.detachContent()
                viewModel.showResponse(this, state.response)
            }
            is ModalState.Loading -> {
                (activity as? LoadingHost)?.setLoading(false, LoaderStyle.LIGHTEN_BLUE_LOADER)
            }
            is ModalState.Error -> {
                (activity as? LoadingHost)?.detachContent()
                showSnackbar(state.error.message ?: "")
            }
        }
    }

    override fun onViewReady(parentRootView: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )

        // A tap does nothing when its reference resolves to no action or when there is no current
        // response.
        adapter.setList(page?.atoms) { actionRef ->
            actionRef.toAction(page?.actions)?.let { action ->
                getResponse()?.let {
                    viewModel.performAction(
                        action, it
                    )
                }
            }
        }
    }

    override fun getScrollableView(): View? {
        return view?.findViewById<RecyclerView>(ViewIds.recyclerView)
    }

    override fun getScrollableId(): Int = R.id.recyclerView

    override fun getLayoutResId(): Int = R.layout.template_modal

    companion object FACTORY : ResponseToUiMapper {

        /**
         * The response goes into the arguments as a Serializable, so it is restored together with
         * the fragment.
         */
        override fun toUi(response: NAFResponse): PageFragment<*> = ModalDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable(BaseFragment.ArgumentKey.responseKey, response)
            }
        }
    }

}
