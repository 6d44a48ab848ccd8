// Stand-in for the speech-recognition progress view library, which no registry here serves. It
// becomes the recogniser's listener, passes every callback on to the listener set on it, and draws
// one bar per given height in the given colours, moving with the sound level while animating.
package com.github.zagum.speechrecognitionview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.View;

import com.github.zagum.speechrecognitionview.adapters.RecognitionListenerAdapter;

public class RecognitionProgressView extends View implements RecognitionListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecognitionListener listener = new RecognitionListenerAdapter();
    private int[] colors = {0xFF888888};
    private int[] barMaxHeights = {20, 24, 18, 23, 16};
    private float radius, spacing, idleAmplitude;
    private float level;
    private boolean animating;

    public RecognitionProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = dp(4);
        spacing = dp(5);
        idleAmplitude = dp(4);
    }

    private float dp(int value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setSpeechRecognizer(SpeechRecognizer recognizer) {
        recognizer.setRecognitionListener(this);
    }

    public void setRecognitionListener(RecognitionListener listener) {
        this.listener = listener == null ? new RecognitionListenerAdapter() : listener;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setBarMaxHeightsInDp(int[] heights) {
        barMaxHeights = heights;
    }

    public void setCircleRadiusInDp(int value) {
        radius = dp(value);
    }

    public void setSpacingInDp(int value) {
        spacing = dp(value);
    }

    public void setIdleStateAmplitudeInDp(int value) {
        idleAmplitude = dp(value);
    }

    /** The bars here stand still while idle, so there is no rotation to size. */
    public void setRotationRadiusInDp(int value) {
    }

    /** Starts the animation. */
    public void play() {
        animating = true;
        invalidate();
    }

    /** Stops the animation. */
    public void stop() {
        animating = false;
        level = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = barMaxHeights.length;
        float step = 2 * radius + spacing;
        float left = getWidth() / 2f - step * (count - 1) / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float height = animating ? idleAmplitude + (dp(barMaxHeights[i]) - idleAmplitude) * level : idleAmplitude;
            float x = left + i * step;
            paint.setColor(colors[i % colors.length]);
            canvas.drawRoundRect(x - radius, centerY - height / 2 - radius, x + radius, centerY + height / 2 + radius,
                    radius, radius, paint);
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // Recognisers report about -2 dB in silence and 10 dB for loud speech.
        level = Math.max(0f, Math.min(1f, (rmsdB + 2f) / 12f));
        invalidate();
        listener.onRmsChanged(rmsdB);
    }

    @Override public void onReadyForSpeech(Bundle params) { listener.onReadyForSpeech(params); }
    @Override public void onBeginningOfSpeech() { listener.onBeginningOfSpeech(); }
    @Override public void onBufferReceived(byte[] buffer) { listener.onBufferReceived(buffer); }
    @Override public void onEndOfSpeech() { listener.onEndOfSpeech(); }
    @Override public void onError(int error) { listener.onError(error); }
    @Override public void onResults(Bundle results) { listener.onResults(results); }
    @Override public void onPartialResults(Bundle partialResults) { listener.onPartialResults(partialResults); }
    @Override public void onEvent(int eventType, Bundle params) { listener.onEvent(eventType, params); }
}
