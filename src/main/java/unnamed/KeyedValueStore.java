/*
 * Groups values under string keys in a Hashtable of ValueList objects, and a list is created on
 * the first add or set for a key. Mutating methods synchronize on the store, and get and set also
 * lock the individual list while touching its single value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;

/**
 * A KeyedValueStore keeps lists of values under string keys, each list also holding a single value.
 */
public class KeyedValueStore<T > {
  public Hashtable<String, ValueList<T>> entries;

  public KeyedValueStore(int variant) {
    if (variant != 1) {
      entries = new Hashtable<String, ValueList<T>>();
      return;
    }
    entries = new Hashtable<String, ValueList<T>>();
  }

  public void add(String key,T value) {
    synchronized(this) {
      ValueList<T> list;
      synchronized (this) {
        list = entries.get(key);
      }
      if (list == null) {
        list = new ValueList<T>();
        entries.put(key, list);
      }
      list.add(value);
    }
  }

  public Set<String> keys() {
    return entries.keySet();
  }

  synchronized public ArrayList<T> removeAll(String key) {
    return entries.remove(key);
  }

  /**
   * Returns true once the key's list is empty, but leaves the empty list in the table. A missing
   * key returns false.
   */
  synchronized public boolean remove(String key,T value) {
    ArrayList<T> list = entries.get(key);
    if (list == null) return false;
    list.remove(value);
    return list.size() == 0;
  }

  /**
   * The cast is unchecked, so a caller expecting a different type gets a ClassCastException where
   * the result is used.
   */
  synchronized public <V> V get(String id) {
    ValueList<V> v = (ValueList<V>) entries.get(id);
    if (v == null) return null;
    synchronized(v) {
      return (V) v.value;
    }
  }

  synchronized public <V> void set(String id, V value) {
    ValueList v =  entries.get(id);
    if (v == null) {
      v = new ValueList<V>();
      entries.put(id, v);
    }
    synchronized(v) {
      v.value = value;
    }
  }

}
