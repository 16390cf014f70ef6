package dpe.belleRenCloud.bean;

/**
 * A {@link ResultCallBack} that keeps the object the call was started for and hands it back
 * together with the result.
 */
public abstract class ResultActionCallBack<O, R> extends ResultCallBack<R> {

    private final O origin;

    public ResultActionCallBack(O origin) {
        this.origin = origin;
    }

    @Override
    public final void resultCall(R result) {
        resultOriginCall(origin, result);
    }

    public abstract void resultOriginCall(O origin, R result);
}
