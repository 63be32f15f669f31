/*
 * A String-to-String map that can be parcelled and also used as a string transform. Every Map
 * method forwards to the one HashMap held in map, and transform looks a key up in it, giving null
 * for an absent key. writeToParcel writes the entry count and then each key and value. The Parcel
 * constructor first builds an empty HashMap through this() and then puts the pairs back.
 */
package com.valteno.universalmarketingmockup.printadjuster.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.StringTransform;

public class ParcelableStringMap implements Map<String, String>, StringTransform, Parcelable {
	public static final Creator<ParcelableStringMap> CREATOR = new Creator<ParcelableStringMap>() {
		@Override
		public ParcelableStringMap createFromParcel(Parcel in) {
			return new ParcelableStringMap(in);
		}

		@Override
		public ParcelableStringMap[] newArray(int size) {
			return new ParcelableStringMap[size];
		}
	};

	public final Map<String, String> map;

	public ParcelableStringMap() {
		map = new HashMap<>();
	}

	public ParcelableStringMap(Map<String, String> map) {
		// Copies the given entries, so later changes to the argument do not reach this map.
		this.map = new HashMap<>(map);
	}

	@Override
	public String transform(String in) {
		return map.get(in);
	}

	@Override
	public void clear() {
		map.clear();
	}

	@Override
	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return map.containsValue(value);
	}

	@Override
	public Set<Entry<String, String>> entrySet() {
		// entrySet, keySet and values return HashMap's live views, so removing through them
		// changes this map.
		return map.entrySet();
	}

	@Override
	public String get(Object key) {
		return map.get(key);
	}

	@Override
	public boolean isEmpty() {
		return map.isEmpty();
	}

	@Override
	public Set<String> keySet() {
		return map.keySet();
	}

	@Override
	public String put(String key, String value) {
		return map.put(key, value);
	}

	@Override
	public void putAll(Map<? extends String, ? extends String> m) {
		map.putAll(m);
	}

	@Override
	public String remove(Object key) {
		return map.remove(key);
	}

	@Override
	public int size() {
		return map.size();
	}

	@Override
	public Collection<String> values() {
		return map.values();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(map.size());
		for (Entry<String, String> entry : map.entrySet()) {
			dest.writeString(entry.getKey());
			dest.writeString(entry.getValue());
		}
	}

	private ParcelableStringMap(Parcel in) {
		// this() must run first so that map exists before the loop puts into it.
		this();
		int size = in.readInt();
		for (int i = 0; i < size; i++)
			map.put(in.readString(), in.readString());
	}
}
