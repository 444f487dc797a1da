/*
 * Supplies address suggestions to a dropdown anchored to a text view. The filter runs off the main
 * thread, where fetchPredictions blocks on a Places autocomplete request, and publishResults then
 * replaces the shared predictions list and notifies the view. The adapter always reports one row
 * more than there are predictions. That last row is the footer: getItemViewType gives it type 1,
 * getView inflates it from a logo layout, and getItem returns null for it, so it never shows a
 * prediction.
 */
package com.mirodor.flagship.servicesignup.general.ui

import android.content.Context
import android.graphics.Typeface
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.PlaceTypes
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.yahoo.harmony.R
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * An [ArrayAdapter]-like [BaseAdapter] that also has a footer for Google branding placed at
 * the bottom of the popup anchored to a text view.
 */
class AddressAutocompleteAdapter(private val context: Context, private var placesClient: PlacesClient) : BaseAdapter(), Filterable {

    /**
     * Created once from the constructor's context and reused for every row that getView inflates.
     */
    private val inflater = LayoutInflater.from(context)
    /**
     * Only publishResults replaces the contents. Positions 0 to size - 1 index into this list, and
     * position size is the footer.
     */
    private val predictions: MutableList<AutocompletePrediction> = ArrayList()

    /**
     * Type 0 is a prediction row and type 1 is the footer, so a recycled view is only handed back
     * for the same layout.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * Only type-0 positions read the list. The footer position returns null, so getView leaves the
     * footer's text alone.
     */
    override fun getItem(position: Int): AutocompletePrediction? {
        return when (getItemViewType(position)) {
            0 -> predictions[position]
            else -> null
        }
    }

    /**
     * The extra one is the footer: with 3 predictions the count is 4, and with none only the
     * footer remains.
     */
    override fun getCount(): Int {
        return predictions.size + 1
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * A chosen prediction is written into the text view as its full, unstyled text; any
             * other value falls back to the default conversion.
             */
            override fun convertResultToString(resultValue: Any?): CharSequence {
                return if (resultValue is AutocompletePrediction) {
                    resultValue.getFullText(null)
                } else {
                    super.convertResultToString(resultValue)
                }
            }

            /**
             * Runs on the filter's worker thread, so the blocking fetch does not stall the UI. A
             * null query gives an empty list with count 0.
             */
            override fun performFiltering(sequence: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                val newList = when (sequence) {
                    null -> emptyList<AutocompletePrediction>()
                    else -> fetchPredictions(sequence.toString())
                }
                filterResults.values = newList
                filterResults.count = newList.size
                return filterResults
            }

            /**
             * Only a non-empty list replaces predictions. An empty result leaves the old
             * predictions in place and invalidates the data set instead.
             */
            override fun publishResults(sequence: CharSequence?, results: FilterResults?) {
                if (results != null && results.count > 0 && results.values is List<*>) {
                    predictions.clear()
                    predictions.addAll(results.values as List<AutocompletePrediction>)
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // With count 4, positions 0 to 2 are type 0 and position 3, the last one, is the footer.
        return when (position < (count - 1)) {
            true -> 0
            else -> 1 // footer
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val type = this.getItemViewType(position)

        val holder: ViewHolder
        // A new view gets a fresh holder stored in its tag. A recycled view reuses its tag's
        // holder, which matches because the view types keep the layouts apart.
        val view = if (convertView == null) {

            val newView = when (type) {
                0 -> {
                    val v = inflater.inflate(R.layout.item_street_address_dropdown, parent, false)
                    holder = ViewHolder()
                    holder.textView = v.findViewById(R.id.addressLine)
                    v
                }
                else -> {
                    // The footer's holder gets no textView, so the safe call that sets text
                    // further down does nothing for it.
                    holder = ViewHolder()
                    val v = inflater.inflate(R.layout.item_street_address_dropdown_logo, parent, false)
                    v.setOnClickListener(null)
                    v
                }
            }
            newView.tag = holder
            newView
        } else {
            holder = convertView.tag as ViewHolder
            convertView
        }

        val item = getItem(position)
        // Prediction rows show the full text with the matched parts in bold. The footer's item is
        // null, so its text is never set.
        holder.textView?.text = item?.getFullText(StyleSpan(Typeface.BOLD))
        return view
    }

    /**
     * Waits up to 5 seconds for the response. Any exception, including a timeout, is logged and
     * yields an empty list, which publishResults treats as having no results.
     */
    private fun fetchPredictions(query: String): List<AutocompletePrediction> {

        // Limits the results to address-type places in the country code taken from string
        // resources.
        val request = FindAutocompletePredictionsRequest.builder()
            .setQuery(query)
            .setCountries(context.getString(R.string.usa_country_code))
            .setTypesFilter(listOf(PlaceTypes.ADDRESS))
            .build()

        return placesClient.findAutocompletePredictions(request).let {
            try {
                val response = Tasks.await(it, 5, TimeUnit.SECONDS)
                Timber.d("[getAutocomplete] Successfully received ${response.autocompletePredictions.size} predictions.")
                return response.autocompletePredictions
            } catch (e: Exception) {
                Timber.e("[getAutocomplete] Error getting predictions: ${e.localizedMessage}")
            }
            emptyList()
        }
    }

    companion object {
    }
}
