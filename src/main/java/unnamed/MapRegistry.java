/*
 * A singleton made at class load. Its instance and map fields are both public, so the shared raw
 * HashMap can be read or replaced without the getters.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class MapRegistry
{
    public static MapRegistry instance = new MapRegistry();
    public Map map;

    private MapRegistry()
    {
        this.map = new HashMap();
    }

    public static MapRegistry getInstance()
    {
        return instance;
    }

    public Map getMap()
    {
        return this.map;
    }
}
