package generated.message.schema;

public final class LaunchTypeVerifier implements EnumVerifier
{
    /**
     * One shared verifier, created once when the class first loads.
     */
    public static final EnumVerifier INSTANCE;
    
    static {
        INSTANCE = new LaunchTypeVerifier();
    }
}
