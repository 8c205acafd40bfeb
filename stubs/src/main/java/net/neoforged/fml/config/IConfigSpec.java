// Stand-in for FML's IConfigSpec: a spec that checks and fixes a loaded config.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec {
    /** Sets missing or invalid values to their defaults and takes the values in; true when anything was changed. */
    boolean correct(CommentedConfig config);
}
