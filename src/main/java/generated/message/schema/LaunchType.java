/*
 * Enumerates launch kinds, each carrying a fixed number, and exposes the verifier for them.
 */
package generated.message.schema;

import app.support.text.outline.StringBuilderOutline;

public enum LaunchType implements NumberedEnum
{
    LAUNCH_UNKNOWN(0),
    JOIN(1),
    LAUNCH(2);
    
    public final int number;
    
    @Override
    public final String toString() {
        // Builds the text through StringBuilderOutline from the class, '@', the number and the
        // name, closing with '>'.
        final StringBuilder sb = new StringBuilder("<");
        StringBuilderOutline.appendHeader(LaunchType.class, sb, '@', this, " number=");
        return StringBuilderOutline.appendTail(sb, this.number, " name=", this, '>');
    }
    
    private LaunchType(final int number) {
        this.number = number;
    }
    
    public static EnumVerifier getVerifier() {
        return LaunchTypeVerifier.INSTANCE;
    }
}
