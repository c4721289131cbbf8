package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvolio.garvolioFMluozhixiang.bean.FMSongDetailInfo;

/**
 * Reads fields in a fixed order: id, name, artist, high-quality audio URL, audio URL, duration, song URL, radio
 * name. The writer must use the same order.
 */
public final class SongDetailInfoCreator
        implements Parcelable.Creator
{
    @Override
    public FMSongDetailInfo createFromParcel(Parcel src) {
        FMSongDetailInfo song = new FMSongDetailInfo();
        song.setSongId(src.readString());
        song.setSongName(src.readString());
        song.setArtistName(src.readString());
        song.setHighQualityAudioUrl(src.readString());
        song.setAudioUrl(src.readString());
        song.setDuration(src.readString());
        song.setSongUrl(src.readString());
        song.setRadioName(src.readString());
        return song;
    }

    @Override
    public FMSongDetailInfo[] newArray(int size)
    {
        return new FMSongDetailInfo[size];
    }
}
