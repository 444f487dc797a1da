/*
 * Holds the text of one bullet in a numbered list model.
 */
package com.mirodor.flagship.atomic.atoms

import java.io.Serializable

data class NumberList1BulletData(
    val text: String?
) : Serializable
