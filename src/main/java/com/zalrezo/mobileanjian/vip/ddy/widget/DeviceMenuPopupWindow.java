/*
 * Implements a full-screen popup menu for a cloud-device session, with a device-switch list, a
 * resolution picker, a virtual-key toggle and a latency dot with a speed label. Each
 * showAtLocation call fetches the user's device list and marks as checked the device whose order
 * id the host returns through OnDataLoadedCallback. Clicks on menu entries go back to the host
 * through OnItemViewClickListener, and clicks on device rows go to the BaseQuickAdapter listener.
 * The host then calls back into checkPosition, checkResolution, setResolution, showVirtualKey or
 * setPing to update the menu. cloudDeviceInfoList and lastCheckedIndex are shared between the load
 * callback and checkPosition, so checkPosition needs a completed load first.
 */
package com.zalrezo.mobileanjian.vip.ddy.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.entity.response.CloudDeviceInfo;
import com.zalrezo.mobileanjian.vip.ddy.inf.NetDataCallback;
import com.zalrezo.mobileanjian.vip.ddy.manager.OkHttpHelper;
import com.zalrezo.mobileanjian.vip.ddy.util.AppSPUtils;
import com.zalrezo.mobileanjian.vip.ddy.util.SpUtil;
import com.zalrezo.mobileanjian.vip.ddy.util.ToastUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

public class DeviceMenuPopupWindow extends PopupWindow implements View.OnClickListener {

  private LinearLayout layoutMainMenu;
  private LinearLayout layoutSwitchResolution;
  private LinearLayout layoutResolution;
  private LinearLayout layoutUpload;
  private LinearLayout layoutVirtualKey;
  private RecyclerView recyclerView;
  private PhoneAdapter phoneAdapter;
  private TextView tvSpeed;
  private TextView tvResolution;
  private AppCompatCheckedTextView tvResolution1080;
  private AppCompatCheckedTextView tvResolution720;
  private AppCompatCheckedTextView tvResolution480;
  private AppCompatCheckedTextView tvResolution360;
  private AppCompatCheckedTextView tvResolutionAuto;
  private TextView tvResolutionIcon;
  private View viewDot;
  private TextView tvVirtualKey;
  private LinearLayout layoutExit;
  /**
   * Ordered 1080, 720, 480, 360, auto, the same order as the indices of resolutionTextArray, so
   * that checkResolution can check exactly one option.
   */
  private AppCompatCheckedTextView[] checkedTextArray;
  private ImageView ivVirtualKey;

  private String speedFormat;
  private OnItemViewClickListener onItemViewClickListener;
  private BaseQuickAdapter.OnItemClickListener onItemClickListener;
  private OnDataLoadedCallback onDataLoadedCallback;
  private int[] resolutionTextArray;
  private Context context;
  /**
   * Index in cloudDeviceInfoList of the row that is currently checked. The load callback and
   * checkPosition set it, and it starts at 0.
   */
  private int lastCheckedIndex;
  private List<CloudDeviceInfo> cloudDeviceInfoList;
  private FrameLayout layoutRight;

  /**
   * Queried once per successful load. The returned value is compared with each device's
   * getDdyunDeviceOrderId to choose which row starts checked.
   */
  public interface OnDataLoadedCallback {
    long setCurrentDevice();
  }

  public DeviceMenuPopupWindow(Context context, OnItemViewClickListener onItemViewClickListener,
                               BaseQuickAdapter.OnItemClickListener onItemClickListener, OnDataLoadedCallback onDataLoadedCallback) {
    this.context = context;
    speedFormat = context.getString(R.string.device_speed_format);
    this.onItemViewClickListener = onItemViewClickListener;
    this.onItemClickListener = onItemClickListener;
    this.onDataLoadedCallback = onDataLoadedCallback;
    init();
  }

  private void init() {
    setOutsideTouchable(false);
    // initView must run before initListener, because initListener uses the views and phoneAdapter
    // that initView creates.
    initView();
    initListener();
    initData();
  }

  private void initData() {
    // Index 0 to 4 is the label for 1080, 720, 480, 360 and auto, which setResolutionText reads by
    // position.
    resolutionTextArray = new int[]{R.string.text_super_definition, R.string.text_definition, R.string.text_normal,
        R.string.text_fluency, R.string.my_devices_list_dpi_text_auto};
  }

  private void initListener() {
    layoutResolution.setOnClickListener(this);
    layoutUpload.setOnClickListener(this);
    layoutVirtualKey.setOnClickListener(this);
    layoutExit.setOnClickListener(this);
    layoutRight.setOnClickListener(this);
    tvResolution1080.setOnClickListener(this);
    tvResolution720.setOnClickListener(this);
    tvResolution480.setOnClickListener(this);
    tvResolution360.setOnClickListener(this);
    tvResolutionAuto.setOnClickListener(this);
    phoneAdapter.setOnItemClickListener(onItemClickListener);
  }

