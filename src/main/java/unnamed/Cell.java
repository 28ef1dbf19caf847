package unnamed;

public class Cell {
    public int x;
    public int y;
    public int z;
    public int flag;

    /**
     * Only flag is set explicitly; x, y and z keep the int default of 0.
     */
    public Cell(){
        this.flag = 0;
    }
}
