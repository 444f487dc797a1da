/*
 * Holds the image, title, description and optional call to action shown in one list row.
 */
package app.flow

import com.mirodor.flagship.core.model.NAFImage

data class ItemData(val image: NAFImage?, val title: String?, val desc: String?, val cta: CallToAction?) {
    override fun toString(): String {
        return "ItemData(image=$image, title=$title, desc=$desc, cta=$cta)"
    }
}
