/*
 * Tries the iterator's elements in order until chainFunction yields a request without throwing. It
 * then wires that request to onCompleteThen through ExceptionForwarder and RetryCallback, which
 * receive the same iterator. If every element throws, the last exception is reported; with no
 * elements and no prior exception, "empty list" is reported.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;

public class FirstSuccessChain {
    public static <T, F> void retryNext(Iterator<F> it, ChainFunction<T, F> chainFunction, ResultDispatcher<T> onCompleteThen, Exception exception) {
        while (it.hasNext()) {
            try {
                ImageRequest3<T> then = chainFunction.then(it.next());
                Objects.requireNonNull(onCompleteThen);
                ImageRequest3 accepted = ((ResultDispatcher) then).thenAccept(new ExceptionForwarder(onCompleteThen, 0));
                ((ResultDispatcher) accepted).transform(new RetryCallback(it, chainFunction, onCompleteThen));
                return;
            } catch (Exception e) {
                exception = e;
            }
        }
        if (exception == null) {
            onCompleteThen.complete(new Exception("empty list"), null, null);
        } else {
            onCompleteThen.complete(exception, null, null);
        }
    }
}
