package generated.message.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SchemaTest
{
    @Test
    public void factoryTellsMessagesAndWrapsTheirInfoFailure() {
        final MessageInfoFactory factory = MessageInfoFactory.INSTANCE;
        assertTrue(factory.isSupported(TimingMessage.class));
        assertFalse(factory.isSupported(String.class));
        assertEquals("Unsupported message type: java.lang.String",
                assertThrows(IllegalArgumentException.class, () -> factory.messageInfoFor(String.class)).getMessage());
        // The info strings are empty, so RawMessageInfo fails on their first char.
        final RuntimeException ex = assertThrows(RuntimeException.class, () -> factory.messageInfoFor(BoundingBox.class));
        assertEquals("Unable to get message info for generated.message.schema.BoundingBox", ex.getMessage());
        assertTrue(ex.getCause() instanceof StringIndexOutOfBoundsException);
    }

    @Test
    public void invokeAnswersEachOperation() {
        for (final GeneratedMessage<?, ?> message : new GeneratedMessage<?, ?>[] {
                BoundingBox.defaultInstance, EventMessage.defaultInstance, TimingMessage.defaultInstance }) {
            final Class<?> type = message.getClass();
            final Object created = message.invoke(GeneratedMessage.Operation.NEW_MUTABLE_INSTANCE, null, null);
            assertSame(type, created.getClass());
            assertNotSame(message, created);
            assertSame(type, message.invoke(GeneratedMessage.Operation.NEW_BUILDER, null, null).getClass().getEnclosingClass());
            assertSame(message, message.invoke(GeneratedMessage.Operation.GET_DEFAULT_INSTANCE, null, null));
            assertSame(message, GeneratedMessage.defaultInstanceOf(type.asSubclass(GeneratedMessage.class)));
            assertTrue(message.invoke(GeneratedMessage.Operation.GET_PARSER, null, null) instanceof DefaultInstanceParser);
            assertEquals((byte) 1, message.invoke(GeneratedMessage.Operation.GET_MEMOIZED_IS_INITIALIZED, null, null));
        }
        // A new message's repeated int field holds the empty list, not null.
        assertSame(IntArrayList.EMPTY, ((EventMessage) EventMessage.defaultInstance.invoke(GeneratedMessage.Operation.NEW_MUTABLE_INSTANCE, null, null)).extras);
        assertSame(IntArrayList.EMPTY, ((TimingMessage) TimingMessage.defaultInstance.invoke(GeneratedMessage.Operation.NEW_MUTABLE_INSTANCE, null, null)).samples);
    }

    @Test
    public void launchTypeNamesItsNumberAndName() {
        final String hash = Integer.toHexString(System.identityHashCode(LaunchType.LAUNCH));
        assertEquals("<generated.message.schema.LaunchType@" + hash + " number=2 name=LAUNCH>", LaunchType.LAUNCH.toString());
    }

    @Test
    public void rawMessageInfoDecodesFlags() {
        // Flags below 0xD800 stand in the first char: bit 0 gives mode 1 (else 2), bit 1 the alternate format.
        final RawMessageInfo plain = new RawMessageInfo(BoundingBox.defaultInstance, "\u0002", new Object[0]);
        assertEquals(2, plain.getMode());
        assertTrue(plain.usesAlternateFormat());
        assertSame(BoundingBox.defaultInstance, plain.getDefaultInstance());
        // Larger flags go 13 bits a char, low bits first, in chars 0xE000 | bits, ended by a char below 0xD800.
        final int flags = 0x10001;
        final String info = new String(new char[] { (char) (0xE000 | (flags & 0x1FFF)), (char) (flags >> 13) });
        final RawMessageInfo wide = new RawMessageInfo(BoundingBox.defaultInstance, info, new Object[0]);
        assertEquals(flags, wide.flags);
        assertEquals(1, wide.getMode());
        assertFalse(wide.usesAlternateFormat());
    }
}
