/*
 * Holds the client-side panic flag shared by the key handler and the Figura hooks, and registers
 * the toggle key mapping on the mod bus so it is listed under its own keybind category.
 */
package net.solderix.extrapanic;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Keybinds {
    public static boolean panic = false;
    public static final KeyMapping TOGGLE_KEY = new KeyMapping(
            "key.extra_panic.toggle", -1, "category.extra_panic.keybinds"
    );

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_KEY);
    }
}
