package ar.com.dratania.hq64.cx.tcp.commands;

import j7.f_2;

import lombok.Data;

/**
 * Envelope of incoming messages. cmd holds a TCP_CMD name and decides how data is read.
 */
@Data
public class DataFromServer {
    String cmd;
    f_2 data;
}
