/*
 * Manages this plug-in's lifecycle and holds back Log4j setup until the application is running. On
 * start it registers a TracingStartupMonitor as a StartupMonitor service and attaches an inner
 * listener to it. When the monitor fires, the listener switches Log4j to bundle-based context
 * selection and reads the log directory from preferences. It records that directory in
 * PreferenceConstants.OLD_LOGGING_PATH and points Log4j at a bundled configuration through system
 * properties. On stop the stored registration is used to release the service.
 */
package com.ez.eclient.logging.preferences.internal;

import com.ez.eclient.logging.preferences.PreferenceConstants;
import com.ez.eclient.logging.preferences.PreferenceUtils;
import com.ez.eclient.logging.preferences.TracingStartupMonitor;

import java.net.URL;
import java.util.Hashtable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.impl.Log4jContextFactory;
import org.apache.logging.log4j.core.osgi.BundleContextSelector;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.osgi.service.runnable.StartupMonitor;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends Plugin {

    /**
     * Copyright
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software\n5737-B16\n© Copyright Northwind Software Ltd. 2003, 2019.\n" +
            "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with Northwind Software Ltd.";

    /**
     * The plug-in ID
     */
    public static final String PLUGIN_ID = "com.ez.eclient.logging.preferences";

    /**
     * Set by start and checked by stop; it is null if start never reached the registration.
     */
    ServiceRegistration<StartupMonitor> serv;

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        TracingStartupMonitor startupMonitor = new TracingStartupMonitor();
        serv = context.registerService(StartupMonitor.class, startupMonitor, new Hashtable<>(1));
        // This is the only listener added here, so it is the single one the monitor notifies.
        startupMonitor.registerListener(new LogApplicationRunningListener());

    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        if (serv != null) {
            context.ungetService(serv.getReference());
        }
        super.stop(context);
    }

    private void log(String msg) {
        System.out.println(String.format("%s: %s", Activator.class, msg));
    }

    private class LogApplicationRunningListener implements TracingStartupMonitor.ApplicationRunningListener {

        @Override
        public void applicationRunning() {
            log("workspace is set; try to initialize logging");
            // Installed before preferences are read, so that logging from PreferenceUtils goes
            // through contexts selected per calling bundle.
            LogManager.setFactory(new Log4jContextFactory(new BundleContextSelector()));
            // Passing true sends the missing-preference notice to standard output rather than
            // through the logger.
            String logDir = PreferenceUtils.getLogDirectory(true);
            PreferenceConstants.OLD_LOGGING_PATH = logDir;
            log("--------------->" + logDir);
            // Resolved relative to this class's package, so the file is looked up in the conf
            // folder beside it.
            URL logurl = Activator.class.getResource("conf/" + PreferenceConstants.LOG4J_CF);
            if (logurl != null) {
                // Exposes the directory to the configuration as a system property;
                // System.setProperty rejects a null value, so this step needs a directory from
                // preferences or from the default path.
                System.setProperty("log4j.dir", logDir);
                log("---------------> use default log4j2.xml warning level");
                // Set only when the bundled file exists; otherwise neither property is set here.
                System.setProperty("log4j.configurationFile", logurl.toString());
            }
        }
    }
}
