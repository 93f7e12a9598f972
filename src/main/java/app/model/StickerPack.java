/*
 * Holds one sticker pack in memory: its identifier, name, publisher details, tray image, links,
 * category and user ids, and its list of Sticker objects. The class only stores values through
 * getters and setters; nothing is validated or derived. It does not implement Serializable.
 */
package app.model;

import java.util.List;

public class StickerPack {

    private String identifier, name, publisher, tray_image, license, publisher_email, privacy, ios_link, android_link, publisher_website;
    /**
     * Boxed, so an unset pack id reads as null, while cat_id and userID read as 0 when unset.
     */
    private Integer packid;
    /**
     * Reached through getStickers and setStickers. The setter keeps the list it is given and the
     * getter returns it unchanged, so edits made through either reference change the pack.
     */
    private List<Sticker> sticker;
    private int cat_id,userID;

    public String getAndroid_link() {
        return android_link;
    }

    public int getCat_id() {
        return cat_id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getIos_link() {
        return ios_link;
    }

    public String getLicense() {
        return license;
    }

    public String getName() {
        return name;
    }

    public Integer getPackid() {
        return packid;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPublisherEmail() {
        return publisher_email;
    }

    public String getPublisherWebsite() {
        return publisher_website;
    }

    public List<Sticker> getStickers() {
        return sticker;
    }

    public String getTrayImage() {
        return tray_image;
    }

    public int getUserID() {
        return userID;
    }

    public void setAndroid_link(String android_link) {
        this.android_link = android_link;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setIos_link(String ios_link) {
        this.ios_link = ios_link;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackid(Integer packid) {
        this.packid = packid;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setPublisherEmail(String publisher_email) {
        this.publisher_email = publisher_email;
    }

    public void setPublisherWebsite(String publisher_website) {
        this.publisher_website = publisher_website;
    }

    public void setStickers(List<Sticker> sticker) {
        this.sticker = sticker;
    }

    public void setTrayImage(String tray_image) {
        this.tray_image = tray_image;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

}
