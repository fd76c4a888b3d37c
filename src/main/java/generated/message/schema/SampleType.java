package generated.message.schema;

public enum SampleType implements NumberedEnum
{
    // Its values are not known: the info strings that would name them are empty.
    ;
    
    /**
     * Returns the shared default verifier, not one specific to this type.
     */
    public static EnumVerifier getVerifier() {
        return DefaultEnumVerifier.INSTANCE;
    }
}
