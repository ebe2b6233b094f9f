/*
 * Two-argument function whose apply method may throw an IOException, returning R.
 */
package aldaza;

import java.io.IOException;

public interface IoBiFunction<T, U, R> {
    R apply(T left, U right) throws IOException;
}
