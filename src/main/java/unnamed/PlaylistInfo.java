/*
 * Playlist fields: name, count, description, address and an item list. Only name and items have
 * getters, so count, description and url can be set but not read back through this class.
 */
package unnamed;

import java.util.ArrayList;

public class PlaylistInfo
{
    private int count;
    private String description;
    ArrayList items;
    private String name;
    private String url;

    public String getName()
    {
        return this.name;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setItems(ArrayList items)
    {
        this.items = items;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public ArrayList getItems()
    {
        return this.items;
    }
}
