package net.duohuo.core.net;

/** Receives the answer of a request on the main thread; getResult() gives the Result of the request it ran for. */
public abstract class Task<T> {
    Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public abstract void onResult(T t);
}
