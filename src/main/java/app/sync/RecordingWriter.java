/*
 * Copies raw audio bytes from the RecordingService's AudioRecord into the file at its getFilePath,
 * adding no header, for as long as its isRecording flag stays true. The service owns the recorder,
 * the buffer size and the flag. run loops until that flag turns false, so it blocks whatever
 * thread executes it.
 */
package app.sync;

import android.media.AudioRecord;

import com.talbevel.app.background.RecordingService;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordingWriter implements Runnable {
    public final RecordingService service;

    public RecordingWriter(RecordingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[service.bufferSize];
        String path = service.getFilePath();
        FileOutputStream out;

        try {
            // If the file cannot be opened, the error is printed and nothing is read or written.
            out = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            out = null;
        }

        if (null != out) {
            while (service.isRecording) {
                int read = service.audioRecord.read(buffer, 0, service.bufferSize);
                // Reads that return no data or an error code are skipped, and the loop keeps
                // polling.
                if (read > 0) {
                    try {
                        out.write(buffer, 0, read);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
