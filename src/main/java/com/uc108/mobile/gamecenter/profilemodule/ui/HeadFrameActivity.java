/*
 * Shows the user's head frames grouped by category: a horizontal title list of categories above a
 * three-column grid of frames, with a preview of the chosen frame and a dress button.
 * HeadFramePresenter loads the data and reports back through showHeadFrameDetail, showMyHeadFrame,
 * showError and the dress callbacks. showHeadFrameDetail flattens the categories into
 * headFrameDetailDataList, adding title rows and invisible padding items so each category starts
 * on a new grid row, and records each category's end index in headFrameListBeansSize. Title clicks
 * scroll the grid to a category, and grid scrolling selects the matching title. Selection and
 * wearing are tracked as indices into the flat list, and the dress button's label doubles as state
 * for onUserDressClick.
 */
package com.uc108.mobile.gamecenter.profilemodule.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevo.m.widgets.portrait.PortraitAndFrameView;
import com.cymevo.m.widgets.recyclerview.CustomRecyclerView;
import com.cymevo.m.widgets.recyclerview.controller.SmoothPositionController;
import com.cymevo.m.widgets.recyclerview.layoutmanager.CtGridLayoutManager;
import com.cymevo.m.widgets.recyclerview.layoutmanager.CtLinearLayoutManager;
import com.cymevo.m.widgets.recyclerview.section.Section;
import com.cymevo.m.widgets.recyclerview.viewholder.BaseViewHolder;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;
import com.uc108.gamecenter.commonutils.utils.AndroidViewUtils;
import com.uc108.gamecenter.commonutils.utils.PxUtils;
import com.uc108.gamecenter.commonutils.utils.ToastUtils;
import com.uc108.mobile.basecontent.BaseActivity;
import com.uc108.mobile.basecontent.dialog.HallProgressDialog;
import com.uc108.mobile.basecontent.utils.DefaultPortraitUtils;
import com.uc108.mobile.basecontent.widget.EmptyView;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;
import com.uc108.mobile.gamecenter.profilemodule.R;
import com.uc108.mobile.gamecenter.profilemodule.bean.HeadFrameBean;
import com.uc108.mobile.gamecenter.profilemodule.bean.HeadFrameListBean;
import com.uc108.mobile.gamecenter.profilemodule.presenter.HeadFramePresenter;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.HeadFrameDetailAdapter;
import com.uc108.mobile.gamecenter.profilemodule.ui.adapter.HeadFrameTitleAdapter;
import com.uc108.mobile.gamecenter.profilemodule.ui.viewholder.HeadFrameDetailViewHolder;
import com.uc108.mobile.gamecenter.profilemodule.view.HeadFrameLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HeadFrameLoadView so the presenter, built in initView with this activity, can deliver
 * its results here.
 */
public class HeadFrameActivity extends BaseActivity implements HeadFrameLoadView {

    /**
     * Used both as the grid's span count and as the modulus for padding items; getSpanSize returns
     * a literal 3 for title rows, so the two must stay equal.
     */
    private final int DEFAULT_ROW_NUM = 3;//头像框一行显示三个

    private TextView headFrameNameTextView;//头像框名称
    private TextView headFrameContentTextView;//头像框说明
    private PortraitAndFrameView myPortraitAndFrameView;//我的头像
    private RelativeLayout dressRelativeLayout;//穿戴按钮及上面的布局
    private EmptyView emptyView;//加载动画及加载失败界面
    private Button dressButton; //穿戴按钮
    private HallProgressDialog dressLoading;//穿戴中的加载对话框

    /**
     * Index into headFrameListBeanList; starts at 0, so the first category is treated as selected
     * before any click.
     */
    public int currentSelectTitle = 0;//当前选中的标题
    /**
     * Index into the flat headFrameDetailDataList, which includes title and padding items, not
     * into a category's own list; dealHeadFrameDetailNum sets it to the worn item.
     */
    public int currentSelectHeadFrame = 0;//当前选中的头像框.
    /**
     * Also a flat-list index; it moves to currentSelectHeadFrame only when a dress request
     * succeeds.
     */
    public int currentWearingHeadFrame = 0;//当前佩戴中的头像框下标。

