/*
 * FIFO queue over a LinkedList in which every method locks the instance, so calls from different
 * threads never interleave inside the list. take never waits for an element: on an empty queue it
 * prints the exception and returns null.
 */
package com.weldebex.tetriss.util;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class SyncQueue {

    private final LinkedList items = new LinkedList();

    public synchronized Object take() {
        Object obj = null;
        try {
            obj = items.removeFirst();
        } catch (NoSuchElementException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public synchronized void put(Object obj) {
        items.addLast(obj);
    }

    /**
     * Returns the head without removing it, or null when empty. An isEmpty-then-take pair is two
     * separate locks, so another thread can empty the queue in between.
     */
    public synchronized Object peek() {
        return items.isEmpty() ? null : items.getFirst();
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized void clear() {
        items.clear();
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder();
        ListIterator listIterator = items.listIterator();
        while (listIterator.hasNext()) {
            sb.append(listIterator.next().toString());
            sb.append(", ");
        }
        return sb.toString();
    }
}
