/*
 * Wraps one platform SpeechRecognizer that reports back to this same object. start() listens with
 * the free-form language model, stop() ends listening, cancel() drops the attempt and onDestroy()
 * releases the recognizer. Only onResults and onError act; the other callbacks are empty.
 */
package com.dranorex.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/** Hands the best recognised text to the game as InfCall.lua_log("speech2Text", text); "" on an error. */
public class Speech2Text implements RecognitionListener {

	private SpeechRecognizer recognizer;

	public Speech2Text(Context context) {
		recognizer = SpeechRecognizer.createSpeechRecognizer(context);
		recognizer.setRecognitionListener(this);
	}

	public void start() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		recognizer.startListening(intent);
	}

	public void stop() {
		recognizer.stopListening();
	}

	public void cancel() {
		recognizer.cancel();
	}

	public void onDestroy() {
		recognizer.destroy();
	}

	@Override
	public void onResults(Bundle results) {
		ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// Only the first, highest-ranked candidate is sent, so ["hello", "hell"] gives "hello"; a
		// missing or empty list gives "", as an error does.
		InfCall.lua_log("speech2Text", texts == null || texts.isEmpty() ? "" : texts.get(0));
	}

	@Override
	public void onError(int error) {
		// The error code is dropped, so the game sees an error just as it sees an empty result.
		InfCall.lua_log("speech2Text", "");
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
