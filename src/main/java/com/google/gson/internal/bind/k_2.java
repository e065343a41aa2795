package com.google.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class k_2 extends TypeAdapter {
    private final Gson a;
    private final TypeAdapter b;
    private final Type c;

    k_2(Gson context, TypeAdapter delegate, Type type) {
        this.a = context;
        this.b = delegate;
        this.c = type;
    }

    // Uses the value's runtime class when the declared type is a class or a type variable.
    private static Type e(Type declaredType, Object value) {
        return (value == null || !(declaredType instanceof Class || declaredType instanceof TypeVariable)) ? declaredType : value.getClass();
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        // Reading always goes to the delegate, since there is no value yet to take a runtime class
        // from.
        return this.b.read(reader);
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        TypeAdapter chosen = this.b;
        Type runtimeType = e(this.c, value);
        // The identity check works because e returns the declared type itself unless it swaps in
        // the runtime class, so a lookup only happens for a non-null value whose declared type is
        // a class or type variable.
        if (runtimeType != this.c) {
            TypeAdapter runtimeAdapter = this.a.getAdapter(TypeToken.get(runtimeType));
            // A runtime reflective adapter only wins when the declared adapter is one as well.
            if (!(runtimeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter) || f(this.b)) {
                chosen = runtimeAdapter;
            }
        }
        chosen.write(writer, value);
    }

    // Unwraps SerializationDelegatingTypeAdapter wrappers and checks whether the innermost adapter
    // is a ReflectiveTypeAdapterFactory.Adapter.
    private static boolean f(TypeAdapter adapter) {
        while (adapter instanceof SerializationDelegatingTypeAdapter) {
            TypeAdapter next = ((SerializationDelegatingTypeAdapter) adapter).getSerializationDelegate();
            // Stops when getSerializationDelegate() hands back the same adapter, which would otherwise loop forever.
            if (next == adapter) {
                break;
            }
            adapter = next;
        }
        return adapter instanceof ReflectiveTypeAdapterFactory.Adapter;
    }
}
