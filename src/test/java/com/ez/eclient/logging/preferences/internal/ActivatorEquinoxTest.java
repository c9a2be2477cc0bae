/*
 * Starts a real Equinox framework through EquinoxLaunch with the plugin bundle and checks its
 * Activator. Starting the bundle registers one StartupMonitor and stopping it removes it. The
 * "application running" signal sets log4j.dir from the workspace's log-path preference, falling
 * back to user.dir/log, and points log4j.configurationFile at the bundle's log4j2.xml. The
 * framework and both properties are JVM-wide, so they are reset after every test.
 */
package com.ez.eclient.logging.preferences.internal;

import static org.junit.Assert.assertEquals;

import com.ez.eclient.logging.preferences.EquinoxLaunch;
import com.ez.eclient.logging.preferences.PreferenceConstants;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.osgi.service.runnable.StartupMonitor;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class ActivatorEquinoxTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void shutDown() throws Exception {
        EclipseStarter.shutdown();
        System.clearProperty("log4j.dir");
        System.clearProperty("log4j.configurationFile");
    }

    /**
     * Finds the plugin by symbolic name among the installed bundles, failing the test if it is
     * absent.
     */
    private static Bundle plugin(BundleContext context) {
        for (Bundle bundle : context.getBundles()) {
            if (Activator.PLUGIN_ID.equals(bundle.getSymbolicName())) {
                return bundle;
            }
        }
        throw new AssertionError("bundle not installed");
    }

    private static long startupMonitorsOf(Bundle bundle, BundleContext context) throws Exception {
        // Counts only services registered by this bundle, so monitors from other bundles don't
        // change the result.
        return context.getServiceReferences(StartupMonitor.class, null).stream().filter(r -> r.getBundle() == bundle).count();
    }

    @Test
    public void startRegistersStartupMonitorAndStopRemovesIt() throws Exception {
        BundleContext context = EquinoxLaunch.start(folder.getRoot().getPath());
        Bundle bundle = plugin(context);
        assertEquals(Bundle.ACTIVE, bundle.getState());
        assertEquals(1, startupMonitorsOf(bundle, context));
        bundle.stop();
        assertEquals(0, startupMonitorsOf(bundle, context));
    }

    @Test
    public void applicationRunningPointsLog4jAtPreferredFolder() throws Exception {
        // Builds the instance-scope preference layout,
        // workspace/.metadata/.plugins/org.eclipse.core.runtime/.settings/<plugin id>.prefs,
        // holding P_LOG set to the logs folder.
        File settings = folder.newFolder("workspace", ".metadata", ".plugins", "org.eclipse.core.runtime", ".settings");
        String logs = folder.newFolder("logs").getPath();
        Files.writeString(new File(settings, Activator.PLUGIN_ID + ".prefs").toPath(), PreferenceConstants.P_LOG + "=" + logs + "\n");

        BundleContext context = EquinoxLaunch.start(new File(folder.getRoot(), "workspace").getPath());
        EquinoxLaunch.applicationRunning(context);

        Bundle bundle = plugin(context);
        assertEquals(logs, System.getProperty("log4j.dir"));
        // The class is loaded through the bundle because the bundle has its own class loader, and
        // the PreferenceConstants on the test classpath is a different class whose field would not
        // show what the running bundle set.
        assertEquals(logs, bundle.loadClass(PreferenceConstants.class.getName()).getField("OLD_LOGGING_PATH").get(null));
        assertEquals(bundle.getResource("com/ez/eclient/logging/preferences/internal/conf/log4j2.xml").toString(),
                System.getProperty("log4j.configurationFile"));
    }

    @Test
    public void logFolderDefaultsToLogUnderUserDirWithoutPreferenceOrWorkspace() throws Exception {
        String expected = new File(System.getProperty("user.dir"), "log").getPath();
        // Runs twice, once with an empty workspace that has no preference file and once with no
        // workspace; both must fall back to user.dir/log.
        for (String workspace : new String[] { folder.getRoot().getPath(), null }) {
            EquinoxLaunch.applicationRunning(EquinoxLaunch.start(workspace));
            assertEquals("workspace " + workspace, expected, System.getProperty("log4j.dir"));
            // Each pass starts a new framework, so the previous one is shut down and its
            // properties cleared first.
            shutDown();
        }
    }
}
