/*
 * Builds outgoing dispatch messages and queues them for transmission through a foreground service.
 * Each public method encodes its data into a payload string. The FrameCodec factory wraps that
 * payload in a Command, and the caller's retry listener is attached. startUdpService then
 * registers the command in the shared PendingCommands singleton before starting UDP_service with
 * the command's sequence id. Registering first lets the service look the command up by that
 * number. It also lets an incoming reply with the same reference acknowledge it.
 */
package app.udp;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import ar.com.dratania.hq64.App;
import ar.com.dratania.hq64.PrefsStore;
import ar.com.dratania.hq64.cx.udp.client.UDP_service;
import ar.com.dratania.hq64.model.Baliza;
import ar.com.dratania.hq64.model.RtaInvitacionViaje;

import app.core.StatsTracker;
import command.Command;
import command.CommandFactory;
import command.FrameCodec;
import transport.UdpMessages;
import retry.Retryable;
import location.Position;
import messages.BalizaAssembler;
import messages.InvitacionViajeResponseEncoder;
import messages.RInfoProvider;
import session.PendingCommands;

public class UdpMessageSender implements UdpMessages {

    private final CommandFactory messageFactory;
    private final Context context;
    private final PrefsStore session;
    private final StatsTracker tracker;

    public UdpMessageSender(Context ctx, PrefsStore prefs) {
        this.context = ctx;
        this.messageFactory = FrameCodec.getInstance();
        this.session = prefs;
        this.tracker = StatsTracker.getInstance();
    }

    private void startUdpService(Command command) {
        // A null command is ignored: nothing is registered and no service starts.
        if (command != null) {
            PendingCommands.getInstance().register(command);
            Intent intent = new Intent(context, UDP_service.class);
            intent.putExtra("ar.com.dratania.hq64.KEY_NRO_MENSAJE", command.getSequenceId());
            ContextCompat.startForegroundService(context, intent);
        }
    }

    @Override
    public void sendInvitation(RtaInvitacionViaje invitationResponse, Retryable.Listener callback) {
        InvitacionViajeResponseEncoder encoder = new InvitacionViajeResponseEncoder();
        encoder.setResponse(invitationResponse);
        String payload = encoder.encode();

        Command command = messageFactory.createCommand(payload);
        command.setListener(callback);
        startUdpService(command);
    }

    @Override
    public void sendBaliza(Position pos, int evento, Retryable.Listener callback) {

        tracker.markBalizaTime();

        int status;
        // Free and busy states differ only in the lowest bit: 129 versus 128.
        if (session.isLibre()) {
            status = 129;
        } else {
            status = 128;
        }

        // Converts nanoseconds since the fix into whole 5-second units. For example, a 12 s old
        // fix gives 12/5 = 2. A 2000 s old fix gives 400, which is then capped at 255 so it fits
        // one byte.
        long timeSinceFix = (SystemClock.elapsedRealtimeNanos() - pos.getTimeNanos()) / 1000000000 / 5;
        int age = (int) ((timeSinceFix > 0xFF) ? 0xFF : timeSinceFix);

        int accuracy;

        // Mock-location detection is used only on API 23 and above. Value 254 marks a mock fix and
        // bypasses the GPS checks below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pos.isMock()) {
            accuracy = 254;
        } else {
            accuracy = 0;
        }

        // 0 acts here as "not yet decided". It is replaced by 255 when GPS is disabled, or else by
        // the accuracy in tens of metres.
        if (accuracy == 0) {
            if (!App.isGpsEnabled()) {
                accuracy = 0xFF;
            } else {
                // The cast applies before the division, so 37.9 m becomes 37, then 37/10 = 3.
                accuracy = (int) pos.getAccuracy() / 10;
            }
        }

        Baliza baliza = new Baliza(evento,
                pos.getCourse(),
                status,
                pos.getSpeed(),
                pos.getSatellitesUsed(),
                pos.getSatellitesViewed(),
                pos.getLatitude(),
                pos.getLongitude(),
                age, // Age in 5 seg. increments
                accuracy,
                0);

        BalizaAssembler assembler = new BalizaAssembler(session);
        assembler.setBaliza(baliza);
        String payload = assembler.assemble();

        Command command = messageFactory.createCommand(payload);
        command.setListener(callback);
        startUdpService(command);
    }

    @Override
    public void sendText(String message, String data, Retryable.Listener callback) {
        // Frames the text as "[message|data]", for example "hola" and "x" give "[hola|x]". Neither
        // part is escaped.
        String payload = "[" + message + "|" + data + "]";
        Command command = messageFactory.createCommand(payload);
        command.setListener(callback);
        startUdpService(command);
    }

    @Override
    public void sendQueued(Command command) {
        // Re-sends an already built command, keeping its existing listener, and registers it
        // again.
        startUdpService(command);
    }

    @Override
    public void sendPing(Retryable.Listener callback) {
        RInfoProvider provider = new RInfoProvider();
        String payload = provider.getInfo();
        Command command = messageFactory.createCommand(payload);
        command.setListener(callback);
        startUdpService(command);
    }
}
