// Calls a handler of the app: WebViewJavascriptBridge is the object BridgeWebView adds, and the
// app answers through onBridgeAnswer(callbackId, data).
var bridgeCallbacks = {};
var bridgeNextId = 0;

function callApp(name, data, callback) {
    var callbackId = 'cb_' + (++bridgeNextId);
    if (callback) {
        bridgeCallbacks[callbackId] = callback;
    }
    WebViewJavascriptBridge.callHandler(name, data || '', callbackId);
}

function onBridgeAnswer(callbackId, data) {
    var callback = bridgeCallbacks[callbackId];
    if (callback) {
        callback(data);
    }
}

function showAnswer(data) {
    document.getElementById('answer').textContent = data;
}
