/*
 * Carries the photo address list through an Intent as a Parcelable; the list is written and read
 * back as one string list, keeping its order.
 */
package cn.com.caldadex.wx.ui.lost.publish;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The photos the viewer pages through, as image addresses in display order.
 */
public class PhotoPagerInfo implements Parcelable {

    private ArrayList<String> mPhotos;

    /**
     * Keeps the caller's list itself, so later changes to it show through getPhotos().
     */
    public PhotoPagerInfo(ArrayList<String> photos) {
        mPhotos = photos;
    }

    protected PhotoPagerInfo(Parcel in) {
        // Must read exactly what writeToParcel writes: a single string list.
        mPhotos = in.createStringArrayList();
    }

    public ArrayList<String> getPhotos() {
        return mPhotos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mPhotos);
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so no flags are reported.
        return 0;
    }

    public static final Creator<PhotoPagerInfo> CREATOR = new Creator<PhotoPagerInfo>() {
        @Override
        public PhotoPagerInfo createFromParcel(Parcel in) {
            return new PhotoPagerInfo(in);
        }

        @Override
        public PhotoPagerInfo[] newArray(int size) {
            return new PhotoPagerInfo[size];
        }
    };
}
