/*
 * Loads user statistics for an optional time window from the user repository. On success, it
 * stamps them and saves them back to the same repository. StatisticsRequest holds nullable from
 * and to times. loadStatistics runs storeStatistics as a side effect, so the emitted object is the
 * one that was saved.
 */
package app.usecase;

import eu.ixmero.kompass.model.UserStatistics;

import app.repository.UserRepository;
import io.reactivex.Single;

public class FetchUserStatisticsTask extends UseCase {

    public static final class StatisticsRequest {
        private final Long fromTime;
        private final Long toTime;

        private StatisticsRequest(Long fromTime, Long toTime) {
            this.fromTime = fromTime;
            this.toTime = toTime;
        }

        public static StatisticsRequest create(Long fromTime, Long toTime) {
            return new StatisticsRequest(fromTime, toTime);
        }
    }

    private UserRepository sessionStore;

    public FetchUserStatisticsTask(UserRepository sessionStore) {
        this.sessionStore = sessionStore;
    }

    @Override
    protected Single run(Object request) {
        return loadStatistics((StatisticsRequest) request);
    }

    protected Single loadStatistics(final StatisticsRequest request) {
        return sessionStore.getStatistics(request.fromTime, request.toTime).doOnSuccess(statistics -> storeStatistics(request, (UserStatistics) statistics));
    }

    private void storeStatistics(StatisticsRequest request, UserStatistics statistics) {
        // The recorded time is when the result arrived, not the end of the requested window.
        sessionStore.setLastStatisticsTime(System.currentTimeMillis());
        // A null bound keeps the value that came from the repository, while a set bound overwrites
        // it. The saved object therefore reports the window that was asked for.
        if (request.fromTime != null)
            statistics.setFromTime(request.fromTime);
        if (request.toTime != null)
            statistics.setToTime(request.toTime);
        sessionStore.saveStatistics(statistics);
    }

    /**
     * True while no fetch runs, so the stored statistics are as old as their fetch time.
     */
    public boolean isStale() {
        return isIdle();
    }
}
