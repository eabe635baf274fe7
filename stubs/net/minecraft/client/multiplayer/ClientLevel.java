// Stand-in for the game's client world.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class ClientLevel {
    /**
     * Callers add and remove players here directly, while the game's level fills its list from the
     * entities it tracks.
     */
    public final List<Player> players = new ArrayList<>();

    public Player m_46003_(UUID uuid) { return players.stream().filter(player -> player.uuid.equals(uuid)).findAny().orElse(null); }
}
