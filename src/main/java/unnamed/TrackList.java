/*
 * Holds one sprite's drawing, blink and throw state, plus a Vector of EntryItem shots. fire()
 * appends an 8 by 8 shot cut from the image's top-left corner, at the given position and heading.
 */
package unnamed;

import java.util.Vector;

public class TrackList {
    public Vector bullets;
    public int width;
    public int pose;
    public int x;
    public int y;
    public int anchor;
    public int transform;
    public boolean hidden;
    public boolean hit;
    public int state;
    public int srcX;
    public int srcY;
    public int height;
    public long lastTime;
    public int direction;
    public int blinkCount;
    public int throwStep;

    public TrackList() {
        this.anchor = 0;
        this.lastTime = 0L;
        this.direction = 1;
        this.blinkCount = 0;
        this.throwStep = 0;
        this.bullets = new Vector();
    }

    public void fire(int x, int y, int dirX, int dirY) {
        EntryItem ei = new EntryItem();
        // owner is always 1: every shot in this list is an enemy's.
        ei.owner = 1;
        // Unlike EntryList.fire, x and y are absolute rather than offsets from this.x and this.y,
        // and dirX comes from the caller instead of direction.
        ei.x = x;
        ei.y = y;
        ei.dirX = dirX;
        ei.dirY = dirY;
        ei.srcX = 0;
        ei.srcY = 0;
        ei.height = 8;
        ei.width = 8;
        // anchor is 20 when direction is 1 and 24 when it is -1.
        ei.anchor = 20 + ((1 - this.direction) * 2);
        ei.type = 0;
        this.bullets.addElement(ei);
    }
}
