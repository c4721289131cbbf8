package unnamed;

import java.util.ArrayList;

/**
 * A radio program record. errorMessage stays null unless a failure is recorded.
 */
public class RadioInfo
{
    String albumName;
    ArrayList songs;
    String description;
    String errorMessage;
    String imageUrl;
    String lyricUrl;
    /**
     * A boxed Boolean that starts as false, though setLoaded(null) can set it to null.
     */
    Boolean loaded = false;
    String programId;
    String programName;
    ArrayList relatedSongs;
    String singerName;
    String type;
    String url;

    public RadioInfo()
    {
        this.errorMessage = null;
    }

    public String getErrorMessage()
    {
        return this.errorMessage;
    }

    public String getProgramName()
    {
        return this.programName;
    }

    public ArrayList getRelatedSongs()
    {
        return this.relatedSongs;
    }

    public ArrayList getSongs()
    {
        return this.songs;
    }

    public String getUrl()
    {
        return this.url;
    }

    public void setAlbumName(String paramString)
    {
        this.albumName = paramString;
    }

    public void setDescription(String paramString)
    {
        this.description = paramString;
    }

    public void setErrorMessage(String paramString)
    {
        this.errorMessage = paramString;
    }

    public void setImageUrl(String paramString)
    {
        this.imageUrl = paramString;
    }

    public void setLoaded(Boolean paramBoolean)
    {
        this.loaded = paramBoolean;
    }

    public void setLyricUrl(String paramString)
    {
        this.lyricUrl = paramString;
    }

    public void setProgramId(String paramString)
    {
        this.programId = paramString;
    }

    public void setProgramName(String paramString)
    {
        this.programName = paramString;
    }

    public void setRelatedSongs(ArrayList paramArrayList)
    {
        this.relatedSongs = paramArrayList;
    }

    public void setSingerName(String paramString)
    {
        this.singerName = paramString;
    }

    public void setSongs(ArrayList paramArrayList)
    {
        this.songs = paramArrayList;
    }

    public void setType(String paramString)
    {
        this.type = paramString;
    }

    public void setUrl(String paramString)
    {
        this.url = paramString;
    }
}
