/*
 * Plays audio clips from a local path or from a Firebase Storage URL, caching downloaded clips on
 * the device as Base64. playUrl looks up the clip by filename in the FileCache table. On a hit it
 * decodes the clip to a file and plays it. On a miss it downloads to a temp file, encodes and
 * stores it for the user, then plays it. play and stop share one MediaPlayer and the isPlaying
 * flag, while isLoadingAudio blocks new loads until the current one finishes or fails.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.entity.FileCache;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.repository.local.dao.FileCacheDao;

import com.google.firebase.storage.FirebaseStorage;

import java.io.File;
import java.io.IOException;

public class AudioPlay {

	public interface AudioPlayListener {
		void start();
		void stop();
		void error(String msg);
		void update(boolean status);
	}

	private boolean isPlaying;
	/**
	 * Set by playUrl and cleared in each success and error callback and in the catch. While it is
	 * true, further playUrl calls return at once.
	 */
	private boolean isLoadingAudio;

	private FileCacheDao fileCacheDao = null;

	// Audio Play
	private final Context mContext;
	private AudioPlayListener mAudioPlayListener;

	private MediaPlayer mediaPlayer = null;
	
	// Other Class
	private final Base64ToAudio base64ToAudio;

	/**
	 * Read once at construction; its id tags each cache entry that playUrl writes.
	 */
	private final User mUser;

	private final String TAG = this.getClass().getSimpleName();

	public AudioPlay(Context context) {
		this.mContext = context;
		this.mUser = App.getUser(context);
		base64ToAudio = new Base64ToAudio();
	}

	public AudioPlay(Context context, AudioPlayListener mAudioPlayListener) {
		this.mContext = context;
		this.mAudioPlayListener = mAudioPlayListener;
		this.mUser = App.getUser(context);
		base64ToAudio = new Base64ToAudio();
	}

	public void setAudioPlayListener(AudioPlayListener audioPlayListener) {
		this.mAudioPlayListener = audioPlayListener;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void playUrl(String url, String filename) {
	    if (Util.isNullOrEmpty(url)) {
            return;
        }
		if(isLoadingAudio){
			return;
		}
	    isLoadingAudio = true;

		try {
			fileCacheDao = new FileCacheDao(mContext);
			FirebaseStorage storage = FirebaseStorage.getInstance();
			// createTempFile needs a prefix of at least three characters, so a shorter filename
			// throws here and is handled by the catch. The suffix is "wav" with no dot.
			final File localFile = File.createTempFile(filename, "wav");

			// Verifica se o audio está em cache, usamos o histórico de cache 
			// para guardar os audio encodados em Base64.
			final FileCache fileCache = fileCacheDao.getByPrefix(filename);

			// A cache hit needs no download, so the temp file is deleted before decoding.
			if(fileCache != null) {
				Log.d(TAG, "===> fileCache: " + fileCache.getPrefix());
				localFile.delete();
				base64ToAudio.decode(fileCache.getEncodedBase64File(), new Base64ToAudio.DecodeListener() {
					@Override
					public void decode(File file) {
						isLoadingAudio = false;
						play(file.getPath());
						file.delete();
					}

					@Override
					public void error(String msg) {
						isLoadingAudio = false;
					}
				});
			} else {
				// On a miss the clip is downloaded, then encoded and stored before it plays, so
				// the next call with the same filename is served from the cache.
				storage.getReferenceFromUrl(url).getFile(localFile)
						.addOnSuccessListener(taskSnapshot -> base64ToAudio.encode(localFile, new Base64ToAudio.EncodeListener() {
							@Override
							public void encode(String encodeBase64) {
								isLoadingAudio = false;

								FileCache fileCacheBase64 = new FileCache();
								fileCacheBase64.setUserId(mUser.getId());
								fileCacheBase64.setPrefix(filename);
								fileCacheBase64.setSuffix("wav");
								fileCacheBase64.setEncodedBase64File(encodeBase64);
								fileCacheDao.insertOrUpdate(mUser.getId(), fileCacheBase64);

								play(localFile.getPath());
								localFile.delete();
							}

							@Override
							public void error(String msg) {
								isLoadingAudio = false;
								localFile.delete();
							}
						})).addOnFailureListener(exception -> {
							isLoadingAudio = false;
							localFile.delete();
						});
			}
		} catch (Exception e) {
			CrashlyticsUtil.logException(e);
			isLoadingAudio = false;
		} finally {
			if(fileCacheDao != null) fileCacheDao.close();
		}
	}
	
	/**
	 * Toggles playback. If nothing is playing, it loads the path synchronously with prepare and
	 * starts; otherwise the call stops playback. Only IOException is caught here, and it also
	 * triggers stop, which releases the player.
	 */
	public void play(String filePath) {
		try {
		    if (Util.isNullOrEmpty(filePath)) {
				return;
			}

		    if(mediaPlayer == null){
                mediaPlayer = new MediaPlayer();
            }

			if(!isPlaying) {
                isPlaying = true;
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                mediaPlayer.start();
                if (mAudioPlayListener != null) {
                    mAudioPlayListener.start();
                }
                // On completion, stop releases and nulls the player, so the next play call starts
                // with a fresh MediaPlayer.
                mediaPlayer.setOnCompletionListener(mp -> stop());
            } else {
                stop();
            }
		} catch (IOException e) {
			CrashlyticsUtil.logException(e);
			stop();
		}
	}

	/**
	 * Clears isPlaying and drops the player even when nothing was playing, then calls the
	 * listener's stop. If that throws, the failure is logged and reported through the listener's
	 * error instead.
	 */
	public void stop() {
		try {
			isPlaying = false;
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = null;
			if (mAudioPlayListener != null) {
				mAudioPlayListener.stop();
			}
		} catch (Exception e) {
		    CrashlyticsUtil.logException(e);
            if (mAudioPlayListener != null) {
                mAudioPlayListener.error(e.toString());
            }
		}
	}

}
