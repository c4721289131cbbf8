/*
 * A process-wide singleton made when the class loads. getMap hands out the one raw HashMap itself,
 * so every caller shares and changes the same map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class EagerMapCache {
    private static EagerMapCache instance = new EagerMapCache();
    private Map map;

    private EagerMapCache() {
        map = new HashMap();
    }

    public static EagerMapCache getInstance() {
        return instance;
    }

    public Map getMap() {
        return map;
    }
}
