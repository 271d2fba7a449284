package com.zalrezo.mobileanjian.vip.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.db.dao.ClickAndRecordRunDao;
import com.zalrezo.mobileanjian.vip.db.dao.FwScriptRunRecordDao;
import com.zalrezo.mobileanjian.vip.fragment.BasicFragment;
import com.zalrezo.mobileanjian.vip.model.bean.ClickAndRecordRunRecordInfo;
import com.zalrezo.mobileanjian.vip.model.bean.FwScriptRunRecordInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 运行记录：运行过的点击 / 录制脚本和浮舞脚本，最近运行的在前
 */
public class ScriptRunRecordFragment extends BasicFragment {

    private ListView mListView;
    private TextView mEmptyView;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_script_run_record, container, false);
        mListView = (ListView) view.findViewById(R.id.fsrr_list);
        mEmptyView = (TextView) view.findViewById(R.id.fsrr_empty);
        return view;
    }

    @Override
    public void initDataAfterView() {
        super.initDataAfterView();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        List<String> rows = new ArrayList<String>();
        List<ClickAndRecordRunRecordInfo> runs = new ClickAndRecordRunDao(getActivity()).queryAll();
        List<FwScriptRunRecordInfo> fws = new FwScriptRunRecordDao(getActivity()).queryAllByAddColumn("addTime");
        List<Object[]> all = new ArrayList<Object[]>();
        if (runs != null) {
            for (ClickAndRecordRunRecordInfo info : runs) {
                String type = getString("RECORD".equals(info.recordType) ? R.string.menu_record : R.string.menu_click);
                all.add(new Object[]{info.addTime, info.name + "  " + type});
            }
        }
        if (fws != null) {
            for (FwScriptRunRecordInfo info : fws) {
                all.add(new Object[]{info.addTime, info.ScriptName});
            }
        }
        java.util.Collections.sort(all, new java.util.Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Long.compare((Long) b[0], (Long) a[0]);
            }
        });
        for (Object[] row : all) {
            rows.add(row[1] + "\n" + format.format(new Date((Long) row[0])));
        }
        mListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        mEmptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initActionbar() {
        if (fragmentOpera != null) {
            fragmentOpera.iToolBarOpera(getString(R.string.script_run_record_title));
        }
    }
}
