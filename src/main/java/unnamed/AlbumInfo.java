/*
 * Serializable value holder for one album: name, id, picture address, singer name and id, and
 * description. Each field has a plain getter and setter that store or return the value unchanged.
 */
package unnamed;

import java.io.Serializable;

public class AlbumInfo implements Serializable {
    private String albumName;
    private String albumId;
    private String picUrl;    //专辑图片
    private String singerName;
    private String singerId;
    private String description;

    /**
     * Returns the stored album name, which is null until setAlbumName is called.
     */
    public String getAlbumName() {

        return albumName;
    }

    /**
     * 设置专辑名称
     *
     * @param albumName 专辑名称
     */
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * 获取专辑id
     *
     * @return
     */
    public String getAlbumId() {

        return albumId;
    }

    /**
     * 设置专辑id
     *
     * @param albumId albumId
     */
    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    /**
     * 获取专辑图片地址
     *
     * @return
     */
    public String getPicUrl() {

        return picUrl;
    }

    /**
     * 设置专辑图片地址
     *
     * @param picUrl picUrl
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * 获取专辑歌手
     *
     * @return
     */
    public String getSingerName() {

        return singerName;
    }

    /**
     * 设置专辑歌手
     *
     * @param singerName singerName
     */
    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    /**
     * 获取专辑歌手id
     *
     * @return
     */
    public String getSingerId() {

        return singerId;
    }

    /**
     * 设置专辑歌手id
     *
     * @param singerId singerId
     */
    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    /**
     * The description is null until setDescription is called, and toString leaves it out.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Only the album and singer names appear, each glued to its label with no separator. Album "A"
     * and singer "B" give "albumnameA;singernameB", and an unset name prints as null.
     */
    @Override
    public String toString() {
        return "albumname" + albumName + ";singername" + singerName;
    }

}
