// Stand-in for the script compiler's callback (com.zalrezo.mqm): null or empty means the script
// compiled, anything else is the error message.
package com.zalrezo.mqm;

public interface OnCompiledCallback {

    void onCompileFinished(String errorMsg);
}
