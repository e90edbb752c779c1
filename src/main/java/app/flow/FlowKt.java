package app.flow;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.flow.f_2;
import app.flow.h_2;
import app.flow.j_2;
import app.flow.l_2;
import app.flow.n_2;
import v8.p_2;

/**
 * Each method passes its arguments unchanged to a helper in this package and returns that helper's
 * result.
 */
public final class FlowKt extends n_2 {

    @NotNull
    public static <T> f_2<T> flow(@NotNull p_2<? super h_2<? super T>, ? super o8.d_2<? super m8.p_2>, ? extends Object> block) {
        return j_2.b(block);
    }

    @NotNull
    public static <T> f_2<T> asFlow(@NotNull Iterator<? extends T> iterator) {
        return l_2.c(iterator);
    }

    @NotNull
    public static <T> f_2<T> iterate(@Nullable T seed, @NotNull v8.l_2<? super T, ? extends T> nextFunction) {
        return l_2.e(seed, nextFunction);
    }

    @NotNull
    public static <T> Iterable<T> toIterable(@NotNull f_2<? extends T> toIterable) {
        return n_2.f(toIterable);
    }

    @NotNull
    public static <T> f_2<T> take(@NotNull f_2<? extends T> take, int limit) {
        return n_2.g(take, limit);
    }

    /**
     * The parameters are forwarded in this exact order, so changing their order here changes which
     * value the helper receives.
     */
    public static String joinToString(f_2 source, final CharSequence head, final CharSequence tail, final CharSequence separator, int limit, final CharSequence truncated, v8.l_2 transform, int flags, Object extra) throws IOException {
        return n_2.j(source, head, tail, separator, limit, truncated, transform, flags, extra);
    }

    @NotNull
    public static <T, R> f_2<R> map(@NotNull f_2<? extends T> map, @NotNull v8.l_2<? super T, ? extends R> transform) {
        return n_2.k(map, transform);
    }

    @NotNull
    public static <T> List<T> toList(@NotNull f_2<? extends T> toList) {
        return n_2.m(toList);
    }
}
