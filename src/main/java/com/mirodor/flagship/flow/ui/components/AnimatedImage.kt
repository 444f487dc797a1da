/*
 * Plays a Lottie animation for an image reference in the page data. The "imageReference" string is
 * resolved through viewModel.getImage, and the image's src plus ".json" is loaded as the animation
 * asset. If the key is missing, is not a string or finds no image, nothing is loaded or played.
 */
package com.mirodor.flagship.flow.ui.components

import android.content.Context
import app.naf.flow.ViewIds
import app.factory.FlowViewModel
import com.airbnb.lottie.LottieAnimationView
import com.yahoo.harmony.R

class AnimatedImage(context: Context) : NafDataItem(context) {

    companion object {
        private const val AnimatedImageReference = "imageReference"
    }

    override fun bindData(pageData: Map<*, *>, viewModel: FlowViewModel) {
        super.bindData(pageData, viewModel)
        (pageData[AnimatedImageReference] as? String)?.let{
            viewModel.getImage(it)?.let { image ->
                findViewById<LottieAnimationView>(ViewIds.lottieAnimationView).setAnimation("${image.src}.json");
                findViewById<LottieAnimationView>(ViewIds.lottieAnimationView).playAnimation();
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.comp_lottie_animation;
    }
}
