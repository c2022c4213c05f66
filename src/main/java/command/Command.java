/*
 * Tracks a command string, its sequence id and a two-level retry budget: each tryRetry call spends
 * one attempt, and every tenth spent attempt uses up one of three retries. Callers must call
 * resetRetryCount and resetAttempts first, as FrameCodec does, or tryRetry returns false at once.
 * When the retries run out, the command is marked exhausted and its listener is told.
 */
package command;

import retry.Retryable;

import logging.AppLogger;

import java.io.Serializable;

public class Command implements Retryable.Listener, Serializable{
    private String command;
    private Retryable.Listener listener;
    private String sequenceId;

    private final int MAX_ATTEMPTS = 10;
    private final int MAX_RETRIES = 3;
    private int attemptsLeft;
    private int retriesLeft;
    private boolean exhausted;

    private void consumeRetry() {
        if(this.retriesLeft > 0) {
            this.retriesLeft--;
            if(this.retriesLeft == 0) {
                this.exhausted = true;
                AppLogger.log("ReTry count reaches 0!");
                this.onExhausted(this);
            } else {
                this.resetAttempts();
            }
        }

    }

    @Override
    public void onExhausted(Command retryable) {
        if(this.listener != null) {
            this.listener.onExhausted(retryable);
        }

    }

    /**
     * Returns true only when the attempt count reaches zero and a retry is still left. After both
     * resets, calls 10 and 20 return true, and call 30 sets exhausted and notifies the listener.
     * Every later call returns false until the counts are reset.
     */
    public boolean tryRetry() {
        boolean retry = false;
        if(this.attemptsLeft > 0) {
            --this.attemptsLeft;
            if(this.attemptsLeft == 0) {
                this.consumeRetry();
                if(!this.exhausted) {
                    AppLogger.log("Retry command!");
                    retry = true;
                }
            }
        }

        return retry;
    }

    public String getCommand() {
        return command;
    }
    public String getSequenceId() {
        return sequenceId;
    }
    public void setCommand(String command) {
        this.command = command;
    }

    public boolean isExhausted() {
        return exhausted;
    }

    public void resetRetryCount() {
        this.retriesLeft = this.MAX_RETRIES;
        this.exhausted = false;
    }
    public void setSequenceId(String sequenceId){
        this.sequenceId = sequenceId;
    }
    public void setListener(Retryable.Listener listener) {
        this.listener = listener;
    }
    public void resetAttempts() {
        this.attemptsLeft = this.MAX_ATTEMPTS;
    }

}
