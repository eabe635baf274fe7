/*
 * Declares one integer setting, distance (default 10, range 0 to Integer.MAX_VALUE), and copies it
 * into the static field distance on each mod-bus config event, so other code reads a plain int
 * that stays 0 until the first event arrives.
 */
package net.solderix.extrapanic;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "extrapanic", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    private static final ForgeConfigSpec.IntValue DISTANCE = BUILDER
            .comment("Block distance that will disable figura")
            .defineInRange("distance", 10, 0, Integer.MAX_VALUE);

    static final ForgeConfigSpec SPEC = BUILDER.build();

    public static int distance;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        distance = DISTANCE.get();
    }
}
