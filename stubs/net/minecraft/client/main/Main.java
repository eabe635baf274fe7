// Stand-in for the game client: loads the mod as Forge would, then plays.
package net.minecraft.client.main;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import org.figuramc.figura.avatar.Avatar;
import org.figuramc.figura.avatar.AvatarManager;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleURI;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;

public class Main extends MixinServiceAbstract implements IClassBytecodeProvider, IGlobalPropertyService {
    private static final RegisterKeyMappingsEvent KEYS = new RegisterKeyMappingsEvent();
    private static final List<Class<?>> CLASSES = new ArrayList<>();
    private static final Map<IPropertyKey, Object> PROPERTIES = new java.util.HashMap<>();
    private static Path modRoot;

    record Key(String name) implements IPropertyKey {}

    /**
     * Unlike the game's Main, which parses launch options and starts the client, this takes each
     * argument as the distance of one more player, loads the mod's classes and configs itself, and
     * then plays three fixed rounds.
     */
    public static void main(String[] args) throws Exception {
        modRoot = Path.of(Main.class.getResource("/META-INF/mods.toml").toURI()).getParent().getParent();
        System.setProperty("mixin.service", Main.class.getName());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        List<String> mixinPackages = Mixins.getConfigs().stream().map(config -> config.getConfig().getMixinPackage()).toList();
        var transformer = ((Main) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
        net.bytebuddy.agent.ByteBuddyAgent.install().addTransformer(new java.lang.instrument.ClassFileTransformer() {
            public byte[] transform(ClassLoader loader, String name, Class<?> type, java.security.ProtectionDomain domain, byte[] bytes) {
                return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
            }
        });

        for (Path file : Files.walk(modRoot).filter(file -> file.toString().endsWith(".class")).toList()) {
            String name = modRoot.relativize(file).toString().replace(".class", "").replace(java.io.File.separatorChar, '.');
            if (mixinPackages.stream().noneMatch(name::startsWith)) CLASSES.add(Class.forName(name, false, Main.class.getClassLoader()));
        }
        Files.createDirectories(Path.of("config"));
        for (Class<?> mod : CLASSES) {
            if (!mod.isAnnotationPresent(Mod.class)) continue;
            mod.getDeclaredConstructor().newInstance();
            ModLoadingContext.get().configs.forEach((type, spec) -> spec.load(
                    Path.of("config", mod.getAnnotation(Mod.class).value() + "-" + type.name().toLowerCase() + ".toml")));
            ModLoadingContext.get().configs.clear();
            post(Bus.MOD, new ModConfigEvent());
        }
        post(Bus.MOD, KEYS);
        for (KeyMapping key : KEYS.mappings)
            System.out.println("key " + key.name + " in " + key.category);

        var client = Minecraft.m_91087_();
        client.f_91073_ = new ClientLevel();
        client.f_91073_.players.add(client.f_91074_ = new Player(0));
        var avatars = new ArrayList<Avatar>();
        for (String distance : args) {
            var player = new Player(Double.parseDouble(distance));
            client.f_91073_.players.add(player);
            avatars.add(AvatarManager.getAvatarForPlayer(player.uuid));
        }
        for (int round = 1; round <= 3; round++) {
            // Round 1 presses no key; rounds 2 and 3 press every registered key once, and each
            // press is followed by one key event.
            for (KeyMapping key : round > 1 ? KEYS.mappings : List.<KeyMapping>of()) {
                key.clickCount++;
                post(Bus.FORGE, new InputEvent.Key());
            }
            AvatarManager.tickLoadedAvatars();
            var ran = new ArrayList<Avatar>();
            AvatarManager.executeAll("round", ran::add);
            for (int i = 0; i < args.length; i++)
                System.out.println("round " + round + ": player at " + args[i] + " ticked " + avatars.get(i).ticks + ", ran " + ran.contains(avatars.get(i))
                        + ", found " + (AvatarManager.getAvatar(client.f_91073_.players.get(i + 1)) != null));
        }
    }

    /**
     * Calls each static SubscribeEvent method whose first parameter accepts the event, on classes
     * subscribed to this bus; unlike Forge, the annotation's sides and mod id are ignored.
     */
    private static void post(Bus bus, Object event) throws Exception {
        for (Class<?> type : CLASSES) {
            var subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || subscriber.bus() != bus) continue;
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.setAccessible(true);
                    method.invoke(null, event);
                }
            }
        }
    }

    public String getName() { return "Main"; }
    public boolean isValid() { return true; }
    public Phase getInitialPhase() { return Phase.DEFAULT; }
    public org.spongepowered.asm.service.IClassProvider getClassProvider() { return null; }
    public Main getBytecodeProvider() { return this; }
    public org.spongepowered.asm.service.ITransformerProvider getTransformerProvider() { return null; }
    public org.spongepowered.asm.service.IClassTracker getClassTracker() { return null; }
    public org.spongepowered.asm.service.IMixinAuditTrail getAuditTrail() { return null; }
    public List<String> getPlatformAgents() { return List.of(); }
    public ContainerHandleURI getPrimaryContainer() { return new ContainerHandleURI(modRoot.toUri()); }
    public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }

    public ClassNode getClassNode(String name) throws IOException { return getClassNode(name, true, 0); }
    public ClassNode getClassNode(String name, boolean runTransformers) throws IOException { return getClassNode(name, runTransformers, 0); }

    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(name).accept(node, readerFlags);
        return node;
    }

    public IPropertyKey resolveKey(String name) { return new Key(name); }
    public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
    public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(key, value); }
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) PROPERTIES.getOrDefault(key, defaultValue); }
    public String getPropertyString(IPropertyKey key, String defaultValue) { return getProperty(key, defaultValue); }
}