    /**
     * Flat grid data built by dealHeadFrameDetailNum; the same list backs the detail adapter, so
     * its indices equal adapter positions.
     */
    private List<HeadFrameBean> headFrameDetailDataList = new ArrayList<>();
    private List<HeadFrameListBean> headFrameListBeanList;//经过报文的数据

    private CustomRecyclerView headTitileRecycleView;//头像框的类型标题列表
    CtLinearLayoutManager ctLinearLayoutManager;//标题列表的管理类
    private HeadFrameTitleAdapter headFrameTitleAdapter; //头像框标题类型adapter
    /**
     * Set on a title click and cleared when the grid scroll goes idle; while true, onScrolled does
     * not drive title selection, so the click-driven smooth scroll cannot reselect intermediate
     * titles.
     */
    private boolean isClickTitile = false;//是否点击了标题

    private CustomRecyclerView headFrameDetailRecyclerView;//头像详情listview
    private View headFrameDetailFooterView;//头像详情listview的底部填充
    private CtGridLayoutManager headFrameDetailGridLayoutManager;//头像详情列表的布局管理类

    private HeadFrameDetailAdapter headFrameDetailAdapter;//头像框详情adapter

    private HeadFramePresenter headFramePresenter;//头像框的控制器

    /**
     * These four values style the dress button: the have* pair for ownable and worn frames, the
     * notHave* pair for frames not yet obtained.
     */
    private Drawable notHaveBackground = CtGlobalDataCenter.applicationContext.getResources().getDrawable(R.drawable.shape_bg_of_copy_and_logout);
    private int notHaveTextColor = CtGlobalDataCenter.applicationContext.getResources().getColor(R.color.theme_color);
    private Drawable haveBackground = CtGlobalDataCenter.applicationContext.getResources().getDrawable(R.drawable.ic_btn_green_fill);
    private int haveTextColor = CtGlobalDataCenter.applicationContext.getResources().getColor(android.R.color.white);

