package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for PlaceholderAPI, installed on the stand-in server under the name "PlaceholderAPI". */
public class PlaceholderAPI extends JavaPlugin {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");

    private final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

    private static PlaceholderAPI installed() {
        return (PlaceholderAPI) Bukkit.getServer().getPluginManager().getPlugin("PlaceholderAPI");
    }

    public static boolean register(PlaceholderExpansion expansion) {
        PlaceholderAPI api = installed();
        if (api == null) return false;
        api.expansions.put(expansion.getIdentifier(), expansion);
        return true;
    }

    /** A placeholder that no expansion answers stays as typed. */
    public static String setPlaceholders(Player player, String text) {
        PlaceholderAPI api = installed();
        return api == null ? text : PLACEHOLDER.matcher(text).replaceAll(r -> {
            PlaceholderExpansion expansion = api.expansions.get(r.group(1));
            // Calls onPlaceholderRequest directly, where PlaceholderAPI goes through the
            // expansion's onRequest.
            String answer = expansion == null ? null : expansion.onPlaceholderRequest(player, r.group(2));
            return Matcher.quoteReplacement(answer == null ? r.group() : answer);
        });
    }
}
