/*
 * Backs a list of FileItem entries with two row layouts: a checkbox row with extension, name and
 * size for files, and a name-only row for directories and for the go-up entry whose path is
 * FileManager.BACK_NAME. getView asks getItemViewType which layout a position needs, then hands
 * off to the matching builder. Each builder reuses convertView only when its tag is its own holder
 * type, so a recycled row of the other kind is inflated fresh.
 */
package com.zalrezo.mobileanjian.vip.ddy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrezo.core.adapter.CYJHAdapter;
import com.zalrezo.mobileanjian.vip.R;
import com.zalrezo.mobileanjian.vip.ddy.manager.file.FileItem;
import com.zalrezo.mobileanjian.vip.ddy.manager.file.FileManager;
import com.zalrezo.mobileanjian.vip.ddy.manager.obs.ObsKeyUtils;

import java.io.File;

/**
 * 文件管理适配器
 */

public class FileManagerAdapter extends CYJHAdapter<FileItem>
{

	/**
	 * Local view-type codes, compared only inside this class.
	 */
	private final int TYPE_FILE = 0;
	private final int TYPE_DIRECTORY = 1;

	public FileManagerAdapter(Context context)
	{
		super(context);

	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		int type = getItemViewType(position);
		View view = null;
		if (type == TYPE_FILE)
		{
			view = getFileView(position, convertView, parent);
		}
		else
		{
			view = getDirectoryView(position, convertView, parent);
		}
		return view;
	}

	/**
	 * 获取一个目录对象View
	 * @param position
	 * @param convertView
	 * @param viewGroup
	 * @return
	 */
	private View getDirectoryView(int position, View convertView, ViewGroup viewGroup)
	{
		DirectoryHolder holder;
		// A recycled row is reused only when it carries a DirectoryHolder; a recycled file row is
		// dropped and a new directory layout is inflated.
		if (convertView == null || !(convertView.getTag() instanceof DirectoryHolder))
		{
			holder = new DirectoryHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_manage_directory, viewGroup, false);
			holder.tvFileName = (TextView) convertView.findViewById(R.id.tv_file_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (DirectoryHolder) convertView.getTag();

		}

		FileItem item = getItem(position);
		// The go-up entry (path FileManager.BACK_NAME, as FileManager.isBack tests) shows a fixed
		// label instead of its file name.
		holder.tvFileName.setText(item.getFile().getPath().equals(FileManager.BACK_NAME) ?"返回上一级目录" :  item.getFile().getName());

		return convertView;
	}

	/***
	 * 获取一个文件对象View
	 * @param position
	 * @param convertView
	 * @param viewGroup
	 * @return
	 */
	private View getFileView(int position, View convertView, ViewGroup viewGroup)
	{


		FileItem item = getItem(position);

		FileHolder holder;
		// Same rule as in getDirectoryView: only a FileHolder tag allows reuse.
		if (convertView != null && (convertView.getTag() instanceof FileHolder))
		{
			holder = (FileHolder) convertView.getTag();

		}
		else
		{
			holder = new FileHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_manage_item, viewGroup, false);
			holder.manageItemChk = (CheckBox) convertView.findViewById(R.id.manage_item_chk);
			holder.tvManageItem = (TextView) convertView.findViewById(R.id.tv_manage_item);
			holder.tvApplicationName = (TextView) convertView.findViewById(R.id.tv_application_name);
			holder.tvApplicationCapacity = (TextView) convertView.findViewById(R.id.tv_application_capacity);
			convertView.setTag(holder);
		}

		// Visibility is reset on every bind, so the label stays shown even on a recycled row.
		holder.tvManageItem.setVisibility(View.VISIBLE);
		// Shows the extension that ObsKeyUtils.getExtension returns for the file name,
		// upper-cased.
		holder.tvManageItem.setText(ObsKeyUtils.getExtension(item.getFile().getName()).toUpperCase());

		holder.tvApplicationName.setText(item.getFile().getPath().equals(FileManager.BACK_NAME) ? "返回上一级目录" : item.getFile().getName());
		holder.tvApplicationCapacity.setText(item.capacityFormat());
		// The checkbox only displays the item's checked flag; this adapter sets no listener on it.
		holder.manageItemChk.setChecked(item.isChecked());


		return convertView;
	}

	@Override
	public int getItemViewType(int position)
	{
		File item = getItem(position).getFile();
		// The go-up entry is tested first, so it always gets the directory layout whatever is on disk.
		if (item.getPath().equals(FileManager.BACK_NAME))
		{
			return TYPE_DIRECTORY ;
		}

		// File.isFile is false for a path that does not exist, so such entries also get the
		// directory layout.
		return item.isFile() ? TYPE_FILE : TYPE_DIRECTORY;
	}

	/**
	 * viewHolder
	 */
	private static class FileHolder
	{

		private CheckBox manageItemChk;
		private TextView tvManageItem;
		private TextView tvApplicationName;
		private TextView tvApplicationCapacity;

	}

	private static class DirectoryHolder
	{
		private TextView tvFileName;
	}

}
