/*
 * Loads the bundle's conf/log4j2.xml into a standalone Log4j LoggerContext, with log4j.dir
 * pointing at a temporary folder. It then checks that a warning from a com.ez logger reaches
 * ez.log there while an info message is filtered out.
 */
package com.ez.eclient.logging.preferences.internal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefaultLog4jConfigurationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void clearLogDir() {
        // log4j.dir is JVM-wide, so leaving it set would point later tests at a deleted folder.
        System.clearProperty("log4j.dir");
    }

    @Test
    public void writesComEzWarningsToEzLogInLogDir() throws Exception {
        // Set before the context starts so the log file's path is resolved against this folder.
        System.setProperty("log4j.dir", folder.getRoot().getPath());
        // The configuration is found on the classpath relative to Activator's package.
        LoggerContext context = new LoggerContext("ez", null, Activator.class.getResource("conf/log4j2.xml").toURI());
        context.start();
        Logger logger = context.getLogger("com.ez.eclient.Test");
        logger.warn("kept warning");
        logger.info("dropped info");
        // Stopping the context closes its appenders, so ez.log is complete before it is read.
        context.stop();

        String log = Files.readString(Path.of(folder.getRoot().getPath(), "ez.log"));
        assertTrue(log, log.contains("kept warning"));
        assertFalse(log, log.contains("dropped info"));
    }
}
