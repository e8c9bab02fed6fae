// Stand-in for DataFixerUpper's Products (see README): fields read from a record, applied to its constructor.
package com.mojang.datafixers;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

public final class Products {
    private Products() {
    }

    public record P1<O, T1>(T1 t1) {
        public O apply(RecordCodecBuilder.Instance<O> instance, Function<T1, O> function) {
            return function.apply(t1);
        }
    }
}
