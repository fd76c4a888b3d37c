package generated.message.schema;

/**
 * It has no methods, so it imposes nothing on its implementers.
 */
public interface FieldWriter
{
}
