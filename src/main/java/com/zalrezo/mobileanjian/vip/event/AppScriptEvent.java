package com.zalrezo.mobileanjian.vip.event;

import android.os.Message;

import com.zalrezo.mobileanjian.vip.view.floatview.model.Script;

/**
 * 应用脚本列表相关事件
 */
public class AppScriptEvent {

    /**
     * 脚本列表后台操作(删除、重命名、移动等)完成后的消息
     */
    public static class AppScriptHandlerEvent {
        private Message message;

        public AppScriptHandlerEvent(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }
    }

    /**
     * 脚本文件有更新，重新读取列表
     */
    public static class AppScriptFileUpdateEvent {
    }

    /**
     * 脚本循环设置页刷新
     */
    public static class ScriptCirculationFragmentEvent {
        private Script script;

        public ScriptCirculationFragmentEvent(Script script) {
            this.script = script;
        }

        public Script getScript() {
            return script;
        }
    }
}
