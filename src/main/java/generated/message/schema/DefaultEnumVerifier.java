/*
 * Holds one shared verifier instance, created once at class initialization.
 */
package generated.message.schema;

public final class DefaultEnumVerifier implements EnumVerifier
{
    public static final EnumVerifier INSTANCE;
    
    static {
        INSTANCE = new DefaultEnumVerifier();
    }
}
