/*
 * Adds two boxed integers, for example as a stream reduce step; a null argument throws on
 * unboxing.
 */
package app.launcher;

import java.util.function.BinaryOperator;

/**
 * Sums two integers
 */
public final class IntSumOperator implements BinaryOperator<Integer> {

    @Override
    public final Integer apply(Integer i1, Integer i2) {
        return Integer.sum(i1, i2);
    }
}
