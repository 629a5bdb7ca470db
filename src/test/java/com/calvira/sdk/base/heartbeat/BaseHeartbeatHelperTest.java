package com.calvira.sdk.base.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
// MyApplication is not in the build yet (README, "Not yet in the build")
@Config(application = android.app.Application.class)
public class BaseHeartbeatHelperTest {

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

    @Test
    public void runsEachTaskAtItsIntervalUntilStoppedEvenWhenOneFails() throws Exception {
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
        helper.startThread(activity); // 已在运行：不会再起一个线程，也不会重复添加任务
        Thread.sleep(2500);
        helper.stopThread();
        Thread.sleep(300); // 让停止前已开始的那一跳跑完
        int ticks = everySecond.runs.get();
        assertTrue(ticks >= 1);
        // 所有任务由同一个心跳驱动：出错的任务照样每跳执行，三秒任务每三跳执行一次
        assertEquals(ticks, failing.runs.get());
        assertEquals(ticks / 3, everyThreeSeconds.runs.get());

        Thread.sleep(1500);
        assertEquals(ticks, everySecond.runs.get());

        // 重新启动后复用同一批任务，间隔接着上次累计
        helper.startThread(activity);
        Thread.sleep(2500);
        helper.stopThread();
        Thread.sleep(300);
        int total = everySecond.runs.get();
        assertTrue(total > ticks);
        assertEquals(1, listsAdded.get());
        assertEquals(total / 3, everyThreeSeconds.runs.get());
    }
}
