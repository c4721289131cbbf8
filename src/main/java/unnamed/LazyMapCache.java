/*
 * A singleton holding one raw HashMap, built on the first getInstance call instead of at class
 * load. getMap returns the live map, so every caller sees the same changes.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class LazyMapCache
{
    private static LazyMapCache instance = null;
    private Map map;

    private LazyMapCache()
    {
        this.map = new HashMap();
    }

    public static LazyMapCache getInstance()
    {
        if (instance == null)
        {
            instance = new LazyMapCache();
        }
        return instance;
    }

    public Map getMap()
    {
        return this.map;
    }
}
