/*
 * Injects at the head of several AvatarManager methods so that, while Keybinds.panic is on, Figura
 * only works with avatars whose entity is within Config.distance, as measured by m_20270_ against
 * client.f_91074_. The tick and executeAll hooks replace the original loops with filtered copies
 * and then cancel them. The four lookup hooks force a null result for missing or distant entities
 * and otherwise let the original lookup run. Figura's own panic flag takes precedence in the two
 * loop hooks, which then leave the original untouched.
 */
package net.solderix.extrapanic.mixin;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.solderix.extrapanic.Config;
import net.solderix.extrapanic.Keybinds;

import org.figuramc.figura.FiguraMod;
import org.figuramc.figura.avatar.Avatar;
import org.figuramc.figura.avatar.AvatarManager;
import org.figuramc.figura.avatar.UserData;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AvatarManager.class)
public class FiguraMixin {
    /**
     * Figura's own flag; when true, the loop hooks return at once so the original method runs
     * unchanged.
     */
    @Shadow(remap = false) public static boolean panic;
    @Shadow(remap = false) @Final private static Map<UUID, UserData> LOADED_USERS;
    @Shadow(remap = false) @Final private static Map<Entity, Avatar> LOADED_CEM;
    /**
     * Fetched once when the mixin class initialises; its f_91074_ and f_91073_ fields are read
     * again on every call because either can be null, and each hook checks them before use.
     */
    @Unique private static Minecraft client = Minecraft.m_91087_();

    // While panic mode is on, only avatars whose owner is within the configured distance are ticked
    @Inject(at = @At("HEAD"), method = "tickLoadedAvatars", cancellable = true, remap = false)
    private static void tickLoadedAvatars(CallbackInfo ci) {
        if (panic) return;

        if (!Keybinds.panic) return;
        // Without f_91074_ or f_91073_ no distance can be measured, so the whole tick is skipped
        // rather than falling back to the unfiltered original.
        if (client.f_91074_ == null) {
            ci.cancel();
            return;
        }
        if (client.f_91073_ == null) {
            ci.cancel();
            return;
        }

        for (UserData user : LOADED_USERS.values()) {
            Avatar avatar = user.getMainAvatar();

            if (avatar != null){
                Player entity = client.f_91073_.m_46003_(avatar.owner);
                if (entity == null) continue;
                // Strict greater-than: with distance 10, an entity at exactly 10.0 is still
                // ticked, while one at 10.5 is skipped.
                if (entity.m_20270_(client.f_91074_) > Config.distance) continue;

                FiguraMod.pushProfiler(avatar);
                avatar.tick();
                FiguraMod.popProfiler();
            }
        }

        // The cancel is still needed here, because returning without it would let the original
        // method tick every avatar a second time.
        if (LOADED_CEM.isEmpty()) { ci.cancel(); return; }

        // Entities for which m_213877_ returns true are collected first and removed in a second
        // pass, so LOADED_CEM is not modified while its key set is being iterated.
        Set<Entity> toBeRemoved = new HashSet<>();
        for (Entity entity : LOADED_CEM.keySet()) {
            if (entity.m_213877_())
                toBeRemoved.add(entity);
        }

        for (Entity entity : toBeRemoved)
            LOADED_CEM.remove(entity);

        for (Entity entity : LOADED_CEM.keySet()) {
            Avatar avatar = LOADED_CEM.get(entity);
            if (avatar != null) {
                // No f_91073_ lookup is needed here: the distance is measured from the map's key
                // entity itself.
                if (entity.m_20270_(client.f_91074_) > Config.distance) continue;

                FiguraMod.pushProfiler(avatar);
                avatar.tick();
                FiguraMod.popProfiler();
            }
        }
        // Cancelling unconditionally means the original tick loop never runs while panic mode is
        // on; only the nearby avatars ticked above advance.
        ci.cancel();
    }

