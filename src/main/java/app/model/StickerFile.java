/*
 * Holds one sticker's file name, identifier, image type, sticker id and pack id, with plain
 * accessors. It is Serializable, so it can be written out with standard Java serialization.
 */
package app.model;

import java.io.Serializable;

public class StickerFile implements Serializable {

    private String identifier, file_name;
    /**
     * Boxed, so it reads null until set, unlike the int ids, which start at 0.
     */
    private Integer imageType;
    private int sticker_id, pack_id;

    public String getFileName() {
        return file_name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Integer getImageType() {
        return imageType;
    }

    public int getPackID() {
        return pack_id;
    }

    public int getStickerID() {
        return sticker_id;
    }

    public void setFileName(String file_name) {
        this.file_name = file_name;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setImageType(Integer imageType) {
        this.imageType = imageType;
    }

    public void setPackID(int pack_id) {
        this.pack_id = pack_id;
    }

    public void setStickerID(int sticker_id) {
        this.sticker_id = sticker_id;
    }

}
