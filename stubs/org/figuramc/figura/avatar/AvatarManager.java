// Stand-in for Figura's avatar manager.
package org.figuramc.figura.avatar;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import org.figuramc.figura.FiguraMod;

public class AvatarManager {
    public static boolean panic;
    private static final Map<UUID, UserData> LOADED_USERS = new HashMap<>();
    private static final Map<Entity, Avatar> LOADED_CEM = new HashMap<>();

    public static void tickLoadedAvatars() {
        if (panic) return;
        LOADED_CEM.keySet().removeIf(Entity::m_213877_);
        LOADED_USERS.values().forEach(user -> user.getMainAvatar().tick());
        LOADED_CEM.values().forEach(Avatar::tick);
    }

    public static void executeAll(String src, Consumer<Avatar> consumer) {
        if (panic) return;
        FiguraMod.pushProfiler("figura");
        FiguraMod.pushProfiler(src);
        LOADED_USERS.values().forEach(user -> consumer.accept(user.getMainAvatar()));
        LOADED_CEM.values().forEach(consumer);
        FiguraMod.popProfiler(2);
    }

    public static Avatar getAvatarForPlayer(UUID player) { return LOADED_USERS.computeIfAbsent(player, UserData::new).getMainAvatar(); }
    public static Avatar getAvatarForEntity(Entity entity) { return LOADED_CEM.computeIfAbsent(entity, key -> new Avatar(key.uuid)); }

    public static Avatar getAvatar(Entity entity) {
        return entity instanceof Player ? getAvatarForPlayer(entity.uuid) : getAvatarForEntity(entity);
    }

    public static Avatar getLoadedAvatar(UUID owner) { return LOADED_USERS.containsKey(owner) ? LOADED_USERS.get(owner).getMainAvatar() : null; }
}
