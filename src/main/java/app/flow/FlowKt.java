/*
 * Wraps Kotlin sequence operations for Java callers under flow-style names: a lazy sequence is
 * built from a suspending block, an iterator or a seed function, then limited, mapped, joined or
 * collected. No element is computed until toList, joinToString or iteration of toIterable pulls
 * items through the chain.
 */
package app.flow;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequenceScope;
import kotlin.sequences.SequencesKt;

/**
 * Each method passes its arguments to a helper in Kotlin's SequencesKt and returns that helper's
 * result.
 */
public final class FlowKt {

    @NotNull
    public static <T> Sequence<T> flow(@NotNull Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        // The block runs lazily, so each element yielded in the scope is produced only when a
        // consumer asks for the next item.
        return SequencesKt.sequence(block);
    }

    @NotNull
    public static <T> Sequence<T> asFlow(@NotNull Iterator<? extends T> iterator) {
        // The result can be iterated only once, since the iterator cannot be rewound.
        return SequencesKt.asSequence(iterator);
    }

    @NotNull
    public static <T> Sequence<T> iterate(@Nullable T seed, @NotNull Function1<? super T, ? extends T> nextFunction) {
        // A null seed gives an empty sequence, and the sequence ends at the first null that
        // nextFunction returns.
        return SequencesKt.generateSequence(seed, nextFunction);
    }

    @NotNull
    public static <T> Iterable<T> toIterable(@NotNull Sequence<? extends T> sequence) {
        return SequencesKt.asIterable(sequence);
    }

    @NotNull
    public static <T> Sequence<T> take(@NotNull Sequence<? extends T> sequence, int limit) {
        // A negative limit throws IllegalArgumentException, and zero gives an empty sequence.
        return SequencesKt.take(sequence, limit);
    }

    /**
     * Gives head, then the items joined by separator, then tail.
     */
    public static String joinToString(Sequence source, final CharSequence head, final CharSequence tail, final CharSequence separator, int limit, final CharSequence truncated, Function1 transform, int flags, Object extra) throws IOException {
        // The library takes separator first, then head as prefix and tail as postfix; a negative
        // limit writes every item.
        return SequencesKt.joinToString(source, separator, head, tail, limit, truncated, transform);
    }

    @NotNull
    public static <T, R> Sequence<R> map(@NotNull Sequence<? extends T> sequence, @NotNull Function1<? super T, ? extends R> transform) {
        return SequencesKt.map(sequence, transform);
    }

    @NotNull
    public static <T> List<T> toList(@NotNull Sequence<? extends T> sequence) {
        return SequencesKt.toList(sequence);
    }
}
