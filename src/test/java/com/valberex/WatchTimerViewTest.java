package com.valberex;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;

/**
 * The recording timer: the cartoon recorder stops a take when the elapsed time it reports reaches
 * the chosen duration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchTimerViewTest {

    private final TestScheduler clock = new TestScheduler();
    private long reported = -1;

    @Before
    public void useTestClock() {
        RxJavaPlugins.setComputationSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return clock;
            }
        });
        Function<Scheduler, Scheduler> immediate = new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return Schedulers.trampoline();
            }
        };
        RxJavaPlugins.setIoSchedulerHandler(immediate);
        RxAndroidPlugins.setMainThreadSchedulerHandler(immediate);
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void countsElapsedTimeExceptWhilePausedAndRestartsAtZero() {
        WatchTimerView timer = new WatchTimerView(RuntimeEnvironment.getApplication());
        timer.setModel(WatchTimerView.MODEL_COUNT_UP);
        timer.setWatchUpdate(new WatchTimerView.OnWatchUpdateListener() {
            @Override
            public void onUpdate(long millisecond) {
                reported = millisecond;
            }
        });

        timer.startTimer();
        clock.advanceTimeBy(15, TimeUnit.SECONDS);
        assertEquals(15000, reported);

        timer.pause();
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        timer.resume();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(16000, reported);
        assertEquals("00:16:00", timer.getText().toString());

        timer.clearTimer();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(0, reported);
        assertEquals("00:00:00", timer.getText().toString());
    }
}