    /**
     * Exclusive end index of each category in the flat list. Example: categories of 4 and 2 frames
     * give 4 frames plus 2 padding, so 6, then a title, 2 frames and 1 padding, so 10; the list
     * becomes [6, 10].
     */
    private List<Integer> headFrameListBeansSize = new ArrayList<>();//每个头像类型在详情列表中的结束位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headframe);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in initView, reached from onCreate, so it is non-null here.
        headFramePresenter.removeRequest();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is returned on every back press, whether or not a frame was dressed.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_finsh);
    }

    public void onViewClick(View view) {
        // Only the back button id is handled; any other view passed in is ignored.
        if (view.getId() == R.id.ibtn_back) {
            onBackPressed();
        }
    }

    public void onUserDressClick(View view) {
        // Stops an out-of-range get, e.g. before data arrives, when the list is empty and the
        // index is still 0.
        if (headFrameDetailDataList == null || headFrameDetailDataList.size() <= currentSelectHeadFrame) {
            return;
        }

        // Same literal that setMyDress and the grid click set for the worn frame, so pressing
        // while the preview is already worn only shows a toast and sends no request.
        if ("\u7a7f\u6234\u4e2d".equals(dressButton.getText().toString())) {
            ToastUtils.showToast("\u5934\u50cf\u6846\u6b63\u5728\u7a7f\u6234\u4e2d", Toast.LENGTH_SHORT);
            return;
        }
        // Same literal that setMyDress sets for a frame whose status is not 1 and that is not
        // worn, so no request is sent for it.
        if ("\u672a\u83b7\u5f97".equals(dressButton.getText().toString())) {
            ToastUtils.showToast("\u5934\u50cf\u6846\u672a\u83b7\u5f97", Toast.LENGTH_SHORT);
            return;
        }

        // A new non-cancelable dialog per press; it is dismissed by dressHeadFrameSuccess or
        // dressHeadFrameError.
        dressLoading = new HallProgressDialog(this);
        dressLoading.setMessage("\u7a7f\u6234\u4e2d...");
        dressLoading.setCancelable(false);
        dressLoading.show();
        headFramePresenter.dressHeadFrame(headFrameDetailDataList.get(currentSelectHeadFrame));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Maps a flat-list index to a category index by finding the first end bound larger than it.
     * With [6, 10], index 7 gives 1, and index 10 or more, such as the footer, gives -1.
     */
    private int gerRealPosition(int index) {
        for (int i = 0; i < headFrameListBeansSize.size(); i++) {
            if (index < headFrameListBeansSize.get(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 控件初始化
     */
    private void initView() {
        myPortraitAndFrameView = (PortraitAndFrameView) findViewById(R.id.myPortraitAndFrameView);
        headFrameNameTextView = (TextView) findViewById(R.id.headFrameName);
        headFrameContentTextView = (TextView) findViewById(R.id.headFrameContent);

        emptyView = (EmptyView) findViewById(R.id.empty_view);
        emptyView.setVisibility(View.VISIBLE);
        // The loading state stays until showMyHeadFrame hides the view or showError switches it to
        // reload.
        emptyView.setLoading("\u52a0\u8f7d\u4e2d...");//初始为加载中动画

        headTitileRecycleView = (CustomRecyclerView) findViewById(R.id.headTitileRecycleView);
        headTitileRecycleView.setLayoutManager(new CtLinearLayoutManager(this, SmoothPositionController.MIDDLE));
        // This instance is the one attached last and the one queried for visible positions in the
        // click and scroll handlers, so the two must stay the same object.
        ctLinearLayoutManager = new CtLinearLayoutManager(this, SmoothPositionController.MIDDLE);
        ctLinearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        headTitileRecycleView.setLayoutManager(ctLinearLayoutManager);

        headFrameDetailRecyclerView = (CustomRecyclerView) findViewById(R.id.headFrameDetailRecycleView);
        // TOP alignment for smooth scrolls puts a category's start position at the top of the grid
        // when a title is clicked.
        headFrameDetailGridLayoutManager = new CtGridLayoutManager(this, DEFAULT_ROW_NUM, SmoothPositionController.TOP);
        headFrameDetailRecyclerView.setLayoutManager(headFrameDetailGridLayoutManager);

        headFrameDetailRecyclerView.addOnScrollListener(onScrollListener);

        // The presenter must exist before getHeadFrameDetail is called below and before any dress
        // or reload action.
        headFramePresenter = new HeadFramePresenter(this);//加载数据
        dressRelativeLayout = (RelativeLayout) findViewById(R.id.dressRelativeLayout);
        dressButton = (Button) findViewById(R.id.dressButton);

        //获取头像框
        headFramePresenter.getHeadFrameDetail();
    }

    /**
     * 初始化头像标题显示
     */
    private void initHeadFrameTitleText() {
        // Null until the presenter delivers data.
        if (headFrameListBeanList == null) {
            return;
        }

        // Created once; later calls reuse the existing adapter.
        if (headFrameTitleAdapter == null) {
            headFrameTitleAdapter = new HeadFrameTitleAdapter(headFrameListBeanList);
        }
        headTitileRecycleView.setAdapter(headFrameTitleAdapter);
        headFrameTitleAdapter.setOnItemClickListener(new Section.OnItemClickListener<HeadFrameListBean>() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, HeadFrameListBean item, int layoutPosition) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, HeadFrameListBean item, int layoutPosition) {
                // Set before selection so scroll events from the smooth scroll below are ignored
                // by onScrolled.
                isClickTitile = true;
                // selectTitle also returns true for the already selected title, so clicking it
                // again still scrolls; it returns false only for a null list or an out-of-range
                // position.
                if (!selectTitle(layoutPosition)) {
                    return;
                }
                // Scrolls the title list only when the clicked title is not fully visible.
                if (ctLinearLayoutManager.findLastCompletelyVisibleItemPosition() < layoutPosition || ctLinearLayoutManager.findFirstCompletelyVisibleItemPosition() > layoutPosition) {
                    //如果不完全在显示区域，则滚动到该标题。
                    headTitileRecycleView.smoothScrollToPosition(layoutPosition);
                }
                //点击头像标题的时候滚动头像详情列表到对应的位置
                headFrameDetailRecyclerView.smoothScrollToPosition(item.toTargetDetailPosition);
            }
        });
        headFrameTitleAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the title selection in step with manual grid scrolling.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                // Once scrolling stops, a title-click scroll has finished, so scroll-driven title
                // selection resumes.
                case RecyclerView.SCROLL_STATE_IDLE:
                    //滚动停止后恢复由滑动联动标题
                    isClickTitile = false;
                    break;
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (isClickTitile) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so this branch covers grid managers
            // too.
            if (layoutManager instanceof LinearLayoutManager) {
                //当前可见的第一个item
                int firstVisibaleItemPostion = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                //对应的头像类型标题位置
                int realPosition = gerRealPosition(firstVisibaleItemPostion);
                // -1 means the first visible position lies past every recorded category end, e.g.
                // in the footer.
                if (realPosition < 0) {//为负值，则不处理。
                    return;
                }
                // A title at the edge of the fully visible range fails the strict comparisons and
                // is scrolled to as well.
                if (selectTitle(realPosition)) {
                    //如果选中的标题不完全在显示区域，则滚动到该标题
                    if (ctLinearLayoutManager.findFirstCompletelyVisibleItemPosition() < realPosition
                            && ctLinearLayoutManager.findLastCompletelyVisibleItemPosition() > realPosition) {
                        return;
                    }
                    headTitileRecycleView.smoothScrollToPosition(realPosition);
                }
            }
        }
    };


    /**
     * 处理头像数据，因为头像标题与头像框对应的位置是不一样的，所以遍历，重写数据源。
     */
    private void initHeadFrameDetailData() {
        // Flattening runs first; it fills headFrameListBeansSize and toTargetDetailPosition, which
        // the scroll and title handlers rely on.
        dealHeadFrameDetailNum(headFrameListBeanList);
        //根据位置显示头像框的大小。如果是title，则为一行显示。
        headFrameDetailGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions past the data, such as the footer, take one span.
                if (headFrameDetailDataList.size() <= position) {
                    return 1;
                }
                // Title rows take the whole row; position 0 is excluded because the first category
                // gets no title item, so index 0 is always a frame or padding.
                return position != 0 && headFrameDetailDataList.get(position).isOnlyShowTitle ? 3 : 1;
            }
        });
        if (headFrameListBeanList == null || headFrameListBeanList.isEmpty()) {
            return;
        }

        if (headFrameDetailAdapter == null) {
            // The flat list is passed for both constructor arguments.
            headFrameDetailAdapter = new HeadFrameDetailAdapter(headFrameDetailDataList, headFrameDetailDataList, this);
        }

        // The footer is rebuilt on each call from the current category list.
        headFrameDetailFooterView = getButtomView();
        headFrameDetailAdapter.addFootViewHolder(new BaseViewHolder(headFrameDetailFooterView) {
            @Override
            public void onBindViewHolder(Object data) {

            }
        });
        headFrameDetailRecyclerView.setAdapter(headFrameDetailAdapter);
        headFrameDetailAdapter.notifyDataSetChanged();

        headFrameDetailAdapter.setOnItemClickListener(new Section.OnItemClickListener<HeadFrameBean>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, HeadFrameBean item, int layoutPosition) {
                // Padding items, whose isShow is false, only fill out a row and ignore clicks.
                if (!item.isShow) {//多余的子项
                    return;
                }
                if (!(holder instanceof HeadFrameDetailViewHolder)) {
                    return;
                }
                // The first click reveals the dress bar; the footer is shrunk by 60dp once to make
                // up for it, and since the bar stays visible this runs only once.
                if (dressRelativeLayout.getVisibility() == View.GONE) {//如果一开始为隐藏的。
                    headFrameDetailFooterView.getLayoutParams().height -= PxUtils.dip2px(60f);//高度会少60dp
                }
                dressRelativeLayout.setVisibility(View.VISIBLE);//点击一次即可
                // selectHeadFrame fails only for an out-of-range position; then, if the item is
                // worn, the button is still switched to the worn label.
                if (!selectHeadFrame(layoutPosition)) {
                    if (item.isWearing) {
                        dressButton.setText("\u7a7f\u6234\u4e2d");
                        dressButton.setTextColor(haveTextColor);
                        dressButton.setClickable(true);
                        dressButton.setBackgroundDrawable(haveBackground);
                    }
                    return;
                }
                // isClick true only previews the frame and sets the button; the wearing index is
                // not changed.
                setMyDress(item, true);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, HeadFrameBean item, int layoutPosition) {
                return false;
            }
        });
    }

    /**
     * 得到空白填充view
     */
    private View getButtomView() {
        // Returns null when there are no categories; the detail list is not built in that case.
        if (headFrameListBeanList == null || headFrameListBeanList.isEmpty()) {
            return null;
        }
        // Values are in dp. Footer height is screen height minus 226dp, minus 43dp, minus 165dp
        // per row of the last category, which leaves room for the last category to be scrolled
        // toward the top.
        int pyqMargin = 226;
        int gameWidth = 165;
        int screenHeight = AndroidViewUtils.getPhoneHeight();

        int fotterHeight = screenHeight - PxUtils.dip2px((float) pyqMargin);
        int headFrameNameHeight = 43;
        int headFrameNameheightAll = PxUtils.dip2px((float) headFrameNameHeight);
        fotterHeight = fotterHeight - headFrameNameheightAll;
        // Ceiling division: 4 frames give 4/3 = 1, then 1*3 < 4 adds a row, so 2 rows and 330dp
        // are subtracted.
        int gameHNum = headFrameListBeanList.get(headFrameListBeanList.size() - 1).headFrameBeanList.size() / 3;//整数行数(取最后一个类型即可)
        if (gameHNum * 3 < headFrameListBeanList.get(headFrameListBeanList.size() - 1).headFrameBeanList.size()) {
            gameHNum += 1;
        }
        fotterHeight = fotterHeight - PxUtils.dip2px((float) (gameWidth * gameHNum));

        View view = new View(this);
        view.setBackgroundResource(R.color.payitem_click_money);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fotterHeight);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * 生成头像框详情列表数据：插入类型标题项，并用不可见的项补满每行。
     *
     * @param headFrameListBeans
     */
    private void dealHeadFrameDetailNum(List<HeadFrameListBean> headFrameListBeans) {
        // Start index of the category being processed in the flat list.
        int lastNum = 0;
        for (int i = 0; i < headFrameListBeans.size(); i++) {
            HeadFrameListBean headFrameListBean = headFrameListBeans.get(i);
            // The first category has no title item in the grid.
            if (i != 0) {
                HeadFrameBean headFrameBean = new HeadFrameBean();//专门大表头的对象
                headFrameBean.headFrameTypeName = headFrameListBean.headFrameTypeName;
                headFrameBean.isOnlyShowTitle = true;
                headFrameDetailDataList.add(headFrameBean);
            }
            headFrameDetailDataList.addAll(headFrameListBean.headFrameBeanList);
            // Padding needed to finish the row: 4 frames give 3 - 1 = 2; a multiple of 3,
            // including 0, gives 3, which the check below treats as none.
            int hidoenNum = DEFAULT_ROW_NUM - (headFrameListBean.headFrameBeanList.size()) % DEFAULT_ROW_NUM;//需要增加的头像框的数量
            if (hidoenNum < DEFAULT_ROW_NUM) {//补充头像框
                for (int j = 0; j < hidoenNum; j++) {
                    HeadFrameBean headFrameBean = new HeadFrameBean();
                    headFrameBean.isShow = false;
                    headFrameBean.isSelected = false;
                    headFrameDetailDataList.add(headFrameBean);
                }
            }

            // For categories after the first, this start index is the title item, so a title click
            // scrolls to the category header. Example: the second category of [6, 10] starts at 6.
            headFrameListBean.toTargetDetailPosition = lastNum;
            lastNum = headFrameDetailDataList.size();
            headFrameListBeansSize.add(lastNum);
        }
        //设置默认的选中头像框,查找出当前佩戴的头像框
        for (int i = 0; i < headFrameDetailDataList.size(); i++) {
            HeadFrameBean headFrameBean = headFrameDetailDataList.get(i);
            if (headFrameBean.isWearing) {
                currentSelectHeadFrame = i;
                currentWearingHeadFrame = i;
                break;
            }
        }
    }

    /**
     * //重新选中标题.
     *
     * @param position
     * @return 是否重新选中。
     */
    private boolean selectTitle(int position) {
        // Reselecting the same title returns true without touching flags or notifying the adapter.
        if (position == currentSelectTitle) {
            return true;
        }
        if (headFrameListBeanList == null) {
            return false;
        }

        if (position >= headFrameListBeanList.size()) {
            return false;
        }

        // Clears the previous flag only if the old index still fits the list.
        if (headFrameListBeanList.size() > currentSelectTitle) {//原选中位置有效
            headFrameListBeanList.get(currentSelectTitle).isSelect = false;
        }
        headFrameListBeanList.get(position).isSelect = true;
        currentSelectTitle = position;
        // Redraws all titles so the old and new isSelect flags both show.
        headFrameTitleAdapter.notifyDataSetChanged();
        return true;

    }

    /**
     * Moves the selection flag and, for holders currently bound to the affected beans, the
     * selected look; returns false only for a null list or an out-of-range position.
     */
    private boolean selectHeadFrame(int position) {
        if (headFrameDetailDataList == null) {
            return false;
        }

        if (position >= headFrameDetailDataList.size()) {
            return false;
        }

        if (headFrameDetailDataList.size() > currentSelectHeadFrame) {//原选中位置有效
            // When position equals the current index, the flag is cleared here and set again on
            // the next line.
            headFrameDetailDataList.get(currentSelectHeadFrame).isSelected = false;

        }
        headFrameDetailDataList.get(position).isSelected = true;

        // Read before currentSelectHeadFrame is updated below, so this is the previous selection.
        HeadFrameBean currentBean = headFrameDetailDataList.get(currentSelectHeadFrame);//当前选中的头像框。
        HeadFrameBean selectBean = headFrameDetailDataList.get(position);//需要设置为选中的头像框
        //变为未选中和选中，得到当前对象对应的holder，更改ui
        for (int i = 0; i < headFrameDetailDataList.size(); i++) {
            // Holders are looked up by position in the adapter's sparse array; the bean identity
            // check skips a holder now bound to a different item.
            HeadFrameDetailViewHolder holder = headFrameDetailAdapter.headFrameDetailAdapterSparseArray.get(i);
            if (headFrameDetailDataList.get(i) == currentBean && holder != null && holder.headFrameBean == currentBean) {
                //未选中
                holder.isSelectCurrentViewHolder(false);
            }
            if (headFrameDetailDataList.get(i) == selectBean && holder != null && holder.headFrameBean == selectBean) {
                //选中
                holder.isSelectCurrentViewHolder(true);
            }
        }
        currentSelectHeadFrame = position;
        return true;


    }

    @Override
    public void showHeadFrameDetail(List<HeadFrameListBean> headFrameListBeans) {
        // The list must be stored first, because both init steps and the title and scroll handlers
        // read it.
        headFrameListBeanList = headFrameListBeans;
        initHeadFrameTitleText();
        initHeadFrameDetailData();
    }

    @Override
    public void showMyHeadFrame(HeadFrameBean myHeadFrame) {
        // The loading overlay is hidden even when no worn frame is given.
        emptyView.setVisibility(View.GONE);
        if (myHeadFrame == null) {
            return;
        }
        // Writes the frame URL into the shared portrait data before loading the portrait with the
        // stored portrait URL and this frame.
        UserDataCenter.getInstance().getPortraitData().headframeUrl = myHeadFrame.headFrameUrl;
        DefaultPortraitUtils.loadPortrait(myPortraitAndFrameView, UserDataCenter.getInstance().getPortraitData().portraiturl, myHeadFrame.headFrameUrl, -1);
        headFrameNameTextView.setText(myHeadFrame.headFrameName);
        headFrameContentTextView.setText(myHeadFrame.headFrameContent);
    }

    @Override
    public void showError(int viewType, String message) {
        // The reload click shows loading again and repeats the same request as initView.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setReload(R.string.load_fail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setLoading("\u52a0\u8f7d\u4e2d...");
                headFramePresenter.getHeadFrameDetail();
            }
        });
    }

    /**
     * 穿戴成功，刷新ui。
     *
     * @param headFrameBean 当前选中的头像框
     */
    @Override
    public void dressHeadFrameSuccess(HeadFrameBean headFrameBean) {
        // The holder update uses the currentSelectHeadFrame index, while the button label comes
        // from the passed bean.
        setMyDress(headFrameBean, false);
        dressLoading.dismiss();
    }

    @Override
    public void dressHeadFrameError(int viewType, String message) {
        // The dialog is dismissed before the presenter's message is shown.
        dressLoading.dismiss();
        ToastUtils.showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * @param headFrameBean
     * @param isClick       是否是含有点击事件
     */
    private void setMyDress(HeadFrameBean headFrameBean, boolean isClick) {
        if (isClick) {
            // null portrait argument; only the frame image is given.
            myPortraitAndFrameView.loadPortrait(null, headFrameBean.headFrameUrl);
            headFrameNameTextView.setText(headFrameBean.headFrameName);
            if (TextUtils.isEmpty(headFrameBean.headFrameContent)) {
                headFrameContentTextView.setVisibility(View.GONE);
            } else {
                headFrameContentTextView.setVisibility(View.VISIBLE);
                headFrameContentTextView.setText(headFrameBean.headFrameContent);

            }
        } else {
            // Both indices refer to the flat list; the loop below swaps the worn look between the
            // holders bound to these beans.
            HeadFrameBean currentWearBean = headFrameDetailDataList.get(currentWearingHeadFrame);//当前佩戴的头像框
            HeadFrameBean currentSelectBean = headFrameDetailDataList.get(currentSelectHeadFrame);//需要设置为佩戴的头像框
            //变为未佩戴和佩戴，得到当前对象对应的holder，更改ui
            for (int i = 0; i < headFrameDetailDataList.size(); i++) {
                HeadFrameDetailViewHolder holder = headFrameDetailAdapter.headFrameDetailAdapterSparseArray.get(i);
                if (headFrameDetailDataList.get(i) == currentWearBean && holder != null && holder.headFrameBean == currentWearBean) {
                    //原来佩戴的头像框变为未佩戴
                    holder.isWearingCurrentViewHolder(false);
                }
                if (headFrameDetailDataList.get(i) == currentSelectBean && holder != null && holder.headFrameBean == currentSelectBean) {
                    //佩戴
                    holder.isWearingCurrentViewHolder(true);
                }
            }
            // The wearing index follows the selection only on this success path.
            currentWearingHeadFrame = currentSelectHeadFrame;
        }
        // Status 1 and not worn gives the dress label; a worn frame gets the worn label whatever
        // its status; anything else gets the not-obtained label and colours that onUserDressClick
        // checks.
        if (headFrameBean.status == 1 && !headFrameBean.isWearing) {
            dressButton.setText("\u7a7f\u6234");
            dressButton.setTextColor(haveTextColor);
            dressButton.setBackgroundDrawable(haveBackground);
        } else if (headFrameBean.isWearing) {
            dressButton.setText("\u7a7f\u6234\u4e2d");
            dressButton.setTextColor(haveTextColor);
            dressButton.setBackgroundDrawable(haveBackground);
        } else {
            dressButton.setText("\u672a\u83b7\u5f97");
            dressButton.setTextColor(notHaveTextColor);
            dressButton.setBackgroundDrawable(notHaveBackground);
        }
    }

}
