package replacement.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What the replacement server keeps between requests; tests may set the switches. */
public final class State {
    public static volatile int boutiqueAssistSwitch = 1;
    public static volatile int findSwitch = 1;
    public static volatile int gameSwitch = 1;
    /** device id -> remote-debug code handed out */
    public static final Map<String, String> debugCodes = new ConcurrentHashMap<>();

    private State() {
    }
}
