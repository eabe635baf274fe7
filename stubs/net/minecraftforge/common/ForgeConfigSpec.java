// Stand-in for Forge's config spec: night-config reads the file and corrects it.
package net.minecraftforge.common;

import java.nio.file.Path;

import com.electronwill.nightconfig.core.ConfigSpec;
import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec extends ConfigSpec {
    private FileConfig config;

    public void load(Path file) {
        config = FileConfig.of(file, TomlFormat.instance());
        config.load();
        correct(config);
        config.save();
    }

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();

        /**
         * Drops the comment, while Forge's builder writes it into the config file.
         */
        public Builder comment(String comment) { return this; }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            spec.defineInRange(path, defaultValue, min, max);
            return new IntValue(spec, path);
        }

        public ForgeConfigSpec build() { return spec; }
    }

    public record IntValue(ForgeConfigSpec spec, String path) {
        public int get() { return spec.config.getInt(path); }
    }
}
