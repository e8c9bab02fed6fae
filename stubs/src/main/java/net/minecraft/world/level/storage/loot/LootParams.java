// Stand-in for Minecraft's LootParams (see README): the level a roll happens in.
package net.minecraft.world.level.storage.loot;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    private final ServerLevel level;

    private LootParams(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Set<LootContextParam<?>> given = new HashSet<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        /**
         * The stand-in's tables read no parameter, so only its presence is kept.
         */
        public <T> Builder m_287286_(LootContextParam<T> param, T value) {
            given.add(param);
            return this;
        }

        /**
         * Luck only adds bonus rolls, which the stand-in's tables don't have.
         */
        public Builder m_287239_(float luck) {
            return this;
        }

        /**
         * Fails, as in Minecraft, when a parameter that the set requires is missing.
         */
        public LootParams m_287235_(LootContextParamSet paramSet) {
            if (!given.containsAll(paramSet.required())) {
                throw new IllegalArgumentException("Missing required loot parameters: " + paramSet.required());
            }
            return new LootParams(level);
        }
    }
}
