/*
 * Registers the mod's client-side config spec with the loading context as soon as the mod class is
 * constructed.
 */
package net.solderix.extrapanic;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod("extrapanic")
public class ExtraPanic {
    public ExtraPanic() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, Config.SPEC);
    }
}
