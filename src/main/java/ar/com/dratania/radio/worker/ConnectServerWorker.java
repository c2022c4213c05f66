/*
 * Starts a connection to a voice server by packing host, port, credentials, a fixed set of audio
 * and network settings and an optional client certificate into an intent for RadioService. The
 * certificate bytes come from CertificateStore, where GenerateCertificateWorker saves them. The
 * worker only hands the intent to startService and reports success at once, so its result says
 * nothing about whether the connection succeeds.
 */
package ar.com.dratania.radio.worker;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ar.com.dratania.radio.service.RadioService;

import java.util.ArrayList;

import storage.CertificateStore;

import se.lublin.humla.model.Server;

public class ConnectServerWorker  extends Worker {

    public ConnectServerWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String host = getInputData().getString("host");
        // A missing port yields -1, which is passed on unchanged inside the Server object.
        int port = getInputData().getInt("port", -1);
        String msg = "   Host: " + host + " : " +port;

        String usr = getInputData().getString("username");
        String pwd = getInputData().getString("password");

        byte[] certificate = CertificateStore.getInstance().getCertificate();

        // Server id 0 and the display name are fixed. Only host, port, username and password come
        // from the input data.
        Server serverInfo = new Server(0L,  "HQ64 Mumbla Server", host, port, usr, pwd);

        // Settings (hardcoded)
        int transmitMode =  1;
        float detectionThreshold = 0.5f;
        float amplitudeBoost = 2f;
        boolean reconnect =  true; // Auto-reconnect
        int reconnectDelay = 10000; // 10s
        boolean opus = false; // Opus
        int inputRate = 48000;
        int inputQuality = 40000;
        boolean forceTcp = false;
        boolean tor = false;
        String clientName = "HQ64";

        int audioSource = MediaRecorder.AudioSource.MIC;
        int audioStream = AudioManager.STREAM_MUSIC;

        int framesPerPacket = 2;
        boolean halfDuplex = false;
        boolean enablePreprocessor = true;


        // Create service intent
        Intent intent = new Intent(getApplicationContext(), RadioService.class);

        intent.putExtra("server", serverInfo);
        intent.putExtra("client_name", clientName);
        intent.putExtra("transmit_mode", transmitMode);
        intent.putExtra("detection_threshold", detectionThreshold);
        intent.putExtra("amplitude_boost", amplitudeBoost);
        intent.putExtra("auto_reconnect", reconnect);
        intent.putExtra("auto_reconnect_delay", reconnectDelay);
        intent.putExtra("use_opus", opus);
        intent.putExtra("input_frequency", inputRate);
        intent.putExtra("input_quality", inputQuality);
        intent.putExtra("force_tcp", forceTcp);
        intent.putExtra("use_tor", tor);
        intent.putExtra("audio_source", audioSource);
        intent.putExtra("audio_stream", audioStream);
        intent.putExtra("frames_per_packet", framesPerPacket);
        intent.putStringArrayListExtra("access_tokens", new ArrayList<>());
        intent.putExtra("half_duplex", halfDuplex);
        intent.putExtra("enable_preprocessor", enablePreprocessor);

        // An empty certificate array is left out of the intent entirely rather than sent as a
        // zero-length extra.
        if (certificate.length > 0)
            intent.putExtra("certificate", certificate);
        // RadioService does not override onStartCommand, so HumlaService's own handling receives
        // this action together with the extras above.
        intent.setAction("se.lublin.humla.CONNECT");
        getApplicationContext().startService(intent);

        return Result.success();
    }


}