  private void initView() {
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    // PopupWindow needs a non-null background to handle the back key on older Android releases,
    // and a ColorDrawable with no color draws nothing.
    setBackgroundDrawable(new ColorDrawable());

    // Inflated with no root, so the popup's size comes from the setWidth and setHeight calls above
    // and not from the layout root.
    View view = LayoutInflater.from(context).inflate(R.layout.popup_window_device_menu, null);
    setContentView(view);

    layoutMainMenu = view.findViewById(R.id.layout_main_menu);
    layoutResolution = view.findViewById(R.id.layout_resolution);
    layoutUpload = view.findViewById(R.id.layout_upload);
    layoutVirtualKey = view.findViewById(R.id.layout_virtual_key);
    layoutRight = view.findViewById(R.id.layout_right);
    ivVirtualKey = view.findViewById(R.id.iv_virtual_key);
    recyclerView = view.findViewById(R.id.recycler_view);
    viewDot = view.findViewById(R.id.view_dot);
    tvSpeed = view.findViewById(R.id.tv_speed);
    tvResolution = view.findViewById(R.id.tv_resolution);
    tvResolutionIcon = view.findViewById(R.id.tv_resolution_icon);
    tvVirtualKey = view.findViewById(R.id.tv_virtual_key);
    layoutExit = view.findViewById(R.id.layout_exit);

    layoutSwitchResolution = view.findViewById(R.id.layout_switch_resolution);
    tvResolution1080 = view.findViewById(R.id.tv_resolution_1080);
    tvResolution720 = view.findViewById(R.id.tv_resolution_720);
    tvResolution480 = view.findViewById(R.id.tv_resolution_480);
    tvResolution360 = view.findViewById(R.id.tv_resolution_360);
    tvResolutionAuto = view.findViewById(R.id.tv_resolution_auto);
    checkedTextArray = new AppCompatCheckedTextView[]{tvResolution1080, tvResolution720, tvResolution480,
        tvResolution360, tvResolutionAuto};

    layoutMainMenu.setVisibility(View.VISIBLE);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    phoneAdapter = new PhoneAdapter();
    recyclerView.setAdapter(phoneAdapter);
  }

  @Override
  public void onClick(View v) {
    // A tap on layout_right closes the menu. Every other registered view, meaning the menu rows
    // and the five resolution options, is passed to the host, which tells them apart by id.
    if (v.getId() == R.id.layout_right) {
      dismiss();
    } else {
      onItemViewClickListener.onItemClick(v);
    }
  }

  public interface OnItemViewClickListener {
    void onItemClick(View v);
  }

  /**
   * Swaps the main menu for the resolution picker, and dismiss swaps them back.
   */
  public void switchResolutionMode() {
    layoutMainMenu.setVisibility(View.GONE);
    layoutSwitchResolution.setVisibility(View.VISIBLE);
  }

  /**
   * Checks the new row before unchecking the one at lastCheckedIndex, then refreshes both rows.
   * The list must already be loaded, and position must be in range.
   */
  public void checkPosition(int position) {
    cloudDeviceInfoList.get(position).setChecked(true);
    cloudDeviceInfoList.get(lastCheckedIndex).setChecked(false);
    phoneAdapter.notifyItemChanged(position);
    phoneAdapter.notifyItemChanged(lastCheckedIndex);
    lastCheckedIndex = position;
  }

  /**
   * Static, so it holds no reference to the popup. It starts with null data and is filled by
   * setNewData after each load.
   */
  private static class PhoneAdapter extends BaseQuickAdapter<CloudDeviceInfo, BaseViewHolder> {

    PhoneAdapter() {
      super(R.layout.view_device_menu_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudDeviceInfo item) {
      helper.setText(R.id.tv_device_name, item.getDeviceNo());
      AppCompatCheckedTextView checkedTextView = helper.getView(R.id.tv_device_name);
      // The checked state comes from CloudDeviceInfo, which the load callback and checkPosition
      // update before they notify the adapter.
      checkedTextView.setChecked(item.isChecked());
    }
  }

  /**
   * Also saves the choice under "sp_key_show_virtual_key", so the stored flag follows the last
   * state shown.
   */
  public void showVirtualKey(boolean show) {
    if (show) {
      tvVirtualKey.setText(R.string.text_keyboard_hide);
      ivVirtualKey.setBackgroundResource(R.drawable.selector_virtual_key_close);
      SpUtil.getInstance().put("sp_key_show_virtual_key", true);
    } else {
      tvVirtualKey.setText(R.string.text_keyboard);
      ivVirtualKey.setBackgroundResource(R.drawable.selector_virtual_key_open);
      SpUtil.getInstance().put("sp_key_show_virtual_key", false);
    }
  }

