/*
 * Checks that LogFileConfig sends log4j output to the file at logFilePath. configure is called
 * twice with the same path, one warning is logged, and the file must contain the level and the
 * message exactly once.
 */
package app.log;

import static org.junit.Assert.assertTrue;

import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Robolectric runs the test on the JVM with the Android classes it needs.
 */
@RunWith(RobolectricTestRunner.class)
public class LogFileConfigTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loggersWriteToTheConfiguredLogFile() throws Exception {
        // The app folder does not exist beforehand, so the file can only be read if configuring
        // creates its folder.
        File logFile = new File(folder.getRoot(), "app/talbevel.log");
        LogFileConfig config = new LogFileConfig();
        config.logFilePath = logFile.getPath();
        config.configure();
        // Configuring again with the same path, as every screen does, keeps one file appender.
        config.configure();

        Logger.getLogger(LogFileConfigTest.class).warn("sync started");

        String written = new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8);
        assertTrue(written, written.contains("WARN") && written.contains("sync started"));
        // The message must appear exactly once; a second appender from the repeated configure
        // would write it twice.
        assertTrue(written, written.indexOf("sync started") == written.lastIndexOf("sync started"));
    }
}
