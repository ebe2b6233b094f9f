/*
 * Stores a tour locally as saved, together with its photos, rating and selected tags, and emits
 * true when done. The tour is stamped with the current user's id, photos are converted to database
 * rows carrying the tour's id, key and user id, and the selected tag keys are joined into one
 * comma-separated string. Any photos stored earlier under the tour key are removed before the new
 * rows are written, so the given list replaces them.
 */
package evlarix;

import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import eu.ixmero.kompass.model.TourPhoto;
import eu.ixmero.kompass.model.db_models.TagDb;
import eu.ixmero.kompass.model.db_models.TourDb;
import eu.ixmero.kompass.model.db_models.TourPhotoDb;
import app.repository.UserRepository;
import app.usecase.UseCase;
import app.util.AppUtils;
import app.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TourSaver extends UseCase {

    UserRepository repository;
    ImageUtils photoStore;

    public TourSaver(UserRepository repository, ImageUtils photoStore) {
        this.repository = repository;
        this.photoStore = photoStore;
    }

    public static final class SaveParams {
        TourDb tour;
        List<TourPhoto> photos;
        float rating;
        List<TagDb> tags;

        private SaveParams(TourDb tour, List<TourPhoto> photos, float rating, List<TagDb> tags) {
            this.tour = tour;
            this.photos = photos;
            this.rating = rating;
            this.tags = tags;
        }

        public static SaveParams of(TourDb tour, List<TourPhoto> photos, float rating, List<TagDb> tags) {
            return new SaveParams(tour, photos, rating, tags);
        }
    }

    private void saveTour(SaveParams arg, SingleEmitter callback) {
        // With no current user the tour and its photos get an empty user id.
        String userId = repository.getCurrentUser() == null ? "" : repository.getCurrentUser().getId();

        TourDb tourDb = arg.tour;
        List<TourPhoto> photos = arg.photos;
        List<TagDb> tags = arg.tags;

        tourDb.setUserId(userId);
        tourDb.setSaved(true);
        List<TourPhotoDb> photoDbEntities = null;
        if (!AppUtils.isListEmpty(photos)) {
            photoDbEntities = new ArrayList<>();
            for (TourPhoto photo : photos) {
                photoDbEntities.add(TourPhotoDb.fromTourPhoto(photo, tourDb.getTourId(), tourDb.getKey(), userId,
                        photo.getSavedImagePath()));
            }
        }

        // Stays null when the tag list is empty or no tag is selected; for selected keys a and c
        // the loop builds "a,c," and the trailing comma is cut to give "a,c".
        String tagsStrRepresentation = null;
        if(!AppUtils.isListEmpty(tags)) {
            for (TagDb tag: tags){
                if (tag.isSelected()) {
                    if (tagsStrRepresentation == null) tagsStrRepresentation = "";
                    tagsStrRepresentation = tagsStrRepresentation.concat(tag.getKey() + ",");
                }
            }
            if (tagsStrRepresentation != null && !TextUtils.isEmpty(tagsStrRepresentation)) {
                if (tagsStrRepresentation.charAt(tagsStrRepresentation.length() - 1)
                == ','){
                    tagsStrRepresentation = tagsStrRepresentation.substring(0, tagsStrRepresentation.length() -1);
                }
            }
        }

        tourDb.setRating(arg.rating);
        tourDb.setTags(tagsStrRepresentation);
        // Runs even when photos is empty, so saving without photos clears any stored ones.
        repository.removeTourPhotos(tourDb.getKey());
        if (!AppUtils.isListEmpty(photoDbEntities)) {
            repository.saveTourPhotos(photoDbEntities);
        }

        repository.saveTourDb(tourDb);
        // An exception thrown by a repository call before this point reaches the subscriber as an
        // error through Single.create.
        callback.onSuccess(true);
    }

    @Override
    protected Single createSource(Object a) {
        return createSave((SaveParams)a);
    }

    protected Single createSave(SaveParams arg) {
        return Single.create(subscriber -> {
            saveTour(arg, subscriber);
        });
    }

}
