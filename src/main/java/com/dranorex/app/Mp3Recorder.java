/*
 * Records the microphone into an MP3 file. startRecording() opens the file, a LAME encoder and an
 * AudioRecord, then starts a thread that reads PCM chunks and writes each one encoded.
 * stopRecording() ends that loop, waits for the thread, releases the microphone and writes the
 * encoder's last frames before closing the file.
 */
package com.dranorex.app;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Records the microphone (16 kHz, mono, 16-bit) into record.mp3 under AppActivity.getSDCardPath(). */
public class Mp3Recorder {

	private static final int SAMPLE_RATE = 16000;

	/** Cancelled on start: the microphone serves one of the two at a time. */
	Speech2Text speechEngine;

	private AudioRecord audioRecord;
	private LameEncoder encoder;
	private OutputStream output;
	private byte[] mp3;
	private Thread thread;
	/**
	 * Volatile so the recording thread sees stopRecording() set it false and leaves its loop.
	 */
	private volatile boolean recording;

	public void startRecording() throws IOException {
		if (speechEngine != null)
			speechEngine.cancel();
		String path = AppActivity.getSDCardPath();
		if (path == null)
			throw new IOException("no SD card mounted");
		output = new FileOutputStream(new File(path, "record.mp3"));
		// The input format matches the AudioRecord's (16000 Hz, 16 bits, one channel, signed,
		// little-endian), and the output is 32 kbit/s mono.
		encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false), 32,
				LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
		final byte[] pcm = new byte[encoder.getPCMBufferSize()];
		mp3 = new byte[encoder.getMP3BufferSize()];
		int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, pcm.length));
		audioRecord.startRecording();
		recording = true;
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					while (recording) {
						int read = audioRecord.read(pcm, 0, pcm.length);
						// A read of zero or a negative error code is skipped rather than encoded.
						if (read > 0)
							output.write(mp3, 0, encoder.encodeBuffer(pcm, 0, read, mp3));
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	public void stopRecording() throws IOException {
		// Also returns when startRecording() failed before the thread was made, such as with no SD
		// card.
		if (thread == null)
			return;
		recording = false;
		try {
			// Waiting here keeps encodeFinish() and close() from racing the loop's last write.
			thread.join();
		} catch (InterruptedException e) {
		}
		thread = null;
		audioRecord.stop();
		audioRecord.release();
		output.write(mp3, 0, encoder.encodeFinish(mp3));
		encoder.close();
		output.close();
	}
}
