/*
 * Plays short error or success clips through a one-stream SoundPool on the notification stream.
 * Each play call loads its clip again and sets a load-complete listener, which plays mSourceId
 * once loading ends. The constructor preloads the error clip.
 */
package sn.mobile.cmscan.ht.scan;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import sn.mobile.cmscan.ht.activity.R;

public class Sound {
    private Context mContext;
    protected SoundPool mSoundPool;
    private int mSourceId = 0;

    public Sound(Context context) {
        mContext = context;
        mSoundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 5);
        mSourceId = mSoundPool.load(context, R.raw.error, 0);
    }

    public void playSoundError() {
        // The listener reads mSourceId when it runs, so it plays whichever clip was loaded most
        // recently.
        mSourceId = mSoundPool.load(mContext, R.raw.error, 0);
        //加载音频成功后自动播放
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                mSoundPool.play(mSourceId, 1, 1, 0, 0, 1);
            }
        });
    }


    public void playSoundSuccess() {
        mSourceId = mSoundPool.load(mContext, R.raw.success, 0);
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                mSoundPool.play(mSourceId, 1, 1, 0, 0, 1);
            }
        });
    }
}
