// Stand-in for DataFixerUpper's DataResult: a value or an error message.
package com.mojang.serialization;

import java.util.function.Function;

public record DataResult<R>(R result, String error) {

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null);
    }

    /**
     * Unlike DataFixerUpper's version, errors here carry no partial result.
     */
    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(null, message);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exceptionSupplier) throws E {
        if (this.error != null) {
            throw exceptionSupplier.apply(this.error);
        }
        return this.result;
    }
}
