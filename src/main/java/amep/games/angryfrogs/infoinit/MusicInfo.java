/*
 * Switches background music on or off and records the choice in SystemInfo.soundEnabled. The
 * looping player is created from SystemInfo.context on the first enable, then paused or restarted
 * on later calls.
 */
package amep.games.angryfrogs.infoinit;

import amep.games.angryfrogs.R;

import android.media.MediaPlayer;

public class MusicInfo {
    public static int MUSIC_ON = 1;
    public static int MUSIC_OFF = 0;
    public static MediaPlayer backMusic;
    
    /**
     * Any value other than MUSIC_ON is treated as off.
     */
    public static void setSound(int s){
        if(s == MUSIC_ON){
            setSound(true);
        }else{
            setSound(false);
        }
    }
 
    public static void setSound(boolean s){
        SystemInfo.soundEnabled = s;
        if(backMusic != null) {
            if(!s){
                backMusic.pause();
            }else{
                backMusic.setLooping(true);
                backMusic.start();
            }
        }else{
            if(s){
                backMusic = MediaPlayer.create(SystemInfo.context, R.raw.back_music);
                backMusic.setLooping(true);
                backMusic.start();   
            }
        }
    }
}
