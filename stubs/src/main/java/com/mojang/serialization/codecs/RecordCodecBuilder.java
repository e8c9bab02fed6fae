// Stand-in for DataFixerUpper's RecordCodecBuilder (see README): a codec whose builder reads the fields of one JSON object.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import java.util.function.Function;

public final class RecordCodecBuilder {
    private RecordCodecBuilder() {
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends O> builder) {
        return json -> builder.apply(new Instance<>(json));
    }

    /**
     * The JSON object being decoded, handed to the readers of each field.
     */
    public record Instance<O>(JsonObject json) {
    }
}
