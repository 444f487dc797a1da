/*
 * Base screen for picking one item from a list. onCreate sets the layout and toolbar, creates a
 * ListPickerAdapter and attaches it to the recycler view; subclasses push data in through
 * updateItems. The adapter reports each selection to selectionListener, which shows the bottom
 * button only while a position of zero or more is selected. onSaveInstanceState stores the
 * adapter's position, and getSelectedPosition reads it back from savedState(), falling back to
 * defaultPosition.
 */
package com.mirodor.flagship.core.ui.listpicker

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ids.ViewIds
import com.tallelix.waterfalltoolbar.WaterfallToolbar
import com.mirodor.flagship.core.di.BaseView
import com.mirodor.flagship.core.ui.BaseActivity
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.util.initializeDefaults
import com.mirodor.flagship.core.util.addWatcherDecoration
import com.yahoo.harmony.R
import timber.log.Timber

@SuppressLint("Registered")
abstract class ListPickerActivity : BaseActivity(), BaseView {

  protected lateinit var adapter : ListPickerAdapter

  /**
   * If savedState() is null or lacks the key, defaultPosition is returned, which is -10 unless
   * overridden.
   */
  protected fun getSelectedPosition() : Int = savedState()?.getInt(BUNDLE_SELECTED_POSITION, defaultPosition) ?: defaultPosition

  /**
   * -10 counts as no selection because the listener tests for a position of zero or more;
   * subclasses can override this to preselect a row.
   */
  protected open val defaultPosition: Int
    get() = NULL_SELECTED_POSITION

  /**
   * Reads the adapter's own position rather than the argument; setItems assigns it before
   * invoking, so both match.
   */
  private val selectionListener : (Int) -> Unit = { position ->
    Timber.d("[onCreate] Device Model at position=$position selected")
    if (adapter.getSelectedPosition() >= 0) {
      findViewById<LoadingButton>(ViewIds.bottomButton).visibility = View.VISIBLE
    } else {
      findViewById<LoadingButton>(ViewIds.bottomButton).visibility = View.GONE
    }
  }

  override fun setupToolbar() {
    setSupportActionBar(findViewById(ViewIds.toolbar))
    setupActionBar()
    val toolbar = findViewById<WaterfallToolbar>(ViewIds.waterfallToolbar)
    val view = findViewById<RecyclerView>(ViewIds.itemsRecyclerView)
    toolbar.initializeDefaults(view)
  }

  protected open fun updateItems(itemList: List<ListPickerItem>, selectedPosition: Int) {
    adapter.setItems(itemList, selectedPosition)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // When the activity is already finishing, adapter is never assigned.
    if (isFinishing) { return }
    setContentView(R.layout.template_list_picker)
    // setupToolbar looks up views inside template_list_picker, so it must run after
    // setContentView.
    setupToolbar()
    adapter = ListPickerAdapter(scheduler, selectionListener)
    findViewById<RecyclerView>(ViewIds.itemsRecyclerView)
        .apply {
          // With no item animator, notifyItemChanged rebinds rows without change animations.
          itemAnimator = null
          layoutManager = LinearLayoutManager(this@ListPickerActivity)
          adapter = this@ListPickerActivity.adapter
        }
    findViewById<RecyclerView>(ViewIds.itemsRecyclerView).addWatcherDecoration()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    Timber.d("[onSaveInstanceState]")
    // Stores -10 when nothing is selected, so a restore also comes back with no selection.
    outState.putInt(BUNDLE_SELECTED_POSITION, adapter.getSelectedPosition())
  }

  companion object {
    private const val BUNDLE_SELECTED_POSITION = "selected_position"
    private const val NULL_SELECTED_POSITION = -10

  }

}
