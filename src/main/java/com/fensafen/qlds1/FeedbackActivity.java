/*
 * Loads one fixed feedback address and ignores the url it is given, so any URL in its starting
 * intent is never loaded.
 */
package com.fensafen.qlds1;

/**
 * Shows the task service's feedback page; the page closes it with "closeWindows".
 */
public class FeedbackActivity extends WebActivity {

    @Override
    protected void initWebview(String url) {
        super.initWebview("https://task.service.example/web/feedback");
    }
}
