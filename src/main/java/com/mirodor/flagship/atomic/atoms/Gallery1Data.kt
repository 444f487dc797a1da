/*
 * Builds Gallery1Data from a loosely typed map and resolves each gallery entry's "image" id
 * against the page's image table.
 */
package com.mirodor.flagship.atomic.atoms

import app.cart.PageMapper
import com.mirodor.flagship.core.model.NAFPage
import java.io.Serializable

data class Gallery1Data(
    val title: String?,
    val gallery: List<GalleryItem>
) : Serializable {

    companion object FlowMap : PageMapper<Gallery1Data> {
        override fun fromMap(map: Map<*, *>?, page: NAFPage?): Gallery1Data {
            val title = map?.get("title") as? String

            val maps = mutableListOf<GalleryItem>()

            (map?.get("gallery") as? List<*>)?.forEach {
                (it as? Map<*,*>)?.let { item ->
                    val imageId = item["image"] as? String
                    // Entries without a string id, without a page, or whose id has no image in
                    // page.images are dropped silently, so two input entries may yield one item;
                    // each kept item is IMAGE type.
                    if (imageId != null && page != null) {
                        page.images?.get(imageId)?.let { image ->
                            maps.add(GalleryItem(type = GalleryType.IMAGE, src = image.src, alt = image.alt))
                        }
                    }
                }
            }
            return Gallery1Data(
                title = title,
                gallery = maps
            )
        }
    }
}
