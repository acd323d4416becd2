/*
 * Checks the countdown timer on the Robolectric main looper. A 3000 ms timer with a 1000 ms step
 * should tick at 3000, 2000 and 1000 and then finish, and cancel must drop whatever is still
 * pending.
 */
package com.dorrivan.gamecenter.sdk.e;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerTest {

    private final List<String> events = new ArrayList<>();

    private final CountDownTimer timer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            events.add("tick " + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    };

    private void run(long ms) {
        // Moves the looper's clock forward by ms and runs each message that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void ticksThenFinishes() {
        timer.start();
        run(5000);
        assertEquals(Arrays.asList("tick 3000", "tick 2000", "tick 1000", "finish"), events);
    }

    @Test
    public void cancelStopsIt() {
        timer.start();
        // After 1500 ms only two ticks have run (3000 and 2000 left), so the cancel comes before
        // the third.
        run(1500);
        timer.cancel();
        run(5000);
        assertEquals(Arrays.asList("tick 3000", "tick 2000"), events);
    }
}
