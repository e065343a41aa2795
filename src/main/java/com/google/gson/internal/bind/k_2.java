package com.google.gson.internal.bind;

import com.google.gson.s_2;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class k_2 extends s_2 {
    private final com.google.gson.e_2 a;
    private final s_2 b;
    private final Type c;

    k_2(com.google.gson.e_2 context, s_2 delegate, Type type) {
        this.a = context;
        this.b = delegate;
        this.c = type;
    }

    // Uses the value's runtime class when the declared type is a class or a type variable.
    private static Type e(Type declaredType, Object value) {
        return (value == null || !(declaredType instanceof Class || declaredType instanceof TypeVariable)) ? declaredType : value.getClass();
    }

    @Override
    public Object b(k5.a_2 reader) throws IOException {
        // Reading always goes to the delegate, since there is no value yet to take a runtime class
        // from.
        return this.b.b(reader);
    }

    @Override
    public void d(k5.c_2 writer, Object value) throws IOException {
        s_2 chosen = this.b;
        Type runtimeType = e(this.c, value);
        // The identity check works because e returns the declared type itself unless it swaps in
        // the runtime class, so a lookup only happens for a non-null value whose declared type is
        // a class or type variable.
        if (runtimeType != this.c) {
            s_2 runtimeAdapter = this.a.l(com.google.gson.reflect.a_2.get(runtimeType));
            // A runtime i_2.c_2 adapter only wins when the declared adapter is one as well.
            if (!(runtimeAdapter instanceof i_2.c_2) || f(this.b)) {
                chosen = runtimeAdapter;
            }
        }
        chosen.d(writer, value);
    }

    // Unwraps j_2 wrappers and checks whether the innermost adapter is an i_2.c_2.
    private static boolean f(s_2 adapter) {
        while (adapter instanceof j_2) {
            s_2 next = ((j_2) adapter).e();
            // Stops when e() hands back the same adapter, which would otherwise loop forever.
            if (next == adapter) {
                break;
            }
            adapter = next;
        }
        return adapter instanceof i_2.c_2;
    }
}
