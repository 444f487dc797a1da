package com.mirodor.flagship.shop.paymentflow

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.mirodor.flagship.account.model.WrapperCta
import com.mirodor.flagship.account.model.WrapperItem

open class ReviewScreenFragment {

  /**
   * Resolves the CTA's action against the page's actions and calls it under the given name; a null
   * ref or an unresolved action does nothing.
   */
  protected class CtaClickListener internal constructor(private val cta: WrapperCta, private val fragment: ReviewScreenFragment, private val name: String) : Function2<View, View, Unit> {
    override fun invoke(p1: View, p2: View) {
      cta.nafActionRef?.toAction(fragment.page?.actions)?.let {
        // Empty params leave whatever was set before untouched.
        if (it.params.isNotEmpty()) {
          fragment.setActionParams(it.params)
        }
        // The action is dropped when no response is loaded yet.
        fragment.response?.let { response ->
          fragment.paymentViewModel.callAction(it, response, name)
        }
      }
    }
  }

  protected object NoOpClickListener : Function2<View, View, Unit> {
    override fun invoke(p1: View, p2: View) {
    }
  }

  /**
   * Same flow as CtaClickListener with the fixed name submitOrder.
   */
  private class SubmitOrderClickListener(private val item: WrapperItem, private val fragment: ReviewScreenFragment) : Function2<View, View, Unit> {
    override fun invoke(p1: View, p2: View) {
      item.action?.toAction(fragment.page?.actions)?.let {
        if (it.params.isNotEmpty()) {
          fragment.setActionParams(it.params)
        }
        fragment.response?.let { response ->
          fragment.paymentViewModel.callAction(it, response, "submitOrder")
        }
      }
    }
  }

  /**
   * Same flow, under the fixed name cancelCTA.
   */
  private class CancelClickListener(private val item: WrapperItem, private val fragment: ReviewScreenFragment) : Function2<View, View, Unit> {
    override fun invoke(p1: View, p2: View) {
      item.action?.toAction(fragment.page?.actions)?.let {
        if (it.params.isNotEmpty()) {
          fragment.setActionParams(it.params)
        }
        fragment.response?.let { response ->
          fragment.paymentViewModel.callAction(it, response, "cancelCTA")
        }
      }
    }
  }

  /**
   * factoryLazy must hold a ViewModelProvider.Factory or the cast throws; scoped to the fragment,
   * so repeat calls get the same PaymentViewModel.
   */
  private class ViewModelLazy(private val fragment: Fragment, private val factoryLazy: Lazy<*>) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
      return ViewModelProviders.of(fragment, factoryLazy.value as ViewModelProvider.Factory).get(PaymentViewModel::class.java)
    }
  }
}
