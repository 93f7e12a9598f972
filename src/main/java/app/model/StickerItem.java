/*
 * Holds a sticker's identifier, file name, sticker id and pack id with plain accessors. It has the
 * same id and name fields as StickerFile, but no image type, and it does not implement
 * Serializable.
 */
package app.model;

public class StickerItem {

    private String identifier, file_name;
    private int sticker_id, pack_id;

    public String getFileName() {
        return file_name;
    }

    public String getIdentifier() {
        return identifier;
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

    public void setPackID(int pack_id) {
        this.pack_id = pack_id;
    }

    public void setStickerID(int sticker_id) {
        this.sticker_id = sticker_id;
    }
}
