/*
 * Creates a Command from text; FrameCodec is the implementation here.
 */
package command;

public interface CommandFactory {
    Command createCommand(final String commandText);
}
