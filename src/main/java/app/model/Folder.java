package app.model;

import java.util.ArrayList;

/**
 * A folder of the image picker: its name and the images found in it.
 */
public class Folder {

    private String folderName;
    private ArrayList<FolderImage> images;

    /**
     * The image list starts empty. There is no add method, so callers fill it through the list
     * getImages returns.
     */
    public Folder(String folderName) {
        this.folderName = folderName;
        this.images = new ArrayList<>();
    }

    public String getFolderName() {
        return folderName;
    }

    public ArrayList<FolderImage> getImages() {
        return images;
    }
}
