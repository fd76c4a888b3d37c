/*
 * Enumerates field shapes, passing true for the two list kinds, VECTOR and PACKED_VECTOR.
 */
package generated.message.schema;

public enum FieldKind
{
    SCALAR(false), 
    VECTOR(true), 
    PACKED_VECTOR(true), 
    MAP(false);

    FieldKind(final boolean isList) {}
}
