/*
 * A singleton map of RadioInfo by string key, built on the first getInstance call. getMap returns
 * the live map, and setMap swaps in a whole new one that later getMap calls return.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class LazyMapRegistry
{
    private static LazyMapRegistry instance = null;
    private Map<String, RadioInfo> map;

    private LazyMapRegistry()
    {
        this.map = new HashMap();
    }

    public static LazyMapRegistry getInstance()
    {
        if (instance == null)
        {
            instance = new LazyMapRegistry();
        }
        return instance;
    }

    public Map<String, RadioInfo> getMap()
    {
        return this.map;
    }

    /**
     * Takes a raw Map, so its entries are not checked to be RadioInfo when it is stored.
     */
    public void setMap(Map map)
    {
        this.map = map;
    }
}
