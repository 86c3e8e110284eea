// Stand-in for CrackersLib: only what the mod uses.
package nonamecrackers2.crackerslib.client.gui.widget.config;

public class ConfigListItem {
    public static String extractNameFromPath(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 ? path : path.substring(dot + 1);
    }
}
