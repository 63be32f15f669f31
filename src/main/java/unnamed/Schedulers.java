/*
 * Picks the work specs eligible for scheduling, marks them scheduled inside one database
 * transaction, and only after the transaction ends passes the same array to every callback. An
 * empty or null callback list returns before the database is touched.
 */
package unnamed;

import android.os.Build;

import androidx.work.impl.WorkDatabase;

import java.util.List;

public class Schedulers {

    public static final String TAG=Logger.tagWithPrefix("Schedulers");

    public static void scheduleEligibleWork(

            final SchedulerConfig config,
            final WorkDatabase workDatabase,
            final List<DataCallback> callbacks) {

        if (callbacks==null||callbacks.size()==0) {
            return;
        }

        final WorkSpecDao workSpecDao=workDatabase.workSpecDao();
        final List<WorkSpec> eligibleWorkSpecs;

        workDatabase.beginTransaction();
        try {
            int schedulerLimit=config.maxSchedulerLimit;

            // On API 23 only half of the configured limit is used.
            if (Build.VERSION.SDK_INT==23) {

                // Integer division, so a limit of 21 becomes 10.
                schedulerLimit/=2;
            }

            eligibleWorkSpecs=workSpecDao.
                    getEligibleWorkForScheduling(schedulerLimit);

            if (eligibleWorkSpecs.size() > 0) {

                long timeNow=System.currentTimeMillis();
                for (WorkSpec workSpec : eligibleWorkSpecs) {

                    workSpecDao.markWorkSpecScheduled(workSpec.id, timeNow);
                }
            }

            // Without this call endTransaction rolls back the marks; an exception before it leaves
            // the specs unmarked and skips dispatch.
            workDatabase.setTransactionSuccessful();
        } finally {

            workDatabase.endTransaction();
        }

        if (eligibleWorkSpecs.size() > 0) {

            // Every callback receives this same array instance.
            WorkSpec[] eligibleWorkSpecsArray=
                    eligibleWorkSpecs.toArray(new WorkSpec[0]);

            // Delegate to the underlying scheduler.
            for (DataCallback scheduler : callbacks) {

                scheduler.dispatch(eligibleWorkSpecsArray);
            }
        }
    }
}
