/*
 * A Parcelable wrapper that moves TagDb objects, including their unstored selection flag, through
 * a Parcel. writeToParcel writes the count and then five values per tag. The Parcel constructor
 * reads them back in the same order into new, unmanaged TagDb objects.
 */
package eu.ixmero.kompass.model.db_models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of tags that can travel in a Bundle or Intent (TagDb itself is no Parcelable); each tag
 * keeps its key, icon, data, description and selection.
 */
public class TagDbParcelableList implements Parcelable {

    /**
     * The wrapper keeps the caller's list itself, not a copy, and getList returns it, so changes
     * made through either side are shared.
     */
    private final List<TagDb> list;

    /** A null list travels as an empty one. */
    public TagDbParcelableList(List<TagDb> list) {
        this.list = list != null ? list : new ArrayList<>();
    }

    protected TagDbParcelableList(Parcel parcel) {
        // The count comes first; it sizes the new list and bounds the loop. Example: 3 tags means
        // 3 rounds of five reads.
        int size = parcel.readInt();
        list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            TagDb tag = new TagDb();
            tag.setKey(parcel.readString());
            tag.setIconId(parcel.readInt());
            tag.setData(parcel.readString());
            tag.setDescription(parcel.readString());
            // Any nonzero byte reads as selected; the writer only writes 1 or 0.
            tag.setSelected(parcel.readByte() != 0);
            list.add(tag);
        }
    }

    public List<TagDb> getList() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(list.size());
        for (TagDb tag : list) {
            parcel.writeString(tag.getKey());
            parcel.writeInt(tag.getIconId());
            parcel.writeString(tag.getData());
            parcel.writeString(tag.getDescription());
            parcel.writeByte((byte) (tag.isSelected() ? 1 : 0));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TagDbParcelableList> CREATOR = new Creator<TagDbParcelableList>() {
        @Override
        public TagDbParcelableList createFromParcel(Parcel parcel) {
            return new TagDbParcelableList(parcel);
        }

        @Override
        public TagDbParcelableList[] newArray(int size) {
            return new TagDbParcelableList[size];
        }
    };
}
