package com.mirodor.flagship.atomic.atoms

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ImageSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.text.getSpans
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirodor.flagship.core.model.NAFActionRef
import com.mirodor.flagship.core.ui.TypefaceSpan
import com.mirodor.flagship.core.util.applyActionSpan
import com.mirodor.flagship.core.util.applyClickableSpan
import com.mirodor.flagship.core.util.dpToPx
import com.mirodor.flagship.core.util.dpToPxDouble
import com.mirodor.flagship.core.util.dpToPxFloat
import com.mirodor.flagship.core.util.hideView
import com.mirodor.flagship.core.util.inflateLayout
import com.mirodor.flagship.core.util.showView
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.yahoo.harmony.R
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.Locale
import org.xml.sax.Attributes
import org.xml.sax.ContentHandler
import org.xml.sax.Locator
import org.xml.sax.XMLReader
import timber.log.Timber

class HtmlTagHandler(val context: Context) : Html.TagHandler, TagHandlerWithAttributes,
    ContentHandler {
    /**
     * Marker objects set as zero-length spans where a font tag opens. Size and FontFamily marks
     * are replaced by real spans when the tag closes. FontColor and Underline marks are never
     * closed and stay in the text, where TextView.setHtmlTextViewContent reads them to style
     * action links.
     */
    class Underline(val value: Boolean)
    class Size(val value: Int)
    class FontFamily(val value: InlineFontFamily)
    class FontColor(val value: Int)

    /**
     * The parse output, captured on the first handleTag call; while it is null, start, getLast and
     * setSpanFromMark change nothing.
     */
    private var editable: Editable? = null
    /**
     * The reader's original ContentHandler, which receives every SAX event after this handler has
     * seen it; once it is non-null, the swap has already happened.
     */
    private var baseContentHandler: ContentHandler? = null
    /**
     * One entry per currently open font tag, true only if that tag started a Size mark, so closing
     * a font tag without a size never consumes an outer tag's Size mark. For <font size=20><font
     * color=red>a</font>b</font> the inner close pops false and adds no size span, while the outer
     * close pops true and sizes both characters.
     */
    private val fontSizeOpened: MutableList<Boolean> = mutableListOf()

    /**
     * On the first tag, installs this handler as the reader's [ContentHandler] so that
     * tag attributes reach [handleTag] with [Attributes]
     * @param opening Is a opening-tag param.
     * @param tag The html tag (like underline, strikethrough..)
     * @param output The html output which is a Editable type.
     * @param xmlReader Allows us to set [ContentHandler] from output class
     */
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        // Html calls this only for tags it does not interpret itself, so elements parsed before
        // the first such tag reach only the original handler. After the one-time swap, elements
        // arrive through startElement and endElement instead, and later calls here do nothing.
        if (baseContentHandler == null) {
            baseContentHandler = xmlReader.contentHandler
            xmlReader.contentHandler = this
            editable = output
        }
    }

    /**
     * Attributes collected for each known tag type
     */
    var typeAttributes: MutableMap<HTMLTagAttrs, MutableList<Attributes>> = mutableMapOf()

    /**
     * Receives every element once the reader swap is in place; atts is null for closing tags.
     * Attributes of opening tags whose lowercased name HTMLTagAttrs.fromName recognizes are
     * appended to typeAttributes in document order.
     */
    override fun handleTag(opening: Boolean, tag: String, atts: Attributes?) {
        if (opening) {
            atts?.let {
                HTMLTagAttrs.fromName(tag.lowercase(Locale.ROOT))?.let { tagAttr ->
                    typeAttributes.getOrPut(tagAttr, { mutableListOf() }).add(atts)
                }

                when (tag.lowercase(Locale.ROOT)) {
                    "font" -> {
                        // Pushed before the attributes are read and flipped to true only by a size
                        // that parses as a number.
                        fontSizeOpened.add(false)
                        for (i in 0 until atts.length) {
                            // size accepts decimal text and truncates it ("14.7" gives 14), and a
                            // non-numeric size adds no mark. A color that Color.parseColor rejects
                            // is dropped, style only checks for the substring underline, and face
                            // must match an InlineFontFamily type exactly, including case.
                            when (atts.getLocalName(i).lowercase(Locale.ROOT)) {
                                "size" -> atts.getValue(i).toDoubleOrNull()?.let { start(Size(it.toInt())); fontSizeOpened[fontSizeOpened.lastIndex] = true }
                                "color" -> atts.getValue(i)?.let { try { Color.parseColor(it) } catch (e: IllegalArgumentException) { null }?.let { color -> start(FontColor(color)) } }
                                "style" -> atts.getValue(i)?.let { if(it.contains("underline")) start(Underline(true)) }
                                "face" -> atts.getValue(i)?.let { InlineFontFamily.fromName(it).let { font -> if (font != null)  start(FontFamily(font)) } }
                            }
                        }
                    }
                }
            }
        } else {
            // Only closing font tags are handled, since font is the only tag that opens marks
            // here.
            when (tag.lowercase(Locale.ROOT)) {
                "font" -> {
                    // The Size mark becomes an AbsoluteSizeSpan of value.dpToPx() pixels with dip
                    // left false, which is the form the 12dp minimum check in
                    // TextView.setHtmlTextViewContent compares against.
                    if (fontSizeOpened.removeLastOrNull() == true) getLast(Size::class.java)?.let {
                        setSpanFromMark(it, AbsoluteSizeSpan(it.value.dpToPx()))
                    }
                    // The most recent FontFamily mark is taken on every closing font tag; if the
                    // font resource yields no Typeface, the mark stays and no TypefaceSpan is
                    // added.
                    getLast(FontFamily::class.java)?.let { fontFamily ->
                        val typeFace: Typeface? = fontFamily.value.getTypeFace(context)
                        typeFace?.let {
                            setSpanFromMark(fontFamily, TypefaceSpan(typeFace))
                        }
                    }
                }
            }
        }
    }

    /**
     * Places a zero-length SPAN_MARK_MARK span at the current end of the text. Text appended later
     * goes after it, so its start keeps the offset where the tag's content begins.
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
        // Searches the whole text and returns the last span getSpans yields. Returns null when
        // there is no such span or before the output is known.
        val spans = editable?.getSpans(0, editable?.length ?: 0, kind)
        return spans?.lastOrNull()
    }

    /**
     * Apply the current span to the open tag
     * @param mark Is the opening tag
     * @param spans The style that should be applied
     */
    private fun setSpanFromMark(mark: Any, vararg spans: Any) {
        // Reads the mark's start, removes the mark, then spans the text from there to the current
        // end with every given style. With a mark at 5 and a text length of 12, each span covers 5
        // to 12; if nothing was appended since the mark, the mark is removed and no span is set.
        val where = editable?.getSpanStart(mark)
        editable?.removeSpan(mark)
        val len = editable?.length
        if (len != null && where != len) {
            for (span in spans) {
                if (where != null) {
                    editable?.setSpan(span, where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    // ContentHandler Overrides
    override fun startElement(uri: String?, localName: String?, qName: String?, atts: Attributes?) {
        // This handler runs first, so marks are placed and attributes collected before Html's own
        // start-tag handling. Elements without a local name are only forwarded.
        localName?.let {
            handleTag(true, it, atts)
        }
        baseContentHandler?.startElement(uri, localName, qName, atts)
    }

    /**
     * The remaining callbacks only forward to the original handler, which still builds the text.
     */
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
     * Character data is forwarded unchanged; this is where the text grows between a mark and its
     * closing tag.
     */
    override fun characters(ch: CharArray?, start: Int, length: Int) {
        baseContentHandler?.characters(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        // As on start, the closing logic runs before the base handler, so setSpanFromMark measures
        // the text as the base handler left it after the element's content.
        localName?.let {
            handleTag(false, it, null)
        }
        baseContentHandler?.endElement(uri, localName, qName)
    }

    override fun startDocument() {
        baseContentHandler?.startDocument()
    }
}

/**
 * Adds one bullet row per <li> item of the given html list.
 */
fun LinearLayout.addBulletsHtmlPage(htmlWithUnderListString: String) {
    // Only literal <ul> and <li>, lowercase and without attributes, are stripped before splitting
    // on </li>. For "<ul><li>a</li><li>b</li></ul>" the pieces are a, b and </ul>, so two rows are
    // added; a string with no </li> yields one piece and no rows.
    val items = htmlWithUnderListString.replace("<ul>", "").replace("<li>", "").split("</li>")
    items.forEachIndexed { index, item ->
        // the part after the last </li> is not an item
        if (index != items.lastIndex) {
            val view = inflateLayout(R.layout.template_bullets_with_text)
            view.findViewById<TextView>(R.id.desc)?.setHtmlTextViewContent(item)
            addView(view)
        }
    }
}

/**
 * Adds one row holding the whole string as HTML with the bullet view hidden, so any list markup is
 * left to the HTML conversion.
 */
fun LinearLayout.addBulletsHtmlPageNew(htmlWithUnderListString: String) {
    val view = inflateLayout(R.layout.template_bullets_with_text)
    view.findViewById<View>(R.id.bullet).hideView()
    view.findViewById<TextView>(R.id.desc)?.setHtmlTextViewContent(htmlWithUnderListString)
    addView(view)
}

/**
 * Builds a rounded rectangle background. The stroke width is fixed at 1dp, the stroke argument
 * sets the corner radius in dp, and both colors are looked up by lowercased name through
 * TextColorHelper.
 */
@SuppressLint("DefaultLocale")
fun View.setBackgroundColorWithBorderColor(backGroundColor: String, strokeColor: String, stroke: Double) {
    val context = context
    val drawable = GradientDrawable()
    drawable.setStroke(1.dpToPx(), TextColorHelper.getResourceId(context, strokeColor.toLowerCase()))
    drawable.setColor(TextColorHelper.getResourceId(context, backGroundColor.toLowerCase()))
    drawable.shape = GradientDrawable.RECTANGLE
    drawable.cornerRadius = stroke.dpToPxDouble()
    background = drawable
}

/**
 * Same as setBackgroundColorWithBorderColor, but with a 2dp stroke and a fixed corner radius of
 * 15, which cornerRadius takes as raw pixels.
 */
@SuppressLint("DefaultLocale")
fun View.setBackgroundColorWithBorderColorLinearLayout(backGroundColor: String, strokeColor: String) {
    val context = context
    val drawable = GradientDrawable()
    drawable.setStroke(2.dpToPx(), TextColorHelper.getResourceId(context, strokeColor.toLowerCase()))
    drawable.setColor(TextColorHelper.getResourceId(context, backGroundColor.toLowerCase()))
    drawable.shape = GradientDrawable.RECTANGLE
    drawable.cornerRadius = 15f
    background = drawable
}

/**
 * Passes the color name as given, without the lowercasing the other color helpers apply.
 */
fun View.setCustomBackgroundColor(backgroundColor: String) {
    setBackgroundColor(TextColorHelper.getResourceId(this.context, backgroundColor))
}

fun TextView.setCustomHintTextColor(textColor: String) {
    setHintTextColor(TextColorHelper.getResourceId(this.context, textColor.toLowerCase()))
}

@SuppressLint("DefaultLocale")
fun TextView.setCustomTextColor(textColor: String) {
    setTextColor(TextColorHelper.getResourceId(this.context, textColor.toLowerCase()))
}

/**
 * Button counterpart of TextView.setHtmlTextViewContent with the same image and link handling. The
 * differences are that action links always use colorPrimary without underline and font sizes are
 * not raised to 12dp. A null text hides the button; non-null text shows it first.
 */
@SuppressLint("WrongConstant", "DefaultLocale")
fun Button.setHtmlTextViewContent(text: String?, block: ((NAFActionRef) -> Unit)? = null) {
    if (text != null) {
        showView()
        // A fresh handler per call, because it keeps per-parse state; keeping the reference makes
        // the img attributes it collected available once fromHtml returns.
        val tagHandler = HtmlTagHandler(context)
        // Below, the nth ImageSpan takes the nth IMAGE attribute set. This pairing holds only
        // while getSpans returns image spans in tag order and every img tag produced one
        // ImageSpan.
        val spanText = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT, HtmlImageGetter(this.context, this), tagHandler)
        // apply the width / height attributes of the <img> tags to their placeholders
        spanText.getSpans(0, spanText.length, ImageSpan::class.java)?.forEachIndexed { index, imageSpan ->
            (tagHandler.typeAttributes[HTMLTagAttrs.IMAGE] as List<Attributes>?)?.getOrNull(index)?.let { attrs ->
                var width: Int? = null
                // width and height must be plain integers; anything else is recorded to
                // Crashlytics, logged and ignored. alt is accepted but unused.
                var height: Int? = null
                for (ai in 0 until attrs.length) {
                    when (attrs.getLocalName(ai).toLowerCase()) {
                        "width" -> try {
                            width = attrs.getValue(ai).toInt()
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(Exception("TextView.setHtmlTextViewContent - image width: $e"))
                            Timber.d(e)
                        }
                        "height" -> try {
                            height = attrs.getValue(ai).toInt()
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(Exception("TextView.setHtmlTextViewContent - image height: $e"))
                            Timber.d(e)
                        }
                        "alt" -> {
                        }
                    }
                }
                // The placeholder is resized only when at least one dimension parsed and the
                // drawable is a BitmapDrawablePlaceHolder; setDimension receives null for a
                // missing side.
                if (height != null || width != null) {
                    (imageSpan.drawable as? HtmlImageGetter.BitmapDrawablePlaceHolder)?.setDimension(height, width)
                }
            }
        }
        // Set for every URL span found, action or not, so link taps are enabled even when a link
        // stays a plain URLSpan.
        var hasLinks = false
        spanText.getSpans(0, spanText.length, URLSpan::class.java)?.forEach { urlSpan ->
            val useURL = urlSpan.url
            // links of the form action://use?url=..&params=..&tracking=.. become action spans
            if (useURL.startsWith("action://")) {
                val action = useURL.substring(9)
                val queryIndex = action.indexOf("?")
                val use = if (queryIndex >= 0) action.substring(0, queryIndex) else action
                val query = if (queryIndex >= 0) action.substring(queryIndex + 1) else ""
                val queryParams = mutableMapOf<String, String>()
                query.split("&").forEach {
                    val pair = it.split("=")
                    val key = pair.getOrNull(0)
                    val value = pair.getOrNull(1)
                    if (key != null && key.isNotEmpty()) {
                        queryParams[key] = value ?: ""
                    }
                }
                if (use.isNotEmpty()) {
                    val actionRef = NAFActionRef(linkedMapOf<String, Any>())
                    actionRef.use = use
                    val adapter: JsonAdapter<Map<String, String>> = Moshi.Builder().build()
                        .adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))
                    // url, params and tracking are URL-decoded as UTF-8, and params and tracking
                    // must then be JSON objects of string values. A failure in one of them is
                    // recorded and logged and leaves only that field unset; the action is still
                    // built.
                    queryParams["url"]?.let { encodedUrl ->
                        try {
                            actionRef.url = URLDecoder.decode(encodedUrl, StandardCharsets.UTF_8.name())
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(Exception("TextView.setHtmlTextViewContent - url: $e"))
                            Timber.d(e)
                        }
                    }
                    queryParams["params"]?.let { encodedParams ->
                        try {
                            val decoded = URLDecoder.decode(encodedParams, StandardCharsets.UTF_8.name())
                            val params = mutableMapOf<String, String>()
                            // A JSON null gives an empty map rather than leaving params unset.
                            adapter.fromJson(decoded)?.let {
                                for ((key, value) in it) {
                                    params[key] = value
                                }
                            }
                            actionRef.params = params
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(Exception("TextView.setHtmlTextViewContent - params: $e"))
                            Timber.d(e)
                        }
                    }
                    queryParams["tracking"]?.let { encodedTracking ->
                        try {
                            val decoded = URLDecoder.decode(encodedTracking, StandardCharsets.UTF_8.name())
                            val tracking = mutableMapOf<String, String>()
                            adapter.fromJson(decoded)?.let {
                                for ((key, value) in it) {
                                    tracking[key] = value
                                }
                            }
                            actionRef.tracking = tracking
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(Exception("TextView.setHtmlTextViewContent - tracking: $e"))
                            Timber.d(e)
                        }
                    }
                    // The action span is applied only when fromHtml returned a
                    // SpannableStringBuilder and a block was given; otherwise the URLSpan stays as
                    // it is.
                    val builder = spanText as? SpannableStringBuilder
                    if (builder != null && block != null) {
                        applyActionSpan(builder, urlSpan, actionRef, block, context.getColor(R.color.colorPrimary), false)
                    }
                }
            } else {
                (spanText as? SpannableStringBuilder)?.let { sb -> applyClickableSpan(sb, urlSpan, {
                    // Any other link opens through ACTION_VIEW. If starting the activity throws,
                    // for example when nothing handles the URI, a Snackbar shows a general error
                    // and the exception is recorded.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(it.url)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        Snackbar.make(this, R.string.general_error_message, Snackbar.LENGTH_LONG).show()
                        FirebaseCrashlytics.getInstance().recordException(Exception("Invalid action URL: $e"))
                    }
                }, context.getColor(R.color.colorPrimary), false) }
            }
            hasLinks = true
        }
        this.text = spanText
        if (hasLinks) {
            // LinkMovementMethod is what routes taps to the clickable spans; the transparent
            // highlight hides the selection color on press.
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
        }
    } else {
        hideView()
    }
}

/**
 * Maps a style name to extra line spacing in dp, converted to pixels with a multiplier of 1, and
 * to letter spacing in ems. RegularParagraph, for example, gives 8dp and 0.01. An unknown or null
 * style changes neither; a Button qualifies because it is a TextView.
 */
private fun setLineSpaceAndLetterSpacing(view: View, style: String?) {
    val lineSpacing: Number?
    val letterSpacing: Number?
    when (style) {
        "SmallHeadline", "RegularHeadline", "LargeHeadline" -> {
            lineSpacing = 8f
            letterSpacing = 0.03f
        }
        "TinyParagraph", "TinyParagraphBold", "SmallParagraph", "SmallParagraphBold" -> {
            lineSpacing = 6f
            letterSpacing = 0.01f
        }
        "RegularParagraph", "RegularParagraphBold" -> {
            lineSpacing = 8f
            letterSpacing = 0.01f
        }
        "LargeParagraph", "LargeParagraphBold" -> {
            lineSpacing = 10f
            letterSpacing = 0.01f
        }
        "SubheadlineParagraph" -> {
            lineSpacing = 8f
            letterSpacing = 0.1f
        }
        else -> {
            lineSpacing = null
            letterSpacing = null
        }
    }
    lineSpacing?.toFloat()?.let {
        (view as? TextView)?.setLineSpacing(it.dpToPxFloat(), 1f)
    }
    letterSpacing?.toFloat()?.let {
        (view as? TextView)?.letterSpacing = it
    }
}

fun TextView.setTextStyle(style: String?) {
    // When FontStyleHelper.get finds nothing for the name, only a debug log is written and the
    // current appearance stays.
    val styleRes = FontStyleHelper.get(style)
    if (styleRes != null) {
        // Spacing is applied after the text appearance so it overrides any spacing the appearance
        // itself sets.
        setTextAppearance(styleRes.toInt())
        setLineSpaceAndLetterSpacing(this, style)
    } else {
        Timber.d("Style name not matched for style:$style")
    }
}

@SuppressLint("DefaultLocale")
fun Button.setCustomTextColor(textColor: String) {
    setTextColor(TextColorHelper.getResourceId(this.context, textColor.toLowerCase()))
}

/**
 * Same steps as TextView.setTextStyle.
 */
fun Button.setTextStyle(style: String?) {
    val styleRes = FontStyleHelper.get(style)
    if (styleRes != null) {
        setTextAppearance(styleRes.toInt())
        setLineSpaceAndLetterSpacing(this, style)
    } else {
        Timber.d("Style name not matched for style:$style")
    }
}

@SuppressLint("WrongConstant")
fun TextView.setHtmlTextViewContent(text: String?, block: ((NAFActionRef) -> Unit)? = null) {
    if (text != null) {
        showView()
        val tagHandler = HtmlTagHandler(context)
        val spanText = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT, HtmlImageGetter(this.context, this), tagHandler)
        // apply the width / height attributes of the <img> tags to their placeholders
        spanText.getSpans(0, spanText.length, ImageSpan::class.java)?.forEachIndexed { index, imageSpan ->
            (tagHandler.typeAttributes[HTMLTagAttrs.IMAGE] as List<Attributes>?)?.getOrNull(index)?.let { attrs ->
                var width: Int? = null
                var height: Int? = null
                for (ai in 0 until attrs.length) {
                    when (attrs.getLocalName(ai).toLowerCase(Locale.ROOT)) {
                        "width" -> try {
                            width = attrs.getValue(ai).toInt()
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(Exception("TextView.setHtmlTextViewContent - image width: $e"))
                            Timber.d(e)
                        }
                        "height" -> try {
                            height = attrs.getValue(ai).toInt()
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(Exception("TextView.setHtmlTextViewContent - image height: $e"))
                            Timber.d(e)
                        }
                        "alt" -> {
                        }
                    }
                }
                if (height != null || width != null) {
                    (imageSpan.drawable as? HtmlImageGetter.BitmapDrawablePlaceHolder)?.setDimension(height, width)
                }
            }
        }
        var hasLinks = false
        spanText.getSpans(0, spanText.length, URLSpan::class.java)?.forEach { urlSpan ->
            val useURL = urlSpan.url
            // links of the form action://use?url=..&params=..&tracking=.. become action spans
            if (useURL.startsWith("action://")) {
                val action = useURL.substring(9)
                val queryIndex = action.indexOf("?")
                val use = if (queryIndex >= 0) action.substring(0, queryIndex) else action
                val query = if (queryIndex >= 0) action.substring(queryIndex + 1) else ""
                val queryParams = mutableMapOf<String, String>()
                query.split("&").forEach {
                    val pair = it.split("=")
                    val key = pair.getOrNull(0)
                    val value = pair.getOrNull(1)
                    if (key != null && key.isNotEmpty()) {
                        queryParams[key] = value ?: ""
                    }
                }
                if (use.isNotEmpty()) {
                    val actionRef = NAFActionRef(linkedMapOf<String, Any>())
                    actionRef.use = use
                    val adapter: JsonAdapter<Map<String, String>> = Moshi.Builder().build()
                        .adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))
                    queryParams["url"]?.let { encodedUrl ->
                        try {
                            actionRef.url = URLDecoder.decode(encodedUrl, StandardCharsets.UTF_8.name())
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(Exception("TextView.setHtmlTextViewContent - url: $e"))
                            Timber.d(e)
                        }
                    }
                    queryParams["params"]?.let { encodedParams ->
                        try {
                            val decoded = URLDecoder.decode(encodedParams, StandardCharsets.UTF_8.name())
                            val params = mutableMapOf<String, String>()
                            adapter.fromJson(decoded)?.let {
                                for ((key, value) in it) {
                                    params[key] = value
                                }
                            }
                            actionRef.params = params
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(Exception("TextView.setHtmlTextViewContent - params: $e"))
                            Timber.d(e)
                        }
                    }
                    queryParams["tracking"]?.let { encodedTracking ->
                        try {
                            val decoded = URLDecoder.decode(encodedTracking, StandardCharsets.UTF_8.name())
                            val tracking = mutableMapOf<String, String>()
                            adapter.fromJson(decoded)?.let {
                                for ((key, value) in it) {
                                    tracking[key] = value
                                }
                            }
                            actionRef.tracking = tracking
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(Exception("TextView.setHtmlTextViewContent - tracking: $e"))
                            Timber.d(e)
                        }
                    }
                    val builder = spanText as? SpannableStringBuilder
                    if (builder != null && block != null) {
                        // font color and underline of the text take precedence over the defaults
                        val fontColor = builder.getSpans<HtmlTagHandler.FontColor>().firstOrNull()
                        val linkColor = fontColor?.value ?: context.getColor(R.color.colorPrimary)
                        // Any UnderlineSpan in the text underlines the link; otherwise the first
                        // Underline mark decides, and with neither the link is not underlined.
                        val underlined: Boolean? = if (spanText.getSpans(0, spanText.length, UnderlineSpan::class.java).firstOrNull() != null) {
                            true
                        } else {
                            builder.getSpans<HtmlTagHandler.Underline>().firstOrNull()?.value
                        }
                        applyActionSpan(builder, urlSpan, actionRef, block, linkColor, underlined ?: false)
                    }
                }
            } else {
                (spanText as? SpannableStringBuilder)?.let { sb -> applyClickableSpan(sb, urlSpan, {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(it.url)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        Snackbar.make(this, R.string.general_error_message, Snackbar.LENGTH_LONG).show()
                        FirebaseCrashlytics.getInstance().recordException(Exception("Invalid action URL: $e"))
                    }
                }, context.getColor(R.color.colorPrimary), false) }
            }
            // keep text sizes at 12dp or more
            spanText.getSpans(0, spanText.length, AbsoluteSizeSpan::class.java)?.forEach { sizeSpan ->
                if (sizeSpan.size < (if (sizeSpan.dip) 12 else 12.dpToPx())) {
                    val minimumSizeSpan = AbsoluteSizeSpan(12, true)
                    (spanText as? SpannableStringBuilder)?.let {
                        it.setSpan(minimumSizeSpan, spanText.getSpanStart(sizeSpan), spanText.getSpanEnd(sizeSpan), spanText.getSpanFlags(sizeSpan))
                        it.removeSpan(sizeSpan)
                    }
                }
            }
            hasLinks = true
        }
        // keep text sizes at 12dp or more
        spanText.getSpans(0, spanText.length, AbsoluteSizeSpan::class.java)?.forEach { sizeSpan ->
            if (sizeSpan.size < (if (sizeSpan.dip) 12 else 12.dpToPx())) {
                // Spans below 12dp are replaced by a 12dp span with the same range and flags. A
                // tag-handler span holds pixels with dip false, so size="10" gives 10.dpToPx(),
                // which is under 12.dpToPx() and gets raised.
                val minimumSizeSpan = AbsoluteSizeSpan(12, true)
                (spanText as? SpannableStringBuilder)?.let {
                    it.setSpan(minimumSizeSpan, spanText.getSpanStart(sizeSpan), spanText.getSpanEnd(sizeSpan), spanText.getSpanFlags(sizeSpan))
                    it.removeSpan(sizeSpan)
                }
            }
        }
        this.text = spanText
        if (hasLinks) {
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
        }
    } else {
        hideView()
    }
}

/**
 * Top-level wrapper for callers holding a possibly null view; a null view does nothing. The
 * JvmName keeps its JVM signature from clashing with the extension of the same name, which
 * compiles to a static method with the same parameters.
 */
@JvmName("setHtmlTextViewContentOf")
fun setHtmlTextViewContent(view: TextView?, text: String?, block: ((NAFActionRef) -> Unit)? = null) {
    view?.setHtmlTextViewContent(text, block)
}

/**
 * Null-tolerant wrapper, renamed for the same signature clash as setHtmlTextViewContentOf.
 */
@JvmName("setCustomTextColorOf")
fun setCustomTextColor(view: TextView?, textColor: String) {
    view?.setCustomTextColor(textColor)
}

@JvmName("setTextStyleOf")
fun setTextStyle(view: TextView?, style: String?) {
    view?.setTextStyle(style)
}

@JvmName("setCustomBackgroundColorOf")
fun setCustomBackgroundColor(view: View?, backgroundColor: String) {
    view?.setCustomBackgroundColor(backgroundColor)
}
