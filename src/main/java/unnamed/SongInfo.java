package unnamed;

/**
 * A plain song record; every field may be null when the no-argument constructor is used.
 */
public class SongInfo
{
    String album;
    String imageUrl;
    String songId;
    String sourceUrl;
    String title;

    public SongInfo()
    {
    }

    /**
     * Argument order is id, title, album, image URL, source URL.
     */
    public SongInfo(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
    {
        this.songId = paramString1;
        this.title = paramString2;
        this.album = paramString3;
        this.imageUrl = paramString4;
        this.sourceUrl = paramString5;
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

    public void setAlbum(String paramString)
    {
        this.album = paramString;
    }

    public void setImageUrl(String paramString)
    {
        this.imageUrl = paramString;
    }

    public void setSongId(String paramString)
    {
        this.songId = paramString;
    }

    public void setSourceUrl(String paramString)
    {
        this.sourceUrl = paramString;
    }

    public void setTitle(String paramString)
    {
        this.title = paramString;
    }
}
