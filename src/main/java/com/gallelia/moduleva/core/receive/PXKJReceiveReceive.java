/*
 * Receives broadcasts that carry an operation code and forwards their payload to
 * VAEnginUtils.performScriptCmd. Code 2 sends an integer key press and code 1 sends input text.
 * Any other code, including -1 when the extra is missing, is ignored.
 */
package com.gallelia.moduleva.core.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gallelia.moduleva.core.util.VAEnginUtils;

/**
 * 广播接收
 */

public class PXKJReceiveReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //接收事件类型
        int opera =  intent.getIntExtra("key_pxkj_engin_opera", -1);
        if(opera == 2){
           //按键事件
            int type =  intent.getIntExtra("key_engin_keypress", -1);
            // If key_engin_keypress is absent, type is -1 and is still forwarded.
            Log.i("PXKJReceiveReceive","BroadVal.KEY_KEYPRESS:"+type);
            VAEnginUtils.performScriptCmd(type);
        }else if(opera == 1){
            //输入的内容
            String content =  intent.getStringExtra("key_engin_input");
            Log.i("PXKJReceiveReceive","BroadVal.KEY_INPUT:"+content);
            // content is null when key_engin_input is absent, and it is forwarded unchanged.
            VAEnginUtils.performScriptCmd(content);
        }
    }
}
