package unnamed;

public class EntryItem {
    public int x;
    public int y;
    public int dirX;
    public int owner;
    public int anchor;
    public int type;
    public int dirY;
    public int srcX;
    public int srcY;
    public int width;
    public int height;
    /**
     * Only x, y and type are set here; the list that adds the item fills the rest.
     */
    public EntryItem() {
        this.x = 0;
        this.y = 0;
        this.type = 0;
    }
}
