/*
 * Checks that TracingStartupMonitor.applicationRunning calls each registered listener exactly
 * once, and that it also works with no listeners registered.
 */
package com.ez.eclient.logging.preferences;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TracingStartupMonitorTest {

    @Test
    public void applicationRunningCallsEveryListener() {
        TracingStartupMonitor monitor = new TracingStartupMonitor();
        // One counter per listener, kept in an array so the lambdas can change it.
        int[] calls = new int[2];
        monitor.registerListener(() -> calls[0]++);
        monitor.registerListener(() -> calls[1]++);
        monitor.applicationRunning();
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }

    @Test
    public void applicationRunningWithoutListenersDoesNotThrow() {
        new TracingStartupMonitor().applicationRunning();
    }
}
