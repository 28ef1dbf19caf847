package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite {
    private int frame;
    public int x;
    public int y;
    public int dx;
    public int dy;
    public int startX;
    public int frameIndex;
    public int sequenceIndex;
    private int[] frameSequence;
    public byte owner;
    private long lastFrameTime;
    public int direction; 
    public int type;

    public AnimatedSprite(){
        this.frame = 0;
        this.x = 20;
        this.y = 90;
        this.dx = 5;
        this.dy = 5;
        this.startX = 20;
        this.frameIndex = 0;
        this.sequenceIndex = 0;
        this.frameSequence = new int[] { 0, 5, 3, 6 };
        this.direction = 1;
        this.type = 0;
    }

    public void draw(Image image, int srcY, int width, int height, Graphics graphics, int turnDistance, boolean isShell) {
        // Source x is frame * width, so only columns 0 and 1 are used, and srcY selects the row.
        // frameIndex is the drawRegion transform, so the sequence steps through rotations of 0,
        // 90, 180 and 270 degrees.
        graphics.drawRegion(image, (this.frame * width), srcY, width, height, this.frameIndex, this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
        // State advances at most once per 50 ms, however often this is called.
        if (System.currentTimeMillis() - this.lastFrameTime >= 50) {
            this.lastFrameTime = System.currentTimeMillis();

            if (!isShell) {
                if (this.frame >= 1) {
                    this.frame = 0;
                } else {
                    this.frame++;
                }
            }

            // frame alternates between 0 and 1, so the rotation steps on every second update.
            if ((this.frame == 0) && (!isShell)) {
                if (this.direction == 1) {
                    if (this.sequenceIndex <= 0) {
                        this.sequenceIndex = 3;
                    } else {
                        this.sequenceIndex--;
                    }
                } else {
                    if (this.sequenceIndex >= 3) {
                        this.sequenceIndex = 0;
                    } else {
                        this.sequenceIndex++;
                    }
                }

                this.frameIndex = this.frameSequence[this.sequenceIndex];
            }

            // y 206 acts as the ground: horizontal motion stops there and y is clamped to it.
            if (this.y < 206) {
                this.x += (this.direction * this.dx);
            }

            // dy flips once, after moving turnDistance horizontally from startX, turning the rise
            // into a fall. A shell also switches to transform 6 and slows to dx 3.
            if ((((this.x - this.startX) * this.direction) >= turnDistance) && (this.dy > 0)) {
                this.dy = -this.dy;
                if (isShell) {
                    this.frameIndex = 6;
                    this.dx = 3;
                }
            }

            // With dy 5 from y 90, y goes 85, 80 and so on upward, then rises again after the flip
            // until it is held at 206.
            this.y = (this.y - this.dy >= 206) ? 206 : (this.y - this.dy);
        }
    }
}
