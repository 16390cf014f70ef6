/*
 * Holds a mutable Integer count that callers set, read and decrement.
 */
package dpe.belleRenCloud.sync;

public class SyncCounter {

    private Integer count;

    public SyncCounter(Integer count) {
        super();
        this.count = count;
    }

    public Integer getCount() {
        return count;
    }

    public void decrement() {
        this.count--;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

}
