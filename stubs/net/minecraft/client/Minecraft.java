// Stand-in for the game client's singleton.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Player f_91074_;
    public ClientLevel f_91073_;

    /**
     * Never null here, unlike the game's getter before its client exists.
     */
    public static Minecraft m_91087_() { return INSTANCE; }
}
