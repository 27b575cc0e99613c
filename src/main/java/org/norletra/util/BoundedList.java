package org.norletra.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that keeps at most capacity items: adding to a full list drops the oldest (index 0).
 */
public class BoundedList<T> {

    private final int capacity;
    private final List<T> items = new ArrayList<>();

    public BoundedList(int capacity) {
        this.capacity = capacity;
    }

    public void add(T item) {
        items.add(item);
        while (items.size() > capacity) {
            items.remove(0);
        }
    }

    public T get(int index) {
        return items.get(index);
    }

    public T removeAt(int index) {
        return items.remove(index);
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }
}
