/*
 * Relays the platform's application-running notification to listeners registered on this monitor.
 * Activator creates an instance, registers it as a StartupMonitor service and adds listeners
 * through registerListener. When applicationRunning is called, it calls each listener in turn.
 * update does nothing.
 */
package com.ez.eclient.logging.preferences;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.osgi.service.runnable.StartupMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TracingStartupMonitor implements StartupMonitor {
    public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software\n5737-B16\n© Copyright Northwind Software Ltd. 2003, 2019.\n" +
            "US Government Users Restricted Rights - Use, duplication or disclosure\n" +
            "restricted by GSA ADP Schedule Contract with Northwind Software Ltd.";

    static final Logger L = LoggerFactory.getLogger(TracingStartupMonitor.class);

    /**
     * Created lazily on the first registration, so it stays null until then; as a HashSet it
     * ignores a listener that is already present and gives no fixed call order.
     */
    Set<ApplicationRunningListener> listeners;

    public void update() {
    }

    /**
     * With no registered listeners this only logs at info level and returns.
     */
    public void applicationRunning() {
        if (listeners == null || listeners.isEmpty()) {
            L.info("no listeners to be notified!");
        } else {
            L.debug("::app running; notify listeners");
            for (ApplicationRunningListener l : listeners) {
                l.applicationRunning();
            }
        }
    }

    /**
     * Registers a listener to be notified when the application is running.
     *
     * @param lst the listener to register
     */
    public void registerListener(ApplicationRunningListener lst) {
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        listeners.add(lst);
    }

    public interface ApplicationRunningListener {
        void applicationRunning();
    }
}
