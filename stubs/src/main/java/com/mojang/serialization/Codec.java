// Stand-in for DataFixerUpper's Codec (see README): here a codec only decodes a value from its JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;

@FunctionalInterface
public interface Codec<A> {
    A decode(JsonObject json);
}
