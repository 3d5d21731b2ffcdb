/*
 * Wraps Android's TextToSpeech engine so screens can speak text, swap a play/stop icon while
 * speaking, and read the user's stored speech speed. The constructor starts the engine with this
 * object as its init listener, and onInit sets the device's default language. speakOut does the
 * main work: it stops any current speech, checks the voice setting, and splits the text into
 * sentences queued as separate utterances. It restores the icon when the last utterance finishes.
 * The static helpers turn the stored speed into a label or a tag.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextToSpeechCustom implements TextToSpeech.OnInitListener {

    public static final String TAG = "TextToSpeechCustom";
    /**
     * Only SLOW, NORMAL and FAST are recognised by the static name and tag helpers; any other
     * stored rate, VERY_SLOW included, reads as normal.
     */
    public static final float SLOW = 0.4f;
    public static final float NORMAL = 0.7f;
    public static final float FAST = 1.0f;
    public static final float VERY_SLOW = 0.1f;
    /**
     * Holds the id of the last utterance queued by speakOut, so onDone can tell the final sentence
     * from earlier ones.
     */
    private String mUtteranceId = "utteranceId";
    private TextToSpeech textToSpeech;

    private Activity mActivity;

    public TextToSpeechCustom(Activity activity) {
        this.mActivity = activity;
        this.textToSpeech = new TextToSpeech(activity, this);
    }

    /**
     * Returns false when the engine is null or the call throws, so callers treat errors as
     * silence.
     */
    public boolean isSpeaking() {
        try {
            return textToSpeech != null ? textToSpeech.isSpeaking() : false;
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return false;
    }

    /**
     * Stops any current speech first, then speaks with the user's stored speed and no icon.
     */
    public void setTextToSpeech(String text, boolean forceSpeak) {
        try {
            if (isSpeaking()) {
                stopSpeech(null, false);
                speakOut(text, LocalSettingsStore.getSpeechSpeed(mActivity), forceSpeak, null);
            } else {
                speakOut(text, LocalSettingsStore.getSpeechSpeed(mActivity), forceSpeak, null);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Works like the overload above but with an explicit rate; a null speedSpeech fails when
     * unboxed and is only logged, so nothing is spoken.
     */
    public void setTextToSpeech(String text, boolean forceSpeak, Float speedSpeech) {
        try {
            if (isSpeaking()) {
                stopSpeech(null, false);
                speakOut(text, speedSpeech, forceSpeak, null);
            } else {
                speakOut(text, speedSpeech, forceSpeak, null);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    public void speakOut(String text, float speechRate, boolean forceSpeak, ImageView imageViewAudio) {
        speakOut(text, speechRate, forceSpeak, imageViewAudio, null);
    }

    public void speakOut(String text, float speechRate, boolean forceSpeak, ImageView imageViewAudio, Integer iconRestore) {
        try {

            // Text rejected here returns before anything else, so it neither stops current speech
            // nor touches the icon.
            if (Util.isNullOrEmpty(text)) {
                return;
            }

            if (textToSpeech.isSpeaking()) {
                stopSpeech(null, false);
            }

            // forceSpeak bypasses the user's voice setting, but the stop above has already run, so
            // a disabled voice still silences earlier speech.
            if (!forceSpeak && !LocalSettingsStore.isVoiceEnabled(mActivity)) {
                return;
            }

            if (imageViewAudio != null) {
                changeIconAudio(imageViewAudio, true);
            }

            // Splits the text into sentences, each spoken as its own utterance
            Pattern p = Pattern.compile("[^.!?\\s][^.!?]*(?:[.!?](?!['\"]?\\s|$)[^.!?]*)*[.!?]?['\"]?(?=\\s|$)", Pattern.MULTILINE | Pattern.COMMENTS);
            // A sentence ends at ., ! or ?, optionally followed by a quote, only when whitespace
            // or the end of text follows. So "Hi. Go now!" yields "Hi." and "Go now!", while
            // "costs 3.5 now." stays whole. Text made only of punctuation or whitespace matches
            // nothing and queues no speech.
            Matcher m = p.matcher(text);

            textToSpeech.setSpeechRate(speechRate);
            String newText = text.substring(0, text.length());
            Bundle bundle = new Bundle();

            // Ids run utteranceId_1, utteranceId_2 and so on, and each is queued with QUEUE_ADD so
            // sentences play in order; after the loop mUtteranceId holds the last one.
            int uID = 1;
            while (m.find()) {
                try {
                    String sentence = newText.substring(m.start(), m.end());

                    mUtteranceId = "utteranceId_" + uID++;

                    bundle.putCharSequence("utteranceId", mUtteranceId);
                    textToSpeech.speak(sentence, TextToSpeech.QUEUE_ADD, bundle, mUtteranceId);

                } catch (Exception e) {
                    // If cutting out a sentence fails, the whole text is queued once under the
                    // current id and splitting stops.
                    textToSpeech.speak(newText, TextToSpeech.QUEUE_ADD, bundle, mUtteranceId);
                    break;
                }
            }

            // The listener is replaced on every call, so only the latest speakOut's icon and final
            // id are tracked.
            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String s) {
                }

                @Override
                public void onDone(String s) {
                    // Earlier sentences are ignored; only the final id stops the engine and
                    // restores the icon, using iconRestore when given and the audio icon
                    // otherwise.
                    if (s.equals(mUtteranceId)) {
                        textToSpeech.stop();
                        if (imageViewAudio != null) {
                            // Progress callbacks arrive off the UI thread, so the view change is
                            // posted to it.
                            mActivity.runOnUiThread(() -> {
                                if (iconRestore != null) {
                                    changeIconAudio(imageViewAudio, iconRestore);
                                } else {
                                    changeIconAudio(imageViewAudio, false);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(String s) {
                }
            });
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * destroy also shuts the engine down, after which this instance cannot speak again; the icon,
     * if given, goes back to the audio icon.
     */
    public void stopSpeech(ImageView imageViewAudio, boolean destroy) {
        try {
            if (textToSpeech != null) {
                textToSpeech.stop();
                if (destroy) {
                    textToSpeech.shutdown();
                }
            }

            if (imageViewAudio != null) {
                changeIconAudio(imageViewAudio, false);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * isStop true shows the stop icon, used while speech is playing; false shows the audio icon.
     */
    public void changeIconAudio(ImageView imageView, boolean isStop) {
        if (imageView != null) {
            try {
                if (isStop) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_stop_48));
                } else {
                    imageView.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_audio_48));
                }
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }
        }
    }

    /**
     * Sets a caller-chosen drawable resource to restore a custom icon; a null id is ignored.
     */
    public void changeIconAudio(ImageView imageView, Integer iconRestore) {
        if (imageView != null && iconRestore != null) {
            try {
                imageView.setImageDrawable(ContextCompat.getDrawable(mActivity, iconRestore));
            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }
        }
    }

    @Override
    public void onInit(int status) {
        try {
            if (status == TextToSpeech.SUCCESS) {
                int result = textToSpeech.setLanguage(Locale.getDefault());
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e(TAG, "==> Idioma n\u00e3o suportado");
                } else {
                    speakOut("", LocalSettingsStore.getSpeechSpeed(mActivity), false, null);
                }
            } else {
                Log.e(TAG, "Falha na inicializa\u00e7\u00e3o do TextToSpeech");
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    // #### METHODS STATICS
    public static String getSpeechRateName(final Context context) {
        // Starts from the normal label, so an unmatched rate or a failed read falls back to it.
        // The comparison unboxes the stored Float and needs an exact match with a constant.
        String retorno = context.getString(R.string.label_speech_rate_normal);
        try {
            Float speechRate = LocalSettingsStore.getSpeechSpeed(context);
            if (speechRate == TextToSpeechCustom.SLOW) {
                retorno = context.getString(R.string.label_speech_rate_slow);
            } else if (speechRate == TextToSpeechCustom.NORMAL) {
                retorno = context.getString(R.string.label_speech_rate_normal);
            } else if (speechRate == TextToSpeechCustom.FAST) {
                retorno = context.getString(R.string.label_speech_rate_fast);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return retorno;
    }

    public static String getSpeechRateTag(final Context context) {
        // Uses the same mapping as getSpeechRateName but returns the fixed tags slow, normal and
        // fast, with normal as the fallback.
        String retorno = "normal";
        try {
            Float speechRate = LocalSettingsStore.getSpeechSpeed(context);
            if (speechRate == TextToSpeechCustom.SLOW) {
                retorno = "slow";
            } else if (speechRate == TextToSpeechCustom.NORMAL) {
                retorno = "normal";
            } else if (speechRate == TextToSpeechCustom.FAST) {
                retorno = "fast";
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
        return retorno;
    }
}
