// Stand-in for the IMAd engage ad SDK's the IMAd engage ad SDK's command handlers in com.evlerio.imadsdk.engage.view.handler
// (outside code, not served): the common base of the ad page's command tasks. A task answers the
// "evlerio://<command>" URIs of one command. With no ad served, no command does anything.
package com.evlerio.imadsdk.engage.view.handler;

import android.net.Uri;

import com.evlerio.imadsdk.engage.view.AdWebView2;
import com.evlerio.imadsdk.engage.view.AdWebViewClient;

abstract class Task implements AdWebViewClient.UriHandler {
    private final String command;

    Task(String command) {
        this.command = command;
    }

    @Override
    public boolean matches(Uri uri) {
        return uri != null && NAMESPACE.equals(uri.getScheme()) && command.equals(uri.getHost());
    }

    @Override
    public boolean handleUrl(Uri uri, AdWebView2 adWebView) {
        // The command is consumed; the SDK's action is not available here.
        return true;
    }

    @Override
    public void destroy() {
    }
}
