package com.lorvirio.alarmmobile.android.util.collection;

/**
 * Represents a tuple of two immutable elements of arbitrary type. The
 * constructor accepts two hard-typed elements representing first and second.
 * <p>
 * A generalized extension of a {@link java.util.Map.Entry}, this allows
 * associations of any two elements of any arbitrary type.
 * </p>
 *
 * @param <X> class of the first element of the tuple
 * @param <Y> class of the second element of the tuple
 */
public class AdcTuple<X, Y> {
    /**
     * Fields are final but the objects they point to are not copied, so a mutable element can
     * still change after construction.
     */
    public final X first;
    public final Y second;

    public AdcTuple(X first, Y second) {
        this.first = first;
        this.second = second;
    }
}
