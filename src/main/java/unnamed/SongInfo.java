/*
 * One search result: song id, title, album, cover address and source address. MusicSearchView
 * shows the title and loads the cover from the image address; an empty address shows the default
 * cover. It passes the source address and id to the detail load.
 */
package unnamed;

public class SongInfo
{
    String album;
    String imageUrl;
    String songId;
    String sourceUrl;
    String title;

    /**
     * Leaves every field null until its setter is called.
     */
    public SongInfo()
    {
    }

    public SongInfo(String songId, String title, String album, String imageUrl, String sourceUrl)
    {
        this.songId = songId;
        this.title = title;
        this.album = album;
        this.imageUrl = imageUrl;
        this.sourceUrl = sourceUrl;
    }

    public String getAlbum()
    {
        return this.album;
    }

    public String getImageUrl()
    {
        return this.imageUrl;
    }

    public String getSongId()
    {
        return this.songId;
    }

    public String getSourceUrl()
    {
        return this.sourceUrl;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setAlbum(String album)
    {
        this.album = album;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setSongId(String songId)
    {
        this.songId = songId;
    }

    public void setSourceUrl(String sourceUrl)
    {
        this.sourceUrl = sourceUrl;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
