package com.ez.eclient.logging.preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.eclipse.osgi.service.runnable.StartupMonitor;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;

/**
 * Stands in for the Eclipse product's application container: starts Equinox with this bundle
 * (target/classes) and the bundles it depends on (target/bundles), then reports to every
 * StartupMonitor service that the application is running.
 */
public class EquinoxLaunch {

    /**
     * Starts the framework, signals "application running", prints the Log4j properties the bundle
     * set and shuts the framework down.
     *
     * @param args the workspace folder (osgi.instance.area), or nothing to leave it unset
     * @throws Exception when the framework or a bundle fails to start
     */
    public static void main(String[] args) throws Exception {
        try {
            applicationRunning(start(args.length > 0 ? args[0] : null));
            // Printed after the monitors have run, because the bundle sets log4j.dir only once the
            // application is reported running.
            System.out.println("log4j.dir=" + System.getProperty("log4j.dir"));
            System.out.println("log4j.configurationFile=" + System.getProperty("log4j.configurationFile"));
        } finally {
            // Runs even when startup or a monitor throws, so a failed launch leaves no framework
            // running in this JVM.
            EclipseStarter.shutdown();
        }
    }

    /**
     * Starts Equinox, installs and starts this bundle and its dependencies (fragments aside).
     *
     * @param workspace the instance area, or null to leave it unset
     * @return the system bundle's context
     * @throws Exception when the framework or a bundle fails to start
     */
    public static BundleContext start(String workspace) throws Exception {
        Map<String, String> properties = new HashMap<>();
        // an earlier launch in this JVM leaves its areas in the system properties
        System.clearProperty("osgi.instance.area");
        System.clearProperty(Constants.FRAMEWORK_STORAGE);
        if (workspace != null) {
            properties.put("osgi.instance.area", new File(workspace).getAbsolutePath());
        }
        properties.put("osgi.configuration.area", new File("target/osgi-configuration").getAbsolutePath());
        // Discards cached bundle state in the configuration area, so bundles installed by an
        // earlier launch aren't reused.
        properties.put("osgi.clean", "true");
        EclipseStarter.setInitialProperties(properties);
        // No launcher arguments; every setting comes from the initial properties, which must be
        // set before this call.
        BundleContext context = EclipseStarter.startup(new String[0], null);
        List<Bundle> bundles = new ArrayList<>();
        // target/bundles must exist: listFiles returns null for a missing folder.
        for (File jar : new File("target/bundles").listFiles()) {
            // A reference: location installs the jar in place, without copying it into framework
            // storage.
            bundles.add(context.installBundle("reference:" + jar.toURI()));
        }
        bundles.add(context.installBundle("reference:" + new File("target/classes").toURI()));
        // All bundles are installed before any starts, so each can resolve against the others.
        for (Bundle bundle : bundles) {
            // Fragments can't be started; they attach to their host bundle.
            if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null) {
                bundle.start();
            }
        }
        return context;
    }

    /**
     * Calls {@link StartupMonitor#applicationRunning()} on each registered StartupMonitor service.
     *
     * @param context a bundle context of the running framework
     * @throws Exception when the services can't be looked up
     */
    public static void applicationRunning(BundleContext context) throws Exception {
        // The typed lookup yields an empty collection, not null, when no monitor is registered.
        for (ServiceReference<StartupMonitor> reference : context.getServiceReferences(StartupMonitor.class, null)) {
            context.getService(reference).applicationRunning();
            // Pairs each getService so the usage count drops back.
            context.ungetService(reference);
        }
    }
}
