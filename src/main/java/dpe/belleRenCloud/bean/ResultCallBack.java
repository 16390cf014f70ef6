package dpe.belleRenCloud.bean;

/**
 * Carries the result of an asynchronous call. The caller stores the result with setResult and
 * starts the callback with run (directly or on the UI thread), which hands it to resultCall.
 */
public abstract class ResultCallBack<T> implements Runnable {

    private T result;

    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public void run() {
        resultCall(result);
    }

    public abstract void resultCall(T result);
}
