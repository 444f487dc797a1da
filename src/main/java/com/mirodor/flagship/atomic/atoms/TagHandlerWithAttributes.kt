/*
 * Callback for opening or closing tags, given the name and optional attributes.
 */
package com.mirodor.flagship.atomic.atoms

import org.xml.sax.Attributes

interface TagHandlerWithAttributes {
    fun handleTag(opening: Boolean, tag: String, atts: Attributes?)
}
