package g.a.e0

import g.a.z.f_2

/**
 * Wraps a Kotlin function as a consumer.
 */
internal class e_2<T>(private val i: (T) -> Unit) : f_2<T> {

    /**
     * Lets a plain Kotlin lambda be used wherever an f_2 is expected.
     */
    override fun accept(t: T) {
        i(t)
    }
}
