/*
 * Runs the mod through the stub game with a 30-block config and players at 5 and 50, then sets
 * panic mode by hand. The assertions expect avatars farther than 30 from the local player to be
 * hidden from lookups, executeAll and ticking, while near ones keep working.
 */
package net.solderix.extrapanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.InputEvent;
import org.figuramc.figura.FiguraMod;
import org.figuramc.figura.avatar.AvatarManager;
import org.junit.Test;

public class ExtraPanicTest {
    @Test
    public void sessionHidesFarAvatarsWhilePanicModeIsOn() throws Exception {
        // Main loads this file while it constructs the mod, so the file must exist before Main
        // runs.
        Path file = Files.createDirectories(Path.of("config")).resolve("extrapanic-client.toml");
        Files.writeString(file, "distance = 30");
        Main.main(new String[] {"5", "50"});
        Files.delete(file);
        var client = Minecraft.m_91087_();
        var near = client.f_91073_.players.get(1);
        var far = client.f_91073_.players.get(2);
        var nearAvatar = AvatarManager.getLoadedAvatar(near.uuid);
        // Three and two mean that the player at 50, beyond the distance of 30, missed one of
        // Main's three rounds.
        assertEquals(List.of(30, 3, 2), List.of(Config.distance, nearAvatar.ticks, AvatarManager.getLoadedAvatar(far.uuid).ticks));
        KeyInputHandler.onKeyInput(new InputEvent.Key());
        assertEquals(false, Keybinds.panic);

        Keybinds.panic = true;
        var entity = new Entity(5);
        var entityAvatar = AvatarManager.getAvatarForEntity(entity);
        var reached = new ArrayList<>();
        AvatarManager.executeAll("test", reached::add);
        // The far player's avatar is skipped, and the entity at 5 is reached just like the near
        // player.
        assertEquals(List.of(nearAvatar, entityAvatar), reached);
        assertEquals(0, FiguraMod.profilerDepth);
        assertNull(AvatarManager.getAvatarForPlayer(far.uuid));
        assertNull(AvatarManager.getLoadedAvatar(far.uuid));
        assertNull(AvatarManager.getAvatarForEntity(new Entity(50)));
        assertNull(AvatarManager.getAvatarForEntity(null));

        AvatarManager.tickLoadedAvatars();
        assertEquals(1, entityAvatar.ticks);
        entity.removed = true;
        AvatarManager.tickLoadedAvatars();
        AvatarManager.panic = true;
        AvatarManager.tickLoadedAvatars();
        AvatarManager.panic = false;
        client.f_91073_.players.remove(near);
        assertNull(AvatarManager.getLoadedAvatar(near.uuid));
        client.f_91073_ = null;
        AvatarManager.tickLoadedAvatars();
        // Five is Main's three ticks plus the two before panic was set; the later ticks, with
        // Figura's panic on and then with no level, add none.
        assertEquals(5, nearAvatar.ticks);
        // The removed entity's avatar was dropped.
        assertEquals(false, entityAvatar == AvatarManager.getAvatarForEntity(entity));
    }
}
