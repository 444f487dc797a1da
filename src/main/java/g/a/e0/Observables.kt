package g.a.e0

import io.reactivex.Observable

object Observables {
    /**
     * Builds a Pair from each pair of values Observable.combineLatest passes in.
     */
    fun <T1, T2> combineLatest(
        source1: Observable<T1>,
        source2: Observable<T2>
    ): Observable<Pair<T1, T2>> =
        Observable.combineLatest(source1, source2, io.reactivex.functions.BiFunction<T1, T2, Pair<T1, T2>> { t1, t2 -> t1 to t2 })
}
