/*
 * Reads and writes one value type through optional tree-based converters. With a deserializer,
 * input is parsed into a tree by x21.C and handed over. With a serializer, the value becomes a
 * tree that x21.C writes. A missing converter sends that direction to a delegate that gson
 * resolves from the factory and token on first need and caches in delegate, shared by both
 * directions.
 */
package unnamed;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;

/**
 * Type adapter that converts values through a serializer and a deserializer, falling back to a
 * delegate adapter when either of them is missing.
 */
public final class NullSafeTypeAdapter<T> extends u21<T> {
    /** Delegate adapter, created on first use when the serializer or deserializer is missing. */
    public u21<T> delegate;

    public final uy<T> serializer;

    public final ny<T> deserializer;

    /**
     * One helper instance is passed to every serializer and deserializer call.
     */
    public final SerializationHelper helper = new SerializationHelper();

    public final kt gson;

    public final c31<T> typeToken;

    public final v21 factory;

    public final class SerializationHelper
            implements ty, my {
    }

    public NullSafeTypeAdapter(
            uy<T> serializer,
            ny<T> deserializer,
            kt gson,
            c31<T> typeToken,
            v21 factory) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.factory = factory;
    }

    @Override
    public T a(final sy reader) {
        if (deserializer == null) {
            u21<T> delegate = this.delegate;
            if (delegate == null) {
                delegate = gson.d(factory, typeToken);
                this.delegate = delegate;
            }
            return delegate.a(reader);
        }

        final oy element;
        // isEmpty turns false only after reader.E() returns, so an EOFException from E() yields
        // null while one from the tree read becomes a JsonSyntaxException.
        boolean isEmpty = true;
        try {
            reader.E();
            isEmpty = false;
            element = ((x21$u) x21.C).a(reader);
        } catch (final EOFException e) {
            // An empty document reads as null; a document that ends early is malformed.
            if (!isEmpty) {
                throw new JsonSyntaxException(e);
            }
            return null;
        } catch (final MalformedJsonException e) {
            // Malformed input and bad numbers become JsonSyntaxException; other I/O failures
            // become JsonIOException.
            throw new JsonSyntaxException(e);
        } catch (final IOException e) {
            throw new JsonIOException(e);
        } catch (final NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
        // A py element returns null without calling the deserializer.
        if (element instanceof py) {
            return null;
        }
        return deserializer.a(element, this.typeToken.b, helper);
    }

    @Override
    public void b(final com.google.gson.stream.b writer, final T value) {
        if (serializer == null) {
            u21<T> delegate = this.delegate;
            if (delegate == null) {
                delegate = gson.d(factory, typeToken);
                this.delegate = delegate;
            }
            delegate.b(writer, value);
            return;
        }

        // A null value never reaches the serializer; writer.r() is called in its place.
        if (value == null) {
            writer.r();
            return;
        }
        final oy tree = serializer.a(value, this.typeToken.b, helper);
        ((x21$u) x21.C).b(writer, tree);
    }
}
