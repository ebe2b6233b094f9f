/*
 * One-argument function whose apply method may throw an IOException.
 */
package aldaza;

import java.io.IOException;

public interface IoFunction<T, R> {
    R apply(T arg) throws IOException;
}
