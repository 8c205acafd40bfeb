// Stand-in for Catnip's Pair: an immutable pair of two values.
package net.createmod.catnip.data;

public record Pair<A, B>(A getFirst, B getSecond) {
    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<>(first, second);
    }
}
