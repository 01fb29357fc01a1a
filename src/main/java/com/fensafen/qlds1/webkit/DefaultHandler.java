/*
 * Answers every unmatched call once, with a fixed string; the page's data is ignored.
 */
package com.fensafen.qlds1.webkit;

/**
 * Takes the calls whose name has no handler, and answers that nothing handled them.
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack("DefaultHandler response data");
    }
}
