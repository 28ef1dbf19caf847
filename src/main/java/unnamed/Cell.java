package unnamed;

public class Cell {
    public int x;
    public int y;
    public int frame;
    public int type;

    /**
     * Only type is set explicitly; x, y and frame keep the int default of 0.
     */
    public Cell(){
        this.type = 0;
    }
}
