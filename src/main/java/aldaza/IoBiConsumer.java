/*
 * Two-argument consumer whose accept method may throw an IOException.
 */
package aldaza;

import java.io.IOException;

public interface IoBiConsumer<T, U> {
    void accept(T left, U right) throws IOException;
}