    @Inject(at = @At("HEAD"), method = "executeAll", cancellable = true, remap = false)
    private static void executeAll(String src, Consumer<Avatar> consumer, CallbackInfo ci) {
        if (panic) return;
        if (!Keybinds.panic) return;
        if (client.f_91074_ == null) {
            ci.cancel();
            return;
        }
        if (client.f_91073_ == null) {
            ci.cancel();
            return;
        }

        // Two sections are pushed here and both are removed by popProfiler(2) at the end, while
        // each per-avatar section is popped right after its accept call, keeping the profiler
        // stack balanced.
        FiguraMod.pushProfiler("figura");
        FiguraMod.pushProfiler(src);

        for (UserData user : LOADED_USERS.values()) {
            Avatar avatar = user.getMainAvatar();
            if (avatar != null) {
                Player entity = client.f_91073_.m_46003_(avatar.owner);
                if (entity == null) continue;
                if (entity.m_20270_(client.f_91074_) > Config.distance) continue;

                FiguraMod.pushProfiler(avatar);
                // The consumer only sees avatars that pass the same owner and distance checks as
                // tickLoadedAvatars.
                consumer.accept(avatar);
                FiguraMod.popProfiler();
            }
        }

        for (Entity entity : LOADED_CEM.keySet()) {
            Avatar avatar = LOADED_CEM.get(entity);
            if (avatar != null) {
                if (entity.m_20270_(client.f_91074_) > Config.distance) continue;

                FiguraMod.pushProfiler(avatar);
                consumer.accept(avatar);
                FiguraMod.popProfiler();
            }
        }

        FiguraMod.popProfiler(2);
        // Skipping the original means out-of-range avatars are never handed to the consumer.
        ci.cancel();
    }

    @Inject(at = @At("HEAD"), method = "getAvatarForPlayer", cancellable = true, remap = false)
    private static void getAvatarForPlayer(UUID player, CallbackInfoReturnable<Avatar> cir) {
        // Unlike the loop hooks, the lookup hooks ignore Figura's own panic flag and depend only
        // on Keybinds.panic.
        if (!Keybinds.panic) return;
        if (client.f_91074_ == null) {
            // setReturnValue on a cancellable callback also cancels the target, so the caller
            // receives null instead of the stored avatar.
            cir.setReturnValue(null);
            return;
        }
        if (client.f_91073_ == null) {
            cir.setReturnValue(null);
            return;
        }

        if (client.f_91073_.m_46003_(player) == null) {
            cir.setReturnValue(null);
            return;
        }

        // The player is looked up a second time; when it is in range, no value is set and the
        // original getAvatarForPlayer runs.
        if (Objects.requireNonNull(client.f_91073_.m_46003_(player)).m_20270_(client.f_91074_) > Config.distance)
            cir.setReturnValue(null);
    }
    @Inject(at = @At("HEAD"), method = "getAvatarForEntity", cancellable = true, remap = false)
    private static void getAvatarForEntity(Entity entity, CallbackInfoReturnable<Avatar> cir) {
        if (!Keybinds.panic) return;
        // Only f_91074_ is checked here, because the distance is taken from the given entity and
        // f_91073_ is not needed.
        if (client.f_91074_ == null) {
            cir.setReturnValue(null);
            return;
        }
        if (entity == null) {
            cir.setReturnValue(null);
            return;
        }
        if (entity.m_20270_(client.f_91074_) > Config.distance)
            cir.setReturnValue(null);
    }

    @Inject(at = @At("HEAD"), method = "getAvatar", cancellable = true, remap = false)
    private static void getAvatar(Entity entity, CallbackInfoReturnable<Avatar> cir) {
        if (!Keybinds.panic) return;
        if (client.f_91074_ == null) {
            cir.setReturnValue(null);
            return;
        }
        if (entity == null) {
            cir.setReturnValue(null);
            return;
        }
        // Same rule as getAvatarForEntity: beyond Config.distance the result is forced to null,
        // otherwise the original lookup proceeds.
        if (entity.m_20270_(client.f_91074_) > Config.distance)
            cir.setReturnValue(null);
    }

    @Inject(at = @At("HEAD"), method = "getLoadedAvatar", cancellable = true, remap = false)
    private static void getLoadedAvatar(UUID owner, CallbackInfoReturnable<Avatar> cir) {
        if (!Keybinds.panic) return;
        if (client.f_91074_ == null) {
            cir.setReturnValue(null);
            return;
        }
        if (client.f_91073_ == null) {
            cir.setReturnValue(null);
            return;
        }

        // The owner UUID is resolved to a player through f_91073_; owners not found there are
        // treated like distant ones and get null.
        Player entity = client.f_91073_.m_46003_(owner);

        if (entity == null) {
            cir.setReturnValue(null);
            return;
        }

        if (entity.m_20270_(client.f_91074_) > Config.distance)
            cir.setReturnValue(null);
    }
}
