/*
 * Sends a locally stored tour to the server and, on success, records the server-assigned id
 * locally. The tour is marked uploaded and saved with the returned id, then every photo stored
 * under the tour's key is updated to that id, which PhotoUploader later sends with each photo
 * upload.
 */
package evlarix;

import io.reactivex.Single;
import eu.ixmero.kompass.model.BaseNetworkModel;
import eu.ixmero.kompass.model.Tour;
import eu.ixmero.kompass.model.db_models.TourDb;
import eu.ixmero.kompass.model.db_models.TourPhotoDb;
import app.repository.UserRepository;
import app.usecase.UseCase;

import java.util.List;

public class TourUploader extends UseCase {

    private UserRepository repository;

    public TourUploader(UserRepository repository) {
        this.repository = repository;
    }

    public static final class TourArg {
        private TourDb tour;

        private TourArg(TourDb tour) {
            this.tour = tour;
        }

        static TourDb getTour(TourArg arg) { return arg.tour; }

        public static TourArg of(TourDb tour) {
            return new TourArg(tour);
        }
    }

    /**
     * Returns the server result unchanged so subscribers still see it; when no photos are stored
     * under the key, only the tour row is written.
     */
    private BaseNetworkModel saveTourWithPhotos(TourArg arg, BaseNetworkModel result) {
        TourDb tourDb = TourArg.getTour(arg);
        tourDb.setUploaded(true);
        tourDb.setTourId(result.getId());

        repository.saveTourDb(tourDb);

        List<TourPhotoDb> photos = repository.getTourPhotos(tourDb.getKey());
        if (photos != null && !photos.isEmpty()) {
            for (TourPhotoDb photo : photos) {
                photo.setTourId(tourDb.getTourId());
            }
            repository.updatePhotos(photos);
        }
        return result;
    }

    @Override
    protected Single createSource(Object a) {
        return createUpload((TourArg)a);
    }

    protected Single createUpload(TourArg arg) {
        return repository.uploadTour(Tour.fromTourDb(TourArg.getTour(arg)), TourArg.getTour(arg).getUserId())
                .map(doc -> saveTourWithPhotos(arg, (BaseNetworkModel) doc));
    }
}
