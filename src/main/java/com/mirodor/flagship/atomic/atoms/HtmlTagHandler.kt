package com.mirodor.flagship.atomic.atoms

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import com.mirodor.flagship.core.ui.TypefaceSpan
import com.mirodor.flagship.core.util.dpToPx
import java.util.Locale
import org.xml.sax.Attributes
import org.xml.sax.ContentHandler
import org.xml.sax.Locator
import org.xml.sax.XMLReader

/**
 * Collects font-tag attributes while Html.fromHtml parses, by putting itself between the parser
 * and Html's own content handler and forwarding every event to that handler.
 */
class HtmlTagHandler(val context: Context) : Html.TagHandler, TagHandlerWithAttributes,
    ContentHandler {
    class Underline(val value: Boolean)
    class Size(val value: Int)
    class FontFamily(val value: InlineFontFamily)
    class FontColor(val value: Int)

    private var editable: Editable? = null
    private var baseContentHandler: ContentHandler? = null

    /**
     * On the first tag, installs this handler as the reader's [ContentHandler] so that
     * tag attributes reach [handleTag] with [Attributes]
     * @param opening Is a opening-tag param.
     * @param tag The html tag (like underline, strikethrough..)
     * @param output The html output which is a Editable type.
     * @param xmlReader Allows us to set [ContentHandler] from output class
     */
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        // Only the first call swaps handlers. Later tags reach this class through startElement and
        // endElement, so further calls here change nothing.
        if (baseContentHandler == null) {
            // The original handler is captured before the swap so every event can still be
            // forwarded to it.
            baseContentHandler = xmlReader.contentHandler
            xmlReader.contentHandler = this
            // Marks and spans are set on this output while the text is being built.
            editable = output
        }
    }

    /**
     * Attributes collected for each known tag type
     */
    var typeAttributes: MutableMap<HTMLTagAttrs, MutableList<Attributes>> = mutableMapOf()

    /**
     * Called with attributes from startElement and with null from endElement.
     */
    override fun handleTag(opening: Boolean, tag: String, atts: Attributes?) {
        if (opening) {
            atts?.let {
                // Only tags known to HTMLTagAttrs are recorded. Each opening appends, so a
                // repeated tag keeps one entry per occurrence, in order.
                HTMLTagAttrs.fromName(tag.lowercase(Locale.ROOT))?.let { tagAttr ->
                    typeAttributes.getOrPut(tagAttr, { mutableListOf() }).add(atts)
                }

                when (tag.lowercase(Locale.ROOT)) {
                    "font" -> {
                        for (i in 0 until atts.length) {
                            when (atts.getLocalName(i).lowercase(Locale.ROOT)) {
                                "size" -> atts.getValue(i).toDoubleOrNull()?.let { start(Size(it.toInt())) }
                                "color" -> atts.getValue(i)?.let { start(FontColor(Color.parseColor(it))) }
                                "style" -> atts.getValue(i)?.let { if(it.contains("underline")) start(Underline(true)) }
                                "face" -> atts.getValue(i)?.let { InlineFontFamily.fromName(it).let { font -> if (font != null)  start(FontFamily(font)) } }
                            }
                        }
                    }
                }
            }
        } else {
            when (tag.lowercase(Locale.ROOT)) {
                "font" -> {
                    // Marks are removed when applied, so a closed tag's mark is not found again.
                    getLast(Size::class.java)?.let {
                        // The size attribute is treated as dp and passed to AbsoluteSizeSpan in
                        // pixels.
                        setSpanFromMark(it, AbsoluteSizeSpan(dpToPx(it.value)))
                    }
                    getLast(FontFamily::class.java)?.let { fontFamily ->
                        val typeFace: Typeface? = fontFamily.value.getTypeFace(context)
                        // No span is applied when the font cannot be loaded.
                        typeFace?.let {
                            setSpanFromMark(fontFamily, TypefaceSpan(typeFace))
                        }
                    }
                }
            }
        }
    }

    /**
     * A zero-width mark at the current end. With SPAN_MARK_MARK it stays before text appended
     * later, so it records where the tag opened.
     */
    private fun start(mark: Any) {
        val len = editable?.length ?: 0
        editable?.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK)
    }

    /**
     * Apply the style span when the tag is closed
     * @param kind span kind
     * @param repl The span style that should be applied
     */
    private fun end(kind: Class<Any>, repl: Any) {
        val length = editable?.length
        getLast(kind)?.let { setSpanFromMark(it, repl) }
    }

    /**
     * Returns the most recent span of kind type
     * @param kind span kind
     */
    private fun <T> getLast(kind: Class<T>): T? {
        // Searches the whole text, not just a range around the current position.
        val spans = editable?.getSpans(0, editable?.length ?: 0, kind)
        return spans?.lastOrNull()
    }

    /**
     * Apply the current span to the open tag
     * @param mark Is the opening tag
     * @param spans The style that should be applied
     */
    private fun setSpanFromMark(mark: Any, vararg spans: Any) {
        // The mark is removed even when no span results.
        val where = editable?.getSpanStart(mark)
        editable?.removeSpan(mark)
        val len = editable?.length
        // Content is empty when the mark start equals the length, and no span is set. With the
        // mark at 5 and length 12, the span covers 5 to 12.
        if (len != null && where != len) {
            for (span in spans) {
                if (where != null) {
                    // EXCLUSIVE_EXCLUSIVE keeps text appended after the closing tag unstyled.
                    editable?.setSpan(span, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    // ContentHandler Overrides
    override fun startElement(uri: String?, localName: String?, qName: String?, atts: Attributes?) {
        // With a null local name only the forwarding happens.
        localName?.let {
            handleTag(true, it, atts)
        }
        baseContentHandler?.startElement(uri, localName, qName, atts)
    }

    override fun startPrefixMapping(prefix: String?, uri: String?) {
        baseContentHandler?.startPrefixMapping(prefix, uri)
    }

    override fun endDocument() {
        baseContentHandler?.endDocument()
    }

    override fun ignorableWhitespace(ch: CharArray?, start: Int, length: Int) {
        baseContentHandler?.ignorableWhitespace(ch, start, length)
    }

    override fun skippedEntity(name: String?) {
        baseContentHandler?.skippedEntity(name)
    }

    override fun setDocumentLocator(locator: Locator?) {
        baseContentHandler?.setDocumentLocator(locator)
    }

    override fun processingInstruction(target: String?, data: String?) {
        baseContentHandler?.processingInstruction(target, data)
    }

    override fun endPrefixMapping(prefix: String?) {
        baseContentHandler?.endPrefixMapping(prefix)
    }

    /**
     * Text is appended by the original handler, so skipping this forward would drop all content.
     */
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        baseContentHandler?.characters(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        localName?.let {
            // The span is set before the original handler processes the end tag.
            handleTag(false, it, null)
        }
        baseContentHandler?.endElement(uri, localName, qName)
    }

    override fun startDocument() {
        baseContentHandler?.startDocument()
    }
}
