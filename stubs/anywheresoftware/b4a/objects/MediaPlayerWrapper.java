// Stand-in for the B4A runtime's MediaPlayerWrapper. Sound is a device: this plays nothing and only
// logs what it was asked to play, keeping the count of plays.
package anywheresoftware.b4a.objects;

import android.util.Log;

public class MediaPlayerWrapper {
    public String file;
    public int plays;

    public void Initialize() {
    }

    public void Load(String dir, String fileName) {
        file = fileName;
    }

    public void setLooping(boolean looping) {
    }

    public void Release() {
        file = null;
    }

    public void Play() {
        plays++;
        Log.i("B4A", "sound: play " + file);
    }
}
