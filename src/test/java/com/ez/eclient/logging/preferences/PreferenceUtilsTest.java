/*
 * Checks PreferenceUtils.getDefaultValue: the log-path key, given as PreferenceConstants.P_LOG or
 * as "LOGPATHPREFERENCE", yields user.dir plus the file separator plus "log", while other keys and
 * null yield null.
 */
package com.ez.eclient.logging.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

public class PreferenceUtilsTest {

    @Test
    public void logPathDefaultsToLogUnderUserDirInAnyCase() {
        String expected = System.getProperty("user.dir") + File.separator + "log";
        assertEquals(expected, PreferenceUtils.getDefaultValue(PreferenceConstants.P_LOG));
        assertEquals(expected, PreferenceUtils.getDefaultValue("LOGPATHPREFERENCE"));
    }

    @Test
    public void otherPreferencesHaveNoDefault() {
        // A key that only resembles the log-path key gets no default, and a null key must return
        // null rather than throw.
        assertNull(PreferenceUtils.getDefaultValue("logPath"));
        assertNull(PreferenceUtils.getDefaultValue(null));
    }
}
