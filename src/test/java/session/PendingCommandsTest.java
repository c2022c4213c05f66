/*
 * PendingCommands is one shared instance that keeps registered commands by sequence id.
 * Acknowledging "0001" must drop only that command, and clear must drop the rest. tearDown clears
 * it again, so nothing carries into other tests sharing the instance.
 */
package session;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import command.Command;

import org.junit.After;
import org.junit.Test;

public class PendingCommandsTest {

    private final PendingCommands pending = PendingCommands.getInstance();

    private static Command command(String sequenceId) {
        Command command = new Command();
        command.setSequenceId(sequenceId);
        command.setCommand("[KPPMJ|M" + sequenceId + "]");
        return command;
    }

    @After
    public void tearDown() {
        pending.clear();
    }

    @Test
    public void acknowledgedCommandIsForgotten() {
        Command first = command("0001");
        Command second = command("0002");
        pending.register(first);
        pending.register(second);

        pending.acknowledge("0001");

        assertNull(pending.findCommand("0001"));
        // assertSame: lookup returns the very object that was registered.
        assertSame(second, pending.findCommand("0002"));
        pending.clear();
        assertNull(pending.findCommand("0002"));
    }
}
