/*
 * Fills a grid-wall cell's title, texts, promotion banner, device images and CTA button from an
 * Item. Image keys are resolved through imageMap and action references through actionMap. Link and
 * promotion taps go to infoBlock, while CTA taps go to ctaBlock with the button and container.
 * applyRevealProgress is called separately to slide the device images in and fade in the info and
 * button.
 */
package com.mirodor.flagship.shop.motiondevicegridwall

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.mirodor.flagship.atomic.atoms.setHtmlTextViewContent
import com.mirodor.flagship.core.model.NAFAction
import com.mirodor.flagship.core.model.NAFActionDef
import com.mirodor.flagship.core.model.NAFImage
import com.mirodor.flagship.core.model.loadImage
import com.mirodor.flagship.core.schedulers.SchedulerProvider
import com.mirodor.flagship.core.ui.LoadingButton
import com.mirodor.flagship.core.util.hide
import com.mirodor.flagship.core.util.show
import com.mirodor.flagship.core.util.throttleViewClicks
import kotlinx.android.synthetic.main.view_motion_device_gridwall_cell.view.*

class MotionDeviceGridwallCellView(
        context: Context,
        attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    // Horizontal shift factors of the device images, relative to the screen width
    private val frontShift = 1f
    // The back image moves half as far as the front one for the same progress, so the two layers
    // slide at different speeds.
    private val backShift = .5f

    // These start at the page defaults; bind replaces them with the item's colours only when the
    // item is non-null.
    var bgColor1 = MotionDeviceGridwallPage.defaultBgColor1
    var bgColor2 = MotionDeviceGridwallPage.defaultBgColor2

    fun bind(
            item: MotionDeviceGridwallPage.Item?,
            imageMap: Map<String, NAFImage>,
            actionMap: Map<String, NAFActionDef>,
            ctaBlock: (button: LoadingButton, container: MotionDeviceGridwallCellView, action: NAFAction?) -> Unit,
            infoBlock: ((action: NAFAction) -> Unit)) {

        // The images are looked up outside the item block, so the device image handling below
        // still runs for a null item and hides both images.
        val frontImage = item?.let { imageMap[it.imageFront] }
        val backImage = item?.let { imageMap[it.imageBack] }

        item?.let { props ->

            title.text = props.title ?: ""

            props.subtitle?.let {
                subtitle.text = it
                subtitle.visibility = View.VISIBLE
            } ?: run { subtitle.visibility = View.GONE }

            starting.text = props.supdesc ?: ""

            desc.setHtmlTextViewContent(props.desc) { nafActionRef ->
                nafActionRef.toAction(actionMap)?.let { action -> infoBlock(action) }
            }

            props.promo?.let { promo ->
                promotion.show()
                imageMap[promo.iconImage]?.let {
                    promotionImage.show()
                    promotionImage.loadImage(it)
                } ?: run { promotionImage.hide() }

                promotionText.setHtmlTextViewContent(promo.text) { nafActionRef ->
                    nafActionRef.toAction(actionMap)?.let { action -> infoBlock(action) }
                }

                // The action is resolved once, before the listener is set. A null or unresolvable
                // reference makes the banner unclickable and removes any earlier click listener.
                val promotionAction = promo.action?.toAction(actionMap)
                promotion.apply {
                    if (promotionAction != null) {
                        isClickable = true
                        throttleViewClicks(SchedulerProvider.getInstance()) {
                            infoBlock(promotionAction)
                        }
                    } else {
                        isClickable = false
                        setOnClickListener(null)
                    }
                }
            } ?: run {
                promotion.apply {
                    hide()
                    isClickable = false
                    setOnClickListener(null)
                }
            }

            cta.apply {
                text = props.cta ?: ""
                isEnabled = props.enabled ?: false
            }

            bgColor1 = props.bgColor1
            bgColor2 = props.bgColor2
        }

        if (frontImage != null) {
            deviceFront.loadImage(frontImage)
        } else {
            deviceFront.hide()
        }

        if (backImage != null) {
            deviceBack.loadImage(backImage)
        } else {
            deviceBack.hide()
        }

        // The CTA listener is installed even when the item or its action is missing; ctaBlock then
        // receives a null action.
        val action = item?.action?.toAction(actionMap)
        cta.throttleClicks(SchedulerProvider.getInstance()) { _, _ ->
            ctaBlock(cta, container, action)
        }
    }

    // progress also sets alpha, so it is meant to run from 0 to 1, and direction's sign picks the
    // side the images slide in from. For example, on a 1080px-wide screen with progress 0.5 and
    // direction 1, the front image is shifted 540px and the back image 270px, and the info and CTA
    // are at half opacity.
    fun applyRevealProgress(progress: Float, direction: Int) {
        val screenWidth = context.resources.displayMetrics.widthPixels
        deviceFront.translationX = frontShift * screenWidth * direction * (1 - progress)
        deviceBack.translationX = backShift * screenWidth * direction * (1 - progress)
        productInfo.alpha = progress
        cta.alpha = progress
    }
}
