/*
 * Holds a list in a package-private field that getItems returns. The list is null until code in
 * this package sets it.
 */
package unnamed;

import java.util.List;

public class ListHolder
{
    List items;

    public List getItems()
    {
        return this.items;
    }
}
