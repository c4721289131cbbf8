package unnamed;

import java.util.ArrayList;

/**
 * A playlist record. count, description and url are stored but never read back here.
 */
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

    public void setCount(int paramInt)
    {
        this.count = paramInt;
    }

    public void setDescription(String paramString)
    {
        this.description = paramString;
    }

    public void setItems(ArrayList paramArrayList)
    {
        this.items = paramArrayList;
    }

    public void setName(String paramString)
    {
        this.name = paramString;
    }

    public void setUrl(String paramString)
    {
        this.url = paramString;
    }

    public ArrayList getItems()
    {
        return this.items;
    }
}
