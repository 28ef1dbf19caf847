package unnamed;

import java.util.Vector;

public class TrackList {
    public Vector entries;
    public int width;
    public int lastLane;
    public int spawnCount;
    public int maxCount;
    public int timer;
    public int cursor;
    public boolean looping;
    public boolean finished;
    public int startY;
    public int stepY;
    public int kindIndex;
    public int variant;
    public long lastTime;
    public int level;
    public int index;
    public int phase;

    public TrackList() {
        this.timer = 0;
        this.lastTime = 0L;
        this.level = 1;
        this.index = 0;
        this.phase = 0;
        this.entries = new Vector();
    }

    public void addEntry(int x, int y, int speed, int state) {
        EntryItem ei = new EntryItem();
        // state is always 1; the state argument is stored in kind instead.
        ei.state = 1;
        ei.x = x;
        ei.y = y;
        ei.speed = speed;
        ei.kind = state;
        ei.lane = 0;
        ei.sizeX = 0;
        ei.sizeZ = 8;
        ei.sizeY = 8;
        // At level 1 delay is 20, and each level above 1 lowers it by 2, so level 3 gives 16.
        ei.delay = 20 + ((1 - this.level) * 2);
        ei.hits = 0;
        this.entries.addElement(ei);
    }
}
