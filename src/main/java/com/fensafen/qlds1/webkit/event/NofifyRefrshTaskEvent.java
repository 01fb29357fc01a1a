/*
 * Posted on EventBus when a page calls refreshTask; carries no data.
 */
package com.fensafen.qlds1.webkit.event;

public class NofifyRefrshTaskEvent {
}
