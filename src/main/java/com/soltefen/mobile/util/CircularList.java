/*
 * A fixed-size ring buffer exposed as a List: add writes at a counter taken modulo the capacity,
 * so once the buffer is full each add overwrites the oldest slot. Null marks an empty slot, so
 * size, isEmpty and toArray count or copy only non-null slots, and a stored null cannot be told
 * from a removal. Index-based methods also wrap modulo the capacity. Removing empties a slot
 * without shifting the others, so indexes are raw slot positions, not insertion order.
 */
package com.soltefen.mobile.util;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class CircularList<E> implements List<E> {

    private final int capacity;
    /**
     * Array.newInstance gives a real array of the element type, since a generic array cannot be
     * created directly.
     */
    private final E[] elements;
    private final E empty;
    /**
     * Counts every add, and the slot written is writeIndex % capacity; with capacity 3, adding a,
     * b, c, d writes slots 0, 1, 2, 0, leaving [d, b, c].
     */
    private int writeIndex = 0;

    public CircularList(int capacity, Class<E> type) {
        if (capacity <= 0) {
            throw new IllegalArgumentException("Expecting capacity larger then 0");
        }
        this.capacity = capacity;
        empty = null;
        elements = (E[]) Array.newInstance(type, capacity);
        clear();
    }

    @Override
    public final void add(int index, E element) {
        // Writes the slot directly and leaves writeIndex unchanged, so set uses this too without
        // moving the next add.
        elements[index % capacity] = element;
    }

    @Override
    public final boolean add(E element) {
        elements[writeIndex++ % capacity] = element;
        return true;
    }

    @Override
    public final boolean addAll(int index, Collection<? extends E> c) {
        throw new UnsupportedOperationException("addAll(int index, Collection<? extends E> c)");
    }

    @Override
    public final boolean addAll(Collection<? extends E> c) {
        for (E el : c) {
            add(el);
        }
        return true;
    }

    @Override
    public final void clear() {
        for (int idx = 0; idx < capacity; ++idx) {
            elements[idx] = empty;
        }
        // Resetting the counter makes the next add start again at slot 0.
        writeIndex = 0;
    }

    @Override
    public final boolean contains(Object o) {
        return indexOf(o) >= 0;
    }

    @Override
    public final boolean containsAll(Collection<?> c) {
        for (Object el : c) {
            if (indexOf(el) == -1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final E get(int index) {
        // Index 4 with capacity 3 reads slot 1; an empty slot returns null.
        return elements[index % capacity];
    }

    /**
     * Scans slots from 0 and calls equals on o, so o must not be null.
     */
    @Override
    public final int indexOf(Object o) {
        for (int idx = 0; idx < capacity; ++idx) {
            if (o.equals(elements[idx])) {
                return idx;
            }
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public final Iterator<E> iterator() {
        return listIterator();
    }

    @Override
    public final int lastIndexOf(Object o) {
        for (int idx = capacity - 1; idx >= 0; --idx) {
            if (o.equals(elements[idx])) {
                return idx;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator<E> listIterator() {
        return listIterator(0);
    }

    @Override
    public final ListIterator<E> listIterator(int index) {
        return new RingIterator<E>(index, elements);
    }

    @Override
    public final E remove(int index) {
        E el = get(index);
        elements[index % capacity] = empty;
        return el;
    }

    @Override
    public final boolean remove(Object o) {
        int idx = indexOf(o);
        if (idx >= 0) {
            elements[idx] = empty;
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection<?> c) {
        // Empties every slot holding an element of c. Returns true if any slot was emptied.
        boolean removed = false;
        for (Object o : c) {
            while (remove(o)) {
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public final boolean retainAll(Collection<?> c) {
        boolean modified = false;
        for (int idx = 0; idx < capacity; ++idx) {
            if (elements[idx] != empty && !c.contains(elements[idx])) {
                elements[idx] = empty;
                modified = true;
            }
        }
        return modified;
    }

    @Override
    public final E set(int index, E element) {
        E old = get(index);
        add(index, element);
        return old;
    }

    @Override
    public final int size() {
        int size = 0;
        for (E el : elements) {
            if (el != empty) {
                ++size;
            }
        }
        return size;
    }

    @Override
    public final List<E> subList(int fromIndex, int toIndex) {
        // Copies raw slots, empty ones included; toIndex is taken modulo capacity + 1 so that a
        // toIndex equal to capacity still reaches the last slot. The result is a fixed-size copy,
        // so changes to it do not reach this list.
        return Arrays.asList(Arrays.copyOfRange(elements, fromIndex % capacity, toIndex % (capacity + 1)));
    }

    @Override
    public final Object[] toArray() {
        Object[] larr = new Object[size()];
        int lidx = 0;
        for (E el : elements) {
            if (el != empty) {
                larr[lidx++] = el;
            }
        }

        return larr;
    }

    @Override
    public final <T>T[] toArray(T[] a) {
        Object[] larr = toArray();
        if (a.length < larr.length) {
            // Follows the List contract: a too-small array is replaced by a new one of the same
            // runtime type, and a larger one gets null after the last element.
            return (T[]) Arrays.copyOf(larr, larr.length, a.getClass());
        }
        System.arraycopy(larr, 0, a, 0, larr.length);
        if (a.length > larr.length) {
            a[larr.length] = null;
        }
        return a;
    }

    /**
     * Walks every raw slot from the start index up to capacity, returning null for empty slots.
     * Call next or previous before remove or set, which act on the last slot returned. add appends
     * at the list's write counter, not at the cursor.
     */
    final class RingIterator<T> implements ListIterator<T> {
        private final T[] elements;
        private int cursor;
        private int lastReturned = -1;

        RingIterator(int idx, T[] elements) {
            this.cursor = idx;
            this.elements = elements;
        }

        @Override
        public final void add(T object) {
            CircularList.this.add((E) object);
        }

        @Override
        public final boolean hasNext() {
            return cursor < capacity;
        }

        @Override
        public final boolean hasPrevious() {
            return cursor > 0;
        }

        @Override
        public final T next() {
            lastReturned = cursor;
            return elements[cursor++];
        }

        @Override
        public final int nextIndex() {
            return cursor;
        }

        @Override
        public final T previous() {
            lastReturned = --cursor;
            return elements[cursor];
        }

        @Override
        public final int previousIndex() {
            return cursor - 1;
        }

        @Override
        public final void remove() {
            CircularList.this.remove(lastReturned);
        }

        @Override
        public final void set(T object) {
            elements[lastReturned] = object;
        }
    }
}