  public void setPing(String pingRtt) {
    String[] split = pingRtt.split("/");
    // Needs at least four slash-separated fields and reads the second. For "12.3/45.6/78.9/1.0",
    // 45.6 rounds to 46, which gives a green dot and "46" in speedFormat. A shorter string changes
    // nothing, and a non-numeric second field makes parseDouble throw.
    if (split.length >= 4) {
      double fps = Double.parseDouble(split[1]);
      int iFps = (int) Math.round(fps);
      // Math.round rounds halves up, so 60.4 stays green and 60.5 becomes 61 and turns yellow.
      // Values from 61 to 200 are yellow and anything above is red.
      if (iFps <= 60) {
        viewDot.setBackgroundResource(R.drawable.dot_green);
      } else if (iFps <= 200) {
        viewDot.setBackgroundResource(R.drawable.dot_yellow);
      } else {
        viewDot.setBackgroundResource(R.drawable.dot_red);
      }
      tvSpeed.setText(String.format(speedFormat, iFps));
    }
  }

  /**
   * resId is a view id, not a string id. Only the option with that id stays checked. An id
   * matching none unchecks all five and leaves both labels as they were, because setResolutionText
   * has no default case. The popup is then dismissed.
   */
  public void checkResolution(int resId) {
    for (AppCompatCheckedTextView checkedTextView : checkedTextArray) {
      checkedTextView.setChecked(checkedTextView.getId() == resId);
    }
    setResolutionText(resId);
    dismiss();
  }

  public void setResolution(String modeText) {
    // Unknown modes do nothing, not even a dismiss. A null modeText throws NullPointerException,
    // as any switch on a String does.
    switch (modeText) {
      case "fhd":
        checkResolution(R.id.tv_resolution_1080);
        break;
      case "hd":
        checkResolution(R.id.tv_resolution_720);
        break;
      case "sd":
        checkResolution(R.id.tv_resolution_480);
        break;
      case "flu":
        checkResolution(R.id.tv_resolution_360);
        break;
      case "auto":
        checkResolution(R.id.tv_resolution_auto);
        break;
    }
  }

  private void setResolutionText(int resId) {
    // The main label and the icon label always get the same text.
    switch (resId) {
      case R.id.tv_resolution_1080:
        tvResolution.setText(resolutionTextArray[0]);
        tvResolutionIcon.setText(resolutionTextArray[0]);
        break;
      case R.id.tv_resolution_720:
        tvResolution.setText(resolutionTextArray[1]);
        tvResolutionIcon.setText(resolutionTextArray[1]);
        break;
      case R.id.tv_resolution_480:
        tvResolution.setText(resolutionTextArray[2]);
        tvResolutionIcon.setText(resolutionTextArray[2]);
        break;
      case R.id.tv_resolution_360:
        tvResolution.setText(resolutionTextArray[3]);
        tvResolutionIcon.setText(resolutionTextArray[3]);
        break;
      case R.id.tv_resolution_auto:
        tvResolution.setText(resolutionTextArray[4]);
        tvResolutionIcon.setText(resolutionTextArray[4]);
        break;
    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
    layoutSwitchResolution.setVisibility(View.GONE);
    layoutMainMenu.setVisibility(View.VISIBLE);
    tvSpeed.setText("");
  }

  @Override
  public void showAtLocation(View parent, int gravity, int x, int y) {
    super.showAtLocation(parent, gravity, x, y);
    // Every show sends a new request. The list keeps its old contents until the response arrives.
    getDeviceList();
  }

  private void getDeviceList() {
    OkHttpHelper.getInstance().getDeviceList(context, AppSPUtils.getInstance().getUserId(), false, new NetDataCallback<List<CloudDeviceInfo>>() {
      @Override
      public void onSuccess(List<CloudDeviceInfo> data) {
        cloudDeviceInfoList = data;
        // Asked once per load, before the loop, so every row is compared against the same id.
        long orderId = onDataLoadedCallback.setCurrentDevice();
        for (int i = 0; i < cloudDeviceInfoList.size(); i++) {
          CloudDeviceInfo cloudDeviceInfo = cloudDeviceInfoList.get(i);
          // If no device matches, no row is checked and lastCheckedIndex keeps its earlier value.
          // If several match, all are checked and the last one's index is kept.
          cloudDeviceInfo.setChecked(orderId == cloudDeviceInfo.getDdyunDeviceOrderId());
          if (orderId == cloudDeviceInfo.getDdyunDeviceOrderId()) {
            lastCheckedIndex = i;
          }
        }
        // checkPosition later edits items of cloudDeviceInfoList and relies on notifyItemChanged
        // to redraw them.
        phoneAdapter.setNewData(cloudDeviceInfoList);
      }

      @Override
      public void onFail(int code, String message) {
        // On failure the error is logged and a short toast is shown. The list and the checked
        // index stay as they were.
        Logger.e("code:" + code + "," + message);
        ToastUtils.showToastShort(context, "获取设备失败");
      }
    });
  }
}
