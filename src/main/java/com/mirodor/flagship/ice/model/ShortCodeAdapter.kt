/*
 * Moshi @FromJson adapter that turns a ShortCodeDTO into a ShortCode holding its coldSimCode.
 */
package com.mirodor.flagship.ice.model

import com.squareup.moshi.FromJson

class ShortCodeAdapter {
    @FromJson
    fun deserialize(value: ShortCodeDTO) = ShortCode(value.coldSimCode)
}
