package app.client.features

import com.yahoo.harmony.R

/**
 * View ids of [R.id], under the names the classes of this package read.
 */
object ViewIds {
    const val button = R.id.button
    const val imageView = R.id.imageView
    const val subTitleTextView = R.id.subTitleTextView
    const val titleTextView = R.id.titleTextView
}
