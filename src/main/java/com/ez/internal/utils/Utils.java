package com.ez.internal.utils;

/**
 * General helpers of the EZ client.
 */
public class Utils {

    /**
     * Copyright
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software\n5737-B16\n© Copyright Northwind Software Ltd. 2003, 2019.\n" +
            "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with Northwind Software Ltd.";

    /**
     * The platform's file separator: the value of the {@code file.separator} system property.
     */
    public static final String SYSTEM_FILE_SEPARATOR_PROPERTY = System.getProperty("file.separator");

    /**
     * @return the application's base working directory: the {@code user.dir} system property
     */
    public static String getApplicationDefaultPath() {
        // Read on every call, so a later System.setProperty of user.dir shows up here, unlike the
        // separator field, which is read once at class load.
        return System.getProperty("user.dir");
    }
}
