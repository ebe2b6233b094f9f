/*
 * Stores a fixed block of SEGMENT_SIZE channel slots, each an element cell and a state cell in one
 * AtomicReferenceArray, and handles cancellation of a waiter parked in a slot. State cells change
 * only through atomic set, CAS or swap, while element cells are written with lazySet. onCancel
 * moves a waiting slot to an interrupted state, clears its element, calls releaseSlot, and hands a
 * cancelled sender's element to the channel's onUndeliveredElement handler.
 */
package app.channel

import app.internal.Segment
import app.internal.callUndeliveredElement
import coroutines.context.Waiter
import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

class ChannelSegment(
    id: Long,
    prev: ChannelSegment?,
    private val _channel: BufferedChannel?,
    pointers: Int
) : Segment(id, prev, pointers) {

    /**
     * Throws NullPointerException if the segment was built with a null channel.
     */
    val channel: BufferedChannel
        get() = _channel!!

    override val size: Int
        get() = SEGMENT_SIZE

    // Each slot takes two cells: the element at index * 2 and its state at index * 2 + 1.
    private val slots = AtomicReferenceArray<Any?>(SEGMENT_SIZE * 2)

    fun getElement(index: Int): Any? = slots[index * 2]
    fun getState(index: Int): Any? = slots[index * 2 + 1]
    fun setState(index: Int, value: Any?) { slots[index * 2 + 1] = value }
    fun casState(index: Int, from: Any?, to: Any?): Boolean = slots.compareAndSet(index * 2 + 1, from, to)

    private fun setElementLazy(index: Int, value: Any?) { slots.lazySet(index * 2, value) }

    /**
     * Reads before clearing, so the caller gets the element and the slot no longer holds it.
     */
    fun retrieveElement(index: Int): Any? = getElement(index).also { clearSlot(index) }

    fun clearSlot(index: Int) { setElementLazy(index, null) }

    fun getAndSetState(index: Int, update: Any?): Any? = slots.getAndSet(index * 2 + 1, update)

    override fun onCancel(index: Int, cause: Throwable, context: CoroutineContext) {
        // Indices at or above SEGMENT_SIZE stand for a cancelled sender.
        val isSender = index >= SEGMENT_SIZE
        // For example, SEGMENT_SIZE + 3 means the sender waiting in slot 3.
        @Suppress("NAME_SHADOWING") val index = if (isSender) index - SEGMENT_SIZE else index
        // Read before the loop so the undelivered-element handler still gets the value after
        // clearSlot.
        val element = getElement(index)
        loop@ while (true) {
            val state = getState(index)
            when {
                state is Waiter || state is WaiterWrapper -> {
                    // A lost CAS means the state changed meanwhile, so the loop reads it again.
                    if (casState(index, state, if (isSender) INTERRUPTED_SEND else INTERRUPTED_RCV)) {
                        clearSlot(index)
                        releaseSlot(index, !isSender)
                        if (isSender) {
                            channel.onUndeliveredElement?.let { onUndeliveredElement -> callUndeliveredElement(onUndeliveredElement, element, context) }
                        }
                        return
                    }
                }
                state === INTERRUPTED_SEND || state === INTERRUPTED_RCV -> {
                    clearSlot(index)
                    if (isSender) {
                        channel.onUndeliveredElement?.let { onUndeliveredElement -> callUndeliveredElement(onUndeliveredElement, element, context) }
                    }
                    return
                }
                // Spins until the in-progress resumption settles into another state.
                state === RESUMING_BY_EB || state === RESUMING_BY_RCV -> continue@loop
                state === DONE_RCV || state === BUFFERED -> return
                state === CHANNEL_CLOSED -> return
                else -> error("unexpected state: $state")
            }
        }
    }

    fun releaseSlot(index: Int, sender: Boolean) {
        if (sender) {
            // Reports the slot's channel-wide position, so slot 5 of segment id 2 is 2 *
            // SEGMENT_SIZE + 5. This is reached only for a cancelled receiver, since onCancel
            // passes !isSender.
            channel.onSlotCleaned(index + id * SEGMENT_SIZE)
        }
        cleanPrev()
    }

    fun setSlot(index: Int, value: Any?) { setElementLazy(index, value) }
}
