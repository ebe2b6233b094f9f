/*
 * Asks the server whether this app version needs an upgrade, at most once a day unless the caller
 * forces it. checkForUpgrade splits the version string into three integers, builds an
 * UpgradeCheckBody and passes it to execute with a callback created once. run forwards a request's
 * body to the public repository. The callback stores the check time and the upgrade flag.
 */
package app.usecase;

import android.text.TextUtils;

import eu.ixmero.kompass.model.UpgradeCheckBody;
import eu.ixmero.kompass.model.UpgradeResponse;

import app.events.UpgradeRequiredEvent;

import app.repository.PublicRepository;

import app.interactor.InteractorCallback;
import dagger.internal.Preconditions;
import io.reactivex.Single;
import org.greenrobot.eventbus.EventBus;
import timber.log.Timber;

public class UpgradeCheckTask extends UseCase {

    /**
     * This field is package-visible and not set by the constructor, so it must be assigned before
     * checkForUpgrade or run is called.
     */
    PublicRepository dataSource;

    UpgradeCheckTask() {
    }

    public static final class UpgradeCheckRequest {
        private final UpgradeCheckBody body;

        private UpgradeCheckRequest(UpgradeCheckBody body) {
            this.body = body;
        }

        static UpgradeCheckRequest create(UpgradeCheckBody body) {
            return new UpgradeCheckRequest(body);
        }
    }

    @Override
    protected Single run(Object request) {
        return checkUpgrade((UpgradeCheckRequest) request);
    }

    protected Single checkUpgrade(UpgradeCheckRequest request) {
        Preconditions.checkNotNull(request);
        return dataSource.checkUpgrade(request.body);
    }

    /**
     * Runs the upgrade check at most once every 24 hours, unless skipLastCheckTimeCheck is set.
     */

    public synchronized void checkForUpgrade(boolean skipLastCheckTimeCheck) {

        if (!skipLastCheckTimeCheck) {
            long lastCheckTime = dataSource.getLastCheckTime();
            // A stored time of 0 counts as never checked. The limit is 1000*60*60*24 = 86,400,000
            // ms: a check 23 hours ago returns here, while one 25 hours ago goes on.
            if (lastCheckTime != 0 && (System.currentTimeMillis() - lastCheckTime) < (1000 * 60 * 60 * 24)) {
                Timber.i("24 hours limit");
                return;
            }
        }

        if (!isEnabled()) {
            return;
        }

        Timber.d("Checking");

        String versionName = "6.7.0";
        // "6.7.0" splits on literal dots into 6, 7 and 0, which become release, major and minor. A
        // missing part stays null and is sent as 0 below.
        String[] parts = versionName.split("\\.");

        String release = parts[0];
        String major = null;
        String minor = null;
        if (parts.length > 1) {
            major = parts[1];
        }
        if (parts.length > 2) {
            minor = parts[2];
        }

        UpgradeCheckBody upgradeCheckBody = new UpgradeCheckBody();
        upgradeCheckBody.setOs("android");
        upgradeCheckBody.setRelease(TextUtils.isEmpty(release) ? 0 : Integer.parseInt(release));
        upgradeCheckBody.setMajor(TextUtils.isEmpty(major) ? 0 : Integer.parseInt(major));
        upgradeCheckBody.setMinor(TextUtils.isEmpty(minor) ? 0 : Integer.parseInt(minor));

        if (callback == null) {
            initCallback();
        }
        execute(callback, UpgradeCheckRequest.create(upgradeCheckBody));
    }

    private void initCallback() {
        callback = new InteractorCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object result) {
                handleResponse((UpgradeResponse) result);
            }

            public void handleResponse(UpgradeResponse result) {
                super.onSuccess(result);
                // Only a non-null, successful response updates the check time. After a failed
                // call, the next unforced call is not held back by the 24-hour limit.
                if (result != null && result.isSuccess()) {

                    Timber.d("Checked!!");

                    dataSource.setLastCheckTime(System.currentTimeMillis());

                    // When isCheck is false, the flag is stored as false and a sticky event is
                    // posted, which EventBus keeps for later subscribers. When isCheck is true,
                    // only the flag is stored.
                    if (!result.isCheck()) {
                        dataSource.setUpgradeRequired(false);
                        EventBus.getDefault().postSticky(new UpgradeRequiredEvent());
                    } else {
                        dataSource.setUpgradeRequired(true);
                    }
                }
            }
        };
    }
}
