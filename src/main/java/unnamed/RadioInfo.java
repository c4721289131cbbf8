/*
 * Data for one radio program: album, program and singer names, description, image, lyric and page
 * addresses, its songs and related songs, a type, a loaded flag and an error message. Several
 * fields have only setters; their package-visible fields let code in this package read them
 * directly.
 */
package unnamed;

import java.util.ArrayList;

public class RadioInfo
{
    String albumName;
    /**
     * A raw list whose element type is not fixed here; the same holds for relatedSongs.
     */
    ArrayList songs;
    String description;
    String errorMessage;
    String imageUrl;
    String lyricUrl;
    /**
     * A boxed Boolean that starts at false. setLoaded takes a Boolean, so null can be stored.
     */
    Boolean loaded = false;
    String programId;
    String programName;
    ArrayList relatedSongs;
    String singerName;
    String type;
    String url;

    /**
     * errorMessage is set to null explicitly, which is also its default; no other field is set
     * here.
     */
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

    public void setAlbumName(String albumName)
    {
        this.albumName = albumName;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public void setLoaded(Boolean loaded)
    {
        this.loaded = loaded;
    }

    public void setLyricUrl(String lyricUrl)
    {
        this.lyricUrl = lyricUrl;
    }

    public void setProgramId(String programId)
    {
        this.programId = programId;
    }

    public void setProgramName(String programName)
    {
        this.programName = programName;
    }

    public void setRelatedSongs(ArrayList relatedSongs)
    {
        this.relatedSongs = relatedSongs;
    }

    public void setSingerName(String singerName)
    {
        this.singerName = singerName;
    }

    public void setSongs(ArrayList songs)
    {
        this.songs = songs;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
