/*
 * Static entry points: intercepted forwards to ContinuationUtil to unwrap a continuation, and
 * coroutineSuspended returns the base class's marker.
 */
package app.coroutine;

import app.continuation.Continuation;

public final class CoroutineFunctionsKt extends CoroutineFunctionsBase {
    public static final <T> Continuation<T> intercepted(Continuation<? super T> continuation) {
        return ContinuationUtil.intercepted(continuation);
    }

    public static final Object coroutineSuspended() {
        return CoroutineFunctionsBase.coroutineSuspended();
    }
}
