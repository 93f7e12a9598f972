package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The fields travel through a Parcel as a string, a string list and then a long, and the read and
 * write order must match.
 */
public class StickerItem2 implements Parcelable {
    public static final Creator<StickerItem2> CREATOR = new Creator<StickerItem2>() {
        @Override
        public StickerItem2 createFromParcel(Parcel in) {
            return new StickerItem2(in);
        }

        @Override
        public StickerItem2[] newArray(int size) {
            return new StickerItem2[size];
        }
    };
    public String imageFileName;
    public List<String> emojis;
    long size;

    /**
     * This reads in the same order writeToParcel writes: file name, emoji list, then size.
     * Reordering either one alone corrupts the fields that follow.
     */
    protected StickerItem2(Parcel in) {
        imageFileName = in.readString();
        emojis = in.createStringArrayList();
        size = in.readLong();
    }

    /**
     * This constructor never sets size, so it stays 0 until setSize is called.
     */
    public StickerItem2(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageFileName);
        dest.writeStringList(emojis);
        dest.writeLong(size);
    }
}
