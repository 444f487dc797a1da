/*
 * Text of one bullet in BulletList1Data; it is null when the map gave no string.
 */
package com.mirodor.flagship.atomic.atoms

import java.io.Serializable

data class BulletList1BulletData(val text: String?) : Serializable
