package jaldalix.common.host;

/**
 * One row of the debug screen.
 */
public class DebugInfoItem {
    public final String key;
    public final String value;

    public DebugInfoItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
