/*
 * Records 16-bit mono PCM at 44100 Hz from the microphone: onStartCommand picks the file, opens
 * and starts the AudioRecord, sets isRecording and hands the service to a RecordingWriter thread;
 * onDestroy clears the flag, then stops and releases the recorder.
 */
package com.talbevel.app.background;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.IBinder;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.util.ApplicationConstant;

import app.sync.RecordingWriter;

import java.io.File;

/**
 * Records raw 16-bit mono audio from the microphone into the file named by the extra
 * "file_path" (by default media/sent/recording.pcm in the app folder) while it runs;
 * RecordingWriter copies the samples. Stopping the service ends the recording.
 */
public class RecordingService extends Service {

	public static final int SAMPLE_RATE = 44100;

	public AudioRecord audioRecord;
	public int bufferSize;
	/**
	 * Volatile, so a change made on one thread is seen by the others without locking.
	 */
	public volatile boolean isRecording;
	public String filePath;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start while recording returns at once, keeping the running recorder and its file.
		if (isRecording) {
			return START_NOT_STICKY;
		}
		// A null intent or missing extra gives the default file, whose folder is created first.
		filePath = intent == null ? null : intent.getStringExtra("file_path");
		if (filePath == null) {
			File folder = new File(DBAdapter.basePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "media", "sent");
			folder.mkdirs();
			filePath = new File(folder, "recording.pcm").getPath();
		}
		bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		audioRecord.startRecording();
		isRecording = true;
		new Thread(new RecordingWriter(this), "RecordingWriter").start();
		return START_NOT_STICKY;
	}

	public String getFilePath() {
		return filePath;
	}

	@Override
	public void onDestroy() {
		isRecording = false;
		// audioRecord is null when the service ends without a start having opened it.
		if (audioRecord != null) {
			audioRecord.stop();
			audioRecord.release();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
