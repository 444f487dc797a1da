/*
 * Blank strings fail even when min is zero. Any other string passes if its length lies within
 * min..max inclusive.
 */
package signup.validation

object LengthValidator {
    fun isLengthValid(imei: String, min: Int, max: Int): Boolean {
        return if (imei.isBlank()) false else imei.length in min..max
    }
}
