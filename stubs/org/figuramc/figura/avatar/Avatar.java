// Stand-in for Figura's avatar: counts its ticks.
package org.figuramc.figura.avatar;

import java.util.UUID;

public class Avatar {
    public final UUID owner;
    public int ticks;

    public Avatar(UUID owner) { this.owner = owner; }
    public void tick() { ticks++; }
}
