/*
 * Sends each value received from a channel to the collector and cancels the channel as consumed
 * once the loop ends, normally or by exception.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.flow

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.ensureActive

internal suspend fun <T> FlowCollector<T>.collectFlowOnce(channel: ReceiveChannel<T>) =
    collectInternal(channel, true)

private suspend fun <T> FlowCollector<T>.collectInternal(
    channel: ReceiveChannel<T>,
    consume: Boolean
) {
    ensureActive()
    try {
        for (value in channel) {
            emit(value)
        }
    } catch (e: Throwable) {
        // A failure in receive or emit cancels the channel with that cause before rethrowing.
        if (consume) channel.cancelConsumed(e)
        throw e
    }
    if (consume) channel.cancelConsumed(null)
}
