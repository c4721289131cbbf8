package com.garvolio.garvolioFMluozhixiang.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SongDetailInfoCreator;

/***
 * 歌曲基本信息
 */
public class FMSongDetailInfo implements Parcelable{
    String songId;
    String songName;
    String artistName;
    String albumName;
    String albumPicUrl;

    String songUrl;
    String lyricUrl;
    
    String radioName;//所在的频道
    
    public FMSongDetailInfo()
    {
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int describeContents() {
        return 0;
    }

    public String getAlbumPicUrl() {
        return albumPicUrl;
    }

    public void setAlbumPicUrl(String albumPicUrl) {
        this.albumPicUrl = albumPicUrl;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }
    
    public String getRadioName()
    {
    	return radioName;
    }
    
    public void setRadioName(String radioName)
    {
    	this.radioName=radioName;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(songId);
        dest.writeString(songName);
        dest.writeString(artistName);
        dest.writeString(albumName);
        dest.writeString(albumPicUrl);
        dest.writeString(lyricUrl);
        dest.writeString(songUrl);
        dest.writeString(radioName);
    }
    
    public static final Parcelable.Creator CREATOR = new SongDetailInfoCreator();
}
