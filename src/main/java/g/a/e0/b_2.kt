package g.a.e0

import g.a.m_2

object b_2 {
    /**
     * Builds a Pair from each pair of values m_2.i passes in.
     */
    fun <T1, T2> a(
        source1: m_2<T1>,
        source2: m_2<T2>
    ): m_2<Pair<T1, T2>> =
        m_2.i(source1, source2, g.a.z.b_2<T1, T2, Pair<T1, T2>> { t1, t2 -> t1 to t2 })
}
