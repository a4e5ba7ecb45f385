package com.google.android.gms.common.internal;

/** Stand-in for the GMS equality and toString helper. */
public final class ad {

    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static Helper a(Object instance) {
        return new Helper(instance);
    }

    /** Builds "Name{key=value, ...}". */
    public static final class Helper {
        private final StringBuilder text;
        private boolean first = true;

        Helper(Object instance) {
            text = new StringBuilder(instance.getClass().getSimpleName()).append('{');
        }

        public Helper a(String name, Object value) {
            if (!first) {
                text.append(", ");
            }
            first = false;
            text.append(name).append('=').append(value);
            return this;
        }

        @Override
        public String toString() {
            return text.toString() + '}';
        }
    }
}
