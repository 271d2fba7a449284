package com.zalrezo.mobileanjian.vip.view.floatview.help;

import android.content.Context;

import com.zalrezo.mobileanjian.ipc.uip.UipJsonParser;

/**
 * 按键UIP界面解析器：把脚本的 .uip 界面 JSON 解析成控件（ScriptHelpManager.readUIFile 使用）
 */
public class AnjianUipJsonParser extends UipJsonParser {

    public AnjianUipJsonParser(Context context) {
        super(context);
    }
}
