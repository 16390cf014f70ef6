/*
 * Pairs a result with a loading flag. The no-argument form means not loading and no result, and
 * neither value can change after construction.
 */
package dpe.belleRen.bean;

public class LVLoadingContainer<T> {
    private boolean isLoading;
    private T result;

    public LVLoadingContainer() {
        this.isLoading = false;
        this.result = null;
    }

    public LVLoadingContainer(T result, boolean isLoading) {
        this.isLoading = isLoading;
        this.result = result;
    }

    public T getResult() {
        return result;
    }

    public boolean isLoading() {
        return isLoading;
    }
}
