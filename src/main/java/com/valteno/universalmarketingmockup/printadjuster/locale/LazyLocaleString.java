/*
 * Holds a message code and its format arguments and carries them across a Parcel. writeToParcel
 * writes the code, the argument count, and then, for each argument, a one-byte type tag followed
 * by its value. The private Parcel constructor reads the same sequence back through a switch on
 * that tag. Boxed numeric arguments keep their type across the trip, while any other argument
 * comes back as its toString text.
 */
package com.valteno.universalmarketingmockup.printadjuster.locale;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.Strings;

public class LazyLocaleString implements Parcelable {
	public static final Creator<LazyLocaleString> CREATOR = new Creator<LazyLocaleString>() {
		@Override
		public LazyLocaleString createFromParcel(Parcel in) {
			return new LazyLocaleString(in);
		}

		@Override
		public LazyLocaleString[] newArray(int size) {
			return new LazyLocaleString[size];
		}
	};

	public final int code;
	public final Object[] args;

	public LazyLocaleString(int code, Object... args) {
		this.code = code;
		this.args = args;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		// The count is written before the entries because the unmarshal constructor sizes its
		// array from it.
		dest.writeInt(args.length);
		// Write types properly
		for (Object arg : args)
			if (arg.getClass() == Byte.class) {
				dest.writeByte((byte) 1);
				dest.writeByte((Byte)arg);
			} else if (arg.getClass() == Short.class) {
				dest.writeByte((byte) 2);
				// A Short travels as an int, and the cast narrows it back when it is read.
				dest.writeInt((Short) arg);
			} else if (arg.getClass() == Integer.class) {
				dest.writeByte((byte) 3);
				dest.writeInt((Integer) arg);
			} else if (arg.getClass() == Long.class) {
				dest.writeByte((byte) 4);
				dest.writeLong((Long) arg);
			} else if (arg.getClass() == Float.class) {
				dest.writeByte((byte) 5);
				dest.writeFloat((Float) arg);
			} else if (arg.getClass() == Double.class) {
				dest.writeByte((byte) 6);
				dest.writeDouble((Double) arg);
			} else {
				// Tag 0 covers every other type; for example, a Boolean true is read back as the
				// String "true".
				dest.writeByte((byte) 0);
				dest.writeString(arg.toString());
			}
	}

	// Unmarshal
	private LazyLocaleString(Parcel in) {
		code = in.readInt();
		args = new Object[in.readInt()];
		for (int i = 0; i < args.length; i++) {
			byte type = in.readByte();
			switch (type) {
				case 1:
					args[i] = in.readByte();
					break;
				case 2:
					args[i] = (short)in.readInt();
					break;
				case 3:
					args[i] = in.readInt();
					break;
				case 4:
					args[i] = in.readLong();
					break;
				case 5:
					args[i] = in.readFloat();
					break;
				case 6:
					args[i] = in.readDouble();
					break;
				case 0:
					args[i] = in.readString();
					break;
				default:
					throw new IllegalStateException(Strings.concat("Invalid argument type descriptor: ", type));
			}
		}
	}
}
