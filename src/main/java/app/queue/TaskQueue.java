/*
 * Queue contract over untyped items whose poll may throw IOException.
 */
package app.queue;

import java.io.IOException;

public interface TaskQueue
{

    void clear();

    boolean isEmpty();

    boolean offer(Object item);

    Object poll() throws IOException;
}
