package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Holds five entries in descending score order, stored as records 1 to 5, each an int score
 * followed by a UTF name.
 */
public class ScoreStore {
    private RecordStore store = null;
    private String storeName = null;
    public String[] names = null;
    public int[] scores = null;
    public String[] labels = null;

    public ScoreStore(String theName) {
        this.storeName = theName;

        // Create table for 5 scores
        this.names = new String[5];
        this.scores = new int[5];
        this.labels = new String[5];

        // Read or create the scores data
        openStore();
        readRecords();
        // Writing back straight away makes a new store hold five default records.
        writeRecords();
        closeStore();
   }

    /**
     * After release the arrays are null, so the object cannot be used again.
     */
    public void release() {
        this.store = null;
        names = null;
        scores = null;
        labels = null;
        this.storeName = null;
        System.gc();
    }

    public void setDefaults() {
        this.names[0] = "大豆";
        this.names[1] = "二豆";
        this.names[2] = "三豆";
        this.names[3] = "四豆";
        this.names[4] = "五豆";

        this.scores[0] = 100;
        this.scores[1] = 80;
        this.scores[2] = 60;
        this.scores[3] = 40;
        this.scores[4] = 20;
    }

    public void openStore() {
        // Open or reopen RecordStore
        try {
            // Open the RecordStore for read/write access
            this.store = RecordStore.openRecordStore(this.storeName, true);
        } catch (Exception e) {System.out.println("Error opening" + this.storeName + ":" + e.toString());
        }
    }

    public void closeStore() {
        // Close the RecordStore
        try {
            // Every openStore() needs a matching closeStore(), because RecordStore counts opens.
            this.store.closeRecordStore();			
        } catch (Exception e) {System.out.println("Error closing" + e.toString());
        }
    }

    /**
     * Appends five records unless the store already has exactly five; in that case records 1 to 5
     * are overwritten by id.
     */
    private void writeRecords() {
        int i;

        try {
            int recNum = this.store.getNumRecords();
            for (i = 0; i < 5; i++) {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);

                    dos.writeInt(this.scores[i]);
                    dos.writeUTF(this.names[i]);
                    byte record[] = baos.toByteArray();

                    // Add or update?
                    if (recNum != 5) this.store.addRecord(record, 0, baos.size());
                    else this.store.setRecord(i+1, record, 0, record.length);
                    baos.close();
                    dos.close();
                } catch (Exception e) {System.out.println("Error adding record full"+ i + e.toString());
                }
            }
        } catch (Exception e) {}
    }

    public int getLowest() {
        // Open store, read records, and return score in 5th record (lowest)
        openStore();
        readRecords();
        closeStore();
        // Index 4 holds the lowest score because entries are kept in descending order.
        return this.scores[4];
    }

    public void buildLabels() {
        // Open store, read records, and build corresponding labels
        openStore();
        readRecords();
        closeStore();
        // Each label is the name and score separated by three spaces.
        for (int i = 0; i < 5 ; i++) labels[i] = names[i] + "   " + scores[i];
    }

    private void readRecords() {
        int i;

        try {
            // Read in existing records from RecordStore, or use defaults if there are none

            // Create default data if required
            if (this.store.getNumRecords() <= 0) {
                setDefaults();
                return;
            }

            // The buffer grows to fit the largest record seen so far and is reused for each read.
            byte record[] = new byte[5];

            // Loop through all records and read them into the score arrays
            for (i = 0; i < this.store.getNumRecords(); i++) {
                if (this.store.getRecordSize(i+1) > record.length) {
            	    record = new byte[this.store.getRecordSize(i+1)];
                }
                this.store.getRecord(i+1, record, 0);
                ByteArrayInputStream bais = new ByteArrayInputStream(record);
                DataInputStream dis = new DataInputStream(bais);

                this.scores[i] = dis.readInt();
                this.names[i] = dis.readUTF();
                dis.close();
		        bais.close();
            }
        } catch (Exception e) { System.out.println("Error reading record " + e.toString());
        }

    }	

    public void addScore(String newName, int newScore) {
        boolean recordDone = false;

        // Open a store for update, then read records
        openStore();
        readRecords();

        // Step through to check for new score position...
        for (int i = 0; i < 5 & !recordDone; i++) {
            // A new score found need to clear the lowest score down.
            if ((this.scores[i] < newScore) & (i <= 4)) {
                // i = position to insert, so clear entries below.
                for (int j = 3; j >= i; j--) { 
                    this.names[j+1] = this.names[j];
                    this.scores[j+1] = this.scores[j];
                }
                this.scores[i] = newScore;
                this.names[i] = newName;
                recordDone = true;
            }
        }

        writeRecords();
        closeStore();
    }
}
