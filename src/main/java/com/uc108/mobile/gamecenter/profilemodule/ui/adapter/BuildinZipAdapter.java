/*
 * A RecyclerView adapter that lists ZipBean entries by name. Tapping an entry extracts its archive
 * into a folder named after the entry inside the update directory. setData replaces the list and
 * ignores null. onBindViewHolder wires the tap, which runs the extraction on ThreadManager's
 * single-thread executor and reports the start, failure or completion with toasts.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui.adapter;

import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevo.m.ctthread.TaskBase;
import com.cymevo.m.ctthread.ThreadManager;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.CollectionUtils;
import com.uc108.gamecenter.commonutils.utils.LogUtil;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.gamecenter.commonutils.utils.ZipUtil;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.ZipBean;
import com.uc108.mobile.library.mcagent.BusinessUtils;

import java.util.List;

public class BuildinZipAdapter extends RecyclerView.Adapter<BuildinZipAdapter.MyViewHolder> {
    private Activity mContext;
    private LayoutInflater inflater;
    private List<ZipBean> mDatas;

    public BuildinZipAdapter(Activity context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<ZipBean> datas){
        if (datas == null){
            LogUtil.d("ProfileSetData datas = null");
            return;
        }else {
            LogUtil.d("ProfileSetData size = " + datas.size());
            this.mDatas = datas;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Counts 0 until setData supplies a list, so nothing is bound before then.
        return CollectionUtils.isEmpty(mDatas) ? 0 : mDatas.size();
    }

    /**
     * Marks the last position as type 0 and the rest as type 1. onCreateViewHolder ignores the
     * type and inflates the same layout for both.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItemCount() - 1 == position) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Guards against a position beyond the current count, which returns early without binding.
        if (position >= getItemCount()){
            return;
        }
        final ZipBean item = mDatas.get(position);
        holder.mTextViewName.setText(item.name);
        holder.mParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToastNoRepeat("开始解压");
                // The target is the update directory, then the entry name, then a slash, and
                // extraction writes into that folder.
                final String dest = BusinessUtils.getUpdateDirectory(CtGlobalDataCenter.applicationContext) + item.name + "/";
                Log.d("thmBuildin", "dest = " + dest);
                // Extraction runs off the UI thread, one archive after another, as the built-in
                // games are extracted.
                ThreadManager.getInstance().addTaskToSingleThreadExecutor(new TaskBase() {
                    @Override
                    public void run() {
                        try {
                            // API level 19 and above uses unZipFilesV2, and older versions use
                            // unZipFiles. Both take the archive path from item.fileName.
                            if (Build.VERSION.SDK_INT >= 19) {
                                ZipUtil.unZipFilesV2(item.fileName, dest);
                            } else {
                                ZipUtil.unZipFiles(item.fileName, dest);
                            }
                        }catch (Exception e){
                            ToastUtils.showToastNoRepeat("解压失败");
                            LogUtil.d("thmBuildin"+e.getMessage());
                            e.printStackTrace();
                            // Returning here skips the completion toast, so a failure shows only
                            // the failure message.
                            return;
                        }
                        // The completion toast is posted to the main-thread handler 2000 ms after
                        // extraction finishes.
                        ThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToastNoRepeat("解压完成");
                            }
                        }, 2000);
                    }
                });

            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtil.d("onCreateViewHolder");
        View view;
        view = inflater.inflate(R.layout.layout_buildin_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Caches the row views. The parent layout receives the click listener, and the icon view is
     * looked up but not set by this adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageViewIcon;
        RelativeLayout mParent;
        TextView mTextViewName;

        public MyViewHolder(View view) {
            super(view);
            LogUtil.d("MyViewHolder(view)");
            mTextViewName = (TextView) view.findViewById(R.id.name);
            mParent = (RelativeLayout)view.findViewById(R.id.parent);
            mImageViewIcon = (ImageView)view.findViewById(R.id.icon);
        }
    }
}
