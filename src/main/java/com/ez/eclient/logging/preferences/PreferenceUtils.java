package com.ez.eclient.logging.preferences;

import com.ez.internal.utils.Utils;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Preference utility class.
 */
public class PreferenceUtils {

    /**
     * Copyright
     */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Software\n5737-B16\n © Copyright Northwind Software Ltd. 2003, 2019.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with Northwind Software Ltd.\n\n";

    /**
     * @return Returns the base working directory value as it is read from preferences and is
     *         referencing the logs directory.
     */
    public static String getLogDirectory() {
        // Delegates with silentLog false, so a missing preference is reported through the logger
        // at info level.
        return getLogDirectory(false);
    }

    /**
     * @return Returns the base working directory value as it is read from preferences and is
     *         referencing the logs directory.
     * @param silentLog true to print the missing preference message to standard output instead of the logger
     */
    public static String getLogDirectory(boolean silentLog) {
        final Logger L = LoggerFactory.getLogger(PreferenceUtils.class);
        String logFolder = null;
        boolean wkspSet = Platform.getInstanceLocation().isSet();
        boolean isRunning = Platform.isRunning();

        try {
            IPreferencesService preferencesService = Platform.getPreferencesService();
            wkspSet = Platform.getInstanceLocation().isSet();
            isRunning = Platform.isRunning();
            L.debug("1.wkspSet={}", wkspSet);
            L.debug("1.platform.isRunning={}", isRunning);

            // Without a set instance location the preference is not read, logFolder stays null,
            // and the default path below is used.
            if (!wkspSet) {
                L.warn("instance location is not set when trying to get logging directory!");
            } else {
                // The null default means an absent preference comes back as null, which triggers
                // the fallback below.
                logFolder = preferencesService.getString(PreferenceConstants.P_LOG_BUNDLE_ID, PreferenceConstants.P_LOG, null, null);
            }
        } catch (Exception ex) {
            // Both branches log at error level; silentLog only changes the message text.
            if (silentLog) {
                L.error("Error", ex);
            } else {
                L.error("", ex);
            }
        }

            // Reached when the instance location is unset, the lookup threw, or the preference is
            // absent.
            if (logFolder == null) {
                if (silentLog) {
                    // Standard output is used because the silent caller runs this while logging is
                    // being set up.
                    System.out.println(String.format("Preference not found: %s:%s", PreferenceConstants.P_LOG_BUNDLE_ID, PreferenceConstants.P_LOG));
                } else {
                    L.info(String.format("Preference not found: %s:%s", PreferenceConstants.P_LOG_BUNDLE_ID, PreferenceConstants.P_LOG));
                }
            try {
                // The fallback may itself throw, leaving logFolder null for the caller.
                logFolder = (String) PreferenceUtils.getDefaultValue(PreferenceConstants.P_LOG);
            } catch (Exception ex) {
                if (silentLog) {
                    L.error("Error", ex);
                } else {
                    L.error("", ex);
                }
            }
            // Read again so the debug lines show whether the platform state changed during the
            // fallback.
            wkspSet = Platform.getInstanceLocation().isSet();
            isRunning = Platform.isRunning();
            L.debug("2.wkspSet={}", wkspSet);
            L.debug("2.platform.isRunning={}", isRunning);
        }
        return logFolder;
    }

    /**
     * @param preference the preference for which the default value has to be returned
     * @return value for the given preference when it is requested from workbench;
     *         null otherwise
     */
    public static final Object getDefaultValue(final String preference) {
        // Matches case-insensitively; a null or any other name yields null.
        if (preference != null && preference.equalsIgnoreCase(PreferenceConstants.P_LOG)) {
            return getLogPath();
        }
        return null;
    }

    private static final String getLogPath() {
        // The result is the application default path, then SYSTEM_FILE_SEPARATOR_PROPERTY, then
        // "log".
        return Utils.getApplicationDefaultPath().concat(Utils.SYSTEM_FILE_SEPARATOR_PROPERTY).concat("log");
    }

}
