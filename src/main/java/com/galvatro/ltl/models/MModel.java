/*
 * Holds an id, a name and an image url as a Parcelable, so lists of them can travel in a Bundle.
 * ImageDialogFragment, for one, receives its photos this way. The three strings are written and
 * read back in the same order.
 */
package com.galvatro.ltl.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An id, a name and an image url: a co-loader, or a POD image. Parcelled as id, name, imageUrl.
 */
public class MModel implements Parcelable {
    /**
     * Used by Parcel and Bundle to rebuild single items and arrays; getParcelableArrayList needs
     * it to recreate the list.
     */
    public static final Creator<MModel> CREATOR = new Creator<MModel>() {
        @Override
        public MModel createFromParcel(Parcel in) {
            return new MModel(in);
        }

        @Override
        public MModel[] newArray(int size) {
            return new MModel[size];
        }
    };
    private String id;
    private String name;
    private String imageUrl;

    public MModel() {
    }

    /**
     * Reads in the same order writeToParcel writes; if the two orders differ, values land in the
     * wrong fields.
     */
    protected MModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        imageUrl = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        // 0 because nothing here holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
    }
}
