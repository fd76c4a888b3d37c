package generated.message.schema;

/**
 * SampleType and SampleCountType implement it; it declares no members.
 */
public interface NumberedEnum
{
}
