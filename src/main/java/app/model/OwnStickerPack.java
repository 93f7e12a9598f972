/*
 * Mutable holder for a sticker pack: an identifier and name, a list of Sticker objects, a category
 * id, a pack id and background values with the same names and types as those in BackgroundOption.
 * It has no Gson annotations and is not Serializable, so it is built and filled in code through
 * the constructors and setters.
 */
package app.model;

import java.util.List;

public class OwnStickerPack {

    private List<Sticker> sticker;
    /**
     * Public, and also reachable through getIdentifier and setIdentifier, so direct writes and
     * setter writes change the same value.
     */
    public String identifier;
    public String name;
    private String fileValue;
    private Integer colorValue;
    private Integer resValue;
    private Integer wallBackgroundType;
    public Integer packid;
    /**
     * Primitive, so a pack built without setCat_id reports 0.
     */
    private int cat_id;

    public OwnStickerPack() {
    }

    public OwnStickerPack(String identifier, String name) {
        this.identifier = identifier;
        this.name = name;
    }

    public int getCat_id() {
        return cat_id;
    }

    public Integer getColorValue() {
        return this.colorValue;
    }

    public String getFileValue() {
        return this.fileValue;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getName() {
        return this.name;
    }

    public Integer getPackid() {
        return this.packid;
    }

    public Integer getResValue() {
        return this.resValue;
    }

    public List<Sticker> getSticker() {
        return this.sticker;
    }

    /**
     * Returns the same list as getSticker, since both names read one field; setSticker and
     * setStickers both replace it.
     */
    public List<Sticker> getStickers() {
        return this.sticker;
    }

    public Integer getWallBackgroundType() {
        return this.wallBackgroundType;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public void setColorValue(Integer colorValue) {
        this.colorValue = colorValue;
    }

    public void setFileValue(String fileValue) {
        this.fileValue = fileValue;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackid(Integer packid) {
        this.packid = packid;
    }

    public void setResValue(Integer resValue) {
        this.resValue = resValue;
    }

    public void setSticker(List<Sticker> sticker) {
        this.sticker = sticker;
    }

    public void setStickers(List<Sticker> sticker) {
        this.sticker = sticker;
    }

    public void setWallBackgroundType(Integer wallBackgroundType) {
        this.wallBackgroundType = wallBackgroundType;
    }
}
