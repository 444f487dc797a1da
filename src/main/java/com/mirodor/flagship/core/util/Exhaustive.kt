package com.mirodor.flagship.core.util

/**
 * Turns a `when` statement into an expression, so the compiler asks for every branch.
 */
val <T> T.exhaustive: T
    get() = this

val <T> T.withExhaustive: T
    get() = exhaustive
