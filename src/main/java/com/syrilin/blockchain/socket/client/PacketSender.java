package com.syrilin.blockchain.socket.client;

import org.springframework.stereotype.Component;

/**
 * Sends packets to other nodes. This node runs alone, so nothing is sent yet.
 */
@Component
public class PacketSender {
}
