/*
 * Default sound object whose methods only print a trace; play and stop do nothing else, and
 * isPlaying always reports true.
 */
package unnamed;

public class SoundBase {

    public boolean enabled;
    public String lastSound;
    
    public SoundBase() {
        enabled = true;
        lastSound = "";
    }
    
    public void play(String theSound, int looping) {
        System.out.println("Sound::Play");
    }
    
    public void stop() {
        System.out.println("Sound::Stop");
    }
    
    public boolean isPlaying() {
        System.out.println("Sound::State");
        return true;
    }
    
}
