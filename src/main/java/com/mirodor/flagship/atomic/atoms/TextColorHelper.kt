/*
 * Looks up a color resource by name in the app package and returns its color value, falling back
 * to neutral90 when the lookup fails.
 */
package com.mirodor.flagship.atomic.atoms

import android.content.Context
import androidx.core.content.ContextCompat
import com.yahoo.harmony.R
import timber.log.Timber

class TextColorHelper {
    companion object {

        fun getResourceId(context: Context, colorName: String) : Int {
            var textColor: Int
            try{
                // getIdentifier returns 0 for an unknown name, and getColor on 0 throws, so the
                // catch supplies the fallback.
                val id : Int = context.resources.getIdentifier(colorName, "color", context.packageName)
                textColor = ContextCompat.getColor(context, id)
            }catch (e:Exception)
            {
                Timber.d(e)
                // Unknown color name: fall back to the default text color
                textColor = ContextCompat.getColor(context, R.color.neutral90)
            }
            return textColor
        }

    }
}
