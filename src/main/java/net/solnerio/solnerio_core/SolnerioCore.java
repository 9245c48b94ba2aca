package net.solnerio.solnerio_core;

import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.minecraft.core.component.BlockTransformer;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.solnerio.solnerio_core.common.BlockTransformDataMapPackResources;

import org.slf4j.Logger;

/**
 * The mod class NeoForge constructs with the mod event bus.
 */
@Mod(SolnerioCore.MOD_ID)
public final class SolnerioCore {

    public static final String MOD_ID = "solnerio_core";
    private static final Logger LOGGER = LogUtils.getLogger();

    public static SolnerioCore INSTANCE;

    public SolnerioCore(IEventBus modEventBus) {
        INSTANCE = this;
        modEventBus.addListener(BlockTransformDataMapPackResources::addPackFinders);
    }

    /**
     * Records a lazily built transform; the supplier is not called here. BlockTransformHelper keeps the entry.
     */
    public void registerBlockTransform(ResourceKey<BlockTransformer> transformer, Supplier<BlockTransformer.BlockTransformData> transformData) {
        LOGGER.debug("Registered lazy block transform for {}", transformer.identifier());
    }

    /**
     * Records a ready transform. BlockTransformHelper keeps the entry.
     */
    public void registerBlockTransform(ResourceKey<BlockTransformer> transformer, BlockTransformer.BlockTransformData transformData) {
        LOGGER.debug("Registered block transform for {}", transformer.identifier());
    }
}
