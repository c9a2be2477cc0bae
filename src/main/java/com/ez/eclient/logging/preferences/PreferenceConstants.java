package com.ez.eclient.logging.preferences;

/**
 * Constant definitions for plugin preferences
 */
public class PreferenceConstants {

    /**
     * Copyright
     */
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Northwind Software\n5737-B16\n © Copyright Northwind Software Ltd. 2003, 2019.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure\n" + "restricted by GSA ADP Schedule Contract with Northwind Software Ltd.\n\n";

    /**
     * Name of log file
     */
    public static final String LOG_FILE_NAME = "ez.log";

    /**
     * Name of log configurator properties file
     */
    public static final String EASY_LOG4J_CF = "LogConfigurator.properties";

    /**
     * Name of log4j configuration file
     */
    public static final String LOG4J_CF = "log4j2.xml";

    /**
     * Name of the log4j rolling file appender
     */
    public static final String LOG4j_ROLLINGAPPENDER = "RollingFile";

    /**
     * Root for ez
     */
    public static final String LOG_LOGGER_COM_EZ = "com.ez";

    /**
     * preference for logging path
     */
    public static final String P_LOG = "logPathPreference";//$NON-NLS-1$

    /**
     * bundle id containing the preferences
     */
    public static final String P_LOG_BUNDLE_ID = "com.ez.eclient.logging.preferences"; //$NON-NLS-1$

    /**
     * Old file path
     */
    public static String OLD_LOGGING_PATH = null;

}
