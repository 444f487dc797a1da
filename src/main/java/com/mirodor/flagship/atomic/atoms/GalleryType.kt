/*
 * Gallery entry kinds; Gallery1Adapter renders only IMAGE, and others as empty pages.
 */
package com.mirodor.flagship.atomic.atoms

enum class GalleryType {
    IMAGE,
    UNKNOWN
}
