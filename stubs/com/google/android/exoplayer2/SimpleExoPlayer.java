// Stand-in for ExoPlayer 2.8's com.google.android.exoplayer2.SimpleExoPlayer (ExoPlayer of that era
// is not served by the registry). It renders nothing: preparing reads the media's duration on a
// loader thread, then the position follows the clock while playing, and the states go to the
// listeners as a player would report them (IDLE, BUFFERING, READY, ENDED at the media's end).
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.ArrayList;

public class SimpleExoPlayer implements ExoPlayer
{
	private static final long TIME_UNSET = Long.MIN_VALUE + 1;

	private final Handler mHandler;
	private final ArrayList<Player.EventListener> mListeners = new ArrayList<>();
	private final Runnable mEndOfMedia = new Runnable()
	{
		@Override
		public void run()
		{
			mPositionMs = mDurationMs;
			mClockStartMs = SystemClock.elapsedRealtime();
			setState(STATE_ENDED);
		}
	};

	private int mState = STATE_IDLE;
	private boolean mPlayWhenReady;
	private boolean mLoading;
	private boolean mReleased;
	// Bumped by every prepare, stop and release, so a stale load result is dropped.
	private int mLoadGeneration;
	private long mDurationMs = TIME_UNSET;
	// Position at mClockStartMs; while playing, the position runs on from there with the clock.
	private long mPositionMs;
	private long mClockStartMs;
	private float mVolume = 1f;
	private TextureView mVideoTextureView;

	SimpleExoPlayer(Looper p_looper)
	{
		mHandler = new Handler(p_looper);
	}

	public void setVideoTextureView(TextureView p_textureView)
	{
		// The texture view is only kept, so nothing is ever drawn on it, whereas ExoPlayer renders
		// the video frames onto the view's surface.
		mVideoTextureView = p_textureView;
	}

	public void setVolume(float p_volume)
	{
		// The volume is only stored and changes nothing here, whereas ExoPlayer scales its audio
		// output by it.
		mVolume = p_volume;
	}

	@Override
	public void addListener(Player.EventListener p_listener)
	{
		if (p_listener != null && !mListeners.contains(p_listener))
		{
			mListeners.add(p_listener);
		}
	}

	@Override
	public void removeListener(Player.EventListener p_listener)
	{
		mListeners.remove(p_listener);
	}

	@Override
	public void prepare(MediaSource p_mediaSource)
	{
		prepare(p_mediaSource, true, true);
	}

