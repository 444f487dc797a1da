/*
 * Bridges Kotlin lambdas into Java functional code by holding one Function2 and delegating each
 * call to it.
 */
package com.mirodor.flagship.order.ui;

import java.util.function.BinaryOperator;

import kotlin.jvm.functions.Function2;

/* Adapts a Kotlin two-argument function to a Java BinaryOperator. */
final class FunctionBinaryOperator implements BinaryOperator {
    private final Function2 function;

    FunctionBinaryOperator(Function2 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object first, Object second) {
        // Arguments pass through in the order given, so a non-commutative function keeps its
        // meaning.
        return this.function.invoke(first, second);
    }
}
