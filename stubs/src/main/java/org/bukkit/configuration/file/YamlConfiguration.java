// Stand-in for Bukkit's YamlConfiguration: a YAML document read and written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {

    private final Map<String, Object> data;
    private YamlConfiguration defaults;

    public YamlConfiguration() {
        this(null);
    }

    private YamlConfiguration(Map<String, Object> data) {
        this.data = data == null ? new LinkedHashMap<>() : data;
    }

    public static YamlConfiguration load(InputStream in) {
        return new YamlConfiguration(new Yaml().load(in));
    }

    public static YamlConfiguration loadConfiguration(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return load(in);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    public void setDefaults(YamlConfiguration defaults) {
        this.defaults = defaults;
    }

    public YamlConfiguration options() {
        return this;
    }

    public void copyDefaults(boolean copy) {
        if (copy) {
            defaults.data.forEach(data::putIfAbsent);
        }
    }

    public Object get(String path) {
        Object value = data;

        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }

        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        return (List<String>) get(path);
    }

    public YamlConfiguration getConfigurationSection(String path) {
        // A missing path gives an empty section here, not null as in Bukkit.
        return new YamlConfiguration((Map<String, Object>) get(path));
    }

    public Set<String> getKeys(boolean deep) {
        // deep is ignored, so only top-level keys come back, where Bukkit can also list nested
        // ones.
        return data.keySet();
    }

    public void set(String path, Object value) {
        // The whole path is stored as one key, so a dotted path makes no nested section as it
        // would in Bukkit.
        data.put(path, value);
    }

    public void save(File file) throws IOException {
        Files.write(file.toPath(), new Yaml().dumpAsMap(data).getBytes());
    }
}