	@Override
	public void prepare(final MediaSource p_mediaSource, boolean p_resetPosition, boolean p_resetState)
	{
		syncClock();
		mHandler.removeCallbacks(mEndOfMedia);
		final int generation = ++mLoadGeneration;
		if (p_resetPosition)
		{
			mPositionMs = 0;
		}
		mDurationMs = TIME_UNSET;
		setState(STATE_BUFFERING);
		setLoading(true);

		Thread loader = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				long durationUs;
				try
				{
					durationUs = p_mediaSource.readDurationUs();
				}
				catch (IOException | RuntimeException e)
				{
					// A runtime failure is wrapped as an IOException and so reaches the listeners
					// as a source error, whereas ExoPlayer reports such failures as unexpected
					// errors.
					final IOException error = e instanceof IOException ? (IOException) e : new IOException(e);
					mHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							onLoadFailed(generation, error);
						}
					});
					return;
				}
				final long loadedDurationUs = durationUs;
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						onLoaded(generation, loadedDurationUs);
					}
				});
			}
		}, "ExoPlayerStandIn:Loader");
		loader.setDaemon(true);
		loader.start();
	}

	private void onLoaded(int p_generation, long p_durationUs)
	{
		if (mReleased || p_generation != mLoadGeneration)
		{
			return;
		}
		mDurationMs = Math.max(0, p_durationUs / 1000);
		mPositionMs = Math.min(mPositionMs, mDurationMs);
		mClockStartMs = SystemClock.elapsedRealtime();
		setLoading(false);
		setState(STATE_READY);
		scheduleEnd();
	}

	private void onLoadFailed(int p_generation, final IOException p_error)
	{
		if (mReleased || p_generation != mLoadGeneration)
		{
			return;
		}
		setLoading(false);
		setState(STATE_IDLE);
		notifyListeners(new Notification()
		{
			@Override
			void deliver(Player.EventListener p_listener)
			{
				p_listener.onPlayerError(ExoPlaybackException.createForSource(p_error));
			}
		});
	}

	@Override
	public void setPlayWhenReady(boolean p_playWhenReady)
	{
		if (p_playWhenReady == mPlayWhenReady)
		{
			return;
		}
		syncClock();
		mPlayWhenReady = p_playWhenReady;
		scheduleEnd();
		notifyStateChanged();
	}

	@Override
	public boolean getPlayWhenReady()
	{
		return mPlayWhenReady;
	}

	@Override
	public int getPlaybackState()
	{
		return mState;
	}

	@Override
	public void seekTo(long p_positionMs)
	{
		mPositionMs = Math.max(0, p_positionMs);
		if (mDurationMs != TIME_UNSET)
		{
			mPositionMs = Math.min(mPositionMs, mDurationMs);
		}
		mClockStartMs = SystemClock.elapsedRealtime();
		if (mState == STATE_ENDED && mPositionMs < mDurationMs)
		{
			setState(STATE_READY);
		}
		scheduleEnd();
		notifyListeners(new Notification()
		{
			@Override
			void deliver(Player.EventListener p_listener)
			{
				p_listener.onPositionDiscontinuity();
			}
		});
	}

	@Override
	public void stop()
	{
		syncClock();
		mHandler.removeCallbacks(mEndOfMedia);
		mLoadGeneration++;
		mDurationMs = TIME_UNSET;
		setLoading(false);
		if (mState != STATE_IDLE)
		{
			setState(STATE_IDLE);
		}
	}

	@Override
	public void release()
	{
		mReleased = true;
		mLoadGeneration++;
		mHandler.removeCallbacksAndMessages(null);
		mListeners.clear();
		mState = STATE_IDLE;
		mVideoTextureView = null;
	}

	@Override
	public long getDuration()
	{
		return mDurationMs;
	}

	@Override
	public long getCurrentPosition()
	{
		if (!isClockRunning())
		{
			return mPositionMs;
		}
		long position = mPositionMs + SystemClock.elapsedRealtime() - mClockStartMs;
		return Math.min(position, mDurationMs);
	}

	private boolean isClockRunning()
	{
		return mState == STATE_READY && mPlayWhenReady;
	}

	/**
	 * Takes the position the clock has reached as the new starting point.
	 */
	private void syncClock()
	{
		mPositionMs = getCurrentPosition();
		mClockStartMs = SystemClock.elapsedRealtime();
	}

	private void scheduleEnd()
	{
		mHandler.removeCallbacks(mEndOfMedia);
		if (isClockRunning())
		{
			mHandler.postDelayed(mEndOfMedia, Math.max(0, mDurationMs - mPositionMs));
		}
	}

	private void setState(int p_state)
	{
		mState = p_state;
		notifyStateChanged();
	}

	private void setLoading(final boolean p_loading)
	{
		if (p_loading == mLoading)
		{
			return;
		}
		mLoading = p_loading;
		notifyListeners(new Notification()
		{
			@Override
			void deliver(Player.EventListener p_listener)
			{
				p_listener.onLoadingChanged(p_loading);
			}
		});
	}

	private void notifyStateChanged()
	{
		final boolean playWhenReady = mPlayWhenReady;
		final int state = mState;
		notifyListeners(new Notification()
		{
			@Override
			void deliver(Player.EventListener p_listener)
			{
				p_listener.onPlayerStateChanged(playWhenReady, state);
			}
		});
	}

	/**
	 * Events go out through the handler, never from inside a call on the player, and reach the
	 * listeners registered at the time they are handled.
	 */
	private void notifyListeners(Notification p_notification)
	{
		mHandler.post(p_notification);
	}

	private abstract class Notification implements Runnable
	{
		abstract void deliver(Player.EventListener p_listener);

		@Override
		public void run()
		{
			if (mReleased)
			{
				return;
			}
			for (Player.EventListener listener : new ArrayList<>(mListeners))
			{
				// A listener removed by an earlier one during this event is skipped.
				if (mListeners.contains(listener))
				{
					deliver(listener);
				}
			}
		}
	}
}
