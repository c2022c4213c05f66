package session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import ar.com.dratania.hq64.model.RtaInvitacionViaje;

import command.Command;
import location.Position;
import retry.Retryable;
import transport.InvitationDataSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class SessionCleanerTest {

    private final SessionCleaner cleaner = SessionCleaner.getInstance();

    /** Records what the retry pass sends again. */
    private static class Resender implements InvitationDataSource {
        final List<Command> sent = new ArrayList<>();

        @Override public void sendInvitation(RtaInvitacionViaje rta, Retryable.Listener callback) { }
        @Override public void sendBaliza(Position pos, int evento, Retryable.Listener callback) { }
        @Override public void sendText(String message, String data, Retryable.Listener callback) { }
        @Override public void sendQueued(Command command) { sent.add(command); }
        @Override public void sendPing(Retryable.Listener callback) { }
    }

    private static Command command(String sequenceId, List<Command> exhausted) {
        Command command = new Command();
        command.setSequenceId(sequenceId);
        command.setCommand("[KPPMJ|M" + sequenceId + "]");
        command.resetRetryCount();
        command.resetAttempts();
        command.setListener(exhausted::add);
        return command;
    }

    @After
    public void tearDown() {
        cleaner.clear();
    }

    @Test
    public void acknowledgedCommandIsForgotten() {
        Command first = command("0001", new ArrayList<>());
        Command second = command("0002", new ArrayList<>());
        cleaner.register(first);
        cleaner.register(second);

        cleaner.acknowledge("0001");

        assertNull(cleaner.findCommand("0001"));
        assertSame(second, cleaner.findCommand("0002"));
        cleaner.clear();
        assertNull(cleaner.findCommand("0002"));
    }

    @Test
    public void unacknowledgedCommandIsSentTwiceThenDropped() {
        List<Command> exhausted = new ArrayList<>();
        Command pending = command("0003", exhausted);
        cleaner.register(pending);
        Resender resender = new Resender();

        for (int second = 1; second <= 20; second++) {
            cleaner.retryPending(resender);
        }
        assertEquals(2, resender.sent.size());
        assertSame(pending, cleaner.findCommand("0003"));

        for (int second = 21; second <= 30; second++) {
            cleaner.retryPending(resender);
        }
        assertEquals(2, resender.sent.size());
        assertEquals(1, exhausted.size());
        assertNull(cleaner.findCommand("0003"));
    }
}
