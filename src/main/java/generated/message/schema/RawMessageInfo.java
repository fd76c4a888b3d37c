/*
 * Holds a message's default instance, info string and object table, decoding a flags integer from
 * the leading chars of the info string.
 */
package generated.message.schema;

public final class RawMessageInfo implements MessageInfo
{
    public final Message schema;
    public final String info;
    public final Object[] objects;
    public final int flags;
    
    public RawMessageInfo(final Message schema, final String info, final Object[] objects) {
        this.schema = schema;
        this.info = info;
        this.objects = objects;
        // The flags are stored in the leading chars of info, 13 bits per char at or above 0xD800.
        final char first = info.charAt(0);
        if (first < '\ud800') {
            this.flags = first;
            return;
        }
        int value = first & '\u1fff';
        int shift = 13;
        int index = 1;
        char current;
        while (true) {
            int next = index + 1;
            current = info.charAt(index);
            if (current < '\ud800') {
                break;
            }
            value |= (current & '\u1fff') << shift;
            shift += 13;
            index = next;
        }
        // The first char below 0xD800 ends the run and supplies the top bits unmasked; for
        // example, chars 0xE005 then 0x0002 give 5 | 2<<13 = 16389. Without such a char, charAt
        // throws.
        this.flags = (value | current << shift);
    }
    
    @Override
    public final Message getDefaultInstance() {
        return this.schema;
    }
    
    @Override
    public final int getMode() {
        // Bit 0 selects mode 1, otherwise mode 2; bit 1 marks the alternate format.
        if ((this.flags & 0x1) == 0x1) {
            return 1;
        }
        return 2;
    }
    
    @Override
    public final boolean usesAlternateFormat() {
        return (this.flags & 0x2) == 0x2;
    }
}
