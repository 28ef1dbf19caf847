package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * The player is created on a worker thread, and play() waits for it before realizing and starting
 * it.
 */
public class MidiSound extends SoundBase implements PlayerListener, Runnable {
    private volatile Player player;
    private InputStream is;
    private boolean playing = false;

    // Forget the player once it has been closed
    public void playerUpdate(Player player, String event, Object eventData) {
        // CLOSED follows stop() on players that send it (MicroEmulator's does not, so stop() clears
        // playing itself); clearing the reference keeps stop() from closing the same player
        // twice.
        if (event == PlayerListener.CLOSED) {
            this.player = null;
            this.playing = false;
        }
        // A sound that has played to its end is no longer playing; a looping one is started again.
        if (event == PlayerListener.END_OF_MEDIA && player.getState() != Player.STARTED) this.playing = false;
    }

    public void play(String theSound, int looping) {
        System.out.println("Nokia3650Sound::Play");

        try {
            // theSound is a resource path without an extension; ".mid" is appended.
            this.midiName = theSound + ".mid";

            this.is = null;
            // A sound still playing is closed before its player is dropped.
            stop();
            this.player = null;
            // A Thread can be started only once, so every call creates and starts a fresh worker.
            worker = null;
            System.gc();

            if (this.worker == null) {
                this.worker = new Thread(this);
                worker.start();
            }

            // Waits until run() has assigned the player, or has ended without one: the null
            // player then fails below and play() reports the error.
            while (player == null && worker.isAlive()) {
            }
            System.out.println(Runtime.getRuntime().freeMemory());

            this.player.addPlayerListener(this);
            this.player.realize();
            this.player.setLoopCount(looping);

            VolumeControl vc = (VolumeControl) this.player.getControl("VolumeControl");
            if (vc != null) vc.setLevel(90);

            this.player.start();

            this.playing = true;

            // enabled and lastSound report the outcome of the last play() call.
            enabled = true;

        } catch (Exception e) {
            e.printStackTrace();
            enabled = false;
            lastSound = e.toString();
        }
    }

    public void stop() {
        if (player != null) this.player.close();
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    //- Thread for creating player off main thread
    public String midiName;
    public Thread worker = new Thread(this);

    public void run() {
        try {
            System.out.println("in run");
            // play() clears both fields first, so each call loads the resource again.
            if (is == null && player == null) {
                is = this.getClass().getResourceAsStream(midiName);
                player = Manager.createPlayer(is, "audio/midi");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
