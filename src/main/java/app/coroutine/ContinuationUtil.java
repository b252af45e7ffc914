package app.coroutine;

import app.continuation.Continuation;
import app.continuation.impl.BaseContinuation;

class ContinuationUtil {

    /**
     * Returns the intercepted continuation of a {@link BaseContinuation} when it has one,
     * otherwise the given continuation itself.
     */
    @SuppressWarnings("unchecked")
    public static <T> Continuation<T> intercepted(Continuation<? super T> continuation) {
        // Only BaseContinuation can carry an intercepted form; any other continuation is returned
        // unchanged.
        BaseContinuation impl = (continuation instanceof BaseContinuation) ? (BaseContinuation) continuation : null;
        Continuation<Object> intercepted = impl != null ? impl.getIntercepted() : null;
        // The cast is unchecked because the input is typed with a wildcard.
        return (Continuation<T>) (intercepted != null ? intercepted : continuation);
    }
}
