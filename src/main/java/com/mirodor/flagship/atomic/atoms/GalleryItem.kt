/*
 * One gallery entry: its kind, image source and alternative text.
 */
package com.mirodor.flagship.atomic.atoms

data class GalleryItem(
    val type: GalleryType,
    val src: String?,
    val alt: String?
)
