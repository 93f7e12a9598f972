package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of the image picker, by its file path. It travels in the picker's Intent, inside the
 * "selectedImages" list.
 */
public class FolderImage implements Parcelable {
    /**
     * Android finds this through the public static CREATOR field, so its name and modifiers must
     * stay as they are.
     */
    public static final Creator<FolderImage> CREATOR = new Creator<FolderImage>() {
        @Override
        public FolderImage createFromParcel(Parcel in) {
            return new FolderImage(in);
        }

        @Override
        public FolderImage[] newArray(int size) {
            return new FolderImage[size];
        }
    };
    private String path;

    /**
     * Reads the one string writeToParcel writes. Any added field must be written and read in the
     * same order.
     */
    protected FolderImage(Parcel in) {
        path = in.readString();
    }

    public FolderImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }
}
