/*
 * Double-ended list without locking: push adds at the tail, pop removes from the tail (LIFO) and
 * poll from the head (FIFO). Both pop and poll work on the same list from opposite ends.
 */
package com.weldebex.tetriss.util;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class Deque {

    private final LinkedList items = new LinkedList();

    /**
     * On an empty deque removeLast throws; the trace is printed and null returned, so a stored
     * null looks the same as emptiness.
     */
    public Object pop() {
        Object obj = null;
        try {
            obj = items.removeLast();
        } catch (NoSuchElementException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void push(Object obj) {
        items.addLast(obj);
    }

    public Object poll() {
        Object obj = null;
        try {
            obj = items.removeFirst();
        } catch(NoSuchElementException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public Object peekLast() {
        return items.isEmpty() ? null : items.getLast();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int size() {
        return items.size();
    }

    /**
     * This is the list's own iterator, running head to tail; its remove changes this deque.
     */
    public Iterator iterator() {
        return items.iterator();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        ListIterator listIterator = items.listIterator();
        while (listIterator.hasNext()) {
            // Every element, including the last, is followed by ", ", and a null element throws a
            // NullPointerException here.
            sb.append((listIterator.next()).toString());
            sb.append(", ");
        }
        return sb.toString();
    }
}
