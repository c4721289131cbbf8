/*
 * Holds the details of one song as plain strings: ids, names, two audio URLs, a page URL, the
 * duration and the radio channel it came from. The object can be flattened into an Android Parcel
 * and passed between components. writeToParcel fixes the order of the fields on the wire, and the
 * CREATOR object must read the strings back in exactly that order.
 */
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
    String highQualityAudioUrl;
    String audioUrl;

    String songUrl;
    String duration;
    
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

    public String getHighQualityAudioUrl() {
        return highQualityAudioUrl;
    }

    public void setHighQualityAudioUrl(String highQualityAudioUrl) {
        this.highQualityAudioUrl = highQualityAudioUrl;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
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

    /**
     * Writes duration before songUrl, which differs from the declaration order. Any reader must
     * follow this sequence of eight strings, or values land in the wrong fields. writeString
     * accepts null, so unset fields come back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(songId);
        dest.writeString(songName);
        dest.writeString(artistName);
        dest.writeString(highQualityAudioUrl);
        dest.writeString(audioUrl);
        dest.writeString(duration);
        dest.writeString(songUrl);
        dest.writeString(radioName);
    }
    
    public static final Parcelable.Creator CREATOR = new SongDetailInfoCreator();
}
