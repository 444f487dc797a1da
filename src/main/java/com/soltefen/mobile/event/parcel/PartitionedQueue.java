/*
 * Holds parcelable events in one bounded deque per session id and hands them out in batches
 * limited by a SizeCalculator. Adds go to the tail of the event's session partition. drainNext
 * takes up to 10 elements from one non-empty partition and drainAll takes from every partition,
 * and both go through drainBatch, which offers elements that break the size policy back to the
 * front of their partitions via requeueFront. size, clear and iteration cover the partitions only.
 */
package com.soltefen.mobile.event.parcel;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

public class PartitionedQueue<Element extends ParcelableEvent> implements BatchQueue<Element> {

    private static final Logger log = LogManager.getLogger(PartitionedQueue.class);

    /**
     * Nothing in this class adds to this deque; nextNonEmptyQueue returns it when every partition
     * is empty.
     */
    private final BlockingDeque<Element> pending = new LinkedBlockingDeque<Element>();
    /**
     * Keyed by session id; each partition is created on first use with a capacity of 60, after
     * which offers to it fail.
     */
    private final Map<String, BlockingDeque<Element>> partitions;
    private final SizeCalculator<Element> sizePolicy;
    private final int maxPerPartition = 60;

    /**
     * Walks several iterators one after another, discarding each once it is exhausted, so
     * iteration covers the partitions in map order.
     */
    static final class PartitionIterator<T> implements Iterator<T> {

        private final Deque<Iterator<T>> iterators;

        private PartitionIterator(Collection<Iterator<T>> iterators) {
            this.iterators = new LinkedBlockingDeque<Iterator<T>>(iterators);
        }

        @Override
        public final boolean hasNext() {
            // skip partitions that have no more elements
            while (!iterators.isEmpty() && !iterators.peekFirst().hasNext()) {
                iterators.removeFirst();
            }
            return !iterators.isEmpty();
        }

        @Override
        public final T next() {
            // Relies on hasNext having discarded exhausted iterators, so the first remaining one
            // still has an element.
            T next = iterators.peekFirst().next();
            if (!iterators.peekFirst().hasNext()) {
                iterators.removeFirst();
            }
            return next;
        }
    }

    public PartitionedQueue(SizeCalculator<Element> sizePolicy) {
        partitions = new ConcurrentHashMap<String, BlockingDeque<Element>>(16, .75f, 4);
        this.sizePolicy = sizePolicy;
    }



    /**
     * Synchronized so that two threads adding to a new session cannot each put their own deque and
     * lose the elements of the one replaced.
     */
    private synchronized Deque<Element> partitionFor(String sessionId) {
        if (!partitions.containsKey(sessionId)) {
            partitions.put(sessionId, new LinkedBlockingDeque<Element>(maxPerPartition));
        }
        return partitions.get(sessionId);
    }

    /**
     * Copies the range into a new list, so later removals from baseSet leave it intact.
     */
    private static <T> List<T> subList(List<T> baseSet, int fromIndex, int toIndex) {
        List<T> sublist = new ArrayList<T>();
        for (int i = fromIndex; i < toIndex; i++) {
            sublist.add(baseSet.get(i));
        }
        return sublist;
    }

    /**
     * Moves up to batchSize elements from partition onto the end of elements, then checks the
     * whole list against the size policy. Example: 10 elements drained and 7 fit, so the last 3
     * are removed and offered back to the fronts of their partitions in their original order. If
     * not even the first element fits, it is dropped and the rest are offered back. A null list or
     * a batch size of 0 does nothing.
     */
    private void drainBatch(BlockingQueue<Element> partition, List<Element> elements, int batchSize) {
        if (null == elements || 0 == batchSize) {
            return;
        }

        partition.drainTo(elements, batchSize);

        // number of leading elements that fit the size policy
        int fitSize = sizePolicy.totalSizeOf(elements);
        if (0 == fitSize) {
            Element evicted = elements.remove(0);
            log.log('w', "Dropping event %s as the event alone breaks size policy", evicted);
            requeueFront(elements);
        } else if (fitSize < elements.size()) {
            List<Element> underflowList = subList(elements, fitSize, elements.size());
            log.log('w', "sending only %d events out of %s in current batch as total events size breaks size policy", fitSize, elements.size());
            elements.removeAll(underflowList);
            requeueFront(underflowList);
        }
    }

    private boolean addToPartition(Element elementToAdd) {
        return partitionFor(elementToAdd.getSessionId()).offer(elementToAdd);
    }

    /**
     * Walks the list backwards with offerFirst, so [a, b, c] ends up as a, b, c at the front.
     * After the first refused offer no further elements are offered, and false is returned.
     */
    private boolean requeueFront(List<Element> events) {
        boolean isSuccess = true;
        ListIterator<Element> iterator = events.listIterator(events.size());
        while (iterator.hasPrevious()) {
            Element previous = iterator.previous();
            if (!isSuccess || !partitionFor(previous.getSessionId()).offerFirst(previous)) {
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * Picks the first non-empty partition in ConcurrentHashMap iteration order, which is not
     * insertion order, and falls back to the empty pending deque.
     */
    private BlockingQueue<Element> nextNonEmptyQueue() {
        for (BlockingQueue<Element> queue : partitions.values()) {
            if (!queue.isEmpty()) {
                return queue;
            }
        }
        return pending;
    }
 
    @Override
    public final boolean addAll(Iterable elements) {
        if (null == elements) {
            return false;
        }

        // As in requeueFront, the first refused add stops any further adds, though the iterator
        // still runs to the end.
        boolean isSuccess = true;
        Iterator<Element> iterator = elements.iterator();
        while (iterator.hasNext()) {
            Element next = iterator.next();
            if (!isSuccess || !addToPartition(next)) {
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    @Override
    public final int size() {
        int size = 0;
        for (Queue<Element> queue : partitions.values()) {
            size += queue.size();
        }
        return size;
    }

    @Override
    public final List<Element> drainAll() {
        List<Element> aggregatedLists = new ArrayList<Element>(size());

        for (BlockingQueue<Element> partition : partitions.values()) {
            // Drains each partition whole; the size check runs against the growing aggregate list.
            drainBatch(partition, aggregatedLists, partition.size());
        }

        return aggregatedLists;
    }

    @Override
    public final void clear() {
        for (BlockingQueue<Element> partition : partitions.values()) {
            partition.clear();
        }
    }

    @Override
    public final boolean requeue(List<Element> elements) {
        if (null == elements) {
            return false;
        }
        return requeueFront(elements);
    }

    @Override
    public Iterator<Element> iterator() {
        List<Iterator<Element>> iterators = new ArrayList<Iterator<Element>>();
        for (BlockingQueue<Element> partition : partitions.values()) {
            iterators.add(partition.iterator());
        }
        return new PartitionIterator<Element>(iterators);
    }

    @Override
    public final void drainNext(List<Element> elements) {
        // Returns early rather than draining the empty fallback deque; isEmpty sums the sizes of
        // all partitions.
        if (isEmpty()) {
            return;
        }
        BlockingQueue<Element> nextNonEmptyQueue = nextNonEmptyQueue();
        // At most 10 elements per call, before the size policy trims further.
        int maxSize = 10;
        drainBatch(nextNonEmptyQueue, elements, maxSize);
    }

    @Override
    public final boolean add(Element element) {
        return addToPartition(element);
    }

    public final boolean isEmpty() {
        return 0 == size();
    }
}
