/*
 * The callbacks a map product's presenter drives: the unlocked product once it is loaded, and a
 * download's course from its start through an error, a cancel or a reset.
 */
package app.contract;

import app.base.BaseView;
import eu.ixmero.kompass.model.GeneralProductMapResponse;
import eu.ixmero.kompass.model.db_models.OfflineMapDb;
import eu.ixmero.kompass.model.db_models.UnlockedProductDb;

/**
 * A map product's screen as its presenter sees it. hideUnlockButton is the screen's name for the
 * product not being unlocked: it offers the unlock.
 */
public interface MapProductDetailsView extends BaseView {
    void onProductLoaded(UnlockedProductDb product);

    void hideUnlockButton();

    void onDownloadStarted();

    void onDownloadError();

    void onDownloadCancelled();

    void onDownloadReset();

    /**
     * Gets the map response together with the offline map's database record, so the screen can
     * start the offline download itself.
     */
    void startOfflineDownload(GeneralProductMapResponse mapResponse, OfflineMapDb offlineMapDb);
}
