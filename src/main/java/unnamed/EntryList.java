package unnamed;

import java.util.Vector;

public class EntryList {
    public Vector entries;
    public int width;
    public int height;
    public int lastLane;
    public int spawnCount;
    public int maxCount;
    public int originX;
    public int direction;
    public long lastTime;
    public boolean active;
    public int phase;
    public boolean paused;
    public int counter;
    public int originY;
    public int pendingCount;

    public EntryList() {
        this.pendingCount = 0;
        this.direction = 1;
        this.lastTime = 0L;
        this.active = false;
        this.phase = 0;
        this.paused = false;
        this.counter = 0;
        this.entries = new Vector();
    }

    public void addEntry(int x, int y, int hits, int lane, int sizeX, int sizeY, int sizeZ) {
        EntryItem ei = new EntryItem();
        ei.state = 1;
        // direction mirrors x around originX: with direction -1 and x 10, the item sits at originX
        // - 10.
        ei.x = this.originX + (x * this.direction);
        ei.y = this.originY + y;
        ei.speed = this.direction;
        ei.kind = 1;
        // delay is 20 when direction is 1 and 24 when it is -1.
        ei.delay = 20 + ((1 - this.direction) * 2);
        ei.hits = hits;
        ei.lane = lane;
        ei.sizeX = sizeX;
        ei.sizeY = sizeY;
        ei.sizeZ = sizeZ;
        this.entries.addElement(ei);
    }
}
