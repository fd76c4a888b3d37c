package generated.message.schema;

/**
 * It has no methods; the enums here return DefaultEnumVerifier.INSTANCE as theirs.
 */
public interface EnumVerifier
{
}
