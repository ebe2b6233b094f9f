/*
 * Holds a page of tour search results and lets it travel between screens as a Parcelable. The
 * parcel holds the count and then the typed list. The parcel constructor reads them back in that
 * same order, so the two methods must change together.
 */
package eu.ixmero.kompass.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page of a tour search: the tours and the total number of matching tours, which may be
 * larger than the page.
 */
public class FetchingToursModel implements Parcelable {

    /**
     * No tours at all.
     */
    public static final FetchingToursModel NULL_OBJECT = new FetchingToursModel(0, new ArrayList<>());

    private final int numberOfTours;
    private final ArrayList<MainTourDetailsModel> tours;

    public FetchingToursModel(int numberOfTours, ArrayList<MainTourDetailsModel> tours) {
        this.numberOfTours = numberOfTours;
        this.tours = tours;
    }

    protected FetchingToursModel(Parcel parcel) {
        numberOfTours = parcel.readInt();
        ArrayList<MainTourDetailsModel> read = parcel.createTypedArrayList(MainTourDetailsModel.CREATOR);
        // A list written as null comes back null from createTypedArrayList. It is replaced by an
        // empty list, so getTours never returns null after unparceling.
        tours = read != null ? read : new ArrayList<>();
    }

    public int getNumberOfTours() {
        return numberOfTours;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it change this model.
     */
    public ArrayList<MainTourDetailsModel> getTours() {
        return tours;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(numberOfTours);
        parcel.writeTypedList(tours);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FetchingToursModel> CREATOR = new Creator<FetchingToursModel>() {
        @Override
        public FetchingToursModel createFromParcel(Parcel parcel) {
            return new FetchingToursModel(parcel);
        }

        @Override
        public FetchingToursModel[] newArray(int size) {
            return new FetchingToursModel[size];
        }
    };
}
