package app.support.text.outline;

public final class StringBuilderOutline
{
    // Appends "<class name><separator><identity hash in hex><label>", as Object.toString() names an object.
    public static void appendHeader(final Class<?> cls, final StringBuilder sb, final char separator, final Object self, final String label) {
        // With separator '@' and an empty label this matches Object.toString() text, e.g.
        // "app.Foo@1b6d3586".
        sb.append(cls.getName()).append(separator).append(Integer.toHexString(System.identityHashCode(self))).append(label);
    }
    
    // Appends "<number><label><enum name><end>" and returns the whole text; self.toString() would recurse.
    public static String appendTail(final StringBuilder sb, final int number, final String label, final Object self, final char end) {
        // self must be an enum; anything else throws ClassCastException.
        return sb.append(number).append(label).append(((Enum<?>) self).name()).append(end).toString();
    }
}
