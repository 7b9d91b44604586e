package com.ixderia.sgsdk.tgsdklib.ad;

/**
 * A platform that promotes another app and can name it.
 */
public interface ToAppIdProvider {
    String toappid();
}
