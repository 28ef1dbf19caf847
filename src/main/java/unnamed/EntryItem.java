package unnamed;

public class EntryItem {
    public int x;
    public int y;
    public int speed;
    public int state;
    public int delay;
    public int hits;
    public int kind;
    public int lane;
    public int sizeX;
    public int sizeY;
    public int sizeZ;
    /**
     * Only x, y and hits are set here; the list that adds the item fills the rest.
     */
    public EntryItem() {
        this.x = 0;
        this.y = 0;
        this.hits = 0;
    }
}
