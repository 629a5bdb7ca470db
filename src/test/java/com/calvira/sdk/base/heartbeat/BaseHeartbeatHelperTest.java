/*
 * Drives BaseHeartbeatHelper on Robolectric's paused main looper to show that one heartbeat runs
 * every task that addTaskList supplies. Each task runs on the beats that fit its interval, and a
 * task that throws does not stop the others. stopThread halts the beats, and a later startThread
 * reuses the same list and beat count. idle advances the fake clock, so beats happen without real
 * waiting.
 */
package com.calvira.sdk.base.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
// MyApplication is not in the build yet (README, "Not yet in the build")
@Config(application = android.app.Application.class)
public class BaseHeartbeatHelperTest {

    /**
     * Counts each doTask call before optionally throwing, so runs records attempts even for the
     * failing task; getInterValTime returns the constructor's interval unchanged.
     */
    private static class CountingTask extends IBaseHeartbeatTask {
        final AtomicInteger runs = new AtomicInteger();
        final int interval;
        final boolean fail;

        CountingTask(int interval, boolean fail) {
            this.interval = interval;
            this.fail = fail;
        }

        @Override
        protected void doTask(Context context) {
            runs.incrementAndGet();
            if (fail) {
                throw new IllegalStateException("task failed");
            }
        }

        @Override
        protected int getInterValTime() {
            return interval;
        }
    }

    /**
     * Moves the main looper's clock forward by ms milliseconds and runs every message that falls
     * due within that window.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void runsEachTaskAtItsIntervalUntilStoppedEvenWhenOneFails() {
        final CountingTask everySecond = new CountingTask(1, false);
        final CountingTask everyThreeSeconds = new CountingTask(3, false);
        final CountingTask failing = new CountingTask(1, true);
        final AtomicInteger listsAdded = new AtomicInteger();
        BaseHeartbeatHelper helper = new BaseHeartbeatHelper() {
            @Override
            protected void addTaskList(List tasks) {
                listsAdded.incrementAndGet();
                tasks.add(failing);
                tasks.add(everySecond);
                tasks.add(everyThreeSeconds);
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        helper.startThread(activity);
        helper.startThread(activity); // 已在运行：不会再起一个心跳，也不会重复添加任务
        // 2500 ms gives beats at 1 s and 2 s, so the one-second task runs twice and the
        // three-second task 2 / 3 = 0 times.
        idle(2500);
        helper.stopThread();
        int ticks = everySecond.runs.get();
        assertEquals(2, ticks);
        // 所有任务由同一个心跳驱动：出错的任务照样每跳执行，三秒任务每三跳执行一次
        assertEquals(ticks, failing.runs.get());
        assertEquals(ticks / 3, everyThreeSeconds.runs.get());

        // With the helper stopped, another 1.5 s of looper time brings no beats, so the count
        // stays at 2.
        idle(1500);
        assertEquals(ticks, everySecond.runs.get());

        // 重新启动后复用同一批任务，间隔接着上次累计
        helper.startThread(activity);
        idle(2500);
        helper.stopThread();
        int total = everySecond.runs.get();
        // The restart adds beats three and four for a total of 4, and the three-second task has
        // run 4 / 3 = 1 time, which shows the beat count continued instead of starting over.
        assertEquals(4, total);
        assertEquals(1, listsAdded.get());
        assertEquals(total / 3, everyThreeSeconds.runs.get());
    }
}
