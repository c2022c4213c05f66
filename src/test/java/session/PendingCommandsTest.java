package session;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import command.Command;

import org.junit.After;
import org.junit.Test;

public class SessionCleanerTest {

    private final SessionCleaner cleaner = SessionCleaner.getInstance();

    private static Command command(String sequenceId) {
        Command command = new Command();
        command.setSequenceId(sequenceId);
        command.setCommand("[KPPMJ|M" + sequenceId + "]");
        return command;
    }

    @After
    public void tearDown() {
        cleaner.clear();
    }

    @Test
    public void acknowledgedCommandIsForgotten() {
        Command first = command("0001");
        Command second = command("0002");
        cleaner.register(first);
        cleaner.register(second);

        cleaner.acknowledge("0001");

        assertNull(cleaner.findCommand("0001"));
        assertSame(second, cleaner.findCommand("0002"));
        cleaner.clear();
        assertNull(cleaner.findCommand("0002"));
    }
}
