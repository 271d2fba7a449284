package com.zalrezo.mobileanjian.connection.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrezo.mobileanjian.connection.R;
import com.zalrezo.mobileanjian.connection.service.ConnectionService;
import com.zalrezo.mobileanjian.connection.socket.ConnectedPC;

/**
 * PC通过Wi-Fi请求连接时弹出，由用户允许或拒绝<br/>
 * 结果以 com_zalrezo_comm_serverservice_act 交给 ConnectionService：3 允许，4 拒绝，5 未选择就离开
 */
public class ConnectionActivity extends Activity implements View.OnClickListener {

    private static final String EXTRA_ACT = "com_zalrezo_comm_serverservice_act";

    private Button mAcceptBtn;
    private Button mRefuseBtn;
    private CheckBox mRootCb;
    private boolean mAnswered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection);
        TextView nameTv = (TextView) findViewById(R.id.tv_connection_pc_name);
        nameTv.setText("电脑 " + ConnectedPC.getInstance().getHostname() + " 请求连接手机");
        mRootCb = (CheckBox) findViewById(R.id.cb_connection_root);
        mRootCb.setText("允许电脑端使用root权限");
        mRootCb.setChecked(!ConnectedPC.getInstance().getRootRefusedByUser());
        mAcceptBtn = (Button) findViewById(R.id.btn_connection_accept);
        mAcceptBtn.setText("允许");
        mAcceptBtn.setOnClickListener(this);
        mRefuseBtn = (Button) findViewById(R.id.btn_connection_refuse);
        mRefuseBtn.setText("拒绝");
        mRefuseBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mAcceptBtn) {
            ConnectedPC.getInstance().setRootRefusedByUser(!mRootCb.isChecked());
            answer(3);
        } else if (v == mRefuseBtn) {
            answer(4);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!mAnswered && ConnectedPC.getInstance().getConnectType() == ConnectedPC.REQUEST_CONNECT) {
            answer(5);
        }
    }

    private void answer(int act) {
        mAnswered = true;
        Intent intent = new Intent(this, ConnectionService.class);
        intent.putExtra(EXTRA_ACT, act);
        startService(intent);
    }
}
