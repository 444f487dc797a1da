/*
 * Builds a page from a raw map and turns its items list into typed offering items. The list is
 * taken out of the inherited data map during construction, so later readers of data no longer find
 * it there.
 */
package app.flow

import com.mirodor.flagship.core.model.NAFCTA
import com.mirodor.flagship.core.model.NAFPage
import java.io.Serializable

class YahooTabPage(map: Map<String, Any>) : NAFPage(map) {

    val items: ArrayList<YahooTabItem>

    init {
        items = ArrayList<YahooTabItem>().apply {
            // Entries that are not maps or not offering items are skipped
            (data.remove("items") as? List<*>)?.forEach { entry ->
                (entry as? Map<*, *>)?.let {
                    // Only entries whose type is offeringItem are kept. A kept entry whose cta is
                    // not a map makes the cast throw, and the page then fails to build.
                    if (it["type"] == "offeringItem") {
                        add(
                            YahooTabItem(it["title"] as? String, it["desc"] as? String, it["image"] as? String, NAFCTA(it["cta"] as Map<*, *>))
                        )
                    }
                }
            }
        }
    }

    class YahooTabItem(val title: String?, val desc: String?, val image: String?, val cta: NAFCTA) : Serializable {

        override fun equals(other: Any?): Boolean {
            return this === other
                    || (other is YahooTabItem
                    && title == other.title
                    && desc == other.desc
                    && image == other.image
                    && cta == other.cta)
        }

        /**
         * Hashes the same four fields that equals compares, with null counting as 0. With title,
         * desc and image all null, the result is simply cta's hash.
         */
        override fun hashCode(): Int {
            var result = title?.hashCode() ?: 0
            result = 31 * result + (desc?.hashCode() ?: 0)
            result = 31 * result + (image?.hashCode() ?: 0)
            result = 31 * result + cta.hashCode()
            return result
        }

        override fun toString(): String {
            return "YahooItem(title=$title, desc=$desc, image=$image, cta=$cta)"
        }


    }

}
