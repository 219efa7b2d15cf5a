package unnamed;

/**
 * A server-sent list record (-23): label, summary and the code sent back when chosen.
 */
public final class Record {
    public String label;
    public String summary;
    public String url;
}
