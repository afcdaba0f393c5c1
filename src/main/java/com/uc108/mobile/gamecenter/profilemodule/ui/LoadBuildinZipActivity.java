/*
 * Shows the zip files found under a buildins folder on external storage in a three-column grid.
 * initView builds the grid and the spacing between its cells, then scans the folder with
 * getFileList and hands the resulting ZipBean list to the adapter. The scan descends into every
 * subfolder and keeps only files whose extension is zip, in any letter case, so the grid shows one
 * flat list whatever the folder depth.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.ZipBean;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.BuildinZipAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoadBuildinZipActivity extends Activity {
    BuildinZipAdapter mAdapter;
    RecyclerView recyclerView;
    private static final String TAG = "thmBuildin";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_buildin);
        initView();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        // The grid has three columns and refuses vertical scrolling, so the RecyclerView does not
        // scroll its own rows.
        GridLayoutManager mLayoutManger = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(mLayoutManger);
        mLayoutManger.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new BuildinZipAdapter(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gaps are 3 pixels. A cell in the first column (layout position divisible by 3)
                // gets no left gap, the others get 3 on the left, and every cell gets 3 below;
                // e.g. position 4 gives mod 1, so its left gap is 3.
                int distX = 3;
                int mod = parent.getChildLayoutPosition(view) % 3;
                if (mod == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = distX;
                }
                outRect.bottom = distX;
            }
        });

        // If the folder cannot be listed, getFileList returns null and that null goes to setData
        // as it is.
        String path = Environment.getExternalStorageDirectory() + "/buildins";
        Log.d(TAG, "path = " + path);
        mAdapter.setData(getFileList(path));
    }

    private void initData() {

    }

    /**
     * 遍历指定的路径下面的zip文件
     *
     * @param path 路径
     */
    public List<ZipBean> getFileList(String path) {
        List<ZipBean> result = new ArrayList<>();
        File file = new File(path);
        File[] files = file.listFiles();
        // listFiles returns null when the path is not a readable directory; this method then
        // returns null rather than an empty list, so a caller must handle null.
        if (files == null) {
            Log.d(TAG, "file is null");
            return null;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                System.out.println("---" + files[i].getAbsolutePath());
                // Recursion merges all nested folders into one list; a subfolder that cannot be
                // listed yields null and adds nothing.
                List<ZipBean> subList = getFileList(files[i].getAbsolutePath());
                if (subList != null) {
                    result.addAll(subList);
                }
            } else {
                String filename = files[i].getName();
                // The split is at the final dot, so a.b.zip gives the name a.b and the extension
                // zip, and a file named .zip gives an empty name.
                int pos = filename.lastIndexOf(".");
                // 没有扩展名的文件不是zip
                if (pos < 0) {
                    continue;
                }
                String preffix = filename.substring(0, pos);
                String suffix = filename.substring(pos + 1);
                Log.d(TAG, "suf = " + suffix + " & prev = " + preffix);
                // The match ignores case, so ARCHIVE.ZIP is kept; fileName holds the absolute path
                // and name holds the part before the last dot.
                if ("zip".equalsIgnoreCase(suffix)) {
                    ZipBean bean = new ZipBean();
                    bean.fileName = files[i].getAbsolutePath();
                    bean.name = preffix;
                    result.add(bean);
                }
            }
        }

        return result;
    }
}
