// Stand-in for a plug-in's plugin.yml, parsed by SnakeYAML.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile extends ConfigurationSection {
    /**
     * A missing name, main or version gives null here, where Bukkit throws
     * InvalidDescriptionException.
     */
    public PluginDescriptionFile(InputStream in) { super(new Yaml().<Map<?, ?>>load(in)); }

    public String getName() { return getString("name", null); }

    public String getMain() { return getString("main", null); }

    public String getVersion() { return getString("version", null); }

    public List<String> getAuthors() { return getStringList("authors"); }
}
