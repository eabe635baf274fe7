// Stand-in for the game's entity, placed on one axis.
package net.minecraft.world.entity;

import java.util.UUID;

public class Entity {
    public final UUID uuid = UUID.randomUUID();
    public final double x;
    public boolean removed;

    public Entity(double x) { this.x = x; }
    public float m_20270_(Entity other) { return (float) Math.abs(x - other.x); }
    public boolean m_213877_() { return removed; }
}
