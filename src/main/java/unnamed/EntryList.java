/*
 * Holds one sprite's position, facing and hit state, plus a Vector of EntryItem shots. fire()
 * turns an offset relative to this.x and this.y into a new item that moves in the current
 * direction, and appends it.
 */
package unnamed;

import java.util.Vector;

public class EntryList {
    public Vector bullets;
    public int kind;
    public int frame;
    public int anchor;
    public int transform;
    public int speed;
    public int x;
    public int direction;
    public long lastTime;
    public boolean hit;
    public int stepY;
    public boolean diving;
    public int hp;
    public int y;
    public int shots;

    /**
     * Fields not set here, including x, y and anchor, start at 0, so x and y must be set before
     * fire() for the offsets to land in place.
     */
    public EntryList() {
        this.shots = 0;
        this.direction = 1;
        this.lastTime = 0L;
        this.hit = false;
        this.stepY = 0;
        this.diving = false;
        this.hp = 0;
        this.bullets = new Vector();
    }

    public void fire(int x, int y, int type, int srcX, int srcY, int width, int height) {
        EntryItem ei = new EntryItem();
        ei.owner = 1;
        // direction mirrors x around this.x: with direction -1 and x 10, the item sits at
        // this.x - 10.
        ei.x = this.x + (x * this.direction);
        ei.y = this.y + y;
        ei.dirX = this.direction;
        // dirY is always 1 here, while TrackList.fire takes it as a parameter.
        ei.dirY = 1;
        // anchor is 20 when direction is 1 and 24 when it is -1.
        ei.anchor = 20 + ((1 - this.direction) * 2);
        ei.type = type;
        ei.srcX = srcX;
        ei.srcY = srcY;
        ei.width = width;
        ei.height = height;
        this.bullets.addElement(ei);
    }
}
