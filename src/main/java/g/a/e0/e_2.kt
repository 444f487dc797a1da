package g.a.e0

import io.reactivex.functions.Consumer

/**
 * Wraps a Kotlin function as a consumer.
 */
internal class e_2<T>(private val function: (T) -> Unit) : Consumer<T> {

    /**
     * Lets a plain Kotlin lambda be used wherever a Consumer is expected.
     */
    override fun accept(t: T) {
        function(t)
    }
}
