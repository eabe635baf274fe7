// Stand-in for Forge's key mapping event.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public class RegisterKeyMappingsEvent {
    public final List<KeyMapping> mappings = new ArrayList<>();

    /**
     * Only collects the key, while Forge's event adds it to the game's key options.
     */
    public void register(KeyMapping key) { mappings.add(key); }
}
