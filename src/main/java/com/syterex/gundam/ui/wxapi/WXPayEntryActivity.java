package com.syterex.gundam.ui.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zalrezo.syterex.R;
import com.syterex.gundam.sdkcallback.IntentUtil;

/**
 * 蜂窝会员充值页(微信支付结果页)。这里没有支付通道，页面只报告未支付；关闭时通知宿主充值页已返回。
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay_entry);
        String title = getIntent().getStringExtra(WXPayEntryActivity.class.getSimpleName());
        ((TextView) findViewById(R.id.wx_pay_title)).setText(title);
        ((TextView) findViewById(R.id.wx_pay_result)).setText(R.string.wx_pay_unpaid);
        IntentUtil.toSyteRexRecharShow(false);
    }

    @Override
    public void finish() {
        IntentUtil.toSyteRexRecharBack();
        super.finish();
    }
}
