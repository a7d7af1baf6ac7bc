/*
 * Plays short effect sounds through a SoundPool and stores a small settings record in the file
 * sound.dat. The constructor first loads the settings, then builds the pool, and addAllSound
 * registers each SOUND_ key through addSound, which maps the key to the pool's sample id.
 * playSound looks up that map and plays the sample at the current music stream volume when effects
 * are enabled. Setters change the fields in memory only, while setEvent also writes every field to
 * the file through save. The static MediaPlayer is shared by all instances.
 */
package com.galnovex.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.galnovex.playchessW.R;

import java.util.HashMap;

public class SoundManager implements Resource {
	/**
	 * Static, so one player is shared by every instance; once SoundStop sets it to null, nothing
	 * in this class creates a new one.
	 */
	static MediaPlayer media = new MediaPlayer();
	public final String FILE_CONFIG = "sound.dat";
	/**
	 * Field initializers run before the constructor body, so these defaults hold unless loadConfig
	 * reads a value over them.
	 */
	public boolean bSoundBg = true;
	public boolean bSoundEff = true;
	public int nSelectPan;
	public int nSelectStone;
	public int nSelectLevel;
	public boolean bEvent;
	private static int nBgmName;
	static boolean bPlay;
	static boolean isLooped;

	Context mContext;


	SoundPool _SoundPool;


 HashMap<Integer,Integer> SoundPoolMap;
 public AudioManager mAudioManager;

 private static int streamVolume;


 /** Constructor, load the config, setup the audio manager and store the app context */
 public SoundManager( Context context ) {
	 // Runs before mContext is set; loadConfig uses only the file system helpers, not the context.
	 loadConfig(FILE_CONFIG);
	 mContext = context;
	 // Up to four simultaneous streams on the music stream
	 _SoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	 SoundPoolMap = new HashMap<Integer, Integer>();
	 mAudioManager = (AudioManager)mContext.getSystemService( Context.AUDIO_SERVICE );
	 // The field is static and is read again on every playSound, so this first value is soon
	 // replaced.
	 streamVolume = mAudioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
	 addAllSound();
 }

 public void addAllSound() {
	 addSound( SOUND_WIN, R.raw.sound_win );
	 addSound( SOUND_LOSE, R.raw.sound_lose );
	 addSound( SOUND_MENU, R.raw.menu );
	 addSound( SOUND_PUTSTONE, R.raw.putstone);
	 addSound( SOUND_GETSTONE, R.raw.getstone);
	 addSound( SOUND_PROMOTION, R.raw.promotion);
	 addSound( SOUND_3REPEAT, R.raw.repeat3);
 }

 public void setBgSoundOnOff(boolean bSoundBg) {
	 this.bSoundBg = bSoundBg;
 }

 public void setEffSoundOnOff(boolean bSoundEff){
	 this.bSoundEff = bSoundEff;
 }

 public void setSelectPan(int nSelectPan) {
	 this.nSelectPan = nSelectPan;
 }

 public void setSelectStone(int nSelectStone) {
	 this.nSelectStone = nSelectStone;
 }

 public void setLevel(int nSelectLevel) {
	 this.nSelectLevel = nSelectLevel;
 }


 /**
 *
 * Load the sound from the res/raw/ directory
 *
 * @param Index
        Index for this sound
 * @param SoundID
        Resource Id of the sound asset in the res/raw/ directory
 */
 public void addSound( int Index,int SoundID ){
   // put replaces any earlier sample id stored under the same Index.
   SoundPoolMap.put( Index, _SoundPool.load(mContext, SoundID, 1) );
 }

 /**
 *
 * Plays a sound, with out looping sounds
 *
 * @param index
        Index of the sound to play
 */
 public void playSound(int index) {
   if(bSoundEff){
   streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
   // An index never passed to addSound makes get return null, and unboxing it throws a
   // NullPointerException; loop 0 plays once at rate 1.
   _SoundPool.play(SoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
   }
 }


public void playLoopedSound(Integer index)
{
}

 public void SoundResume(){
	 if( media != null )
	 {
	 	if (bSoundBg)  {
			playLoopedSound(nBgmName);
	 	}
	 }
 }

 /**
  * Setting the field to null makes a second call do nothing and makes SoundResume skip its body.
  */
 public void SoundStop(){
	 if( media != null ){
		 media.release();
		 media = null;
	 }
 }

 /**
  * The only setter that also saves, so any changes made through the other setters reach the file
  * only when this runs.
  */
 public void setEvent(boolean bEvent)
 {
	 this.bEvent = bEvent;
	 save(FILE_CONFIG);
 }

	public void save(String fname) {
		// Writes six one-byte values in a fixed order; loadConfig must read them back in that same
		// order.
		ByteBuffer buf = new ByteBuffer(10);
		buf.addBoolean(bSoundBg);
		buf.addBoolean(bSoundEff);
		buf.add1Byte(nSelectPan);
		buf.add1Byte(nSelectStone);
		buf.add1Byte(nSelectLevel);
		buf.addBoolean(bEvent);
		MFileSystem.write(fname, buf);
	}

	public boolean loadConfig(String fname) {
		// A missing file returns false and keeps the defaults; when the file exists the method
		// returns true even if reading fails.
		if(!MFileSystem.isExistFile(fname)) return false;
		ByteReader reader = new ByteReader(MFileSystem.read(fname));
		try {
			bSoundBg = reader.read1Byte() == 1;
			bSoundEff =	reader.read1Byte() == 1;
			nSelectPan =	reader.read1Byte();
			nSelectStone =	reader.read1Byte();
			nSelectLevel =	reader.read1Byte();
			bEvent =	reader.read1Byte() == 1;
		} catch(Exception e) {
			// Any read failure deletes the file, so the next start uses the defaults; fields read
			// before the failure keep their loaded values.
			MFileSystem.delete(FILE_CONFIG);
		};
		return true;
	}

}
